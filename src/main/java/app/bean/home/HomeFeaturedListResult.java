/*
 * Names ResultList specialised to HomeFeaturedTopics elements, adding no fields or methods.
 */
package app.bean.home;

import app.bean.ResultList;

public class HomeFeaturedListResult extends ResultList<HomeFeaturedTopics> {
}
