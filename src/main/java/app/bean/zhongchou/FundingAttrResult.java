/*
 * Fixes PubResult's type argument to FundingAttr in a member-free subclass.
 */
package app.bean.zhongchou;

import app.bean.PubResult;

public class FundingAttrResult extends PubResult<FundingAttr> {

}
