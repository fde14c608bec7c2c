/*
 * Lists the files of the AIFaceVideo folder under the app root, sorted by last-modified time with
 * the newest first, and shows them in a two-column grid through AI_YEARD_MyCrationAdapter.
 */
package com.lorriza.videofaceanimator.creation;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorriza.videofaceanimator.AI_YEARD_Help;
import com.lorriza.videofaceanimator.AI_YEARD_MyCrationAdapter;
import com.lorriza.videofaceanimator.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/**
 * My creations' page: the videos in the output folder, newest first. A tap plays one through the
 * host's callIntent (see AI_YEARD_MyCrationAdapter).
 */
public class AI_YEARD_ReFaceVideoFragment extends Fragment {

    public AI_YEARD_ReFaceVideoFragment() {
    }

    /**
     * The host is read through getActivity(), which also holds when Android recreates the fragment
     * with the empty constructor.
     */
    public AI_YEARD_ReFaceVideoFragment(Activity activity) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.ai_yeard_fragment_reface_video, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // createDirs makes the folder when it is absent, so the listing runs on an existing
        // directory.
        File dir = new File(AI_YEARD_Help.createDirs(getActivity(), AI_YEARD_Help.ROOT_DIR, "AIFaceVideo"));
        // This is a growable copy of the listing; it is sorted in place and then handed to the
        // adapter.
        ArrayList<File> videos = new ArrayList<>(Arrays.asList(dir.listFiles()));
        Collections.sort(videos, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Comparing b before a gives descending order: modified times 1000 and 2000 put
                // the 2000 file first. Long.compare avoids the overflow that a subtraction cast to
                // int could cause.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        RecyclerView rv = view.findViewById(R.id.rv_videos);
        rv.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        rv.setAdapter(new AI_YEARD_MyCrationAdapter(getActivity(), videos));
    }
}
