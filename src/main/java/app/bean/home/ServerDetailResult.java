/*
 * Names PubResult specialised to a ServerDetail payload, with no members of its own.
 */
package app.bean.home;

import app.bean.PubResult;

public class ServerDetailResult extends PubResult<ServerDetail> {
}
