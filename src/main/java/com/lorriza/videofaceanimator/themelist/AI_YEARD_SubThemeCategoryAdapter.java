/*
 * A RecyclerView adapter that shows one image per list item, loaded by Glide from the item's path.
 * It highlights one selected position by loading a "_press" variant of that image. Taps are passed
 * as adapter positions to the listener given at construction. The owner calls setSelected to move
 * the highlight, which rebinds the rows. Thumbnail sizes are scaled from a 1080x1920 reference
 * using screen dimensions read once in the constructor.
 */
package com.lorriza.videofaceanimator.themelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lorriza.videofaceanimator.AI_YEARD_Data;
import com.lorriza.videofaceanimator.AI_YEARD_HelperResizer;
import com.lorriza.videofaceanimator.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class AI_YEARD_SubThemeCategoryAdapter extends RecyclerView.Adapter<AI_YEARD_SubThemeCategoryAdapter.MyViewHolder> {

    private Context mContext;
    private RVClickListener clickListener;
    private ArrayList<AI_YEARD_Data> videoList;
    /**
     * This is the index of the highlighted row, and it starts at the first item.
     */
    private int selected = 0;
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;

        MyViewHolder(View view) {
            super(view);

            thumbnail = view.findViewById(R.id.thumbnail);
            mContext.getResources().getDisplayMetrics();
        }
    }

    public AI_YEARD_SubThemeCategoryAdapter(Context mContext, ArrayList<AI_YEARD_Data> videoList,RVClickListener clickListener) {
        this.mContext = mContext;
        this.videoList = videoList;
        this.clickListener = clickListener;
        // Cached once here, because getWidth and getHeight scale every bound row against these
        // values.
        width = AI_YEARD_HelperResizer.getWidth(mContext);
        height = AI_YEARD_HelperResizer.getHeight(mContext);
    }

    @Override
    public AI_YEARD_SubThemeCategoryAdapter.MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ai_yeard_card_subcategory, parent, false);
        final MyViewHolder myViewHolder = new MyViewHolder(v);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the holder's position at click time, not at creation, so a reused holder
                // reports the row it currently shows.
                clickListener.onItemClick( myViewHolder.getPosition() );
            }
        });
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final AI_YEARD_SubThemeCategoryAdapter.MyViewHolder holder, int position) {
        final String url = videoList.get(position).getPath();

        // Sizes are in 1080x1920 reference pixels. On a 720-wide screen, getWidth(179) gives 720 *
        // 179 / 1080 = 119, truncated.
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(getWidth(200-21),getHeight(168-21));
        params.setMargins(0, 0, 20, 0);
        holder.thumbnail.setLayoutParams(params);
        if (position == selected){
            // String.replace changes every ".png", so "a/b.png" becomes "a/b_press.png". A path
            // without ".png" loads unchanged, so that row looks unselected.
            String u = url.replace(".png","_press.png");
            Glide.with(mContext).load(u).into(holder.thumbnail);
        }else {
            Glide.with(mContext).load(url).into(holder.thumbnail);
        }
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    /**
     * Any index is accepted, and one outside the list highlights nothing. notifyDataSetChanged
     * rebinds all rows, so both the old and the new selection redraw.
     */
    public void setSelected(int s) {
        selected = s;
        notifyDataSetChanged();
    }

    int width,height;

    /**
     * It multiplies before dividing so the ratio is not truncated to zero; the int result then
     * truncates toward zero.
     */
    public int getWidth(int val) {
        return width * val / 1080;
    }

    public int getHeight(int val) {
        return height * val / 1920;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position is its own view type, so holders are not shared between different positions.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
