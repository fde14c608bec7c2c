/*
 * Fullscreen screen for saved videos. onCreate starts a media scan, then queries MediaStore for
 * videos whose path contains a fixed folder name, newest first. Each video whose file still exists
 * goes into the static videoList. The page content comes from a single-page ViewPager holding
 * AI_YEARD_ReFaceVideoFragment, which is given this activity. callIntent opens a chosen video by
 * storing its path in AI_YEARD_Util_New and starting AI_YEARD_VideoActivity. An adaptive banner
 * loads after the ad container is first laid out, using the banner id the splash screen resolved,
 * and back returns to the theme list.
 */
package com.lorriza.videofaceanimator;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lorriza.videofaceanimator.creation.AI_YEARD_ReFaceVideoFragment;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;

public class AI_YEARD_VideoPlayActivity extends AppCompatActivity
{

    /**
     * Only index 0 is ever requested, because TabPagerAdapter reports a single page.
     */
    CharSequence Titles[] = {"Without Animation", "With Animation","Music Beats","Particle"};

    private boolean isPause = false;
    /**
     * Global layout callbacks fire on every layout pass; this flag limits the banner to one load
     * per activity instance.
     */
    private boolean initialLayoutComplete = false;
    ImageView imageViewBack, liveface,swap;
    RecyclerView GridViewPhoto;
    TextView tv_title;
    public static ImageLoader imgLoader;
    RelativeLayout layoutToolbar;
    public static AI_YEARD_MyCrationAdapter adapter;
    PowerManager.WakeLock wl;
    /**
     * Static, so it outlives this activity; onCreate clears it before refilling it so relaunches
     * do not add duplicates.
     */
    public static ArrayList<AI_YEARD_VideoModel> videoList = new ArrayList<AI_YEARD_VideoModel>();
    public static Cursor ecursor;
    Typeface typefaceTitle;

    ImageView reface;
    TextView textViewTitle;
    ViewPager viewPager;
    int pos;


