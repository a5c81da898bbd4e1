/*
 * Fixes PubResult's type argument to TopicDetail in a member-free subclass.
 */
package app.bean.quanzi;

import app.bean.PubResult;

public class TopicDetailResult extends PubResult<TopicDetail> {

}
