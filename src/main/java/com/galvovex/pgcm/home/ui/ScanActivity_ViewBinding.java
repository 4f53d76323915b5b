/*
 * Connects ScanActivity's fields to views in its layout. It sends clicks from the help button, the
 * gallery button and the two mode buttons to the activity's single onClick, which tells them apart
 * by view id. The constructor treats every view as required, so a missing view or one of the wrong
 * class stops binding with an exception. Each clickable view is also kept in its own field so
 * unbind can detach its listener after clearing the activity's fields. unbind then releases the
 * target and rejects a second call.
 */
package com.galvovex.pgcm.home.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvovex.pgcm.R;

public class ScanActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; null means the bindings were cleared.
     */
    private ScanActivity target;

    /**
     * These four references exist so unbind can still remove the click listeners after the
     * activity's fields are cleared.
     */
    private View viewImgRightSubmit;

    private View viewImgRightGalley;

    private View viewArButton;

    private View viewQrCodeButton;

    public ScanActivity_ViewBinding(final ScanActivity target, View source) {
        this.target = target;

        View view;
        // Kept as a plain View, with no cast, because the field is declared as View.
        target.viewToolbarBottomLine = Utils.findRequiredView(source, R.id.view_toolbar_bottom_line, "field 'viewToolbarBottomLine'");
        target.imgLeftNavagationBack = Utils.findRequiredViewAsType(source, R.id.img_left_navagation_back, "field 'imgLeftNavagationBack'", ImageView.class);
        target.scanQrCode = Utils.findRequiredViewAsType(source, R.id.scan_qrcode, "field 'scanQrCode'", FrameLayout.class);
        target.scanAr = Utils.findRequiredViewAsType(source, R.id.scan_ar, "field 'scanAr'", FrameLayout.class);
        // Each clickable view is looked up once and shared by its field and its listener; the
        // message names both uses.
        view = Utils.findRequiredView(source, R.id.img_right_submit, "field 'imgRightSubmit' and method 'onClick'");
        target.imgRightSubmit = Utils.castView(view, R.id.img_right_submit, "field 'imgRightSubmit'", ImageView.class);
        viewImgRightSubmit = view;
        // A click that arrives before the previous click's posted re-enable runs on the main
        // thread is dropped, so a double tap on any of these views reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_right_galley, "field 'imgRightGalley' and method 'onClick'");
        target.imgRightGalley = Utils.castView(view, R.id.img_right_galley, "field 'imgRightGalley'", TextView.class);
        viewImgRightGalley = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ar_button, "field 'arButton' and method 'onClick'");
        target.arButton = Utils.castView(view, R.id.ar_button, "field 'arButton'", RelativeLayout.class);
        viewArButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.qrcode_button, "field 'qrCodeButton' and method 'onClick'");
        target.qrCodeButton = Utils.castView(view, R.id.qrcode_button, "field 'qrCodeButton'", RelativeLayout.class);
        viewQrCodeButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These views are only recolored or shown and hidden by the activity, so they get no
        // listener.
        target.arIcon = Utils.findRequiredViewAsType(source, R.id.ar_icon, "field 'arIcon'", ImageView.class);
        target.arTxt = Utils.findRequiredViewAsType(source, R.id.ar_txt, "field 'arTxt'", TextView.class);
        target.qrCodeIcon = Utils.findRequiredViewAsType(source, R.id.qrcode_icon, "field 'qrCodeIcon'", ImageView.class);
        target.qrCodeTxt = Utils.findRequiredViewAsType(source, R.id.qrcode_txt, "field 'qrCodeTxt'", TextView.class);
        target.scanBottom = Utils.findRequiredViewAsType(source, R.id.scan_bottom, "field 'scanBottom'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ScanActivity target = this.target;
        // A second call throws instead of repeating the release.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewToolbarBottomLine = null;
        target.imgLeftNavagationBack = null;
        target.scanQrCode = null;
        target.scanAr = null;
        target.imgRightSubmit = null;
        target.imgRightGalley = null;
        target.arButton = null;
        target.qrCodeButton = null;
        target.arIcon = null;
        target.arTxt = null;
        target.qrCodeIcon = null;
        target.qrCodeTxt = null;
        target.scanBottom = null;

        // Detaching each listener drops its reference to the activity.
        viewImgRightSubmit.setOnClickListener(null);
        viewImgRightSubmit = null;
        viewImgRightGalley.setOnClickListener(null);
        viewImgRightGalley = null;
        viewArButton.setOnClickListener(null);
        viewArButton = null;
        viewQrCodeButton.setOnClickListener(null);
        viewQrCodeButton = null;
    }
}
