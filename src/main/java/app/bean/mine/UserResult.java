/*
 * Names PubResult specialised to a User payload, with no members of its own.
 */
package app.bean.mine;

import app.bean.PubResult;

public class UserResult extends PubResult<User> {
}
