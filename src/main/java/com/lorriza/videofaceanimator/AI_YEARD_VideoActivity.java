/*
 * Plays the video whose path is held in AI_YEARD_Util_New.finalvideopath, with a play/pause
 * button, a seek bar and elapsed/total time labels, and offers delete and share actions alongside
 * a banner and an interstitial ad. onCreate wires the views, starts a background media scan of the
 * file and loads both ads. The prepared listener then starts playback and the onEverySecond
 * runnable, which keeps the seek bar and start label in step while the video plays. The isPlay
 * flag is shared by the play button, seek bar, completion, delete, share and back handlers.
 * Leaving through back shows either the rating popup (Continue) or an interstitial before the next
 * screen, chosen by AI_YEARD_Util_New.vid and the "yes"/"rate" preferences.
 */
package com.lorriza.videofaceanimator;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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

import androidx.core.content.FileProvider;

import com.aurelhubert.simpleratingbar.SimpleRatingBar;
import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.util.concurrent.TimeUnit;

/**
 * Registers itself as the seek bar listener, but only onStopTrackingTouch acts, so the video seeks
 * once when the finger lifts rather than on every progress step.
 */
public class AI_YEARD_VideoActivity extends Activity implements
        SeekBar.OnSeekBarChangeListener {

    ImageView btnDeleteVideo, btnShareVideo;
    ProgressDialog pd = null;
    RelativeLayout rrtop ;
    private PublisherAdView admobadView;
    InterstitialAd interstitialAd;
    private FrameLayout adContainerView;
    private Animation animbottomHide, animbottomShow, animtopShow, animtopHide;
    /**
     * Gate for hidelay: false while a 3.5 s hide is pending, so repeated calls in that window do
     * not schedule more hides.
     */
    Boolean animcomplete = true;
    /**
     * Last star count reported by the rating bar in Continue; 0 means no star was chosen, and the
     * yes button refuses to continue on 0.
     */
    private int rateStars;

    /**
     * Created on the main thread at field init, so every runnable posted through it runs on the UI
     * thread and may touch views.
     */
    Handler handler = new Handler();

    /**
     * The global layout callback fires on every layout pass; this one-shot flag makes the banner
     * load only on the first pass.
     */
    public boolean initialLayoutComplete = false;

    private long mLastClickTime = 0;
    private SimpleRatingBar simpleRatingBar;
    /**
     * Request code sent with the store-page intent started from the rating popup.
     */
    private static final int RESULT_FROM_SHARE = 99;
    /**
     * Name of the private preference file holding the "yes" flag and the "rate" counter that
     * onBackPressed reads.
     */
    public static final String MyPREFERENCES = "MyPrefs" ;
    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;
    VideoView vv;
    /**
     * Static, so it keeps its value across launches; PlayVideo sets it true and PlayLiveVideo sets
     * it false.
     */
    public static boolean fromreface;

    ImageView back;
    ImageView btnPlayVideo;
    SeekBar seekVideo;
    TextView tvStartVideo;
    TextView tvEndVideo;
    /**
     * True while the video should be playing; it starts true because the prepared listener starts
     * playback on its own. Completion, back and share clear it, and the play button toggles it.
     */
    boolean isPlay = true;
    /**
     * Length in milliseconds, read once the player is prepared; it becomes the seek bar maximum,
     * so seek bar progress is measured in milliseconds.
     */
    int duration = 0;

    LinearLayout ll22;
    /**
     * Shared by popup and Continue; whichever opened last is the window the buttons dismiss.
     */
    PopupWindow pwindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ai_yeard_video_play_activity);
        vv = findViewById(R.id.vv);
        // The scan task reads only the static path, so it can start before the path is given to
        // the VideoView.
        new AsyncTaskRunner().execute();
        // Loaded early so it may be ready by the time back is pressed; every later use checks
        // isLoaded and otherwise opens the next screen directly.
        loadInterstitial();
        adContainerView = findViewById(R.id.ad_view_container);
        // Since we're loading the banner based on the adContainerView size, we need to wait until this
        // view is laid out before we can get the width.
        adContainerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!initialLayoutComplete) {
                    initialLayoutComplete = true;

                    loadBanner(getAdSize());
                }
            }
        });



        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        editor=sharedpreferences.edit();

        btnDeleteVideo = findViewById(R.id.btnDeleteVideo);
        ll22 = findViewById(R.id.r222);

        rrtop = findViewById(R.id.rr);

        btnShareVideo = findViewById(R.id.btnShareVideo);
        back = findViewById(R.id.btnBack);


        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        btnDeleteVideo.setOnClickListener(onclickdeletevideo);
        btnShareVideo.setOnClickListener(onclicksharevideo);

        btnPlayVideo = findViewById(R.id.play_btn2);

        btnPlayVideo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When paused, playback resumes from the seek bar position, which is in
                // milliseconds, so a bar the user dragged while paused is honoured.
                if (!isPlay) {
                    vv.seekTo(seekVideo.getProgress());
                    vv.start();
                    vv.setVisibility(View.VISIBLE);
                    // The tick is restarted here and removed in the pause branch, so only one
                    // chain of updates runs at a time.
                    handler.postDelayed(onEverySecond, 1000);
                    btnPlayVideo.setImageResource(R.drawable.pause_vid);
                } else {
                    vv.pause();
                    handler.removeCallbacks(onEverySecond);
                    btnPlayVideo.setImageResource(R.drawable.play_vid);
                }
                // Flipped after the branch, so the branch is chosen by the state before the tap.
                isPlay = !isPlay;
            }
        });
        AI_YEARD_HelperResizer.setHeightWidthAsWidth(getApplicationContext(),btnPlayVideo,150,150);
        // #SetTheUIWithSeekBar
        seekVideo = findViewById(R.id.sbVideo);
        // Progress changes are ignored; only the end of a drag moves the video.
        seekVideo.setOnSeekBarChangeListener(this);
        tvStartVideo = findViewById(R.id.tvStartVideo);
        tvEndVideo = findViewById(R.id.tvEndVideo);
        // #SetTheUIisFinished
        RelativeLayout rlmain = findViewById(R.id.rlmain);
        // Setting a listener makes the layout clickable, so taps on it are consumed and do not
        // reach views behind it.
        rlmain.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        // VideoView prepares asynchronously, and the callbacks arrive on later main-thread
        // messages, so the listeners registered below are already in place when they fire.
        vv
                .setVideoPath(AI_YEARD_Util_New.finalvideopath);
        vv.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {

                Toast.makeText(getApplicationContext(),
                        "File Not Supported this Media Player ",
                        Toast.LENGTH_SHORT).show();
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own and does not call the completion listener.
                return true;
            }
        });
        vv.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                // Now finally we have some data to work with
                duration = mp.getDuration();
                // Let's initialize the SeekBar
                // with a max value of our duration
                seekVideo.setMax(duration);

                vv.seekTo(100);
                try {
                    // Total length label, e.g. 65000 ms shows as "01:05".
                    tvEndVideo.setText(formatTimeUnit(duration) + "");

                    // Starts from the bar position, which is 0 on first preparation, matching the
                    // initial isPlay value of true.
                    vv.seekTo(seekVideo.getProgress());
                    vv.start();
                    vv.setVisibility(View.VISIBLE);

                    // The first tick comes one second after playback begins; onEverySecond then
                    // reposts itself.
                    handler.postDelayed(onEverySecond, 1000);

                    btnPlayVideo
                            .setImageResource(R.drawable.pause_vid);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });

        // #VideoPreparedIsFinished
        vv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // Rewinds both the bar and the video so the next play tap, taking the paused
                // branch, resumes from 0.
                seekVideo.setProgress(0);
                vv.seekTo(0);
                try {
                    tvStartVideo.setText(formatTimeUnit(seekVideo
                            .getProgress()) + "");

                    btnPlayVideo
                            .setImageResource(R.drawable.play_vid);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                handler.removeCallbacks(onEverySecond);
                // Left false so the play button treats the finished video as paused.
                isPlay = false;
            }
        });



    }

    /**
     * Builds mm:ss from milliseconds, where seconds are total seconds minus whole minutes and
     * minutes are not capped at 60. For example, 125400 ms gives 2 minutes and 125 - 120 = 5
     * seconds, "02:05", and 3723000 ms gives "62:03". The checked ParseException in the signature
     * makes every caller wrap the call.
     */
    public static String formatTimeUnit(long millis) throws ParseException {
        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis)
                        - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
                        .toMinutes(millis)));

    }


    /**
     * Asks the media scanner to index the file at the shared path so it appears in gallery apps.
     * Before KitKat it broadcasts MEDIA_MOUNTED with a file URI; from KitKat on it sends a
     * SCAN_FILE broadcast and also calls MediaScannerConnection.scanFile. Any exception is only
     * printed.
     */
    public static void fileScan(Context _context) {
        try {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                _context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri
                        .parse("file://" + AI_YEARD_Util_New.finalvideopath)));
            } else {
                _context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                        .parse("file://" + AI_YEARD_Util_New.finalvideopath)));

                MediaScannerConnection
                        .scanFile(
                                _context,
                                new String[]{new File(
                                        AI_YEARD_Util_New.finalvideopath)
                                        .getAbsolutePath()}, null,
                                new MediaScannerConnection.OnScanCompletedListener() {
                                    // No follow-up is needed once the scan finishes.
                                    public void onScanCompleted(String path,
                                                                Uri uri) {
                                    }
                                });

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Pauses the video and its tick before the delete confirmation opens, so playback does not run
     * under the popup.
     */
    View.OnClickListener onclickdeletevideo = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (vv != null && isPlay) {
                vv.pause();
                handler.removeCallbacks(onEverySecond);
                btnPlayVideo.setImageResource(R.drawable.play_vid);
            }
            popup(v);
        }
    };

    /**
     * Does nothing but clear its own pending posts from the handler; the delete confirmation posts
     * it 500 ms after the file is removed.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(runnable);
        }
    };

    /**
     * Copies the player position in milliseconds into the seek bar and start label, then reposts
     * itself every second while the video plays. The +1 rounds positions just under a second
     * boundary upward: 61999 ms becomes 62000, shown as "01:02".
     */
    private Runnable onEverySecond = new Runnable() {

        @Override
        public void run() {
            if (seekVideo != null) {
                seekVideo.setProgress(vv.getCurrentPosition());
                try {
                    tvStartVideo.setText(formatTimeUnit(seekVideo.getProgress() + 1) + "");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // The chain ends on the first tick that finds the video not playing, for example after
            // a pause or at the end of the clip.
            if (vv.isPlaying()) {
                // Reposted through the seek bar's own post queue, so the handler's removeCallbacks
                // does not reach these posts; the isPlaying check above is what stops them.
                seekVideo.postDelayed(onEverySecond, 1000);
            }

        }
    };


    @Override
    public void onBackPressed() {
        // Sets the shared flags for the screen opened next before any branch decides where to go.
        AI_YEARD_Util_New.exitads = true;
        AI_YEARD_Util_New.fromnotification = false;
        if (isPlay) {
            vv.pause();
            handler.removeCallbacks(onEverySecond);
            btnPlayVideo.setImageResource(R.drawable.play_vid);
        }

        isPlay = false;
        // vid is set true by PlayVideo and PlayLiveVideo; in that case the rating logic decides
        // the exit, otherwise the exit is an interstitial followed by AI_YEARD_VideoPlayActivity.
        if (AI_YEARD_Util_New.vid == true) {
            // "yes" becomes true only once the user submits a rating in Continue; until then every
            // back press shows the rating popup.
            if (sharedpreferences.getBoolean("yes",false)) {
                // Visit counter read before it is incremented. After a rating sets it to 1,
                // presses with i = 1..6 take the ad path, and the press with i = 6 writes 7 and
                // then resets it to 0. The next press sees i = 0 and shows the rating popup again,
                // so the popup returns on every seventh press.
                int i = sharedpreferences.getInt("rate",0);

                editor.putInt("rate", i + 1);
                editor.commit();
                if (i > 5) {
                    editor.putInt("rate", 0);
                    editor.commit();
                }
                if (i == 0) {
                    Continue();
                } else {

                    if (interstitialAd.isLoaded()) {
                        interstitialAd.setAdListener(new AdListener(){
                            @Override
                            public void onAdClosed()
                            {
                                Intent in = new Intent(AI_YEARD_VideoActivity.this, AI_YEARD_MainTheme_List2.class);
                                // CLEAR_TOP finishes any activities above an existing list screen
                                // in the task, so back does not pile up new copies.
                                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(in);
                                finish();
                            }
                        });
                        interstitialAd.show();
                    } else{
                        Intent in = new Intent(AI_YEARD_VideoActivity.this, AI_YEARD_MainTheme_List2.class);
                        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(in);
                        finish();
                    }

                }
            } else {
                Continue();
            }

        } else {

            if (interstitialAd.isLoaded()) {
                interstitialAd.setAdListener(new AdListener(){
                    @Override
                    public void onAdClosed()
                    {
                        Intent in = new Intent(AI_YEARD_VideoActivity.this, AI_YEARD_VideoPlayActivity.class);
                        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(in);
                        finish();
                    }
                });
                interstitialAd.show();
            } else {
                Intent in = new Intent(AI_YEARD_VideoActivity.this, AI_YEARD_VideoPlayActivity.class);
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
                finish();
            }
        }


    }

    /**
     * Copies inputPath into the outputPath directory as tmp.mp4 in 1 KB chunks, then deletes the
     * source. The output name is fixed, so each move overwrites the previous tmp.mp4. Failures are
     * only logged under the tag "tag".
     */
    private void moveFile(String inputPath, String outputPath) {

        InputStream in = null;
        OutputStream out = null;
        try {

            // create output directory if it doesn't exist
            File dir = new File(outputPath);
            if (!dir.exists()) {
                // mkdirs also creates any missing parent folders.
                dir.mkdirs();
            }

            in = new FileInputStream(inputPath);
            out = new FileOutputStream(outputPath + "/tmp.mp4");

            byte[] buffer = new byte[1024];
            int read;
            // read returns -1 at end of stream, and only the bytes actually read are written, so
            // the last partial chunk is not padded.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            in = null;

            // write the output file (You have now copied the file)
            out.flush();
            out.close();
            out = null;

            // delete the original file
            new File(inputPath).delete();
        } catch (FileNotFoundException fnfe1) {
            Log.e("tag", fnfe1.getMessage());
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        }

    }

    /**
     * Shows a full-screen delete confirmation anchored under the video view. The ok button deletes
     * the file, rescans it and leaves through onBackPressed; close only dismisses the window.
     */
    public void popup(View view) {

        pwindow = new PopupWindow(this);
        View popupView = getLayoutInflater().inflate(R.layout.ai_yeard_delete_pop_window   , null);

        pwindow.setContentView(popupView);

        RelativeLayout main = popupView.findViewById(R.id.main);


        LinearLayout ll = popupView.findViewById(R.id.popup);

        ImageView ok = popupView.findViewById(R.id.ok);

        ImageView close = popupView.findViewById(R.id.close);


        ImageView star = popupView.findViewById(R.id.star);

        AI_YEARD_HelperResizer.setHeightWidth(getApplicationContext(),star,95,113);



        AI_YEARD_HelperResizer.setHeightWidthAsWidth(getApplicationContext(),ll,769,695);

        pwindow.setFocusable(true);
        // Scaling by 1080/1080 and 1920/1920 leaves the full display width and height, so the
        // backdrop covers the whole screen.
        main.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels*1080/1080,getResources().getDisplayMetrics().heightPixels*1920/1920));
        AI_YEARD_HelperResizer.setHeightWidthAsWidth(getApplicationContext(),ok,266,100);
        AI_YEARD_HelperResizer.setHeightWidthAsWidth(getApplicationContext(),close,266,100);
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                File file = new File(
                        AI_YEARD_Util_New.finalvideopath);
                // If the file is already gone, tapping ok does nothing and the popup stays open.
                if (file.exists()) {
                    if (file.exists()) {
                        file.delete();
                    }

                    // Rescanning the deleted path lets the media store drop its entry for the
                    // file.
                    MediaScannerConnection.scanFile(
                            AI_YEARD_VideoActivity.this,
                            new String[]{AI_YEARD_Util_New.finalvideopath}, null, null);
                    handler.postDelayed(runnable, 500);
                    pwindow.dismiss();
                    // Leaves through the normal back flow, so the rating or ad logic still runs
                    // after a delete.
                    onBackPressed();
                }
            }
        });

        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pwindow.dismiss();
            }
        });
        pwindow.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        if (!pwindow.isShowing()) {
            // Shown only if not already visible, which avoids stacking a second window on the same
            // object.
            pwindow.showAsDropDown(findViewById(R.id.vv), 0, 0);
        }

        main.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent me) {
                // Returns false so touches pass through; unlike the rating popup, touching the
                // backdrop does not dismiss this one.
                return false;
            }
        });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Progress is in milliseconds because the bar max is the clip duration, so it can go
        // straight to seekTo.
        int iProgress = seekBar.getProgress();
        vv.seekTo(iProgress);
        try {
            tvStartVideo.setText(formatTimeUnit(iProgress + 1) + "");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Starting and then pausing again when isPlay is false shows the frame at the new position
        // while keeping the paused state.
        vv.start();
        if (isPlay == false) {
            vv.pause();
            btnPlayVideo.setImageResource(R.drawable.play_vid);
            isPlay = false;
        }

    }

    /**
     * From KitKat on, asks the scanner to scan the given URI. On older versions it broadcasts
     * MEDIA_MOUNTED for the whole external storage root instead.
     */
    public void refreshAndroidGallery(Uri fileUri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent mediaScanIntent = new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(fileUri);
            sendBroadcast(mediaScanIntent);
        } else {
            sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_MOUNTED,
                    Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
    }

    /**
     * Runs the gallery refresh behind a progress dialog. onPreExecute shows the dialog on the UI
     * thread, doInBackground issues the scan requests and broadcasts, and onPostExecute dismisses
     * the dialog and scans once more.
     */
    private class AsyncTaskRunner extends AsyncTask<String, String, String> {


        private String resp;
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {

            // The completion callback only logs the scanned path and the content URI the media
            // store assigned.
            MediaScannerConnection.scanFile(AI_YEARD_VideoActivity.this,
                    new String[]{AI_YEARD_Util_New.finalvideopath}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {

                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Log.i("ExternalStorage", "Scanned " + path + ":");
                            Log.i("ExternalStorage", "-> uri=" + uri);
                        }
                    });

            refreshAndroidGallery(Uri.parse(AI_YEARD_Util_New.finalvideopath));

            MediaScannerConnection.scanFile(
                    AI_YEARD_VideoActivity.this,
                    new String[]{AI_YEARD_Util_New.finalvideopath}, null, null);

            // The folder named UnitedVideos under the external storage root is also broadcast for
            // scanning, in addition to the video file itself.
            File fApOut = new File(
                    Environment.getExternalStorageDirectory(), "UnitedVideos");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent mediaScanIntent = new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                mediaScanIntent.setData(Uri.fromFile(fApOut));
                AI_YEARD_VideoActivity.this.sendBroadcast(mediaScanIntent);
            } else {
                Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED,
                        Uri.parse("file://"
                                + Environment.getExternalStorageDirectory()));
                AI_YEARD_VideoActivity.this.sendBroadcast(intent);
            }
            return resp;
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog was created in onPreExecute, which always runs before this method, and it
            // is dismissed here because onPostExecute runs on the UI thread.
            progressDialog.dismiss();

            MediaScannerConnection.scanFile(AI_YEARD_VideoActivity.this,
                    new String[]{AI_YEARD_Util_New.finalvideopath}, null,
                    null);
            Uri contentUri = Uri
                    .parse(AI_YEARD_Util_New.finalvideopath);
            refreshAndroidGallery(contentUri);
        }

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(AI_YEARD_VideoActivity.this,
                    "ProgressDialog", "Wait for  seconds");
        }
    }

    /**
     * Pauses playback and clears isPlay, then offers the video through a send chooser with a
     * promotional text. From Marshmallow on it shares a FileProvider content URI; earlier versions
     * share a plain file URI.
     */
    View.OnClickListener onclicksharevideo = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (vv != null) {
                if (vv.isPlaying()) {
                    vv.pause();
                    btnPlayVideo.setImageResource(R.drawable.play_vid);
                    isPlay = false;
                    handler.removeCallbacks(onEverySecond);
                }
            }

            File f = new File(AI_YEARD_Util_New.finalvideopath);
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Implicit intent with chooser

                Intent myIntent = new Intent(Intent.ACTION_SEND);
                myIntent
                        .putExtra(
                                Intent.EXTRA_TEXT,
                                "Download "
                                        + getString(R.string.app_name)
                                        + " using this link and make beautiful video: https://play.google.com/store/apps/details?id="
                                        + getPackageName());
                // The authority must match the provider declared for the app, and getUriForFile
                // throws IllegalArgumentException for a file outside the provider's configured
                // paths.
                Uri uri = FileProvider.getUriForFile(AI_YEARD_VideoActivity.this, "com.lorriza.videofaceanimator.provider", f);

                myIntent.setType("video/*");
                myIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(myIntent, "Share video using"));


            } else {
                Intent myIntent = new Intent(Intent.ACTION_SEND);
                myIntent
                        .putExtra(
                                Intent.EXTRA_TEXT,
                                "Download "
                                        + getString(R.string.app_name)
                                        + " using this link and make beautiful video: https://play.google.com/store/apps/details?id="
                                        + getPackageName());
                Uri uri = Uri.fromFile(f);
                myIntent.setType("video/*");
                myIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(myIntent, "Share image using"));
            }
        }
    };


    /**
     * Entry point that stores the path in the static field read by onCreate and the share and
     * delete handlers, then starts this activity. It also sets vid to true, so back takes the
     * rating path.
     */
    public static void PlayVideo(Activity act, String path) {
        AI_YEARD_Util_New.finalvideopath = path;
        fromreface = true;
        AI_YEARD_Util_New.vid = true;
        Intent in = new Intent(act, AI_YEARD_VideoActivity.class);
        act.startActivity(in);
    }

    /**
     * Same as PlayVideo except that fromreface is set to false.
     */
    public static void PlayLiveVideo(Activity act, String path) {
        AI_YEARD_Util_New.finalvideopath = path;
        fromreface = false;
        AI_YEARD_Util_New.vid = true;
        Intent in = new Intent(act, AI_YEARD_VideoActivity.class);
        act.startActivity(in);
    }

    /**
     * Shows the top bar, the bottom bar and the play button, then hides them again after 3.5 s.
     * The new Handler binds to the calling thread's looper, so this must be called on the UI
     * thread.
     */
    public void hidelay() {

        if (animcomplete) {
            ll22.setVisibility(View.VISIBLE);

            rrtop.setVisibility(View.VISIBLE);
            btnPlayVideo.setVisibility(View.VISIBLE);
            animcomplete = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    animcomplete = true;
                    rrtop.setVisibility(View.GONE);
                    ll22.setVisibility(View.GONE);
                    btnPlayVideo.setVisibility(View.GONE);


                }
            }, 3500L);
        }
    }

    
    /**
     * Shows a full-screen rating popup. A choice of 4 or 5 stars opens the store page, 1 to 3
     * stars opens the feedback screen, and no star shows a toast. Both rating paths store "yes" =
     * true and "rate" = 1, so the next back press takes the ad path. The no button goes to the
     * main list with an interstitial when one is loaded.
     */
    public void Continue() {
        pwindow = new PopupWindow(this);
        View popupView = this.getLayoutInflater().inflate(R.layout.ai_yeard_custom_delete, null);
        pwindow.setContentView(popupView);

        final ImageView yes = popupView.findViewById(R.id.yes);

        final ImageView no = popupView.findViewById(R.id.no);

        simpleRatingBar = popupView.findViewById(R.id.rating_bar);
        simpleRatingBar.setRating(0);

        simpleRatingBar.setListener(new SimpleRatingBar.SimpleRatingBarListener() {
            @Override
            public void onValueChanged(int rate) {
                Log.d("Rate", "onValueChanged: " + rate);
                // Kept in a field because the yes button reads it later, outside this callback.
                rateStars = rate;
            }
        });

        RelativeLayout main = popupView.findViewById(R.id.main);


        LinearLayout ll = popupView.findViewById(R.id.rl);

        ImageView star = popupView.findViewById(R.id.star);

        AI_YEARD_HelperResizer.setHeightWidth(getApplicationContext(),star,120,115);



        // Integer math makes this true only for widths of 1080 or 1081 px; on those screens the
        // box gets a fixed height of 695 px.
        if(getResources().getDisplayMetrics().widthPixels*769/1080 == 769){
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels*769/1080,695);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            ll.setLayoutParams(params);
        }
        else if(getResources().getDisplayMetrics().heightPixels > 1280) {
            // Tall screens take 60 px off the height before scaling. For example, a 720x1440
            // display gives 720*769/1080 = 512 wide and (1440-60)*695/1920 = 499 high.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 769 / 1080, (getResources().getDisplayMetrics().heightPixels-60) * 695 / 1920);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            ll.setLayoutParams(params);
        }
        else{
            // Other screens scale both sides directly. For example, 720x1280 gives 512 wide and
            // 1280*695/1920 = 463 high.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels*769/1080,getResources().getDisplayMetrics().heightPixels*695/1920);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            ll.setLayoutParams(params);
        }



        AI_YEARD_HelperResizer.setHeightWidthAsWidth(getApplicationContext(), yes, 291, 100);
        AI_YEARD_HelperResizer.setHeightWidthAsWidth(getApplicationContext(), no, 291, 100);

        yes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {


                // With no star chosen the popup stays open and nothing is stored.
                if (rateStars == 0) {
                    Toast.makeText(getApplicationContext(), "Please give star", Toast.LENGTH_LONG).show();
                }
                else if (rateStars >= 4) {

                    Uri uri = Uri
                            .parse("http://play.google.com/store/apps/details?id="
                                    + getPackageName());
                    Intent rateIntent = new Intent(Intent.ACTION_VIEW, uri);
                    // This activity stays open behind the store page; only the popup is dismissed.
                    startActivityForResult(rateIntent, RESULT_FROM_SHARE);
                    editor.putBoolean("yes",true);
                    editor.putInt("rate", 1);
                    editor.commit();
                    pwindow.dismiss();

                } else {
                    editor.putBoolean("yes",true);
                    editor.putInt("rate", 1);
                    editor.commit();
                    pwindow.dismiss();
                    Intent a = new Intent(getApplicationContext(),AI_YEARD_FeedBackActivity.class);
                    startActivity(a);
                    // The feedback screen replaces this activity for low ratings.
                    finish();
                }


            }
        });

        no.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // "yes" is not stored here, so the next back press from this screen shows the
                // rating popup again.
                pwindow.dismiss();
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener(){
                        @Override
                        public void onAdClosed()
                        {
                            Intent in = new Intent(AI_YEARD_VideoActivity.this, AI_YEARD_MainTheme_List2.class);
                            startActivity(in);
                            finish();
                        }
                    });
                    interstitialAd.show();
                } else {
                    Intent in = new Intent(AI_YEARD_VideoActivity.this, AI_YEARD_MainTheme_List2.class);
                    startActivity(in);
                    finish();
                }

            }
        });

        pwindow.setFocusable(true);
        pwindow.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Anchored under the back button, with a full-screen layout so the backdrop covers the
        // display.
        pwindow.showAsDropDown(findViewById(R.id.btnBack), 0, 0);
        main.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent me) {
                // Any touch on the backdrop closes the popup without storing a rating, and
                // returning false lets the touch continue to other listeners.
                pwindow.dismiss();
                return false;
            }
        });


    }


    /**
     * Uses the ad unit id held in AI_YEARD_SplashActivity2.fullscreen and a request built by
     * ConsentSDK, so the consent state applies to the request. The load finishes asynchronously,
     * which is why the exit paths check isLoaded.
     */
    private void loadInterstitial(){

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AI_YEARD_SplashActivity2.fullscreen);
        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));

    }

    /**
     * Builds a banner view from the unit id in AI_YEARD_SplashActivity2.banner, adds it to the
     * container and loads it with the adaptive size computed by getAdSize. The size is set before
     * loadAd because the request needs it.
     */
    private void loadBanner(AdSize adSize) {
        // Create a new ad view.
        admobadView = new PublisherAdView(this);
        admobadView.setAdUnitId(AI_YEARD_SplashActivity2.banner);

        adContainerView.addView(admobadView);
        admobadView.setAdSizes(adSize);

        // Create an ad request.

        PublisherAdRequest.Builder builder;

        builder = new PublisherAdRequest.Builder();

        // Registers one test device id so that this device receives test ads instead of live ones.
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");

        PublisherAdRequest adRequest = builder.build();

        // Start loading the ad in the background.
        admobadView.loadAd(adRequest);
    }

    // Determine the screen width (less decorations) to use for the ad width.
    // If the ad hasn't been laid out, default to the full screen width.
    private AdSize getAdSize () {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainerView.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Converts pixels to density-independent units, e.g. 1080 px at density 2.625 gives 411
        // dp.
        int adWidth = (int) (adWidthPixels / density);

        // Picks the adaptive banner height suited to that width in the current orientation.
        return AdSize.getCurrentOrientationBannerAdSizeWithWidth(this, adWidth);
    }

}
