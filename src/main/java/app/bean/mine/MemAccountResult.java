/*
 * Names PubResult specialised to a MemAccount payload, with no members of its own.
 */
package app.bean.mine;

import app.bean.PubResult;

public class MemAccountResult extends PubResult<MemAccount> {
}
