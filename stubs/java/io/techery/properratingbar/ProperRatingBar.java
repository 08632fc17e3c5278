/*
 * Stand-in for io.techery.properratingbar.ProperRatingBar, written from this project's callers: shows a
 * whole-number rating out of 5 as stars, the first `rating` of them filled.
 */
package io.techery.properratingbar;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class ProperRatingBar extends TextView {
    private static final int TICKS = 5;

    public ProperRatingBar(Context context) {
        this(context, null);
    }

    public ProperRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRating(0);
    }

    /** Ratings outside 0..5 show as 0 or 5 stars. */
    public void setRating(int rating) {
        int filled = Math.max(0, Math.min(TICKS, rating));
        StringBuilder stars = new StringBuilder();
        for (int i = 0; i < TICKS; i++) {
            stars.append(i < filled ? '\u2605' : '\u2606');
        }
        SpannableString text = new SpannableString(stars);
        text.setSpan(new ForegroundColorSpan(0xFFFFB300), 0, filled, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new ForegroundColorSpan(Color.GRAY), filled, TICKS, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(text);
    }
}
