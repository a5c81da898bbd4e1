/*
 * Fixes ResultList's element type to CommentsObj in a member-free subclass.
 */
package app.bean.quanzi;

import app.bean.ResultList;

public class TopicCommentsRsult extends ResultList<CommentsObj>{
	
}
