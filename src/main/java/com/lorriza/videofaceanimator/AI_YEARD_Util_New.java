/*
 * Process-wide mutable state shared between screens as public static fields: paths for the current
 * image, mask, audio, bundle and final video; navigation flags such as actfrom, openscene, exitads
 * and fromnotification; and lists of videos and themes. Activities set and read these directly,
 * and the values last only as long as the process.
 */
package com.lorriza.videofaceanimator;

import android.content.res.Resources;

import java.util.ArrayList;

public class AI_YEARD_Util_New {
    public static String AppName = "Mbit";
    public static String imgpath = "";
    public static String maskpath = "";
    public static String finalvideopath = "";
    public static String apath = "";
    public static String audiopath="";
    public static String bundlepath="";
    public static String bundlename="";
    public static String APPDIRECTORY="";
    public static int actfrom= 1;
    public static String videolength="10";
    public static int currentitem;
    public static int openscene = 0;

    public static ArrayList<String> dwvideo = new ArrayList<>();
    public static ArrayList<String> swvideo = new ArrayList<>();

    public static boolean crop = true, dat = false;
    public static boolean exitads = false,fromnotification=false;

    public static ArrayList<AI_YEARD_Data> themevideo = new ArrayList<>();
    public static boolean slideedit=false;
    public static boolean txtedit = false;
    public static boolean vid = true;
    public static boolean creation = false;

    /**
     * Reads the system display metrics, which are not tied to any activity's window or
     * configuration.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static String slidevideopath="";
    public static String slideaudiopath="";
}
