/*
 * Shows images full screen, swiped sideways, from the "urls" string list in the launching intent.
 * A black ViewPager is the whole content view, and its inline adapter builds one FIT_CENTER
 * ImageView per URL, loaded by Glide, then opens on the index from the "position" extra. Tapping
 * any image finishes the activity.
 */
package com.galvovex.pgcm.newsdetail;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * 直播帖子的图片大图浏览：左右滑动 "urls" 里的图片，从 "position" 开始，点图片关闭。
 */
public class ImageGalleryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "urls" extra leaves this null; getCount then reports 0, so instantiateItem
        // never runs and never reads the list.
        final ArrayList<String> urls = getIntent().getStringArrayListExtra("urls");
        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls == null ? 0 : urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Pages are keyed by the ImageView itself, because instantiateItem returns the
                // same view it added to the container.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Glide is bound to the activity, so its loads follow the activity's lifecycle
                // rather than the container's.
                Glide.with(ImageGalleryActivity.this).load(urls.get(position)).into(imageView);
                imageView.setOnClickListener(v -> finish());
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Called after setAdapter so the pager has pages to move to; without a "position" extra it
        // opens on the first image, index 0.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
        setContentView(pager);
    }
}
