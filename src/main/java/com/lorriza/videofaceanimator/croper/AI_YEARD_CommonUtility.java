package com.lorriza.videofaceanimator.croper;

import android.view.View;

public class AI_YEARD_CommonUtility {

    /**
     * Disables the view for a second, so a second tap soon after the first does nothing.
     */
    public static void disableDoubleClick(final View view) {
        view.setEnabled(false);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, 1000);
    }
}
