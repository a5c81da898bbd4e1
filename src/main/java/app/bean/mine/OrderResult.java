/*
 * Names PubResult specialised to an Order payload, with no members of its own.
 */
package app.bean.mine;

import app.bean.PubResult;

public class OrderResult extends PubResult<Order> {
}
