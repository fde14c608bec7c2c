/*
 * Shows a list of files as thumbnails in a RecyclerView, opening the tapped file in the hosting
 * activity. Each row's layout is inflated and sized through AI_YEARD_HelperResizer in the view
 * holder; binding sets a play overlay for paths containing ".mp4" and loads the file image with
 * Glide. A tap casts the context to AI_YEARD_VideoPlayActivity and passes the file's absolute path
 * to its callIntent method, so the adapter must be built with that activity.
 */
package com.lorriza.videofaceanimator;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class AI_YEARD_MyCrationAdapter extends RecyclerView.Adapter<AI_YEARD_MyCrationAdapter.MyViewHolder> {

    ProgressDialog pd;
    public ArrayList<Integer> pos = new ArrayList<>();
    int po = 0;
    boolean downloading = false;
    int pros;
    private Activity mContext;
    private ArrayList<File> albumList;
    String filename;

    /**
     * The list is stored by reference, so later edits to it appear after the caller notifies the
     * adapter.
     */
    public AI_YEARD_MyCrationAdapter(Activity mContext, ArrayList<File> albumList) {

        this.mContext = mContext;
        this.albumList = albumList;
        pd = new ProgressDialog(mContext);

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ai_yeard_myvideo_listitem, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Wraps the bind counter: when it reaches 4 it resets to 0 and the increment below brings
        // it to 1, so it stays between 1 and 4 after each bind.
        if (po > 3) {
            po = 0;
        }

        // A substring test on the whole path, so any path containing ".mp4" anywhere gets the play
        // overlay.
        if (albumList.get(position).getAbsoluteFile().getAbsolutePath().contains(".mp4")) {
            holder.imageViewPlayThumb.setVisibility(View.VISIBLE);
        } else {
            holder.imageViewPlayThumb.setVisibility(View.GONE);
        }

        // If Glide cannot decode the file, the play drawable is shown in its place.
        Glide.with(holder.img_thumbnail.getContext()).load(albumList.get(position).getAbsoluteFile()).error(R.drawable.play)
                .into(holder.img_thumbnail);


        po++;

        holder.img_thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Records the last tapped position before handing the path to the activity.
                pros = position;
                ((AI_YEARD_VideoPlayActivity) mContext).callIntent(albumList.get(position).getAbsolutePath());
            }
        });


    }

    /**
     * The seconds value is multiplied by a long literal, so large times such as 3000 s
     * (3,000,000,000 µs) do not overflow int.
     */
    private Bitmap createThumbnailAtTime(String filePath, int timeInSeconds) {
        MediaMetadataRetriever mMMR = new MediaMetadataRetriever();
        mMMR.setDataSource(filePath);
        //api time unit is microseconds
        return mMMR.getFrameAtTime(timeInSeconds * 1000000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
    }

    private void showPopupMenu(View view) {


    }

    /**
     * Returning the position gives every row its own view type, so a holder is only reused for the
     * same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return albumList.size();
    }

    class MyMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

        public MyMenuItemClickListener() {
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {

            return false;
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView protext, protextshare;
        public ImageView thumbnail, overflow, share, download;
        RelativeLayout rl;
        LinearLayout rlpb;
        ProgressBar pb, pbshare;
        TextView tv_videoName;
        public TextView title, count;
        ImageView imageViewPlayThumb;
        RelativeLayout rlmain;
        AI_YEARD_CircularImageView2 img_thumbnail;
        LinearLayout ll_background;

        /**
         * Only these five views are looked up; the other fields stay null. The background and play
         * icon are sized from 500 and 125 base widths.
         */
        public MyViewHolder(View view) {
            super(view);
            tv_videoName = view.findViewById(R.id.tv_videoName);
            imageViewPlayThumb = view.findViewById(R.id.imageViewPlayThumb);
            rlmain = view.findViewById(R.id.rlmain);
            img_thumbnail = view.findViewById(R.id.img_thumbnail);
            ll_background = view.findViewById(R.id.ll_background);

            AI_YEARD_HelperResizer.setHeightWidthAsWidth(mContext, ll_background, 500, 500);
            AI_YEARD_HelperResizer.setHeightWidthAsWidth(mContext, imageViewPlayThumb, 125, 125);
        }
    }
}
