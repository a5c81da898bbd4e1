/*
 * Names ResultList specialised to OrderInfo2 elements, adding no fields or methods.
 */
package app.bean.mine;

import app.bean.ResultList;

public class OrderInfo2ResultList extends ResultList<OrderInfo2> {
}
