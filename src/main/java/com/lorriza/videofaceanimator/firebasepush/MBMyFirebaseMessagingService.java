/*
 * A Firebase messaging service that stores and sends no new registration token of its own:
 * onNewToken only defers to the base class behaviour.
 */
package com.lorriza.videofaceanimator.firebasepush;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MBMyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "FirebaseMessageService";
    String channel_id;

    Bitmap bitmap;
    private String title;


    public MBMyFirebaseMessagingService() {
    }

    @Override
    public void onNewToken(@NonNull String s) {
        super.onNewToken(s);
    }
}
