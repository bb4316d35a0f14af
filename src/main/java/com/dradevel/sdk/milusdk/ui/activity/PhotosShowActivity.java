/*
 * Shows a swipeable, zoomable gallery of image URLs passed through startAction, opening at the
 * requested index. initViewPage reads the list and start index from the intent, builds one
 * PhotoView per URL loaded through ImageLoaderUtils, and keeps a one-based counter such as 2/5 in
 * step as pages change; without a list the screen closes.
 */
package com.dradevel.sdk.milusdk.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradevel.sdk.milusdk.adapter.ViewPageAdapter;
import com.dradevel.sdk.milusdk.net.BaseActivity;
import com.dradevel.sdk.milusdk.util.ImageLoaderUtils;
import com.dradevel.sdk.milusdk.util.ResourceUtil;
import com.dradevel.sdk.milusdk.widget.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class PhotosShowActivity extends BaseActivity implements View.OnClickListener {

    ViewPagerFixed viewpager;
    ArrayList<String> urList;
    int position = 0;
    TextView back_text;
    TextView tag_text;
    LinearLayout title_parent_view;

    /**
     * position is the zero-based index of the first image shown.
     */
    public static void startAction(Context context, ArrayList<String> urList, int position, String title) {
        Intent intent = new Intent(context, PhotosShowActivity.class);
        intent.putStringArrayListExtra("urList", urList);
        intent.putExtra("title", title);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected void createContentView(Bundle savedInstanceState) {
        SetStatusBarColor(Color.parseColor("#FFFFFF"));
        setContentView(ResourceUtil.getLayoutId(this, "act_photo"));
    }

    @Override
    public void initView() {
        viewpager = findViewById(ResourceUtil.getId(this, "viewpager"));
        back_text = findViewById(ResourceUtil.getId(this, "back_text"));
        back_text.setOnClickListener(this);
        tag_text = findViewById(ResourceUtil.getId(this, "tag_text"));
        title_parent_view = findViewById(ResourceUtil.getId(this, "title_parent_view"));
        initViewPage();
        // Alpha 80 of 255 leaves the counter's background mostly transparent; mutate keeps the
        // change off other views that share the same drawable.
        tag_text.getBackground().mutate().setAlpha(80);
    }

    private void initViewPage() {
        List<View> list = new ArrayList<>();
        urList = getIntent().getStringArrayListExtra("urList");
        position = getIntent().getIntExtra("position", 0);
        if (urList != null) {
            for (int i = 0; i < urList.size(); i++) {
                // All pages are built up front, each with its own image load.
                PhotoView iv = new PhotoView(mContext);
                iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                list.add(iv);
                ImageLoaderUtils.display(mContext, iv, urList.get(i), ResourceUtil.getDrawableId(this, "image_default_bg"));
            }
            viewpager.setAdapter(new ViewPageAdapter(list));
            viewpager.setCurrentItem(position);
            // A single image hides the counter, though its text is still set.
            if (urList.size() == 1) {
                tag_text.setVisibility(View.GONE);
            }
            // Counter is one-based: position 0 of 3 shows 1/3.
            tag_text.setText((position + 1) + "/" + urList.size());
            viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    tag_text.setText((position + 1) + "/" + urList.size());
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }
            });

        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == back_text.getId()) {
            finish();
            return;
        }
    }
}
