/*
 * Holds a text with an on/off flag; Serializable so it can go into Intent extras.
 */
package elraro.manphotosuit.model;

import java.io.Serializable;

public class FlaggedText implements Serializable {
    public String text;
    public boolean enabled = false;

    public FlaggedText(String text, boolean flagged) {
        this.text = text;
        this.enabled = flagged;
    }
}
