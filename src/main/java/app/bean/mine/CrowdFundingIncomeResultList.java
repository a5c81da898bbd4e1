/*
 * Names ResultList specialised to CrowdFundingIncome elements, adding no fields or methods.
 */
package app.bean.mine;

import app.bean.ResultList;

public class CrowdFundingIncomeResultList extends ResultList<CrowdFundingIncome> {
}
