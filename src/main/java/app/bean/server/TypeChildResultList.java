/*
 * Fixes ResultList's element type to TypeChild in a member-free subclass.
 */
package app.bean.server;

import app.bean.ResultList;
import app.bean.common.TypeChild;

public class TypeChildResultList extends ResultList<TypeChild> {

}
