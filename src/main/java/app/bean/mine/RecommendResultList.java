/*
 * Names ResultList specialised to Recommend elements, adding no fields or methods.
 */
package app.bean.mine;

import app.bean.ResultList;

public class RecommendResultList extends ResultList<Recommend> {
}
