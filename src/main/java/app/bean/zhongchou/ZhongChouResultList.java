/*
 * Fixes ResultList's element type to ZhongChou in a member-free subclass.
 */
package app.bean.zhongchou;

import app.bean.ResultList;

public class ZhongChouResultList extends ResultList<ZhongChou> {

}
