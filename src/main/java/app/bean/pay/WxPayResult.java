/*
 * Fixes PubResult's type argument to WxPay in a member-free subclass.
 */
package app.bean.pay;

import app.bean.PubResult;

public class WxPayResult extends PubResult<WxPay> {

}
