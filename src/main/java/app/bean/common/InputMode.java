/*
 * Holds one input field's id, title, hint, input type and entered value as public fields.
 */
package app.bean.common;

import com.common.library.android.basic.EntityObject;

public class InputMode extends EntityObject {
    public int id;
    public String title;
    /**
     * The constructor never sets this, so it stays null until a caller assigns it.
     */
    public String vaule;
    public int inputType;
    public String hint;

    /**
     * Arguments arrive as hint before title, which differs from the field order above.
     */
    public InputMode(int id, String hint, String title, int inputType) {
        this.id = id;
        this.hint = hint;
        this.title = title;
        this.inputType = inputType;
    }
}
