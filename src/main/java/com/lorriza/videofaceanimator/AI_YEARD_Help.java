package com.lorriza.videofaceanimator;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Folder names and file helpers shared by the screens. Faces are saved in ROOT_DIR/WALLPAPER_DIR as
 * img_*, which the preview's MediaStore pattern "%AI Facify/VideoMask/%img_%" finds.
 */
public class AI_YEARD_Help {
    public static final String ROOT_DIR = "AI Facify";
    public static final String WALLPAPER_DIR = "VideoMask";
    public static final String Temp_Dir = "Temp";
    // The picture the crop screen opens.
    public static String path;

    /**
     * Makes root/dir under external storage if absent and returns its path ending in a separator,
     * so that callers can append a file name.
     */
    public static String createDirs(Context context, String root, String dir) {
        File folder = new File(Environment.getExternalStorageDirectory(), root + File.separator + dir);
        folder.mkdirs();
        return folder.getAbsolutePath() + File.separator;
    }

    /**
     * Copies the content behind uri (e.g. a picture picked in the gallery) into a file in the cache
     * folder, replacing the previous copy, and returns that file.
     */
    public static File from(Context context, Uri uri) throws IOException {
        File file = new File(context.getCacheDir(), "picked_image");
        try (InputStream input = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }

    /**
     * Loads the app's interstitial (unit AI_YEARD_SplashActivity2.fullscreen) for a later screen.
     */
    public static void loadInterstitial(Context context) {
        InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(AI_YEARD_SplashActivity2.fullscreen);
        interstitialAd.loadAd(ConsentSDK.getAdRequest(context));
    }
}
