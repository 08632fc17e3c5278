/*
 * The divider drawable is read once from the listDivider attribute of the given context's theme.
 * getItemOffsets reserves the divider's thickness after every item, on the right or the bottom,
 * and onDraw paints the drawable into that gap after each laid-out child but the last.
 */
package com.drarelin.woocommerce.View.recycler;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the theme's list divider between the items of a RecyclerView: a vertical line between
 * items of a horizontal list (orientation 0, LinearLayoutManager.HORIZONTAL), a horizontal line
 * between rows of a vertical one (1).
 */
public class DividerItemDecorator extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private Drawable mDivider;
    private int mOrientation;

    public DividerItemDecorator(Context context, int orientation) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        // Null when the theme gives no divider; then size returns 0, no space is reserved and
        // onDraw draws nothing.
        mDivider = a.getDrawable(0);
        a.recycle();
        mOrientation = orientation;
    }

    private int size(boolean width) {
        if (mDivider == null)
            return 0;
        int s = width ? mDivider.getIntrinsicWidth() : mDivider.getIntrinsicHeight();
        // A drawable with no intrinsic size, such as a ColorDrawable, reports -1 and is given 1
        // pixel.
        return s > 0 ? s : 1;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null)
            return;
        final int childCount = parent.getChildCount();
        // Stopping at childCount - 1 leaves no line after the last child on screen, though its
        // offset is still reserved.
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.HORIZONTAL) {
                // The line starts after the right margin, in the reserved gap: right 200, margin
                // 8, width 2 gives bounds 208 to 210.
                final int left = child.getRight() + params.rightMargin;
                mDivider.setBounds(left, parent.getPaddingTop(), left + size(true), parent.getHeight() - parent.getPaddingBottom());
            } else {
                final int top = child.getBottom() + params.bottomMargin;
                mDivider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size(false));
            }
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any orientation other than HORIZONTAL is treated as vertical.
        if (mOrientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, size(true), 0);
        } else {
            outRect.set(0, 0, 0, size(false));
        }
    }
}
