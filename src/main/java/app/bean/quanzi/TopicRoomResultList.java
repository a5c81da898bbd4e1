/*
 * Fixes ResultList's element type to TopicRoomObj in a member-free subclass.
 */
package app.bean.quanzi;

import app.bean.ResultList;

public class TopicRoomResultList extends ResultList<TopicRoomObj> {

}
