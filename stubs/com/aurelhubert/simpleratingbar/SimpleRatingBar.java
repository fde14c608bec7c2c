package com.aurelhubert.simpleratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RatingBar;

/**
 * Stand-in for SimpleRatingBar, the rating popup's star bar: it holds an android.widget.RatingBar of
 * 5 whole stars and hands the stars the user sets on to the listener's onValueChanged.
 */
public class SimpleRatingBar extends FrameLayout {
    private final RatingBar ratingBar;
    private SimpleRatingBarListener listener;

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                if (fromUser) {
                    listener.onValueChanged((int) rating);
                }
            }
        });
        addView(ratingBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setRating(int rating) {
        ratingBar.setRating(rating);
    }

    public void setListener(SimpleRatingBarListener listener) {
        this.listener = listener;
    }

    public interface SimpleRatingBarListener {
        void onValueChanged(int rate);
    }
}
