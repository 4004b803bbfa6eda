/*
 * Builder that collects the photo limit and grid column count, then launches PhotoPickerActivity
 * for a result with both as intent extras. The caller reads the chosen paths in onActivityResult.
 */
package com.app.yz.wnlproject.components.photopicker;

import android.app.Activity;
import android.content.Intent;

/**
 * 相册选图入口：PhotoPicker.builder().setPhotoCount(4).start(activity)，
 * 结果以 REQUEST_CODE 返回，路径列表在 SELECTED_PHOTOS。
 */
public class PhotoPicker {

    public static final int REQUEST_CODE = 233;
    public static final String SELECTED_PHOTOS = "SELECTED_PHOTOS";
    /**
     * These keys are package-private because only PhotoPickerActivity reads them, using the same
     * defaults as the fields below.
     */
    static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    static final String EXTRA_GRID_COLUMN = "GRID_COLUMN";

    /**
     * Nothing checks these values; a photo count of 0 lets nothing be selected.
     */
    private int mPhotoCount = 9;
    private int mGridColumnCount = 3;

    public static PhotoPicker builder() {
        return new PhotoPicker();
    }

    public PhotoPicker setPhotoCount(int photoCount) {
        mPhotoCount = photoCount;
        return this;
    }

    public PhotoPicker setGridColumnCount(int columnCount) {
        mGridColumnCount = columnCount;
        return this;
    }

    /**
     * 选图页没有大图预览，点图片总是选中/取消，这里只为调用链保留
     */
    public PhotoPicker setPreviewEnabled(boolean previewEnabled) {
        return this;
    }

    /**
     * 选图页只列出相册里的图片，没有拍照格，这里只为调用链保留
     */
    public PhotoPicker setShowCamera(boolean showCamera) {
        return this;
    }

    public void start(Activity activity) {
        Intent intent = new Intent(activity, PhotoPickerActivity.class);
        intent.putExtra(EXTRA_MAX_COUNT, mPhotoCount);
        intent.putExtra(EXTRA_GRID_COLUMN, mGridColumnCount);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
