/*
 * Names PubResult specialised to a QueryAll payload, with no members of its own.
 */
package app.bean.home;

import app.bean.PubResult;

public class QueryAllResult extends PubResult<QueryAll> {
}
