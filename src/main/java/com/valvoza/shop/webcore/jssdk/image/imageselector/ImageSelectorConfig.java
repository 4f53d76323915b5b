/*
 * Holds the settings that ImageSelectorLauncher reads when it opens the picker. These are the
 * image engine, four colours, the selection limit, the preselected paths, the camera output
 * folder, single or multiple selection, and the request code used for the result. Instances are
 * made only through the nested builder. Its defaults are a limit of 9, an empty preselected list,
 * single selection, and zero for every colour and for the request code.
 */
package com.valvoza.shop.webcore.jssdk.image.imageselector;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择的设置：颜色、数量、已选列表、拍照目录、单选/多选、结果的 requestCode
 */
public class ImageSelectorConfig {

    /**
     * Package-private, so the launcher in the same package reads these fields directly. They are
     * final and cannot be reassigned after build.
     */
    final ImageSelectorEngine engine;
    final int statusBarColor;
    final int titleBgColor;
    final int titleColor;
    final int btnTextColor;
    final int maxNum;
    final List<String> selectedList;
    /**
     * The launcher appends this directly to the external storage path, so it should begin with a
     * separator; for example, "/MyShop" names a folder at the storage root.
     */
    final String filePath;
    final boolean multiSelect;
    final int requestCode;

    private ImageSelectorConfig(ImageSelectorConfigBuilder builder) {
        engine = builder.engine;
        statusBarColor = builder.statusBarColor;
        titleBgColor = builder.titleBgColor;
        titleColor = builder.titleColor;
        btnTextColor = builder.btnTextColor;
        maxNum = builder.maxNum;
        // The builder's list is stored as given and not copied, so later changes to the caller's
        // list show up here.
        selectedList = builder.selectedList;
        filePath = builder.filePath;
        multiSelect = builder.multiSelect;
        requestCode = builder.requestCode;
    }

    public static class ImageSelectorConfigBuilder {
        /**
         * The engine must be supplied to the constructor, while every other setting has a default.
         */
        private final ImageSelectorEngine engine;
        private int statusBarColor;
        private int titleBgColor;
        private int titleColor;
        private int btnTextColor;
        private int maxNum = 9;
        private List<String> selectedList = new ArrayList<>();
        private String filePath;
        private boolean multiSelect;
        private int requestCode;

        public ImageSelectorConfigBuilder(ImageSelectorEngine engine) {
            this.engine = engine;
        }

        public ImageSelectorConfigBuilder setStatusBarColor(int statusBarColor) {
            this.statusBarColor = statusBarColor;
            return this;
        }

        public ImageSelectorConfigBuilder setTitleBgColor(int titleBgColor) {
            this.titleBgColor = titleBgColor;
            return this;
        }

        public ImageSelectorConfigBuilder setTitleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public ImageSelectorConfigBuilder setBtnTextColor(int btnTextColor) {
            this.btnTextColor = btnTextColor;
            return this;
        }

        public ImageSelectorConfigBuilder setMaxNum(int maxNum) {
            this.maxNum = maxNum;
            return this;
        }

        public ImageSelectorConfigBuilder setSelectedList(List<String> selectedList) {
            this.selectedList = selectedList;
            return this;
        }

        public ImageSelectorConfigBuilder setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        /**
         * There is no way to set this back to false, so single selection is chosen by never
         * calling this method.
         */
        public ImageSelectorConfigBuilder multiSelect() {
            this.multiSelect = true;
            return this;
        }

        public ImageSelectorConfigBuilder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public ImageSelectorConfig build() {
            return new ImageSelectorConfig(this);
        }
    }
}
