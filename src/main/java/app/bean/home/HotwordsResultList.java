/*
 * Names ResultList specialised to Hotwords elements, adding no fields or methods.
 */
package app.bean.home;

import app.bean.ResultList;

public class HotwordsResultList extends ResultList<Hotwords> {
}
