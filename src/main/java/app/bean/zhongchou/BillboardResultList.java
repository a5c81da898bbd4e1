/*
 * Fixes ResultList's element type to Billboard in a member-free subclass.
 */
package app.bean.zhongchou;

import app.bean.ResultList;

public class BillboardResultList extends ResultList<Billboard> {

}
