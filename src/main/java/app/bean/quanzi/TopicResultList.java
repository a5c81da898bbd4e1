/*
 * Fixes ResultList's element type to Topic in a member-free subclass.
 */
package app.bean.quanzi;

import app.bean.ResultList;

public class TopicResultList extends ResultList<Topic> {

}
