/*
 * On DOWN, stores the gap between the view's position and the finger's screen position; on each
 * MOVE, places the view at the finger plus that gap. For example, a view at x 100 touched at raw x
 * 250 gives an offset of -150, so at raw x 300 the view moves to x 150.
 */
package elraro.manphotosuit.listener;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with the finger. Screen (raw) coordinates are used so the offset stays
 * stable while the view itself moves.
 */
public class DragTouchListener implements View.OnTouchListener {

    private float offsetX;
    private float offsetY;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                offsetX = view.getX() - event.getRawX();
                offsetY = view.getY() - event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                view.setX(event.getRawX() + offsetX);
                view.setY(event.getRawY() + offsetY);
                break;
            default:
                break;
        }
        // Consumes every event, so the view's own click handling does not run while this listener
        // is attached.
        return true;
    }
}
