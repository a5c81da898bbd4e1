/*
 * Fixes ResultList's element type to SellerObj in a member-free subclass.
 */
package app.bean.server;

import app.bean.ResultList;

public class SellerResultList extends ResultList<SellerObj> {

}
