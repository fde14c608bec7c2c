/*
 * Lists downloadable video themes in a RecyclerView and fetches each theme's video and audio on
 * demand. Each item's path is a remote URL: its last segment becomes the card title, the same URL
 * with .webp in place of .mp4 is the thumbnail, and the local copies are kept as name.mp4 and
 * name.mp3 in the facifyvid folder. A tap on an item whose two local files both exist passes the
 * video path to the host AI_YEARD_MainTheme_List2. Otherwise DownloadTask fetches the _song.mp4
 * variant and, on success, starts DownloadAudioTask for the .mp3. The shared downloading flag
 * allows one such chain at a time, and both tasks write progress into the list items and rebind
 * the whole list so that onBindViewHolder redraws the ring.
 */
package com.lorriza.videofaceanimator;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Holds the Activity because the click handlers cast it to AI_YEARD_MainTheme_List2. The list is
 * stored by reference, so the tasks' setPercentage and setflag calls change the caller's items.
 */
public class AI_YEARD_AlbumsAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ProgressDialog pd;
    private Activity mContext;
    private ArrayList<AI_YEARD_List_Model> albumList;

    public AI_YEARD_AlbumsAdapter2(Activity mContext, ArrayList<AI_YEARD_List_Model> albumList) {
        this.mContext = mContext;
        this.albumList = albumList;
        pd = new ProgressDialog(mContext);
    }

    /**
     * Positions where a download was started, in click order; a position is added again if its
     * download is started once more after a failure.
     */
    public ArrayList<Integer> pos = new ArrayList<Integer>();
    /**
     * Set together with downloadPosition by every accepted tap; AsyncTaskRunner reads its item's
     * path from this position.
     */
    int pros;
    String overlayurl, overlaypath;

    /**
     * Turns true in DownloadTask.onPreExecute and false when the video fails, when the audio
     * reaches 100%, or when the audio task ends. While it is true, taps only show a toast and posi
     * stops cycling.
     */
    boolean downloading = false;

    String filename;

    /**
     * Finds the card's views and sizes them against the screen, using 1080x1920 as the reference
     * screen for the numbers below.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, count, protext, protextshare;
        public ImageView thumbnail, overflow, loadimage, share, download, downloadgif;
        AI_YEARD_CircleProgressBar pb;
        LinearLayout rl, rlpb;
        ProgressBar pbshare;
        RelativeLayout rlmain, dloadbg;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            protext = view.findViewById(R.id.tv);
            pb = view.findViewById(R.id.circularProgressbar);
            protextshare = view.findViewById(R.id.tvshare);
            pbshare = view.findViewById(R.id.circularProgressbarshare);
            thumbnail = view.findViewById(R.id.thumbnail);
            loadimage = view.findViewById(R.id.loadimage);
            rl = view.findViewById(R.id.rl);
            rlmain = view.findViewById(R.id.rlmain);
            dloadbg = view.findViewById(R.id.dloadbg);
            share = view.findViewById(R.id.share);
            download = view.findViewById(R.id.download);
            downloadgif = view.findViewById(R.id.downloadgif);


            // Scales 500 from the reference screen. For example, a 720x1280 screen gives
            // 720*500/1080 = 333 wide and 1280*500/1920 = 333 high, while widths 1080 to 1082 give
            // exactly 500x500.
            LinearLayout.LayoutParams params;
            if ((mContext.getResources().getDisplayMetrics().widthPixels * 500) / 1080 == 500) {
                params = new LinearLayout.LayoutParams(500, 500);
            } else {
                params = new LinearLayout.LayoutParams(((mContext.getResources().getDisplayMetrics().widthPixels * 500) / 1080), (mContext.getResources().getDisplayMetrics().heightPixels * 500) / 1920);
            }

            // The integer division equals 500 only for widths 1080 to 1082. In that case the
            // layout is half the screen width square, for example 540x540 at 1080.
            if ((mContext.getResources().getDisplayMetrics().widthPixels * 500) / 1080 == 500) {
                RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(mContext.getResources().getDisplayMetrics().widthPixels / 2, mContext.getResources().getDisplayMetrics().widthPixels / 2);
                params5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params5.rightMargin = 25;
                params5.leftMargin = 25;
                params5.bottomMargin = 25;
            }

            // Passes the sizes 500, 112 and 80 to the shared helper for the card containers, the
            // download background, the two icons and the ring.
            AI_YEARD_HelperResizer.setHeightWidthAsWidth(mContext, rl, 500, 500);
            AI_YEARD_HelperResizer.setHeightWidthAsWidth(mContext, rlmain, 500, 500);
            AI_YEARD_HelperResizer.setHeightWidthAsWidth(mContext, dloadbg, 112, 112);
            AI_YEARD_HelperResizer.setHeightWidthAsWidth(mContext, share, 112, 112);
            AI_YEARD_HelperResizer.setHeightWidthAsWidth(mContext, download, 112, 112);
            AI_YEARD_HelperResizer.setHeightWidthAsWidth(mContext, pb, 80, 80);
            RelativeLayout.LayoutParams params2;
            // Scaled width equals 112 only for screen widths 1080 to 1089, and the height is then
            // fixed at 112. Otherwise both sides scale, with 60 pixels taken off tall screens
            // first.
            if ((mContext.getResources().getDisplayMetrics().widthPixels * 112) / 1080 == 112) {
                params2 = new RelativeLayout.LayoutParams((mContext.getResources().getDisplayMetrics().widthPixels * 112) / 1080, 112);
                params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params2.rightMargin = 35;
                params2.bottomMargin = 35;
            } else if (mContext.getResources().getDisplayMetrics().heightPixels > 1280) {
                params2 = new RelativeLayout.LayoutParams((mContext.getResources().getDisplayMetrics().widthPixels * 112) / 1080, ((mContext.getResources().getDisplayMetrics().heightPixels - 60) * 112) / 1920);
                params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params2.rightMargin = 35;
                params2.bottomMargin = 35;
            } else {
                params2 = new RelativeLayout.LayoutParams((mContext.getResources().getDisplayMetrics().widthPixels * 112) / 1080, (mContext.getResources().getDisplayMetrics().heightPixels * 112) / 1920);
                params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params2.rightMargin = 35;
                params2.bottomMargin = 35;
            }


            // Equality with 76 holds for widths 1080 to 1094. For a 720x1520 screen this gives
            // 720*76/1080 = 50 wide and 1460*76/1920 = 57 high.
            RelativeLayout.LayoutParams params1;
            if ((mContext.getResources().getDisplayMetrics().widthPixels * 76) / 1080 == 76) {
                params1 = new RelativeLayout.LayoutParams((mContext.getResources().getDisplayMetrics().widthPixels * 76) / 1080, 76);
                params1.addRule(RelativeLayout.CENTER_IN_PARENT);
            } else if (mContext.getResources().getDisplayMetrics().heightPixels > 1280) {
                params1 = new RelativeLayout.LayoutParams((mContext.getResources().getDisplayMetrics().widthPixels * 76) / 1080, ((mContext.getResources().getDisplayMetrics().heightPixels - 60) * 76) / 1920);
                params1.addRule(RelativeLayout.CENTER_IN_PARENT);
            } else {
                params1 = new RelativeLayout.LayoutParams((mContext.getResources().getDisplayMetrics().widthPixels * 76) / 1080, (mContext.getResources().getDisplayMetrics().heightPixels * 76) / 1920);
                params1.addRule(RelativeLayout.CENTER_IN_PARENT);
            }
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        {
            // View type 1 comes from getItemViewType, for items whose path is exactly "ss".
            if (viewType == UNIFIED_NATIVE_AD_VIEW_TYPE) {
                return null;

            } else {
                // attachToRoot is false because RecyclerView adds the card itself; the parent is
                // passed so that the card's layout params are built for it.
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ai_yeard_album_card, parent, false);
                return new MyViewHolder(itemView);

            }
        }
    }

    @Override // Album Entry Showing
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        {
            // Items of the second view type are skipped, so only cards are bound.
            int viewType = getItemViewType(position);
            if (viewType != UNIFIED_NATIVE_AD_VIEW_TYPE) {

                final MyViewHolder myHolder = (MyViewHolder) holder;
                // For a path like a/b/x.mp4, the last segment x.mp4 is the title and local file
                // name, and x is the base name for the .mp3.
                String url = albumList.get(position).getStrpath();
                String[] str = url.split("/");
                // When idle, posi runs 1, 2, 3, 4, 1 and so on, because a value above 3 is reset
                // to 0 before the increment.
                if (!downloading) {
                    if (posi > 3) {
                        posi = 0;
                    }
                    posi++;
                }


                myHolder.title.setText(str[str.length - 1]);
                String fileName = str[str.length - 1];
                String name = fileName.replace(".mp4", "");
                // Hidden first so that a recycled card that showed progress starts clean; only an
                // item mid-download shows it again below.
                myHolder.dloadbg.setVisibility(View.GONE);

                String audioPath, videoPath;

                // Both paths sit in the same facifyvid folder and differ only by extension, so
                // x.mp4 pairs with x.mp3.
                videoPath = AI_YEARD_Help.createDirs(mContext, AI_YEARD_Help.ROOT_DIR, "facifyvid") + fileName;
                audioPath = AI_YEARD_Help.createDirs(mContext, AI_YEARD_Help.ROOT_DIR, "facifyvid") + name + ".mp3";

                File videoFile = new File(videoPath);
                File audioFile = new File(audioPath);
                // The done state needs both files; a video without its audio counts as not
                // downloaded.
                if (videoFile.exists() && audioFile.exists()) {
                    myHolder.pb.setVisibility(View.GONE);
                    myHolder.loadimage.setVisibility(View.GONE);
                    myHolder.dloadbg.setVisibility(View.GONE);
                    myHolder.download.setVisibility(View.VISIBLE);
                    myHolder.download.setImageResource(R.drawable.down_done);
                } else {

                    // The flag is set when a download starts and cleared on failure. While it is
                    // set, the ring and label show the percentage that the tasks stored.
                    if (albumList.get(position).getflag()) {
                        myHolder.download.setVisibility(View.GONE);
                        myHolder.pb.setVisibility(View.VISIBLE);
                        myHolder.dloadbg.setVisibility(View.VISIBLE);
                        myHolder.downloadgif.setVisibility(View.GONE);
                        // Percentage is stored as text. A value that does not parse leaves the
                        // ring as it was, while the label below still shows the text.
                        try {
                            myHolder.pb.setProgress(Integer.parseInt(albumList.get(position).getPercentage()));
                        } catch (Exception e) {
                        }
                        myHolder.protext.setText(albumList.get(position).getPercentage() + "%");
                    } else {
                        myHolder.download.setVisibility(View.VISIBLE);
                        myHolder.pb.setVisibility(View.GONE);
                        myHolder.dloadbg.setVisibility(View.GONE);
                        myHolder.download.setImageResource(R.drawable.download);
                    }
                }
                // The thumbnail is a sibling file on the server: a/b/x.mp4 is shown from
                // a/b/x.webp.
                String thumbnailUrl = url.replace(".mp4", ".webp");
                Log.d("thumb", thumbnailUrl);

                Glide.with(mContext).load(thumbnailUrl).into(myHolder.thumbnail);

                myHolder.thumbnail.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {
                        {
                            // The flag turns true in onPreExecute, which runs synchronously inside
                            // execute on the main thread, so any tap after a start is refused here
                            // until the chain ends.
                            if (!downloading) {

                                // downloadPosition is how both tasks' onPostExecute find this item
                                // again.
                                pros = downloadPosition = position;

                                String url = albumList.get(position).getStrpath();
                                String[] str = albumList.get(position).getStrpath().split("/");
                                String fileName = str[str.length - 1];
                                String name = fileName.replace(".mp4", "");

                                // The request goes to a sibling URL while the file keeps the plain
                                // name, for example a/b/x_song.mp4 is fetched and saved locally as
                                // x.mp4.
                                String downloadUrl = url.replace(name + ".mp4", name + "_song.mp4");


                                File videoFile = new File(AI_YEARD_Help.createDirs(mContext, AI_YEARD_Help.ROOT_DIR, "facifyvid") + name + ".mp4");
                                File audioFile = new File(AI_YEARD_Help.createDirs(mContext, AI_YEARD_Help.ROOT_DIR, "facifyvid") + name + ".mp3");
                                // Set in both branches because DownloadAudioTask later writes the
                                // .mp3 to this same path.
                                AI_YEARD_Util_New.slideaudiopath = audioFile.getAbsolutePath();
                                if (videoFile.exists() && audioFile.exists()) {
                                    // With both files present, the item's prefname goes into the
                                    // shared videolength and the local video path goes to the host
                                    // activity's nextClick.
                                    AI_YEARD_Util_New.videolength = albumList.get(position).getPrefname();
                                    ((AI_YEARD_MainTheme_List2) mContext).nextClick(videoFile.getAbsolutePath());

                                } else {

                                    // The flag and the hidden views set up the waiting state; the
                                    // next progress update calls notifyDataSetChanged, which
                                    // rebinds this card with its ring.
                                    albumList.get(position).setflag(true);
                                    // Arguments are the URL, the target file and the position,
                                    // read back in doInBackground as params[0], params[1] and
                                    // params[2].
                                    new DownloadTask(mContext).execute(downloadUrl, videoFile.getAbsolutePath(), position);
                                    myHolder.pb.setVisibility(View.INVISIBLE);
                                    myHolder.downloadgif.setVisibility(View.INVISIBLE);
                                    myHolder.loadimage.setVisibility(View.INVISIBLE);
                                    myHolder.protext.setText("Please Wait");
                                    pos.add(position);

                                }
                            } else {
                                Toast.makeText(mContext, "Please wait ,another downloading in progress", Toast.LENGTH_SHORT).show();

                            }
                        }
                    }


                });

                // Same flow as the thumbnail tap, so either view starts or opens the item.
                myHolder.download.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {
                        if (!downloading) {

                            pros = downloadPosition = position;

                            String url = albumList.get(position).getStrpath();
                            String[] str = albumList.get(position).getStrpath().split("/");
                            String fileName = str[str.length - 1];
                            String name = fileName.replace(".mp4", "");

                            String downloadUrl = url.replace(name + ".mp4", name + "_song.mp4");


                            File videoFile = new File(AI_YEARD_Help.createDirs(mContext, AI_YEARD_Help.ROOT_DIR, "facifyvid") + name + ".mp4");
                            File audioFile = new File(AI_YEARD_Help.createDirs(mContext, AI_YEARD_Help.ROOT_DIR, "facifyvid") + name + ".mp3");
                            AI_YEARD_Util_New.slideaudiopath = audioFile.getAbsolutePath();
                            if (videoFile.exists() && audioFile.exists()) {
                                AI_YEARD_Util_New.videolength = albumList.get(position).getPrefname();


                                ((AI_YEARD_MainTheme_List2) mContext).nextClick(videoFile.getAbsolutePath());

                            } else {

                                albumList.get(position).setflag(true);
                                new DownloadTask(mContext).execute(downloadUrl, videoFile.getAbsolutePath(), position);
                                myHolder.pb.setVisibility(View.INVISIBLE);
                                myHolder.downloadgif.setVisibility(View.INVISIBLE);
                                myHolder.loadimage.setVisibility(View.INVISIBLE);
                                myHolder.protext.setText("Please Wait");
                                pos.add(position);

                            }
                        } else {
                            Toast.makeText(mContext, "Please wait ,another downloading in progress", Toast.LENGTH_SHORT).show();

                        }

                    }


                });

            }
        }

    }

    /**
     * Downloads the video on a background thread, reports its percentage into the item, and on
     * success chains the audio download for the same item.
     */
    private class DownloadTask extends AsyncTask<Object, String, String> {

        private Context context;
        private PowerManager.WakeLock mWakeLock;
        int position;

        public DownloadTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set on the main thread before the background work starts, which closes the window
            // for a second tap.
            downloading = true;
        }

        @Override
        protected String doInBackground(Object... params) {

            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            try {
                URL url = new URL((String) params[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                // Position is an autoboxed Integer from execute; onProgressUpdate uses it to pick
                // the item to update.
                position = (int) params[2];

                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();
                }

                // this will be useful to display download percentage
                // might be -1: server did not report the length
                int fileLength = connection.getContentLength();

                // download the file
                input = connection.getInputStream();
                output = new FileOutputStream((String) params[1]);

                // Copies in 4096-byte chunks until read returns -1.
                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // allow canceling
                    if (isCancelled()) {
                        input.close();
                        return null;
                    }
                    // With a known length, each chunk reports total*100/length. For example,
                    // 1,024,000 of 4,096,000 bytes gives "25"; with length -1 nothing is
                    // published.
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
                        publishProgress(String.valueOf((int) (total * 100 / fileLength)));
                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                // a file cut short would pass for a downloaded one
                new File((String) params[1]).delete();
                // The exception text becomes the result, which onPostExecute treats as a failure
                // and shows in a toast.
                return e.toString();
            } finally {
                // Streams close before the connection is released, on success, on failure and on
                // the non-200 return alike.
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }

                if (connection != null)
                    connection.disconnect();
            }
            // null tells onPostExecute that the video is complete.
            return null;
        }

        /**
         * Runs on the main thread with the percentage strings that doInBackground published.
         */
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(String.valueOf(progress));
            String s = progress[0];
            // hold at 99% until the audio part has been fetched as well
            if (s.equalsIgnoreCase("100")) {
                albumList.get(position).setPercentage("99");
            } else {
                albumList.get(position).setPercentage(s);
            }
            // Rebinds every card, so the one at this position redraws its ring from the stored
            // percentage.
            notifyDataSetChanged();
        }

        @Override
        protected void onPostExecute(String result) {
            notifyDataSetChanged();

            // On failure, downloading is cleared here because the audio task, which would
            // otherwise clear it, is never started.
            if (result != null) {
                Toast.makeText(context, "Download error: " + result, Toast.LENGTH_LONG).show();
                // no audio for a failed video: the card goes back to its download state
                albumList.get(downloadPosition).setflag(false);
                downloading = false;
                notifyDataSetChanged();
                return;
            }
            // fetch the matching audio track next
            String audioUrl = albumList.get(downloadPosition).getStrpath().replace(".mp4", ".mp3");
            // The audio URL is the item path with .mp3 for .mp4, for example a/b/x.mp4 becomes
            // a/b/x.mp3. It is saved to slideaudiopath, which the tap set to the local x.mp3.
            new DownloadAudioTask(mContext).execute(audioUrl, AI_YEARD_Util_New.slideaudiopath, downloadPosition);
        }
    }

    int adpo = 0;
    /**
     * Item of the active download. Since taps are refused while downloading, it names the same
     * item until the chain ends.
     */
    int downloadPosition = 0;
    /**
     * Counter cycled in onBindViewHolder only while no download runs.
     */
    int posi = 0;
    /**
     * Card items use type 0; type 1 marks the "ss" entries.
     */
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static final int UNIFIED_NATIVE_AD_VIEW_TYPE = 1;


    @Override
    public int getItemViewType(int position) {
        String url = albumList.get(position).getStrpath();

        // Exact, case-sensitive match on "ss"; any other path, including an empty one, is a card.
        return url.equals("ss") ? UNIFIED_NATIVE_AD_VIEW_TYPE : MENU_ITEM_VIEW_TYPE;
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so they change whenever items move.
        return position;
    }

    class MyMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

        public MyMenuItemClickListener() {
        }

        /**
         * Returning false leaves the menu click unconsumed.
         */
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            return false;
        }
    }


    @Override
    public int getItemCount() {
        // Counts every item, including the "ss" entries.
        return albumList.size();
    }

    private void showPopupMenu(View view) {

    }

    /**
     * Fetches a text file next to the item at pros under a progress dialog, reading it line by
     * line in the background.
     */
    private class AsyncTaskRunner extends AsyncTask<String, String, String> {

        private String resp;
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            try {
                // For path a/b/x.mp4, the request goes to a/b/x.mp4.txt.
                String s = albumList.get(pros).getStrpath();

                URL url = new URL(s + ".txt");


                BufferedReader in = new BufferedReader(
                        new InputStreamReader(url.openStream()));

                String buffer;
                while ((buffer = in.readLine()) != null) {
                    // Each line is split on commas and field 1 is parsed as an int. A line without
                    // that field, or with a non-numeric one, throws an exception that the
                    // IOException catch does not cover.
                    String[] s1 = buffer.split(",");
                    int imagelength = Integer.parseInt(s1[1]);
                    String[] image = s1[0].split("/");
                }
                in.close();

            } catch (IOException ioe) {
            }

            return resp;
        }


        @Override
        protected void onPostExecute(String result) {
            // Closes the dialog from onPreExecute on the main thread once the read has ended.
            progressDialog.dismiss();
            String s = albumList.get(pros).getStrpath();
            String[] str = s.split("/");

        }

        @Override
        protected void onPreExecute() {
            // ProgressDialog.show builds and displays the dialog at once on the host activity.
            progressDialog = ProgressDialog.show(mContext,
                    "ProgressDialog",
                    "Creating images");
        }

    }

    /**
     * Second stage of the chain: downloads the .mp3 to the local audio path and ends the
     * downloading state.
     */
    private class DownloadAudioTask extends AsyncTask<Object, String, String> {

        private Context context;
        private PowerManager.WakeLock mWakeLock;
        int position;

        public DownloadAudioTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object... params) {
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            try {
                URL url = new URL((String) params[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                // Position comes from DownloadTask.onPostExecute as downloadPosition, so it names
                // the same item as the video stage.
                position = (int) params[2];

                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();
                }

                // this will be useful to display download percentage
                // might be -1: server did not report the length
                int fileLength = connection.getContentLength();

                // download the file
                input = connection.getInputStream();
                // The target is slideaudiopath, the local name.mp3 that onBindViewHolder checks
                // for the done state.
                output = new FileOutputStream((String) params[1]);

                byte data[] = new byte[4096];
                long total = 0;
                int count;
                // Same chunked copy and percentage rule as the video task; a failure deletes the
                // partial .mp3.
                while ((count = input.read(data)) != -1) {
                    // allow canceling
                    if (isCancelled()) {
                        input.close();
                        return null;
                    }
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
                        publishProgress(String.valueOf((int) (total * 100 / fileLength)));
                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                // a file cut short would pass for a downloaded one
                new File((String) params[1]).delete();
                return e.toString();
            } finally {
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }

                if (connection != null)
                    connection.disconnect();
            }
            return null;
        }

        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(String.valueOf(progress));
            String s = progress[0];
            // Only the final 100 is stored, so the item stays at the 99 left by the video stage
            // until the audio completes. Reaching 100 clears downloading before onPostExecute
            // does.
            if (s.equalsIgnoreCase("100")) {
                downloading = false;
                albumList.get(position).setPercentage(s);

            }
            // Rebinds all cards; once both files exist, the item's card switches to the done icon.
            notifyDataSetChanged();
        }

        @Override
        protected void onPostExecute(String result) {
            notifyDataSetChanged();
            // Cleared on both success and failure, ending the chain that DownloadTask started.
            downloading = false;
            if (result != null) {
                Toast.makeText(context, "Download error: " + result, Toast.LENGTH_LONG).show();
                // A failed audio leaves the video file on disk, but bind requires both files, so
                // clearing the flag returns the card to its download icon.
                albumList.get(downloadPosition).setflag(false);
                notifyDataSetChanged();
            } else
                Toast.makeText(context, "File downloaded", Toast.LENGTH_SHORT).show();
        }
    }


}
