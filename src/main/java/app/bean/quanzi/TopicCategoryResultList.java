/*
 * Fixes ResultList's element type to TypeFather in a member-free subclass.
 */
package app.bean.quanzi;

import app.bean.ResultList;
import app.bean.common.TypeFather;

public class TopicCategoryResultList extends ResultList<TypeFather> {

}
