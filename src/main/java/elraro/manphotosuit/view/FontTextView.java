/*
 * A TextView that applies a bundled font from the app's assets in every constructor, except in the
 * layout editor.
 */
package elraro.manphotosuit.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class FontTextView extends TextView {

    public FontTextView(Context context) {
        super(context);

        applyTypeface();
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyTypeface();
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        applyTypeface();
    }

    /**
     * Calls createFromAsset anew on each call, so every view instance builds its own Typeface.
     */
    public static Typeface loadTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "SF-UI-Text-Medium.otf");
    }

    public void applyTypeface() {
        // isInEditMode is true in the layout editor, where loading from assets is skipped.
        if (!isInEditMode()) {
            setTypeface(loadTypeface(getContext()));
        }
    }
}
