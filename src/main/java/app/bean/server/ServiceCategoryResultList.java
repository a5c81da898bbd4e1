/*
 * Same element type as TopicCategoryResultList, TypeFather, but a distinct class.
 */
package app.bean.server;

import app.bean.ResultList;
import app.bean.common.TypeFather;

public class ServiceCategoryResultList extends ResultList<TypeFather> {

}
