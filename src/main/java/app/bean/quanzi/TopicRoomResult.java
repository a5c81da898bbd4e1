/*
 * Fixes PubResult's type argument to TopicRoomObj in a member-free subclass.
 */
package app.bean.quanzi;

import app.bean.PubResult;

public class TopicRoomResult extends PubResult<TopicRoomObj> {

}
