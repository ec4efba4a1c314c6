/*
 * Lays out every adapter item as a child in a single row shifted left by scrollOffset, and handles
 * scrolls and taps through a GestureDetector fed from dispatchTouchEvent. An adapter change only
 * sets dataChanged and requests layout. The next onMeasure or onLayout then calls fillChildren,
 * which rebuilds all children and offers each old child as the convertView for the same position.
 * onLayout sums the child widths to bound the scroll and places the children left to right; a
 * scroll only changes scrollOffset and requests layout, so no child is rebuilt while scrolling.
 */
package elraro.manphotosuit.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A horizontally scrolling list. Every item of the adapter is a child, laid out side by side
 * and shifted by the scroll offset, so getChildAt(i) is the view of position i. A horizontal
 * drag scrolls; a tap reports the item under the finger to the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * Set by setAdapter and by the data observer; cleared only by fillChildren, which does nothing
     * while it is false.
     */
    private boolean dataChanged;
    /** How far the content is scrolled to the left, in pixels. */
    private int scrollOffset;
    /**
     * Content width minus inner width, recomputed on each layout; onScroll clamps against the last
     * computed value.
     */
    private int maxScrollOffset;
    private final GestureDetector gestureDetector;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Children are left alone here; the rebuild waits for the requested layout pass.
            dataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            // Handled as a change, so the children are rebuilt from whatever the adapter reports
            // next.
            onChanged();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector report the scroll or tap that follows.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the old position minus the new one, so dragging the finger 20px
                // left adds 20 and moves the content left; the result stays between 0 and
                // maxScrollOffset.
                scrollOffset = Math.max(0, Math.min(maxScrollOffset, scrollOffset + (int) distanceX));
                // Only positions change on the next layout; dataChanged stays false, so the
                // children are reused.
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    // Child bounds are in this view's coordinates, the same as the event's, and
                    // already include the scroll shift.
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()
                            && e.getY() >= child.getTop() && e.getY() < child.getBottom()) {
                        int position = getFirstVisiblePosition() + i;
                        // performItemClick calls the OnItemClickListener, if one is set, with the
                        // child, its position and the adapter's id for it.
                        performItemClick(child, position, adapter.getItemId(position));
                        return true;
                    }
                }
                // A tap between or past the children is left unclaimed.
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) {
            // Unregistering stops later changes in the old adapter from rebuilding this list.
            adapter.unregisterDataSetObserver(dataObserver);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // A new adapter starts scrolled to the beginning with no children, so no old views are
        // offered to it as convertViews.
        scrollOffset = 0;
        removeAllViewsInLayout();
        dataChanged = true;
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        // Selection is not supported: no view is reported, and setSelection ignores its argument.
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    /** Rebuilds the children from the adapter after a change, reusing the old views. */
    private void fillChildren() {
        if (!dataChanged) {
            return;
        }
        dataChanged = false;
        // Old children are set aside before removal so fillChildren can offer them back to the
        // adapter.
        View[] old = new View[getChildCount()];
        for (int i = 0; i < old.length; i++) {
            old[i] = getChildAt(i);
        }
        removeAllViewsInLayout();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Old child i is offered only for position i; a shorter list drops the extra views,
            // and a longer one gets new views from the adapter.
            View child = adapter.getView(i, i < old.length ? old[i] : null, this);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params == null) {
                // Children without layout params take their own width and the full height of this
                // view.
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
            // addViewInLayout adds the child without requesting another layout from inside this
            // pass.
            addViewInLayout(child, i, params, true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Rebuilding before measuring means the measured height already reflects the new children.
        fillChildren();
        int childHeight = 0;
        // An unspecified width lets each child take its own preferred width; only the height is
        // limited by the parent.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, unspecified, heightMeasureSpec);
            childHeight = Math.max(childHeight, child.getMeasuredHeight());
        }
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // For example, a tallest child of 80px with 4px top and bottom padding wants 88px: AT_MOST
        // 100 gives 88, EXACTLY 100 keeps 100, and UNSPECIFIED gives 88.
        int wanted = childHeight + getPaddingTop() + getPaddingBottom();
        switch (MeasureSpec.getMode(heightMeasureSpec)) {
            case MeasureSpec.UNSPECIFIED:
                height = wanted;
                break;
            case MeasureSpec.AT_MOST:
                height = Math.min(height, wanted);
                break;
            default:
                break;
        }
        // The width does not depend on the children; with an exact or at-most spec it is the size
        // the spec gives.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // True only when the data changed after the last measure; the children are then rebuilt
        // and measured against this view's current height, since no measure pass has sized them.
        if (dataChanged) {
            fillChildren();
            int heightSpec = MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY);
            for (int i = 0; i < getChildCount(); i++) {
                measureChild(getChildAt(i), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightSpec);
            }
        }
        int contentWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            contentWidth += getChildAt(i).getMeasuredWidth();
        }
        // For example, five 60px children give 300px of content; in a 200px view with no padding
        // the list can scroll 100px. Content narrower than the view gives 0.
        maxScrollOffset = Math.max(0, contentWidth - (right - left - getPaddingLeft() - getPaddingRight()));
        // Clamped again because the content may have shrunk since the offset was set.
        scrollOffset = Math.min(scrollOffset, maxScrollOffset);

        // Starting the row before the left padding by the offset moves all children together; at
        // offset 100 the first child starts 100px left of the padding.
        int x = getPaddingLeft() - scrollOffset;
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children get the event first; the detector is still called on every event, even when a
        // child has consumed it, and the event counts as handled if either one took it.
        boolean handled = super.dispatchTouchEvent(ev);
        return gestureDetector.onTouchEvent(ev) || handled;
    }
}
