/*
 * Names ResultList specialised to CommentsObj elements, with no members of its own.
 */
package app.bean.home;

import app.bean.ResultList;

public class CommentsResult extends ResultList<CommentsObj>{

}
