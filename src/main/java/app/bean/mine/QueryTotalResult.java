/*
 * Names PubResult specialised to a QueryTotal payload, with no members of its own.
 */
package app.bean.mine;

import app.bean.PubResult;

public class QueryTotalResult extends PubResult<QueryTotal> {
}
