/*
 * Names PubResult specialised to a MyMembers payload, with no members of its own.
 */
package app.bean.mine;

import app.bean.PubResult;

public class MyMembersResult extends PubResult<MyMembers> {
}
