/*
 * Fixes ResultList's element type to OrderCar in a member-free subclass.
 */
package app.bean.order;

import app.bean.ResultList;

public class OrderCarResultList extends ResultList<OrderCar> {

}
