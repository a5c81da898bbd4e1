/*
 * Names PubResult specialised to a Featured payload, with no members of its own.
 */
package app.bean.home;

import app.bean.PubResult;

public class FeaturedResult extends PubResult<Featured> {
}
