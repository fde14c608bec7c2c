/*
 * Shows a picked image in a square crop view, lets the user rotate it in 90-degree steps, and
 * saves the cropped square as a JPEG when Save is tapped. The static AI_YEARD_Util_New.actfrom
 * chooses the output size, the target file and where control goes next. With 0 or any value other
 * than 1, the file path goes to the Unity object "Quad". With 1, the preview screen opens, after
 * an interstitial ad if one has loaded. onCreate must run first, since it sizes the panels, loads
 * the image and attaches every click listener.
 */
package com.lorriza.videofaceanimator.croper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorriza.videofaceanimator.AI_YEARD_Help;
import com.lorriza.videofaceanimator.AI_YEARD_HelperResizer;
import com.lorriza.videofaceanimator.AI_YEARD_PreviewActivity;
import com.lorriza.videofaceanimator.AI_YEARD_SplashActivity2;
import com.lorriza.videofaceanimator.AI_YEARD_Util_New;
import com.lorriza.videofaceanimator.R;
import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AI_YEARD_CropActivity extends Activity {
    public static final String TAG = "QTELLO_CropActivity";
    /**
     * Static list that each onCreate replaces with a new empty list.
     */
    public static ArrayList<String> temimaglist;
    /**
     * Index formatted into the file name by bitmapConvertToFile(Bitmap, String).
     */
    public int position = 0;
    public int anglepo = 0;
    int[] angle = {0, 90, 180, 360};
    /**
     * Filled from the image's EXIF orientation in onCreate: 90, 180 or 270, or 0 when the tag is
     * absent or shows no rotation.
     */
    int rotationAngle = 0;
    private boolean isPause = false;
    public boolean initialLayoutComplete = false;
    private ImageCropView imageCropView;
    private float[] positionInfo;
    private FrameLayout adContainerView;

    private ImageView title, count;
    private ImageView btnSave;
    ImageView btnCancel, crop, rotate, gif;
    TextView total;

    PopupWindow pwindow;
    LinearLayout rll;
    RelativeLayout rlmainpop;
    File imgDir;

    InterstitialAd interstitialAd;
    /**
     * Sizes the crop panel and buttons from the screen, loads the image from AI_YEARD_Help.path
     * with a 1:1 crop frame, reads its EXIF rotation and wires Cancel, Rotate and Save.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ai_yeard_activity_crop2);
        imageCropView = findViewById(R.id.image);
        btnSave = findViewById(R.id.save);
        btnCancel = findViewById(R.id.cancel);

        AI_YEARD_HelperResizer.setHeightWidth(this, btnCancel, 70, 70);
        crop = findViewById(R.id.crop);
        rotate = findViewById(R.id.rotate);
        rll = findViewById(R.id.rl);
        rlmainpop = findViewById(R.id.rlmainpop);

        // The interstitial is requested only in the actfrom == 1 flow, which is the only flow
        // whose Save handler shows it.
        if(AI_YEARD_Util_New.actfrom==1){
            loadInterstitial();
        }
        // Integer division makes this test true only for screen widths of 1080 or 1081 pixels;
        // those screens get a fixed 796-pixel panel height.
        if (((getResources().getDisplayMetrics().widthPixels) * 800) / 1080 == 800) {
            RelativeLayout.LayoutParams Param = new RelativeLayout.LayoutParams(((((getResources().getDisplayMetrics().widthPixels) * 800) / 1080)),796);
            Param.addRule(RelativeLayout.CENTER_IN_PARENT);
            rll.setLayoutParams(Param);

        } else {
            // On other screens both sides scale from a 1080x1920 layout. A 720x1280 screen takes
            // the else branch: 720*800/1080 = 533 wide and 1280*796/1920 = 530 high. A taller
            // screen first loses 60 pixels, so a height of 1920 gives 1860*796/1920 = 771.
            if (getResources().getDisplayMetrics().heightPixels > 1280) {

                RelativeLayout.LayoutParams Param = new RelativeLayout.LayoutParams(((((getResources().getDisplayMetrics().widthPixels) * 800) / 1080)), ((((getResources().getDisplayMetrics().heightPixels - 60)) * 796 / 1920)));
                Param.addRule(RelativeLayout.CENTER_IN_PARENT);
                rll.setLayoutParams(Param);
            } else {
                RelativeLayout.LayoutParams Param = new RelativeLayout.LayoutParams(((((getResources().getDisplayMetrics().widthPixels) * 800) / 1080)), ((((getResources().getDisplayMetrics().heightPixels)) * 796 / 1920)));
                Param.addRule(RelativeLayout.CENTER_IN_PARENT);
                rll.setLayoutParams(Param);
            }
        }

        gif = findViewById(R.id.gif);
        // Same three-case sizing for the crop and rotate buttons, based on 150x136 at 1080x1920.
        // The fixed branch covers widths 1080 to 1087, where 150*width/1080 still rounds down to
        // 150.
        if (((getResources().getDisplayMetrics().widthPixels) * 150) / 1080 == 150) {
            RelativeLayout.LayoutParams Param = new RelativeLayout.LayoutParams(((((getResources().getDisplayMetrics().widthPixels) * 150) / 1080)), 136);
            Param.addRule(RelativeLayout.CENTER_IN_PARENT);
            crop.setLayoutParams(Param);
            rotate.setLayoutParams(Param);

        } else {

            if (getResources().getDisplayMetrics().heightPixels > 1280) {

                RelativeLayout.LayoutParams Param = new RelativeLayout.LayoutParams(((((getResources().getDisplayMetrics().widthPixels) * 150) / 1080)), ((((getResources().getDisplayMetrics().heightPixels - 60)) * 136 / 1920)));
                Param.addRule(RelativeLayout.CENTER_IN_PARENT);
                crop.setLayoutParams(Param);
                rotate.setLayoutParams(Param);


            } else {
                RelativeLayout.LayoutParams Param = new RelativeLayout.LayoutParams(((((getResources().getDisplayMetrics().widthPixels) * 150) / 1080)), ((((getResources().getDisplayMetrics().heightPixels)) * 136 / 1920)));
                Param.addRule(RelativeLayout.CENTER_IN_PARENT);
                crop.setLayoutParams(Param);
                rotate.setLayoutParams(Param);
            }

        }

        // Same sizing for the gif view, based on 500x210. The fixed branch covers widths 1080 to
        // 1082.
        if (((getResources().getDisplayMetrics().widthPixels) * 500) / 1080 == 500) {
            RelativeLayout.LayoutParams Param = new RelativeLayout.LayoutParams(((((getResources().getDisplayMetrics().widthPixels) * 500) / 1080)), 210);
            Param.addRule(RelativeLayout.CENTER_IN_PARENT);
            gif.setLayoutParams(Param);

        } else {

            if (getResources().getDisplayMetrics().heightPixels > 1280) {

                RelativeLayout.LayoutParams Param = new RelativeLayout.LayoutParams(((((getResources().getDisplayMetrics().widthPixels) * 500) / 1080)), ((((getResources().getDisplayMetrics().heightPixels - 60)) * 210 / 1920)));
                Param.addRule(RelativeLayout.CENTER_IN_PARENT);
                gif.setLayoutParams(Param);


            } else {
                RelativeLayout.LayoutParams Param = new RelativeLayout.LayoutParams(((((getResources().getDisplayMetrics().widthPixels) * 500) / 1080)), ((((getResources().getDisplayMetrics().heightPixels)) * 210 / 1920)));
                Param.addRule(RelativeLayout.CENTER_IN_PARENT);
                gif.setLayoutParams(Param);
            }

        }

        // Sets the crop panel size again with the same three cases as above, so the panel ends
        // with the values computed here.
        if (((getResources().getDisplayMetrics().widthPixels) * 800) / 1080 == 800) {
            RelativeLayout.LayoutParams Param = new RelativeLayout.LayoutParams(((((getResources().getDisplayMetrics().widthPixels) * 800) / 1080)), 796);
            Param.addRule(RelativeLayout.CENTER_IN_PARENT);
            rll.setLayoutParams(Param);
        } else {
            if (getResources().getDisplayMetrics().heightPixels > 1280) {

                RelativeLayout.LayoutParams Param = new RelativeLayout.LayoutParams(((((getResources().getDisplayMetrics().widthPixels) * 800) / 1080)), ((((getResources().getDisplayMetrics().heightPixels - 60)) * 796 / 1920)));
                Param.addRule(RelativeLayout.CENTER_IN_PARENT);
                rll.setLayoutParams(Param);
            } else {
                RelativeLayout.LayoutParams Param = new RelativeLayout.LayoutParams(((((getResources().getDisplayMetrics().widthPixels) * 800) / 1080)), ((((getResources().getDisplayMetrics().heightPixels)) * 796 / 1920)));
                Param.addRule(RelativeLayout.CENTER_IN_PARENT);
                rll.setLayoutParams(Param);
            }
        }

        temimaglist = new ArrayList<>();

        // A NullPointerException while loading the image ends the activity. It returns before any
        // listener is attached, so none of the buttons can act on a missing image.
        try {
            imageCropView.setImageFilePath(AI_YEARD_CropActivity.this, AI_YEARD_Help.path);
            imageCropView.setAspectRatio(1, 1);

        } catch (NullPointerException e) {
            e.printStackTrace();

            finish();
            return;
        }

        int orientation = 0;

        // An unreadable file only prints the IOException; rotationAngle then stays 0 and the crop
        // still works.
        try {
            ExifInterface exif = new ExifInterface(AI_YEARD_Help.path);
            String exifOrientation = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
            // A missing orientation tag leaves orientation at 0, which matches none of the three
            // rotation constants below.
            if (exifOrientation != null)
                orientation = Integer.parseInt(exifOrientation);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                rotationAngle = 90;
            }
            if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                rotationAngle = 180;
            }
            if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                rotationAngle = 270;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        rotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Rotation steps 0, 90, 180, 270, then back to 0, because 270 + 90 = 360 is reset
                // rather than stored.
                float currentAngle = imageCropView.getRotation() + 90;
                if (currentAngle == 360) {
                    imageCropView.setRotation(0);
                } else {
                    imageCropView.setRotation(currentAngle);
                }

            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {

            public void onClick(final View view) {
                AI_YEARD_CommonUtility.disableDoubleClick(view);
                // Taps while the view is still changing scale are ignored, so the crop is taken
                // only from a settled frame.
                if (!imageCropView.isChangingScale()) {
                    Bitmap croppedImage = imageCropView.getCroppedImage();

                    Bitmap thumbNailMain = null;
                    if (croppedImage == null) {
                        // told by the failure toast below
                    } else if (AI_YEARD_Util_New.actfrom == 0) {
                        // In the actfrom == 0 flow the crop keeps its own width and is forced
                        // square, width by width. The other flows shrink it to 300x300.
                        thumbNailMain = Bitmap.createScaledBitmap(croppedImage, croppedImage.getWidth(), croppedImage.getWidth(), false);
                    } else if (AI_YEARD_Util_New.actfrom == 1) {
                        thumbNailMain = Bitmap.createScaledBitmap(croppedImage, 300, 300, false);
                    } else {
                        thumbNailMain = Bitmap.createScaledBitmap(croppedImage, 300, 300, false);
                    }


                    if (croppedImage != null) {

                        FileOutputStream fOut = null;
                        File faceFile = null;
                        try {

                            // Flows other than 1 reuse one fixed img_temp.jpg in the temp
                            // directory, and any old copy is deleted first. Flow 1 gets a new
                            // time-stamped file in the wallpaper directory, such as
                            // img_<yyyyMMdd_HH_mm_ss>.jpg, so earlier saves are kept.
                            if (AI_YEARD_Util_New.actfrom == 0) {
                                faceFile = new File(AI_YEARD_Help.createDirs(getApplicationContext(), AI_YEARD_Help.ROOT_DIR, AI_YEARD_Help.Temp_Dir) + File.separator + "img_temp.jpg");
                                if (faceFile.exists()) {
                                    faceFile.delete();
                                }

                            } else if (AI_YEARD_Util_New.actfrom == 1) {
                                String timeStamp = new SimpleDateFormat("yyyyMMdd_HH_mm_ss").format(new Date());
                                faceFile = new File(AI_YEARD_Help.createDirs(getApplicationContext(), AI_YEARD_Help.ROOT_DIR, AI_YEARD_Help.WALLPAPER_DIR) + File.separator + "img_" +timeStamp + ".jpg");
                                if (faceFile.exists()) {
                                    faceFile.delete();
                                }

                            } else {
                                faceFile = new File(AI_YEARD_Help.createDirs(getApplicationContext(), AI_YEARD_Help.ROOT_DIR, AI_YEARD_Help.Temp_Dir) + File.separator + "img_temp.jpg");
                                if (faceFile.exists()) {
                                    faceFile.delete();
                                }
                            }

                            fOut = new FileOutputStream(faceFile);
                            // compress returns false when the JPEG could not be written. Throwing
                            // here sends that case to the same toast-and-return path as an
                            // unopenable file, so nothing is sent on to Unity or the preview
                            // screen.
                            if (!thumbNailMain.compress(Bitmap.CompressFormat.JPEG, 100, fOut)) {
                                throw new IOException("Face not written: " + faceFile);
                            }
                            // Asks the media scanner to index the new file. The completion
                            // callback posts only an empty runnable, so the code below never waits
                            // for the scan.
                            MediaScannerConnection.scanFile(AI_YEARD_CropActivity.this.getApplicationContext(), new String[]{faceFile.getAbsolutePath()}, null, new MediaScannerConnection.MediaScannerConnectionClient() {
                                @Override
                                public void onMediaScannerConnected() {
                                }

                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                    AI_YEARD_CropActivity.this.runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                        }
                                    });
                                }
                            });

                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            Toast.makeText(AI_YEARD_CropActivity.this, "Cropping failed !!", Toast.LENGTH_SHORT).show();
                            return;
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(AI_YEARD_CropActivity.this, "Cropping failed !!", Toast.LENGTH_SHORT).show();
                            return;
                        } finally {
                            // Runs on success and on failure alike. Errors from flushing or
                            // closing are swallowed, so they never reach the user.
                            try {
                                if (fOut != null) {
                                    fOut.flush();
                                    fOut.close();
                                }
                            } catch (Exception e) {

                            }
                        }
                        try {

                            // Hand-off by flow. Flow 0 sends "path#width#height" with the screen
                            // size in pixels to the "fromandroidmain" method of the Unity object
                            // "Quad". Other flows apart from 1 send only the path. Both then
                            // finish this activity.
                            if (AI_YEARD_Util_New.actfrom == 0) {
                                final DisplayMetrics metrics = getResources().getDisplayMetrics();
                                UnityPlayer.UnitySendMessage("Quad", "fromandroidmain", faceFile.getAbsolutePath() + "#" + metrics.widthPixels + "#" + metrics.heightPixels);
                                finish();
                            } else if (AI_YEARD_Util_New.actfrom == 1) {

                                // When an ad is ready, navigation waits for onAdClosed so the
                                // preview opens only after the ad is dismissed. Otherwise the
                                // preview opens at once.
                                if (interstitialAd.isLoaded()) {
                                    interstitialAd.setAdListener(new AdListener() {
                                        public void onAdClosed() {
                                            Intent intent = new Intent(getApplicationContext(), AI_YEARD_PreviewActivity.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                    });
                                    interstitialAd.show();
                                }else{
                                    Intent intent = new Intent(getApplicationContext(), AI_YEARD_PreviewActivity.class);
                                    startActivity(intent);
                                    finish();
                                }

                            } else {
                                UnityPlayer.UnitySendMessage("Quad", "fromandroidmain", faceFile.getAbsolutePath());
                                finish();
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                            finish();
                        }

                    } else {
                        Toast.makeText(AI_YEARD_CropActivity.this, "Cropping failed !!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    public void onClickSaveButton(View view) {

    }

    /**
     * Writes the bitmap as a full-quality JPEG named from position, so position 7 gives img007.jpg
     * in the folder from getHideOutputPath2. Any exception is only printed. The returned File may
     * therefore not have been written, and it is null if the failure comes before it is created.
     */
    public File bitmapConvertToFile(Bitmap bitmap, String fileName) {
        File file = null;
        FileOutputStream fos = null;
        try {
            // arguments for save image
            String root = AI_YEARD_CropActivity.this.getHideOutputPath2(this);
            file = new File(root + File.separator + String.format("img%03d.jpg", position));
            // create FileOutputStream
            fos = new FileOutputStream(file);

            // save image from bitmap
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            MediaScannerConnection.scanFile(AI_YEARD_CropActivity.this, new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.MediaScannerConnectionClient() {
                @Override
                public void onMediaScannerConnected() {
                }

                @Override
                public void onScanCompleted(String path, Uri uri) {
                    AI_YEARD_CropActivity.this.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
            } catch (Exception e) {

            }
        }
        return file;
    }

    /**
     * Builds "img_temp" under the external storage root and tries to create it. mkdir is tried
     * again only when mkdirs left no directory. The path is returned whether or not the directory
     * exists.
     */
    public String getHideOutputPath2(Context mContext) {
        String path;
        path = Environment.getExternalStorageDirectory() + File.separator + "img_temp";
        File f = new File(path);
        f.mkdirs();
        if (!f.exists())
            f.mkdir();
        return path;
    }

    /**
     * Returns false only when the bitmap is smaller than the requested size on both axes. For a
     * 200x300 bitmap, 250x250 is possible because the height is enough, while 400x400 is not.
     */
    private boolean isPossibleCrop(int width, int height) {
        int bitmapWidth = imageCropView.getViewBitmap().getWidth();
        int bitmapHeight = imageCropView.getViewBitmap().getHeight();
        return !(bitmapWidth < width && bitmapHeight < height);
    }

    /**
     * Saves the bitmap at JPEG quality 40 as pic_crop.jpg in the app's external files directory
     * and overwrites any earlier copy. The activity result is set only after the media scan
     * completes, and it carries the content Uri from the scanner, not the file path.
     */
    public File bitmapConvertToFile(Bitmap bitmap) {
        File file = null;
        FileOutputStream fos = null;
        try {
            // arguments for save image
            final String FILENAME = "pic_crop.jpg";
            file = new File(getExternalFilesDir(null), FILENAME);
            // Only logs. The FileOutputStream below creates the file when it is missing.
            if (!file.exists()) {
                Log.i(TAG, "bitmapConvertToFile: file not exist");

            }
            // create FileOutputStream
            fos = new FileOutputStream(file);

            // save image from bitmap
            bitmap.compress(Bitmap.CompressFormat.JPEG, 40, fos);
            MediaScannerConnection.scanFile(AI_YEARD_CropActivity.this, new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.MediaScannerConnectionClient() {
                @Override
                public void onMediaScannerConnected() {
                }

                @Override
                public void onScanCompleted(String path, Uri uri) {
                    AI_YEARD_CropActivity.this.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // Runs on the UI thread because the scanner calls back on another
                            // thread. The caller receives RESULT_OK with the scanned Uri, and then
                            // this activity closes.
                            Intent result = new Intent();
                            result.setData(uri);
                            AI_YEARD_CropActivity.this.setResult(RESULT_OK, result);
                            AI_YEARD_CropActivity.this.finish();
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * Reads the file path from the DATA column of the first row that the resolver returns for the
     * Uri. The path is logged only when it is not empty, and it is returned either way.
     */
    private String uriToPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        cursor.moveToFirst();
        int columnIndex = cursor.getColumnIndex(projection[0]);
        String picturePath = cursor.getString(columnIndex);
        cursor.close();
        if (!TextUtils.isEmpty(picturePath)) {
            Log.v(TAG, "SELECT_PICTURE... " + picturePath);
        }
        return picturePath;
    }

    /**
     * Restores the crop view to the position data held in positionInfo.
     */
    public void onClickRestoreButton(View view) {
        imageCropView.applyPositionInfo(positionInfo);
    }


    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Back and Cancel both lead to the preview screen. When an ad is ready it is shown first, and
     * the preview opens from onAdClosed.
     */
    @Override
    public void onBackPressed() {
        // the ad is only loaded when opened with actfrom == 1
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                public void onAdClosed() {
                    Intent intent = new Intent(getApplicationContext(), AI_YEARD_PreviewActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
            interstitialAd.show();
        } else {
            Intent intent = new Intent(getApplicationContext(), AI_YEARD_PreviewActivity.class);
            startActivity(intent);
            finish();
        }
    }


    /**
     * Requests an interstitial with the ad unit id kept in AI_YEARD_SplashActivity2.fullscreen.
     * The request comes from ConsentSDK.getAdRequest, so it follows the user's ad-consent choice.
     * Loading is asynchronous, so isLoaded can still be false when Save or Back is pressed.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AI_YEARD_SplashActivity2.fullscreen);
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Static launcher. It sets AI_YEARD_Util_New.openscene to 1 before starting this activity from
     * the given one.
     */
    public static void Call(Activity con){
        AI_YEARD_Util_New.openscene=1;
        con.startActivity(new Intent(con, AI_YEARD_CropActivity.class));
    }
}
