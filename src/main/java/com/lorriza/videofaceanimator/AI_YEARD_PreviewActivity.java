/*
 * Previews a generated video and lets the user choose a face image to combine with it. onCreate
 * plays the video from the shared static path, queries MediaStore for images whose paths match a
 * pattern, and shows them in a four-column grid. Tapping a grid item sends a '#'-joined message to
 * the Unity player and closes the screen. The swap and add-mask buttons open a popup that leads
 * either to the camera screen, after a permission check, or to a gallery picker followed by the
 * crop screen. An interstitial ad is reloaded on every resume and, when loaded, is shown before
 * the back, popup and selection actions, which then run from its close callback instead.
 */
package com.lorriza.videofaceanimator;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorriza.videofaceanimator.camera.AI_YEARD_CameraActivity;
import com.lorriza.videofaceanimator.croper.AI_YEARD_CropActivity;
import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Receives grid taps through the adapter's click callback; the position it gets is used directly
 * as an index into mFiles.
 */
public class AI_YEARD_PreviewActivity extends Activity implements AI_YEARD_SelectionWallpapersRecyclerAdapter.Adapterclick {

    ImageView back, btnDeleteVideo, btnPlayVideo, btnShareVideo;
    LinearLayout ll22;
    SeekBar seekVideo;
    TextView tvStartVideo, tvEndVideo;
    /**
     * Starts true because the prepared listener starts playback automatically; the play button
     * flips it, and the completion listener sets it false.
     */
    boolean isPlay = true;
    VideoView vv;
    RelativeLayout rrtop;
    int duration = 0;
    SharedPreferences sharedpreferences;
    Boolean animcomplete = true;
    private Animation animtopShow, animtopHide, animbottomShow, animbottomHide;
    SharedPreferences.Editor editor;
    int po;
    /**
     * Created when the activity is constructed, so it posts to the main looper; it runs the
     * delayed grid refresh after a deletion.
     */
    Handler handler = new Handler();
    public boolean initialLayoutComplete = false;
    public static final int PICK_IMAGE = 1;
    public static final String MyPREFERENCES =
            "MyPrefs";
    private static final int REQUEST_CAMERA_PERMISSION = 12;
    private static final int REQUEST_CAMERA = 10;
    AI_YEARD_SelectionWallpapersRecyclerAdapter selectionWallpapersRecyclerAdapter;
    PopupWindow pwindow;
    public static Bitmap bmp;
    private FrameLayout adContainerView;
    private Point mSize;
    /**
     * The adapter is given this list instance in onCreate, and recyclerviewclick reads paths from
     * it by position.
     */
    private ArrayList<File> mFiles = new ArrayList<>();
    public static final int PICK_VID_IMAGE = 11;
    private static final int RESULT_FROM_SHARE = 99;
    Cursor ecursor = null;
    /**
     * Replaced on every onResume, so the click handlers that read it run only after at least one
     * load has been requested.
     */
    InterstitialAd interstitialAd;

