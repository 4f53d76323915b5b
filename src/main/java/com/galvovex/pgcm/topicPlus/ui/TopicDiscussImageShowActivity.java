/*
 * Turns the picture list from the extras into a ViewPager with one full-screen ImageView per
 * entry, an "n/total" counter and, in delete mode, a delete button. The images list is shared by
 * the adapter and the delete handler: a delete removes the entry and notifies the adapter, which
 * rebuilds every page. finish() is the exit for a tap on a picture and for deleting the last one,
 * so the result is set in one place.
 */
package com.galvovex.pgcm.topicPlus.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.base.BaseActivity;

import java.util.ArrayList;

/**
 * Shows the pictures of a discussion (or those picked for one) full screen, starting at
 * current_image_positon. With isDelete the shown picture can be removed; the remaining list goes
 * back to the caller as "dataList".
 */
public class TopicDiscussImageShowActivity extends BaseActivity {
    /**
     * Starts empty so that getCount and the delete guard work when the extra is absent.
     */
    private ArrayList<String> images = new ArrayList<>();
    private int position;
    private boolean isDelete;
    private ViewPager pager;
    private TextView indexView;

    @Override
    protected int getLayoutId() {
        return R.layout.topic_discuss_image_show;
    }

    @Override
    protected int getThemeRes() {
        return R.style.MyAppTheme;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    protected void readArguments(Bundle bundle) {
        if (bundle.getStringArrayList("topic_discuss_images_list") != null) {
            images = bundle.getStringArrayList("topic_discuss_images_list");
        }
        // May point past the end of the list; initViews clamps it before use.
        position = bundle.getInt("current_image_positon", 0);
        isDelete = bundle.getBoolean("isDelete", false);
    }

    @Override
    protected void initViews() {
        pager = findViewById(R.id.image_pager);
        indexView = findViewById(R.id.image_index);
        TextView deleteView = findViewById(R.id.image_delete);
        deleteView.setVisibility(isDelete ? View.VISIBLE : View.GONE);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards remove() against an empty list, where it would throw.
                if (images.isEmpty()) {
                    return;
                }
                // Removes the page that is shown. With pictures A, B and C and C shown at index 2,
                // C goes and the pager moves back to index 1, so the counter reads 2/2.
                images.remove(pager.getCurrentItem());
                // Deleting the last picture closes the screen and returns an empty list.
                if (images.isEmpty()) {
                    finish();
                    return;
                }
                pager.getAdapter().notifyDataSetChanged();
                showIndex(pager.getCurrentItem());
            }
        });
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager drop and recreate every page on
                // notifyDataSetChanged; otherwise the pages after a removed one would keep their
                // old pictures.
                return POSITION_NONE;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // Glide loads from the path or URL string and ties the request to this activity's
                // lifecycle.
                Glide.with(TopicDiscussImageShowActivity.this).load(images.get(position)).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // Clamps the start index into the list: position 5 with 3 pictures gives 2, and an empty
        // list gives 0.
        pager.setCurrentItem(Math.min(position, Math.max(0, images.size() - 1)));
        // Set directly because onPageSelected does not fire when the pager stays on page 0.
        showIndex(pager.getCurrentItem());
    }

    private void showIndex(int position) {
        indexView.setText((position + 1) + "/" + images.size());
    }

    @Override
    public void finish() {
        // Only delete mode returns a result; otherwise the caller sees the default cancelled
        // result.
        if (isDelete) {
            Intent data = new Intent();
            data.putExtra("dataList", images);
            setResult(RESULT_OK, data);
        }
        super.finish();
    }
}
