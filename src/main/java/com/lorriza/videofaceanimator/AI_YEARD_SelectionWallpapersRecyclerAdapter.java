/*
 * Binds the list of face files to grid rows loaded with Glide. Each row's two listeners are set
 * once, when its holder is made, and look up the row's current position at tap time. A face tap
 * goes to the host through Adapterclick. A delete removes the file from the shared list, animates
 * the row out, then passes the path to the host's deleteImage.
 */
package com.lorriza.videofaceanimator;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * The saved faces in the preview's grid. A tap on a face is reported to the activity; the delete
 * control takes the face out of the list and has the preview delete its file.
 */
public class AI_YEARD_SelectionWallpapersRecyclerAdapter extends RecyclerView.Adapter<AI_YEARD_SelectionWallpapersRecyclerAdapter.MyViewHolder> {

    public interface Adapterclick {
        void recyclerviewclick(int position);
    }

    /**
     * The host is cast both to Adapterclick and to AI_YEARD_PreviewActivity, so it must be both.
     */
    private Activity mContext;
    /**
     * This is the same list object the caller passed in, so deletes here remove entries from the
     * caller's list too.
     */
    private ArrayList<File> faces;

    public AI_YEARD_SelectionWallpapersRecyclerAdapter(Activity mContext, ArrayList<File> faces) {
        this.mContext = mContext;
        this.faces = faces;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView face, delete;

        MyViewHolder(View view) {
            super(view);
            face = view.findViewById(R.id.face);
            delete = view.findViewById(R.id.delete);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ai_yeard_selection_item, parent, false);
        final MyViewHolder holder = new MyViewHolder(v);
        holder.face.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Adapterclick) mContext).recyclerviewclick(holder.getAdapterPosition());
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                // -1 while the row is animating out after an earlier delete.
                if (position < 0) {
                    return;
                }
                // Removing the entry before notifyItemRemoved keeps getItemCount in step with the
                // rows: deleting row 2 of 5 leaves 4 and moves rows 3 and 4 up.
                File face = faces.remove(position);
                notifyItemRemoved(position);
                ((AI_YEARD_PreviewActivity) mContext).deleteImage(face.getAbsolutePath());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Glide.with(mContext).load(faces.get(position)).into(holder.face);
    }

    @Override
    public int getItemCount() {
        return faces.size();
    }
}
