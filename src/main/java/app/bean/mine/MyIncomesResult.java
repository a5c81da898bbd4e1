/*
 * Names PubResult specialised to a MyIncomes payload, with no members of its own.
 */
package app.bean.mine;

import app.bean.PubResult;

public class MyIncomesResult extends PubResult<MyIncomes> {
}
