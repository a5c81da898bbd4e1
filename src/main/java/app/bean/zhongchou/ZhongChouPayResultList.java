/*
 * Fixes ResultList's element type to ZhongChouPay in a member-free subclass.
 */
package app.bean.zhongchou;

import app.bean.ResultList;

public class ZhongChouPayResultList extends ResultList<ZhongChouPay> {

}
