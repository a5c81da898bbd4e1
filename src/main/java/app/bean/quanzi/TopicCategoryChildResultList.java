/*
 * Fixes ResultList's element type to TopicCategoryChild; adds no members.
 */
package app.bean.quanzi;

import app.bean.ResultList;

public class TopicCategoryChildResultList extends
		ResultList<TopicCategoryChild> {

}
