/*
 * Builds a full-screen ImageView for one gallery entry taken from the imgEntity argument and loads
 * its image with Glide.
 */
package com.galvovex.pgcm.newsdetail.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.galvovex.pgcm.newsdetail.bean.ImageViewDetailResponse;

/**
 * 图集的一页：整屏显示一张图片（参数 "imgEntity"）。
 */
public class ImageViewerFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Missing arguments or a missing entry leave a blank ImageView rather than causing a
        // failure.
        ImageViewDetailResponse.ImagesEntity entity = getArguments() == null ? null
                : (ImageViewDetailResponse.ImagesEntity) getArguments().getSerializable("imgEntity");
        if (entity != null) {
            // Glide.with(this) ties the load to this fragment's lifecycle, so the request ends
            // when the fragment is destroyed.
            Glide.with(this).load(entity.getImageUrl()).into(imageView);
        }
        return imageView;
    }
}