    String albumName;
    private FrameLayout adContainerView;
    private PublisherAdView admobadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ai_yeard_video_actiivty);
        initImageLoader();
        videoList.clear();


        adContainerView = findViewById(R.id.ad_view_container);

        // Since we're loading the banner based on the adContainerView size, we need to wait until this
        // view is laid out before we can get the width.
        adContainerView
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                if (!initialLayoutComplete) {
                                    initialLayoutComplete = true;
                                    // Loading happens here rather than in onCreate because
                                    // getAdSize needs the container's measured width.
                                    loadBanner(getAdSize());
                                }
                            }
                        });


        viewPager = findViewById(R.id.pager);
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), AI_YEARD_VideoPlayActivity.this);

        viewPager.setAdapter(tabPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }


            public void onPageSelected(int position) {
            }
        });

        GridViewPhoto = findViewById(R.id.GridViewPhoto);
        imageViewBack = findViewById(R.id.imageViewBack);
        layoutToolbar = findViewById(R.id.layoutToolbar);

       AI_YEARD_HelperResizer.setHeightWidth(this,imageViewBack, 70, 70);

        File file = new File(
                Environment.getExternalStorageDirectory(), "UnitedVideos");
        // Asks the media scanner to index the folder so that recently written videos can show up
        // in the MediaStore query below.
        MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()},
                null, null);
        Log.e("FILES", new File(
                Environment.getExternalStorageDirectory() + File.separator
                        + "MBit" + File.separator).toString());
        // START--------scan in gallery
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(file);
            intent.setData(contentUri);
            sendBroadcast(intent);
        } else {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                    Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }

        imageViewBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0)
            {
                onBackPressed();
            }
        });

        // The LIKE pattern is wrapped in % wildcards, so it matches any DATA path that contains
        // the text anywhere. Sorting by _ID descending puts the most recently inserted rows first.
        String selection = MediaStore.Video.Media.DATA + " like ? ";
        String whereval = "%Slideshow Video Maker%";
        String[] selectionargs = new String[]{whereval};
        String sortOrder = MediaStore.Video.Media._ID + " DESC";
        String[] filePathColumn = new String[]{MediaStore.Video.Media._ID,MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATE_ADDED};

        ecursor = this.managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, filePathColumn,
                selection, selectionargs, sortOrder);
        ecursor.moveToFirst();
        if(ecursor.moveToFirst()){
            do {
                // Builds the item URI by appending the row id, e.g. id 42 gives
                // EXTERNAL_CONTENT_URI followed by "/42"; getRealPathFromURI then resolves it back
                // to a file path.
                Uri contentUri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, String.valueOf(getLong(ecursor)));
                int vcolumnIndex = ecursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
                String text = ecursor.getString(vcolumnIndex);

                Log.e("", "==Selected Data==" + text);

                AI_YEARD_VideoModel videoModel = new AI_YEARD_VideoModel(text, contentUri.toString(), getRealPathFromURI(getApplicationContext(), contentUri));

                Log.e("", "File Path"+ ""+getRealPathFromURI(getApplicationContext(), contentUri));


                File file1 = new File(getRealPathFromURI(getApplicationContext(), contentUri));
                Log.e("", "File Exist Or not" + file1.exists());
                // MediaStore can keep rows for files that were deleted, so only rows whose file is
                // still on disk are listed.
                if (file1.exists()) {
                    videoList.add(videoModel);
                    Log.v("mp3arraylist",""+videoList.size());

                }

            } while (ecursor.moveToNext());
        }



        setLayout();
    }



    @Override
    public void onBackPressed() {
        // Raises the shared flag before leaving; the splash screen clears it again on its next
        // start.
        AI_YEARD_Util_New.exitads=true;
        finish();
        Intent intent = new Intent(AI_YEARD_VideoPlayActivity.this, AI_YEARD_MainTheme_List2.class);
        // With CLEAR_TOP, an existing theme-list activity in the stack is brought forward and the
        // activities above it are removed, instead of a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

    }

    private int dpToPx(int dp) {
        // Converts density-independent pixels to pixels, rounded; for example, 8 dp at density 2.0
        // gives 16 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }


    @Override
    protected void onResume() {
        super.onResume();
    }



    private String getLong(Cursor cursor) {
        // The _ID column is read as a long and turned into a String by concatenation, ready to
        // append to a URI.
        return "" + cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
    }


    private void initImageLoader()
    {



        // Configures the shared ImageLoader singleton to cache in memory and on disc and to clear
        // the view before each load; the result is kept in the static imgLoader.
        imgLoader = ImageLoader.getInstance();
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(defaultOptions)

                .build();

        AI_YEARD_VideoPlayActivity.imgLoader.init(config);

    }



    /**
     * Spreads spacing so that the gaps between columns and at the edges are equal. With spanCount
     * 3 and spacing 30, includeEdge gives left/right offsets of 30/10, 20/20 and 10/30 for the
     * three columns: every inner gap totals 30 and each outer edge is 30. Without the edge, the
     * offsets are 0/20, 10/10 and 20/0, so inner gaps are still 30 and the outer edges are 0.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {

                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // With includeEdge, only the first row gets top spacing, and every item gets
                // bottom spacing.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {

                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
                // Without the edge, every row except the first gets top spacing, so the rows are
                // separated but the top is flush.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }



    /**
     * The path is passed through the shared static field rather than as an intent extra, and vid
     * is set to false before AI_YEARD_VideoActivity starts.
     */
    public void callIntent(String videoData)
    {
        AI_YEARD_Util_New.vid = false;
        AI_YEARD_Util_New.finalvideopath = videoData;
        Intent i = new Intent(AI_YEARD_VideoPlayActivity.this, AI_YEARD_VideoActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(i);
    }

    public class TabPagerAdapter extends FragmentPagerAdapter
    {
        /**
         * A single page, so getItem and getPageTitle are only asked for position 0.
         */
        final int PAGE_COUNT = 1;
        Context context;

        public TabPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return Titles[position];
        }

        @Override
        public void startUpdate(ViewGroup container) {
            super.startUpdate(container);

        }

        @Override
        public Fragment getItem(int i)
        {
            switch (i) {
                case 0:
                    return new AI_YEARD_ReFaceVideoFragment(AI_YEARD_VideoPlayActivity.this);
            }
            return null;
        }

        public int getCount() {
            return PAGE_COUNT;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the pager to treat every page as changed when
            // notifyDataSetChanged is called, instead of keeping it in place.
            return POSITION_NONE;
        }
    }

    /**
     * Queries the DATA column for the given content URI and returns the value from the first row.
     * The cursor is closed in finally whether or not the read throws. The Images and Video DATA
     * constants refer to the same column, so this works for video URIs as well.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            Log.d("uri",contentUri+"");
            String[] proj = { MediaStore.Images.Media.DATA };
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    void setLayout() {


        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();


        // Sizes are scaled from a 1080×1920 reference; on a 720×1280 screen, for example, 90×90
        // becomes 720*90/1080 = 60 by 1280*90/1920 = 60.
        RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(displayMetrics.widthPixels * 90 / 1080, displayMetrics.heightPixels * 90 / 1920);
        layoutParams6.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams6.leftMargin = 32;


        RelativeLayout.LayoutParams layoutParams7 = new RelativeLayout.LayoutParams(displayMetrics.widthPixels * 1080 / 1080, displayMetrics.heightPixels * 150 / 1920);

    }
    private void loadBanner(AdSize adSize)
    {
        admobadView = new PublisherAdView(this);
        // Uses the banner id held in the splash screen's static field, which stays "11" unless the
        // splash has loaded or fetched a value in this process.
        admobadView.setAdUnitId(AI_YEARD_SplashActivity2.banner);
        admobadView.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_light));
        // Removing earlier children means the container holds only this one banner view.
        adContainerView.removeAllViews();
        adContainerView.addView(admobadView);
        admobadView.setAdSizes(adSize);
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        admobadView.loadAd(adRequest);

    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // If the ad hasn't been laid out, default to the full screen width.
        float adWidthPixels = adContainerView.getWidth();

        // A width of 0 means the container has not been measured yet, so the full screen width is
        // used instead.
        if (adWidthPixels == 0) {
            adWidthPixels = widthPixels;
        }

        // The ad size takes a width in dp; for example, 1080 px at density 2.75 gives 392.7, which
        // is truncated to 392.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationBannerAdSizeWithWidth(this, adWidth);
    }
}
