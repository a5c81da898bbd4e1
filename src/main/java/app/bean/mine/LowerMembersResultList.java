/*
 * Names ResultList specialised to LowerMembers elements, adding no fields or methods.
 */
package app.bean.mine;

import app.bean.ResultList;

public class LowerMembersResultList extends ResultList<LowerMembers> {
}
