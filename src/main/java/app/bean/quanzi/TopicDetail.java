/*
 * Wraps one Topic in topicInfo, which stays null until setTopicInfo runs.
 */
package app.bean.quanzi;

public class TopicDetail {
	
	private Topic topicInfo;

	public Topic getTopicInfo() {
		return topicInfo;
	}

	public void setTopicInfo(Topic topicInfo) {
		this.topicInfo = topicInfo;
	}
	
	

}
