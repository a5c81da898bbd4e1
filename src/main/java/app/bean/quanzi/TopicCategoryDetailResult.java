/*
 * Fixes PubResult's type argument to TopicCategoryChild; adds no members.
 */
package app.bean.quanzi;

import app.bean.PubResult;

public class TopicCategoryDetailResult extends
		PubResult<TopicCategoryChild> {

}
