/*
 * Stand-in for com.appyvet.rangebar.RangeBar, written from this project's callers: a bar of ticks from
 * tickStart to tickEnd every tickInterval with two pins the user drags; the listener is told the pins'
 * tick indices and values whenever one moves. Changing the ticks puts the pins back at both ends.
 */
package com.appyvet.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeBar extends View {

    public interface OnRangeBarChangeListener {
        void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex,
                                   String leftPinValue, String rightPinValue);
    }

    private float tickStart = 0;
    private float tickEnd = 5;
    private float tickInterval = 1;
    private float tickHeight = 1;
    private float barWeight = 2;
    private int tickCount;
    private int leftIndex;
    private int rightIndex;
    private boolean draggingRight;
    private OnRangeBarChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeBar(Context context) {
        this(context, null);
    }

    /**
     * Here the attributes only reach View. The library's RangeBar also reads its own XML
     * attributes from them, such as the tick range and colours.
     */
    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        resetTicks();
    }

    public void setTickStart(float tickStart) {
        this.tickStart = tickStart;
        resetTicks();
    }

    public void setTickEnd(float tickEnd) {
        this.tickEnd = tickEnd;
        resetTicks();
    }

    public void setTickInterval(float tickInterval) {
        this.tickInterval = tickInterval;
        resetTicks();
    }

    /** Height of the tick marks in dp (0 draws none). */
    public void setTickHeight(float tickHeight) {
        this.tickHeight = tickHeight;
        invalidate();
    }

    /** Thickness of the bar behind the pins in dp (0 draws none). */
    public void setBarWeight(float barWeight) {
        this.barWeight = barWeight;
        invalidate();
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        this.listener = listener;
    }

    private void resetTicks() {
        // In this stub, a range that gives fewer than two ticks quietly becomes a single tick. The
        // library's tick setters throw IllegalArgumentException for such a tick count instead.
        tickCount = tickInterval > 0 && tickEnd > tickStart ? (int) ((tickEnd - tickStart) / tickInterval + 1e-4f) + 1 : 1;
        leftIndex = 0;
        rightIndex = tickCount - 1;
        invalidate();
    }

    /** A tick's value, whole numbers without a decimal part: start 20, interval 48, index 2 gives "116". */
    private String value(int index) {
        float value = tickStart + index * tickInterval;
        return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
    }

    private float dp(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    private float pinRadius() {
        return dp(10);
    }

    private float tickX(int index) {
        float left = getPaddingLeft() + pinRadius();
        float width = getWidth() - getPaddingRight() - pinRadius() - left;
        return tickCount > 1 ? left + width * index / (tickCount - 1) : left;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) dp(48), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setColor(Color.LTGRAY);
        if (barWeight > 0) {
            paint.setStrokeWidth(dp(barWeight));
            canvas.drawLine(tickX(0), y, tickX(tickCount - 1), y, paint);
        }
        if (tickHeight > 0) {
            paint.setStrokeWidth(dp(1));
            for (int i = 0; i < tickCount; i++) {
                canvas.drawLine(tickX(i), y - dp(tickHeight) / 2, tickX(i), y + dp(tickHeight) / 2, paint);
            }
        }
        // The pin and bar colours are fixed in this stub, while the library has setters for the
        // bar and pin colours.
        paint.setColor(0xFF3F51B5);
        paint.setStrokeWidth(dp(4));
        canvas.drawLine(tickX(leftIndex), y, tickX(rightIndex), y, paint);
        canvas.drawCircle(tickX(leftIndex), y, pinRadius(), paint);
        canvas.drawCircle(tickX(rightIndex), y, pinRadius(), paint);
    }

    /** Down takes the nearer pin (the right one when they share a tick and the finger is right of it). */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || tickCount < 2) return false;
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float toLeft = Math.abs(x - tickX(leftIndex));
                float toRight = Math.abs(x - tickX(rightIndex));
                draggingRight = toRight < toLeft || (toRight == toLeft && x > tickX(rightIndex));
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                moveTo(x);
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                moveTo(x);
                return true;
            default:
                return true;
        }
    }

    private void moveTo(float x) {
        float spacing = (tickX(tickCount - 1) - tickX(0)) / (tickCount - 1);
        int index = spacing > 0 ? Math.round((x - tickX(0)) / spacing) : 0;
        int newLeft = leftIndex;
        int newRight = rightIndex;
        if (draggingRight) {
            newRight = Math.max(leftIndex, Math.min(tickCount - 1, index));
        } else {
            newLeft = Math.max(0, Math.min(rightIndex, index));
        }
        if (newLeft != leftIndex || newRight != rightIndex) {
            leftIndex = newLeft;
            rightIndex = newRight;
            invalidate();
            if (listener != null) {
                listener.onRangeChangeListener(this, leftIndex, rightIndex, value(leftIndex), value(rightIndex));
            }
        }
    }
}
