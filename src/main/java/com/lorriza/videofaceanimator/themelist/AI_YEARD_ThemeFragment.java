/*
 * A fragment that fetches a list of items from a remote endpoint and shows them in a two-column
 * grid. Once the view exists, it sets up the RecyclerView with a spacing decoration. It then
 * starts an AsyncTask that posts the package name and a password as a form, parses the reply's
 * data.posts array into list models, and hands them to a new adapter. A non-cancelable progress
 * dialog covers the screen from the start of the task until its result arrives.
 */
package com.lorriza.videofaceanimator.themelist;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorriza.videofaceanimator.AI_YEARD_AlbumsAdapter2;
import com.lorriza.videofaceanimator.AI_YEARD_List_Model;
import com.lorriza.videofaceanimator.R;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AI_YEARD_ThemeFragment extends Fragment  {

    private TextView tv_error;

    private RecyclerView rvSongs;

    private ArrayList<Object> videos;

    ProgressDialog pd;
    private ProgressDialog progressDialog;
    AI_YEARD_AlbumsAdapter2 adapter;

    private String packageName;
    Context mContext;

    /**
     * This is replaced by a new list on every result, so entries never carry over between loads.
     */
    ArrayList<AI_YEARD_List_Model> bundle = new ArrayList<>();
    private int nubads = 0;
    /**
     * Sent as the "password" form field with every request.
     */
    private String pass = "YOUR_PASSWORD";


    public AI_YEARD_ThemeFragment() {

    }


    /**
     * Arguments survive when the system re-creates the fragment, unlike constructor parameters.
     * Only packageName is read back, in onCreate.
     */
    public static AI_YEARD_ThemeFragment newInstance(int someInt, String packageName) {
        AI_YEARD_ThemeFragment myFragment = new AI_YEARD_ThemeFragment();

        Bundle args = new Bundle();
        args.putInt("someInt", someInt);
        args.putString("packageName", packageName);

        myFragment.setArguments(args);

        return myFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null for a fragment built without newInstance, so this line depends on
        // that factory.
        packageName = getArguments().getString("packageName");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ai_yeard_fragment_theme_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();
        // xml must run before initData, because onPostExecute sets the adapter on the rvSongs
        // found here.
        xml(view);
        initData();
    }

    private void xml(View view) {
        rvSongs = view.findViewById(R.id.rv_songs);

        int mNoOfColumns =2;
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), mNoOfColumns);
        rvSongs.setLayoutManager(mLayoutManager);
        // The span count here must match the layout manager's columns, or the column math
        // misplaces offsets.
        rvSongs.addItemDecoration(new GridSpacingItemDecoration(mNoOfColumns, dpToPx(5), true));
        rvSongs.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Gives grid cells even gaps by splitting the spacing across the columns, so inner gaps match
     * the outer edges.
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
            // The column comes from the adapter position alone, which assumes every item spans
            // exactly one column.
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                // With 2 columns and spacing 10, column 0 gets left 10 and right 5, and column 1
                // gets left 5 and right 10. Each inner gap is 5 + 5 = 10, the same as the edges.
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // With no edges, using the same numbers, column 0 gets left 0 and right 5, and
                // column 1 gets left 5 and right 0. Only rows after the first get a top gap.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    private int dpToPx(int dp) {
        Resources r = getResources();
        // For example, 5 dp at density 2.0 gives 10 px, rounded to the nearest pixel.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    private void initData() {
        new LoadVideoTask().execute();
    }

    private void error(String e) {
    }


    /**
     * AsyncTask runs doInBackground on a worker thread, and runs onPreExecute and onPostExecute on
     * the main thread, where views may be touched.
     */
    private class LoadVideoTask extends AsyncTask<Object, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(getActivity());
            pd.setMessage("Please wait...");
            // Because the dialog cannot be cancelled, only the dismiss in onPostExecute closes it.
            pd.setCancelable(false);
            pd.show();

        }

        @Override
        protected String doInBackground(Object... params) {
            OkHttpClient client = new OkHttpClient();

            FormBody formBody = new FormBody.Builder()
                    .add("package", packageName)
                    .add("password", pass)
                    .build();
            Request request = new Request.Builder()
                    .url("https://videostatus.example/getvideostatusfortest.php")
                    .post(formBody)
                    .build();

            // try-with-resources closes the response. A non-2xx status is turned into an
            // IOException so that it takes the same catch path as a network failure.
            try (Response response = client.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("Unexpected code " + response);
                }
                // Reads the whole body into memory as one string.
                return response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // null tells onPostExecute that the request failed for any reason.
            return null;
        }

        @Override
        protected void onPostExecute(String posts) {
            super.onPostExecute(posts);
            // The screen was left or turned meanwhile: its dialog and activity are gone, and a new
            // fragment loads its own list.
            if (!isAdded()) {
                return;
            }
            pd.dismiss();
            bundle = new ArrayList<>();
            if (posts != null)
            {
                Log.d("RESPONE_RESPONE",posts);
                try {
                    // Expects the shape {"data":{"posts":[{"file_name":..., "filesize":...}]}}. A
                    // missing key throws JSONException, which ends the loop at that entry.
                    JSONArray myarry = new JSONObject(posts).getJSONObject("data").getJSONArray("posts");
                    for (int i=0;i<myarry.length();i++)
                    {
                        JSONObject myobj = myarry.getJSONObject(i);
                        String file_name = myobj.getString("file_name");
                        String file_status = myobj.getString("filesize");
                        // The filesize text is passed as the fourth constructor argument, and the
                        // remaining values are fixed.
                        bundle.add(new AI_YEARD_List_Model(file_name,false,false,file_status,""));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Set even after a JSONException, so the grid shows the entries parsed before the
                // error. When posts is null, no adapter is set and the grid stays empty.
                adapter = new AI_YEARD_AlbumsAdapter2(getActivity(), bundle);
                rvSongs.setAdapter(adapter);
            }



        }
    }
}
