/*
 * Shows a full-screen, swipeable set of images loaded by Glide on a black background, one page per
 * address from the images extra. The addresses are parsed once in onCreate into the images list.
 * The ViewPager adapter then builds and removes one ImageView per page on demand.
 */
package com.valvoza.shop.webcore.jssdk.image.preview;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览：extra "images" 为 JSON 数组文本的图片地址，"current_item" 为首先显示的一张；左右滑动切换，点击关闭
 */
public class MoreImageShowActivity extends Activity {

    final List<String> images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra or text that is not a JSON array is caught and leaves the list empty, so
        // the pager shows no pages.
        try {
            JSONArray array = new JSONArray(getIntent().getStringExtra("images"));
            for (int i = 0; i < array.length(); i++) {
                images.add(array.getString(i));
            }
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // comparison is enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView image = new ImageView(MoreImageShowActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Tapping any page closes the whole preview.
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                Glide.with(MoreImageShowActivity.this).load(images.get(position)).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Pages that leave the pager's offscreen window are removed here, and
                // instantiateItem builds them again when the user swipes back.
                container.removeView((View) object);
            }
        });
        // Set after the adapter so the index applies to the loaded pages. Without the extra, the
        // first image is shown.
        pager.setCurrentItem(getIntent().getIntExtra("current_item", 0));
        setContentView(pager);
    }
}
