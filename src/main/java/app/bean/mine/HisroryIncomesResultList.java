/*
 * Names ResultList specialised to HisroryIncomes elements, adding no fields or methods.
 */
package app.bean.mine;

import app.bean.ResultList;

public class HisroryIncomesResultList extends ResultList<HisroryIncomes> {
}
