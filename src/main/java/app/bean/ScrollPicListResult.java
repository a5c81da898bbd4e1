/*
 * Names ResultList specialised to PicObj elements from the home package, adding nothing else.
 */
package app.bean;

import app.bean.home.PicObj;

public class ScrollPicListResult extends ResultList<PicObj> {
}
