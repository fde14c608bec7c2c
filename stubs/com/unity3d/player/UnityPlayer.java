package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for the Unity engine's UnityPlayer: the engine is not rebuilt, so each message the app hands
 * to the scene is written to the log as tag "UnityPlayer", text "<gameObject>.<method>: <message>".
 */
public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("UnityPlayer", gameObject + "." + method + ": " + message);
    }
}
