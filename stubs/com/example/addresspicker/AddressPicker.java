/*
 * Stand-in for AddressPicker (com.example.addresspicker), the province/city/county picker that no registry
 * serves. A small working replacement: a dialog with three wheels and OK/cancel, coloured as DialogHelper
 * says; OK tells the listener the three current items. The real picker brings its own list of China's
 * regions, which no served package has: the wheels here hold what the app gives them, the address set
 * with setDefaultValue, so the user can confirm it (or clear a part that is blank).
 */
package com.example.addresspicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.example.addresspicker.dialog.DialogHelper;
import com.example.addresspicker.entity.CityEntity;
import com.example.addresspicker.entity.CountyEntity;
import com.example.addresspicker.entity.ProvinceEntity;
import com.example.addresspicker.listener.AddressSelectedListener;
import com.example.addresspicker.widget.LinkageWheelLayout;
import com.example.addresspicker.widget.WheelView;

import java.util.Collections;

public class AddressPicker {
    private final Activity activity;
    private final LinkageWheelLayout wheelLayout;
    private int addressMode;
    private AddressSelectedListener listener;

    public AddressPicker(Activity activity) {
        this.activity = activity;
        wheelLayout = new LinkageWheelLayout(activity);
    }

    /** Which wheels to show (province, city, county; the app asks for all three); kept only. */
    public void setAddressMode(int mode) {
        addressMode = mode;
    }

    public void setDefaultValue(String province, String city, String county) {
        setItem(wheelLayout.getFirstWheelView(), isBlank(province) ? null : new ProvinceEntity(province));
        setItem(wheelLayout.getSecondWheelView(), isBlank(city) ? null : new CityEntity(city));
        setItem(wheelLayout.getThirdWheelView(), isBlank(county) ? null : new CountyEntity(county));
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static void setItem(WheelView wheel, Object item) {
        wheel.setData(item == null ? Collections.emptyList() : Collections.singletonList(item));
    }

    public void setOnAddressPickedListener(AddressSelectedListener listener) {
        this.listener = listener;
    }

    public LinkageWheelLayout getWheelLayout() {
        return wheelLayout;
    }

    public WheelView getFirstWheelView() {
        return wheelLayout.getFirstWheelView();
    }

    public WheelView getSecondWheelView() {
        return wheelLayout.getSecondWheelView();
    }

    public WheelView getThirdWheelView() {
        return wheelLayout.getThirdWheelView();
    }

    public void show() {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(wheelLayout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.onAddressPicked(
                                    new ProvinceEntity(getFirstWheelView().formatItem(getFirstWheelView().getValue())),
                                    new CityEntity(getSecondWheelView().formatItem(getSecondWheelView().getValue())),
                                    new CountyEntity(getThirdWheelView().formatItem(getThirdWheelView().getValue())));
                        }
                    }
                })
                .create();
        dialog.show();
        DialogHelper.applyColors(dialog, wheelLayout);
    }
}
