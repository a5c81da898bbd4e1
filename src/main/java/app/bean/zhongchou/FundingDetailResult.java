/*
 * Fixes PubResult's type argument to FundingDetail in a member-free subclass.
 */
package app.bean.zhongchou;

import app.bean.PubResult;

public class FundingDetailResult extends PubResult<FundingDetail> {

}
