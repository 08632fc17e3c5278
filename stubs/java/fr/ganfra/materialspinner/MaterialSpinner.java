/*
 * Stand-in for fr.ganfra.materialspinner.MaterialSpinner, written from this project's callers: a Spinner
 * whose adapter is wrapped with the hint at position 0 (getAdapter() returns the wrapper, so the caller's
 * items sit at position + 1), whose selection listener is told the caller's position (position - 1, -1 while
 * the hint shows), and which draws a floating label over a chosen item and a line under itself in the base
 * colour (the highlight colour while focused or pressed).
 */
package fr.ganfra.materialspinner;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

public class MaterialSpinner extends Spinner {
    private CharSequence hint = "";
    private CharSequence floatingLabelText;
    private int baseColor = Color.GRAY;
    private int highlightColor = Color.DKGRAY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int labelHeight;
    private final int lineHeight;

    public MaterialSpinner(Context context) {
        this(context, null);
    }

    public MaterialSpinner(Context context, AttributeSet attrs) {
        // Only the Spinner reads attrs here: the library's ms_ attributes from XML (hint, floating
        // label, colours) are ignored, so callers must use the setters instead.
        super(context, attrs);
        labelHeight = dp(16);
        lineHeight = dp(2);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        setPadding(getPaddingLeft(), getPaddingTop() + labelHeight, getPaddingRight(), getPaddingBottom() + dp(8));
        setWillNotDraw(false);
    }

    private int dp(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    public void setHint(CharSequence hint) {
        this.hint = hint;
        if (getAdapter() instanceof HintAdapter) {
            ((HintAdapter) getAdapter()).notifyDataSetChanged();
        }
        invalidate();
    }

    public void setFloatingLabelText(CharSequence floatingLabelText) {
        this.floatingLabelText = floatingLabelText;
        invalidate();
    }

    public void setBaseColor(int baseColor) {
        this.baseColor = baseColor;
        invalidate();
    }

    public void setHighlightColor(int highlightColor) {
        this.highlightColor = highlightColor;
        invalidate();
    }

    /** The adapter is shown behind the hint row; getAdapter() returns the wrapper. */
    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        super.setAdapter(adapter == null ? null : new HintAdapter(adapter));
    }

    /** The listener is told positions of the caller's adapter: -1 for the hint. */
    @Override
    public void setOnItemSelectedListener(final OnItemSelectedListener listener) {
        super.setOnItemSelectedListener(listener == null ? null : new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                invalidate();
                listener.onItemSelected(parent, view, position - 1, id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                listener.onNothingSelected(parent);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean active = isFocused() || isPressed();
        paint.setColor(active ? highlightColor : baseColor);
        int bottom = getHeight() - dp(4);
        canvas.drawRect(getPaddingLeft(), bottom - (active ? lineHeight : lineHeight / 2), getWidth() - getPaddingRight(), bottom, paint);
        CharSequence label = floatingLabelText != null ? floatingLabelText : hint;
        if (getSelectedItemPosition() > 0 && label != null) {
            // The label is drawn in place at once, with none of the animation the library plays
            // when an item is chosen.
            canvas.drawText(label.toString(), getPaddingLeft(), labelHeight - dp(3), paint);
        }
    }

    private class HintAdapter extends BaseAdapter {
        private final SpinnerAdapter adapter;

        HintAdapter(SpinnerAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return adapter.getCount() + 1;
        }

        /** Position 0 is the hint text; the caller's item n is at n + 1. */
        @Override
        public Object getItem(int position) {
            return position == 0 ? hint : adapter.getItem(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position == 0 ? -1 : adapter.getItemId(position - 1);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return position == 0 ? hintView(parent) : adapter.getView(position - 1, unlessHint(convertView), parent);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return position == 0 ? hintView(parent) : adapter.getDropDownView(position - 1, unlessHint(convertView), parent);
        }

        private View unlessHint(View convertView) {
            return convertView != null && convertView.getTag() == HintAdapter.this ? null : convertView;
        }

        private View hintView(ViewGroup parent) {
            TextView view = new TextView(parent.getContext());
            view.setText(hint);
            view.setTextColor(Color.GRAY);
            view.setPadding(dp(8), dp(8), dp(8), dp(8));
            view.setTag(HintAdapter.this);
            return view;
        }
    }
}
