/*
 * Names ResultList specialised to Order elements, adding no fields or methods.
 */
package app.bean.mine;

import app.bean.ResultList;

public class OrderResultList extends ResultList<Order> {
}
