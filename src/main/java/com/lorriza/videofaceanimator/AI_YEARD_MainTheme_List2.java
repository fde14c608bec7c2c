package com.lorriza.videofaceanimator;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorriza.videofaceanimator.themelist.AI_YEARD_SubThemeCategoryAdapter;
import com.lorriza.videofaceanimator.themelist.AI_YEARD_ThemeFragment;
import com.lorriza.videofaceanimator.themelist.RVClickListener;

/**
 * The theme list: a category strip on top and, below it, the theme page of the selected category.
 */
public class AI_YEARD_MainTheme_List2 extends FragmentActivity implements RVClickListener {

    AI_YEARD_SubThemeCategoryAdapter categoryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ai_yeard_main_theme_list2);

        // The category list is static, so it is filled once per process.
        if (AI_YEARD_Util_New.themevideo.isEmpty()) {
            for (String path : getResources().getStringArray(R.array.theme_category)) {
                AI_YEARD_Util_New.themevideo.add(new AI_YEARD_Data(path));
            }
        }
        RecyclerView rvCategory = findViewById(R.id.rv_category);
        rvCategory.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        categoryAdapter = new AI_YEARD_SubThemeCategoryAdapter(this, AI_YEARD_Util_New.themevideo, this);
        rvCategory.setAdapter(categoryAdapter);
        showPage(0);

        findViewById(R.id.mycreation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AI_YEARD_MainTheme_List2.this, AI_YEARD_VideoPlayActivity.class));
            }
        });
    }

    /**
     * Position -1 means the row is gone and is ignored.
     */
    @Override
    public void onItemClick(int position) {
        if (position < 0) {
            return;
        }
        categoryAdapter.setSelected(position);
        showPage(position);
    }

    private void showPage(int position) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, AI_YEARD_ThemeFragment.newInstance(position, getPackageName()))
                .commit();
    }

    /**
     * Called by AI_YEARD_AlbumsAdapter2 with a downloaded theme video: the preview plays it.
     */
    public void nextClick(String path) {
        AI_YEARD_Util_New.slidevideopath = path;
        startActivity(new Intent(AI_YEARD_MainTheme_List2.this, AI_YEARD_PreviewActivity.class));
    }
}
