/*
 * Fixes PubResult's type argument to FundingOrder in a member-free subclass.
 */
package app.bean.zhongchou;

import app.bean.PubResult;

public class FundingOrderResult extends PubResult<FundingOrder> {
	
}
