/*
 * Fixes ResultList's element type to ComfirmOrder in a member-free subclass.
 */
package app.bean.order;

import app.bean.ResultList;

public class ComfirmOrderResultList extends ResultList<ComfirmOrder> {

}
