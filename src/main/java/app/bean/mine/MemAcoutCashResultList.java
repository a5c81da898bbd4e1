/*
 * Names ResultList specialised to MemAcoutCash elements, adding no fields or methods.
 */
package app.bean.mine;

import app.bean.ResultList;

public class MemAcoutCashResultList extends ResultList<MemAcoutCash> {
}
