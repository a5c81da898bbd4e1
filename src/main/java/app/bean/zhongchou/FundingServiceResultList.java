/*
 * Fixes ResultList's element type to FundingService in a member-free subclass.
 */
package app.bean.zhongchou;

import app.bean.ResultList;

public class FundingServiceResultList extends ResultList<FundingService> {

}
