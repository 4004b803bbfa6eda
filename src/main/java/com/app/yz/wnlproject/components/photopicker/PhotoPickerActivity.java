/*
 * Shows every image the media store lists as a tappable grid and returns the tapped file paths to
 * the caller. iniData reads the limits from the launching intent and fills mPhotos from a
 * media-store query. iniView builds the grid, where PhotoAdapter draws each path with Glide and
 * marks it when it is in mSelected. A tap toggles the path in mSelected and refreshes the grid and
 * the done label. The done button returns mSelected with RESULT_OK.
 */
package com.app.yz.wnlproject.components.photopicker;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.yz.wnlproject.R;
import com.app.yz.wnlproject.components.image.ImageLoadUtil;
import com.app.yz.wnlproject.core.base.BaseActivity;
import com.app.yz.wnlproject.utils.DipUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册选图页：列出设备里的图片（新的在前），点击选中/取消，最多选 MAX_COUNT 张；
 * 点完成把选中的路径作为 SELECTED_PHOTOS 返回。
 */
public class PhotoPickerActivity extends BaseActivity {

    /**
     * File paths, newest first; grid positions index straight into this list.
     */
    private List<String> mPhotos = new ArrayList<>();
    /**
     * Selected paths in tap order, which is also the order returned. It is an ArrayList so it can
     * go straight into the result intent.
     */
    private ArrayList<String> mSelected = new ArrayList<>();
    private int mMaxCount;
    private int mColumnCount;
    private TextView mDoneTv;
    private PhotoAdapter mAdapter;

    @Override
    protected void iniData() {
        super.iniData();
        mMaxCount = getIntent().getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 9);
        mColumnCount = getIntent().getIntExtra(PhotoPicker.EXTRA_GRID_COLUMN, 3);
        // Only the DATA column is requested, so column 0 below is the file path. A null cursor
        // leaves the list empty, and the grid then shows its empty view.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                mPhotos.add(cursor.getString(0));
            }
            cursor.close();
        }
    }

    @Override
    protected void iniView() {
        super.iniView();
        setContentView(R.layout.photopicker_activity);
        setTitle("选择图片");
        GridView gridView = (GridView) findViewById(R.id.photopicker_grid);
        // Uses mColumnCount, which iniData must already have read from the intent.
        gridView.setNumColumns(mColumnCount);
        mAdapter = new PhotoAdapter();
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = mPhotos.get(position);
                // Deselecting works even at the limit. With 9 already chosen, a tenth new tap only
                // shows the toast and changes nothing.
                if (mSelected.contains(path)) {
                    mSelected.remove(path);
                } else if (mSelected.size() < mMaxCount) {
                    mSelected.add(path);
                } else {
                    showShortToast("最多只能选择" + mMaxCount + "张");
                    return;
                }
                mAdapter.notifyDataSetChanged();
                updateDone();
            }
        });
        mDoneTv = (TextView) findViewById(R.id.photopicker_done_tv);
        mDoneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // An empty selection is still returned with RESULT_OK; leaving without tapping
                // done sets no result.
                intent.putStringArrayListExtra(PhotoPicker.SELECTED_PHOTOS, mSelected);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // Must follow the findViewById above, since updateDone writes to mDoneTv.
        updateDone();
        gridView.setEmptyView(findViewById(R.id.photopicker_empty_tv));
    }

    private void updateDone() {
        mDoneTv.setText("完成(" + mSelected.size() + "/" + mMaxCount + ")");
    }

    private class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mPhotos.size();
        }

        @Override
        public Object getItem(int position) {
            return mPhotos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(PhotoPickerActivity.this).inflate(R.layout.photopicker_item, parent, false);
                // 正方形格子
                int size = DipUtil.getWindowWidth(PhotoPickerActivity.this) / mColumnCount;
                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
            }
            String path = mPhotos.get(position);
            // Each bind starts a new Glide load into the reused ImageView, replacing whatever the
            // recycled cell showed.
            ImageLoadUtil.loadImg(PhotoPickerActivity.this, path, (ImageView) convertView.findViewById(R.id.photopicker_item_iv));
            convertView.findViewById(R.id.photopicker_item_check).setVisibility(mSelected.contains(path) ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