    ProgressDialog pd = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ai_yeard_preview_activity);
        vv = findViewById(R.id.vv);
        // Stores the directory path returned by AI_YEARD_Help.createDirs in a static field that
        // other classes share.
        AI_YEARD_Util_New.APPDIRECTORY = AI_YEARD_Help.createDirs(getApplicationContext(), AI_YEARD_Help.ROOT_DIR, "AIFaceVideo");
        btnDeleteVideo = findViewById(R.id.btnDeleteVideo);
        ll22 = findViewById(R.id.r222);
        rrtop = findViewById(R.id.rrtop);
        ImageView swap = findViewById(R.id.swap);

        swap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Pausing first keeps the video from playing on behind the ad or the popup.
                if (isPlay) {
                    vv.pause();
                }
                // With an ad ready, the popup waits for the ad's close callback; otherwise it
                // opens at once.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener(){
                        @Override
                        public void onAdClosed() {
                            // Code to be executed when the interstitial ad is closed.
                            popup(v);

                        }
                    });
                    interstitialAd.show();
                } else {
                    popup(v);
                }

            }
        });
        back = findViewById(R.id.cancel);
        ImageView tt = findViewById(R.id.tt);
        ImageView addmask = findViewById(R.id.addmask);
        RelativeLayout rlbtm = findViewById(R.id.rlbtm);
        ImageView noimg = findViewById(R.id.noimg);

        AI_YEARD_HelperResizer.setHeightWidth(AI_YEARD_PreviewActivity.this, tt, 255, 45);
        AI_YEARD_HelperResizer.setHeightWidth(AI_YEARD_PreviewActivity.this, addmask, 255, 45);
        AI_YEARD_HelperResizer.setHeightWidth(AI_YEARD_PreviewActivity.this, noimg, 398, 297);
        AI_YEARD_HelperResizer.setHeightWidth(AI_YEARD_PreviewActivity.this, back, 70, 70);
        AI_YEARD_HelperResizer.setHeightWidth(AI_YEARD_PreviewActivity.this, swap, 536, 156);
        AI_YEARD_HelperResizer.setHeightWidth(AI_YEARD_PreviewActivity.this, rlbtm, 1080, 616);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

        addmask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup(v);

            }
        });

        btnPlayVideo = findViewById(R.id.play_btn2);
        btnPlayVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is hidden on every tap and shown again only by the completion
                // listener.
                btnPlayVideo.setVisibility(View.GONE);
                if (!isPlay) {
                    vv.start();
                    vv.setVisibility(View.VISIBLE);
                    btnPlayVideo.setImageResource(R.drawable.pause);

                } else {
                    vv.pause();
                    btnPlayVideo.setImageResource(R.drawable.play_icon);
                }
                isPlay = !isPlay;
            }
        });


        RelativeLayout rlmain = findViewById(R.id.rlmain);
        // Sizes the video box from the screen in 960/1080 and 720/1920 proportions; on a 1080x2340
        // screen that is 960 wide and 2340*720/1920 = 877 high, because integer division drops the
        // .5.
        RelativeLayout.LayoutParams imageparams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 960 / 1080, getResources().getDisplayMetrics().heightPixels * 720 / 1920);
        imageparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // This margin is in raw pixels, not dp.
        imageparams.topMargin=50;
        vv.setLayoutParams(imageparams);
        // An empty listener still makes the root clickable, so taps on the background are consumed
        // there.
        rlmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        vv.setVideoPath(AI_YEARD_Util_New.slidevideopath);
        // Returning true marks the error as handled, so VideoView shows no dialog of its own and
        // does not call the completion listener.
        vv.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Toast.makeText(getApplicationContext(), "File Not Supported this Media Player ", Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        // Autostart on prepare matches isPlay starting as true, so the first play-button tap
        // pauses.
        vv.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                btnPlayVideo.setVisibility(View.GONE);
                vv.start();
                vv.setVisibility(View.VISIBLE);
                btnPlayVideo.setImageResource(R.drawable.pause);
            }
        });


        // Shows the play button again and sets isPlay false, so the next tap restarts playback
        // through start().
        vv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                btnPlayVideo.setImageResource(R.drawable.play_icon);
                btnPlayVideo.setVisibility(View.VISIBLE);
                handler.removeCallbacks(onEverySecond);
                isPlay = false;
            }
        });


        RecyclerView rl = findViewById(R.id.rl);
        try {
            mFiles.clear();
        } catch (NullPointerException e) {
        }
        // A SQL LIKE pattern: each % matches any run of characters, so it matches DATA paths that
        // contain the folder segment and, anywhere after it, "img_". It is bound to the "like ?"
        // placeholder, not concatenated into the query.
        String selection = "%AI Facify/VideoMask/%img_%";
        String[] selectionArgs = new String[]{selection};

        final String[] projection = {MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.ImageColumns.DISPLAY_NAME,
                MediaStore.Images.ImageColumns.SIZE,
                MediaStore.Images.ImageColumns.DATE_ADDED};

        // Rows come back newest first by DATE_TAKEN. Of the projected columns, only _ID and
        // DISPLAY_NAME are read below.
        ecursor = getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Images.ImageColumns.DATA + " like ? ", selectionArgs,
                MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");

        ArrayList<String> galleryFile = new ArrayList<String>();

        if (ecursor != null) {
            // For each row, the content URI is rebuilt from _ID and resolved to a file path with a
            // second query. Rows with a null name, or a name containing "Animatedvideo", are
            // skipped.
            while (ecursor.moveToNext()) {
                final int id = ecursor.getInt(ecursor.getColumnIndex(MediaStore.Images.Media._ID));
                String name = ecursor.getString(ecursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));

                if (name != null) {
                    if (!name.contains("Animatedvideo")) {
                        mFiles.add(new File(getRealPathFromURI(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id))));
                    }


                }

            }
            ecursor.close();
        }


        // Above Android Q the newest-first order is reversed, so on those versions the grid lists
        // the oldest images first.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            Collections.reverse(mFiles);
        }


        // The empty-state image stays visible only when no image matched.
        if (mFiles.size() > 0) {
            noimg.setVisibility(View.GONE);
        }
        rl.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 4);
        rl.setLayoutManager(layoutManager);

        selectionWallpapersRecyclerAdapter = new AI_YEARD_SelectionWallpapersRecyclerAdapter(this, mFiles);
        rl.setAdapter(selectionWallpapersRecyclerAdapter);
        selectionWallpapersRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Posted by deleteImage 500 ms after a deletion. It first removes any other pending posts of
     * itself, then redraws the grid.
     */
    Runnable runnable = new Runnable() {
        @Override

        public void run() {
            handler.removeCallbacks(runnable);
            selectionWallpapersRecyclerAdapter.notifyDataSetChanged();
            if (AI_YEARD_Util_New.vid) {
            }
        }
    };

    /**
     * Queries only the DATA column for the given URI and returns the first row's value, or null
     * when the query has no rows. The cursor is closed on both paths.
     */
    public String getRealPathFromURI(Uri contentURI) {
        String result;
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(contentURI, projection, null, null, null);
        if (cursor.moveToFirst()) {
            int idx = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            result = cursor.getString(idx);
        } else {
            result = null;
        }
        cursor.close();
        return result;
    }

    /**
     * Formats as minutes, then the seconds left over, each zero-padded to two digits; 125000 ms
     * gives 2 minutes and 125 - 120 = 5 seconds, so "02:05". Minutes above 99 print with more
     * digits.
     */
    public static String formatTimeUnit(long millis) throws ParseException {
        return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }

    /**
     * Below API 19 the mount broadcast is sent. On 19 and above (where that broadcast is refused) a
     * scan broadcast and a direct scan of the final video file are requested.
     */
    public static void fileScan(Context c) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                c.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri
                        .parse("file://" + AI_YEARD_Util_New.finalvideopath)));

            } else {
                c.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                        .parse("file://" + AI_YEARD_Util_New.finalvideopath)));
                // The completion callback is empty, so nothing waits on the scan or uses the
                // returned URI.
                MediaScannerConnection.scanFile(c,
                        new String[]{new File(AI_YEARD_Util_New.finalvideopath)
                                .getAbsolutePath()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {

                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called. Leaving goes through an explicit intent to the theme
        // list with CLEAR_TOP and NEW_TASK, and this activity finishes afterwards.
        if (isPlay) {
            vv.pause();
        }
        // If an ad is ready, navigation happens in its close callback; otherwise it happens
        // immediately.
        if (interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener(){
                @Override
                public void onAdClosed() {
                    // Code to be executed when the interstitial ad is closed.
                    Intent one = new Intent(AI_YEARD_PreviewActivity.this, AI_YEARD_MainTheme_List2.class);
                    one.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(one);
                    finish();
                }
            });
            interstitialAd.show();
        } else {
            Intent one = new Intent(AI_YEARD_PreviewActivity.this, AI_YEARD_MainTheme_List2.class);
            one.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(one);

            finish();
        }
    }

    /**
     * Copies the source into strOutputFolder/tmp.mp4 in 1 KB chunks, creating the folder first if
     * needed. The destination name is fixed, so every call overwrites the same file.
     */
    private void moveFile(String strInputFile, String strOutputFolder) {
        try {
            File outDir = new File(strOutputFolder);
            if (!outDir.exists()) {
                outDir.mkdirs();
            }
            InputStream in = new FileInputStream(strInputFile);

            OutputStream out = new FileOutputStream(strOutputFolder + "/tmp.mp4");
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }

            in.close();
            out.flush();
            out.close();

            // The source is deleted only after the copy loop finishes and both streams close; any
            // earlier exception jumps to the catch blocks and leaves the source in place.
            File inputPath = new File(strInputFile);
            inputPath.delete();


        } catch (FileNotFoundException fnfe) {
            Log.e("tag", fnfe.getMessage());
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        }

    }

    /**
     * From KitKat on, this scans only the given file; below that, it broadcasts a mount for the
     * whole external storage root.
     */
    public void refreshAndroidGallery(Uri fileUri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent mediaScanIntent = new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(fileUri);
            sendBroadcast(mediaScanIntent);
        } else {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new ad object is built on each resume, so one that was shown before leaving is
        // replaced by a fresh load.
        loadInterstitial();
        Log.d("onReusme", "resume");
    }

    private void loadInterstitial() {

        interstitialAd = new InterstitialAd(AI_YEARD_PreviewActivity.this);
        // The ad unit ID comes from a static field of the splash activity, and the request is
        // built by ConsentSDK.getAdRequest.
        interstitialAd.setAdUnitId(AI_YEARD_SplashActivity2.fullscreen);
        interstitialAd.loadAd(ConsentSDK.getAdRequest(AI_YEARD_PreviewActivity.this));
    }

    @Override
    public void recyclerviewclick(final int position) {
        // The pause is wrapped so that a failure while pausing does not stop the selection from
        // going ahead.
        try {
            if (isPlay) {
                vv.pause();
            }
        } catch (Exception ignored) {

        }

        if (interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener(){
                @Override
                public void onAdClosed() {
                    // Code to be executed when the interstitial ad is closed.
                    AI_YEARD_Help.loadInterstitial(getApplicationContext());
                    DisplayMetrics dm = getResources().getDisplayMetrics();
                    Log.d("Radio", "radioMale");
                    UnityPlayer.UnitySendMessage("Quad", "fromandroidmain", AI_YEARD_Util_New.slidevideopath + "#" + mFiles.get(position).getAbsolutePath() + "#" + AI_YEARD_Util_New.videolength + "#" + "file://" + AI_YEARD_Util_New.slideaudiopath + "#" + "1" + "#" + dm.widthPixels + "#" + dm.heightPixels);
                    finish();
                }
            });
            interstitialAd.show();
        } else {
            AI_YEARD_Help.loadInterstitial(getApplicationContext());
            DisplayMetrics dm = getResources().getDisplayMetrics();
            Log.d("Radio", "radioMale");
            UnityPlayer.UnitySendMessage("Quad", "fromandroidmain", AI_YEARD_Util_New.slidevideopath + "#" + mFiles.get(position).getAbsolutePath() + "#" + AI_YEARD_Util_New.videolength + "#" + "file://" + AI_YEARD_Util_New.slideaudiopath + "#" + "1" + "#" + dm.widthPixels + "#" + dm.heightPixels);
            finish();
        }

    }


    /**
     * Builds a new full-screen popup on each call, with "ok" leading to the camera and "close" to
     * the gallery picker.
     */
    public void popup(View v) {
        pwindow = new PopupWindow(AI_YEARD_PreviewActivity.this);
        View layout = getLayoutInflater().inflate(R.layout.ai_yeard_camera_select_pop_window, null);

        pwindow.setContentView(layout);
        RelativeLayout rlmain = layout.findViewById(R.id.main);
        LinearLayout popup = layout.findViewById(R.id.popup);


        ImageView ok = layout.findViewById(R.id.ok);
        ImageView cancel = layout.findViewById(R.id.close);
        ImageView star = layout.findViewById(R.id.star);
        AI_YEARD_HelperResizer.setHeightWidth(getApplicationContext(), star, 95, 113);

        // The centred box is 682/1080 of the screen width and 449/1920 of its height, so a
        // 1080x1920 screen gives exactly 682x449.
        RelativeLayout.LayoutParams popupParams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 682 / 1080, getResources().getDisplayMetrics().heightPixels * 449 / 1920);
        popupParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        popup.setLayoutParams(popupParams);
        // Being focusable lets the popup take key events, so Back dismisses it instead of reaching
        // the activity.
        pwindow.setFocusable(true);


        // Multiplying and dividing by the same numbers leaves the full screen width and height.
        rlmain.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 1080 / 1080, (getResources().getDisplayMetrics().heightPixels) * 1920 / 1920));

        AI_YEARD_HelperResizer.setHeightWidth(AI_YEARD_PreviewActivity.this, ok, 252, 260);
        AI_YEARD_HelperResizer.setHeightWidth(AI_YEARD_PreviewActivity.this, cancel, 252, 260);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwindow.dismiss();
                // Camera permission flow: launch at once if already granted. Otherwise, show the
                // rationale dialog when the system asks for one, or request directly; the answer
                // arrives in onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(AI_YEARD_PreviewActivity.this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(AI_YEARD_PreviewActivity.this, Manifest.permission.CAMERA)) {
                        showPermissionRationaleDialog("Test", Manifest.permission.CAMERA);
                    } else {
                        requestForPermission(Manifest.permission.CAMERA);
                    }
                } else {
                    launch();
                }

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwindow.dismiss();
                // Opens a chooser for any image type; the pick comes back to onActivityResult
                // under PICK_IMAGE.
                Intent intent1 = new Intent();
                intent1.setType("image/*");
                intent1.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent1,
                        "Select Picture"), PICK_IMAGE);

            }
        });

        // Combined with showAsDropDown at offset 0,0 from the video view, this makes the popup
        // fill the screen's width and height below its anchor.
        pwindow.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        if (!pwindow.isShowing()) {
            pwindow.showAsDropDown(findViewById(R.id.vv), 0, 0);
        }
        rlmain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves touches unconsumed, so they reach the popup's child
                // views.
                return false;
            }
        });
    }

    /**
     * Ok asks for the permission again; Cancel only closes the dialog, so the camera is not
     * opened.
     */
    private void showPermissionRationaleDialog(String test, final String permission) {
        new AlertDialog.Builder(this)
                .setMessage(test)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestForPermission(permission);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create()
                .show();

    }

    private void requestForPermission(final String permission) {

        ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_CAMERA_PERMISSION);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, since just one permission is requested. An empty
        // result array, from an interrupted request, and a denial both do nothing.
        if (requestCode == REQUEST_CAMERA_PERMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            launch();
        }
    }


    private void launch() {
        // finish() only marks the activity to close, so starting the camera screen right after it
        // still works.
        finish();

        startActivity(new Intent(AI_YEARD_PreviewActivity.this, AI_YEARD_CameraActivity.class));

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("Camera", "onActivityResult");
        // A null intent, for example from a cancelled picker, is ignored for every request code.
        if (data != null) {
            Log.d("Camera", "data");

            if (requestCode == PICK_IMAGE) {
                Uri imageUri = data.getData();
                File file = null;
                try {
                    // Turns the picked URI into a File; on IOException it returns without opening
                    // the crop screen.
                    file = AI_YEARD_Help.from(this, imageUri);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                // The picked image's path is passed on through a static field of AI_YEARD_Help,
                // not through the intent.
                AI_YEARD_Help.path = file.getAbsolutePath();

                startActivityForResult(new Intent(getApplicationContext(), AI_YEARD_CropActivity.class), PICK_VID_IMAGE);
                finish();

            } else {
                // Any other request code that carries data reloads the list from the wallpaper
                // directory.
                Log.d("Camera", "else");
                mFiles.clear();
                mFiles = getFiles(AI_YEARD_Help.createDirs(getApplicationContext(), AI_YEARD_Help.ROOT_DIR, AI_YEARD_Help.WALLPAPER_DIR));
                Log.d("Camera", mFiles.size() + "");
                selectionWallpapersRecyclerAdapter.notifyDataSetChanged();
            }
        }
    }



    /**
     * Creates the directory if it is missing and returns everything listFiles reports, including
     * subdirectories, in no guaranteed order.
     */
    public ArrayList<File> getFiles(String param) {
        File directory = new File(param);
        if (!directory.exists()) {
            directory.mkdirs();
        }

        return new ArrayList<>(Arrays.asList(directory.listFiles()));


    }

    /**
     * Deletes the file if it exists, then rescans its path so MediaStore can drop the entry, and
     * refreshes the grid 500 ms later through runnable.
     */
    public void deleteImage(String filePath) {
        File f = new File(filePath);
        if (f.exists()) {
            f.delete();
        }
        String[] paths = new String[]{f.getAbsolutePath()};
        MediaScannerConnection.scanFile(AI_YEARD_PreviewActivity.this, paths, null, null);
        handler.postDelayed(runnable, 500);
    }


    private UnifiedNativeAdView nativeAdView;
    private AdLoader adLoader;
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();

    /**
     * Copies the playback position into the seek bar and the elapsed-time label, then reposts
     * itself every 1000 ms only while the video is still playing. A position of 61000 ms shows as
     * "01:01".
     */
    private Runnable onEverySecond = new Runnable() {
        @Override
        public void run() {


            // The seek bar and label are updated only when seekVideo has been set.
            if (seekVideo != null) {

                seekVideo.setProgress(vv.getCurrentPosition());
                try {
                    tvStartVideo.setText("" + AI_YEARD_PreviewActivity.formatTimeUnit(seekVideo.getProgress() + 1));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }


            if (vv.isPlaying()) {
                seekVideo.postDelayed(onEverySecond, 1000);
            }

        }
    };
}
