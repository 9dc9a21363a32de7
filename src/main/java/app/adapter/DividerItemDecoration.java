/*
 * Draws a theme divider between RecyclerView items and reserves space for it after each item. The
 * orientation, checked by setOrientation, selects both the offset in getItemOffsets and the
 * drawing pass in onDraw. A vertical list gets a line under each child across the padded width,
 * and a horizontal list gets a line to the right of each child down the padded height.
 */
package app.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Holds one theme attribute, so index 0 of the TypedArray read in the constructor is the list
     * divider drawable.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    //The orientation of the decorator
    private int orientation;

    private Drawable divider;

    /**
     * Default divider will be used
     */
    public DividerItemDecoration(Context context, int orientation) {

        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        divider = styledAttributes.getDrawable(0);
        // The TypedArray is recycled once the drawable has been taken out; the field keeps the
        // Drawable.
        styledAttributes.recycle();
        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {

        // Only the two LinearLayoutManager constants pass, so after construction orientation is
        // always one of them and onDraw needs no other case.
        if (orientation != LinearLayoutManager.HORIZONTAL
                && orientation != LinearLayoutManager.VERTICAL) {

            throw new IllegalArgumentException("invalid orientation");
        }

        this.orientation = orientation;
    }

    public void drawVertical(Canvas canvas, RecyclerView recyclerView) {

        final int top = recyclerView.getPaddingTop();
        final int bottom = recyclerView.getHeight() - recyclerView.getPaddingBottom();
        final int childCount = recyclerView.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = recyclerView.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts past the child's right margin and is as wide as the drawable's
            // intrinsic width. A child with right 300 and rightMargin 8, plus a 2px divider, gives
            // x bounds 308 to 310.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    public void drawHorizontal(Canvas canvas, RecyclerView recyclerView) {
        final int left = recyclerView.getPaddingLeft();
        final int right = recyclerView.getWidth() - recyclerView.getPaddingRight();
        final int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = recyclerView.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        // A vertical list stacks its items, so its separators are horizontal lines, drawn by
        // drawHorizontal.
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}
