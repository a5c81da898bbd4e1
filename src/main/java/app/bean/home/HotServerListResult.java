/*
 * Names ResultList specialised to HotServer elements, adding no fields or methods.
 */
package app.bean.home;

import app.bean.ResultList;

public class HotServerListResult extends ResultList<HotServer> {
}
