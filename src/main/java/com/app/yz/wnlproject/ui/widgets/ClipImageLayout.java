/*
 * Crop view for a picture: an ImageView in matrix mode shows the bitmap through mMatrix, and an
 * overlay child draws the square mFrame on top. onSizeChanged computes the frame and, once a path
 * is set, loadImage decodes the file and fits it to the frame; drags and pinches then edit
 * mMatrix, and clip() redraws the bitmap through that same matrix into a frame-sized JPEG.
 */
package com.app.yz.wnlproject.ui.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.app.yz.wnlproject.utils.LogUtil;

import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 头像裁剪控件：图片可拖动、双指缩放，上面盖一个居中的正方形框（框外变暗）；
 * clip(path) 把框内的图片保存为 JPEG。
 */
public class ClipImageLayout extends FrameLayout {

    private ImageView mImageView;
    private Matrix mMatrix = new Matrix();
    private Bitmap mBitmap;
    private String mPath;
    private ScaleGestureDetector mScaleDetector;
    private float mLastX, mLastY;
    // 框距左右（或上下）的边距
    private int mFramePadding;
    private Rect mFrame = new Rect();

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFramePadding = (int) (20 * getResources().getDisplayMetrics().density);
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Added after the image so the frame draws on top; neither child handles touches, so
        // gestures reach this view's onTouchEvent.
        addView(new FrameView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scaling about the pinch focus keeps the point between the fingers in place.
                mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                mImageView.setImageMatrix(mMatrix);
                return true;
            }
        });
    }

    /**
     * 显示该文件的图片；控件还没有大小时，等 onSizeChanged 再加载
     */
    public void setImagepath(String path) {
        mPath = path;
        if (getWidth() > 0 && getHeight() > 0) {
            loadImage();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The side is the shorter view side minus both paddings: a 1080x1920 view with 60 px
        // padding gives 960 and the frame (60, 480, 1020, 1440).
        int side = Math.min(w, h) - 2 * mFramePadding;
        mFrame.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
        // Each size change reloads the image, which resets any pan or zoom.
        if (mPath != null) {
            loadImage();
        }
    }

    /**
     * 按控件大小缩小采样解码，初始让图片铺满裁剪框并居中
     */
    private void loadImage() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, decoding returns no bitmap and only fills outWidth and
        // outHeight, so the result is ignored.
        decode(options);
        int max = Math.max(getWidth(), getHeight());
        options.inSampleSize = 1;
        // Doubles the sample size while halving again would keep a side at least the view's longer
        // side: a 4000x3000 file in a 1080x1920 view stops at 2, since 4000/4 = 1000 is below
        // 1920.
        while (options.outWidth / (options.inSampleSize * 2) >= max
                || options.outHeight / (options.inSampleSize * 2) >= max) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        mBitmap = decode(options);
        // On null the ImageView keeps its previous picture, and clip() then saves a plain white
        // square.
        if (mBitmap == null) {
            LogUtil.e("ClipImageLayout", "cannot decode " + mPath);
            return;
        }
        // The larger ratio makes the image cover the frame: 960/2000 = 0.48 and 960/1500 = 0.64,
        // so 0.64 gives 1280x960, centred by shifts of -100 and 480 in a 1080x1920 view.
        float scale = Math.max((float) mFrame.width() / mBitmap.getWidth(), (float) mFrame.height() / mBitmap.getHeight());
        mMatrix.reset();
        mMatrix.postScale(scale, scale);
        mMatrix.postTranslate((getWidth() - mBitmap.getWidth() * scale) / 2, (getHeight() - mBitmap.getHeight() * scale) / 2);
        mImageView.setImageBitmap(mBitmap);
        mImageView.setImageMatrix(mMatrix);
    }

    /**
     * Opens the file anew on each call, since one decode consumes the stream; any exception yields
     * null, and the stream is closed either way.
     */
    private Bitmap decode(BitmapFactory.Options options) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(mPath);
            return BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                LogUtil.e("ClipImageLayout", "close failed: " + e);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        // 以各手指的中点拖动，手指数变化时重新取起点，避免跳动
        float x = 0, y = 0;
        int count = event.getPointerCount();
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= count;
        y /= count;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            mMatrix.postTranslate(x - mLastX, y - mLastY);
            mImageView.setImageMatrix(mMatrix);
        }
        // Without this, lifting one of two fingers at x = 100 and 300 would leave the midpoint at
        // 200, and the next move would jump the image 100 px.
        if (action == MotionEvent.ACTION_POINTER_UP) {
            // 抬起的手指不再计入中点
            int up = event.getActionIndex();
            x = 0;
            y = 0;
            for (int i = 0; i < count; i++) {
                if (i != up) {
                    x += event.getX(i);
                    y += event.getY(i);
                }
            }
            x /= count - 1;
            y /= count - 1;
        }
        mLastX = x;
        mLastY = y;
        return true;
    }

    /**
     * 把裁剪框内的图片保存为 JPEG 到 path
     */
    public void clip(String path) {
        // The output has the frame's size in view pixels, e.g. 960x960, not the source resolution;
        // white fills any part the image leaves uncovered.
        Bitmap bitmap = Bitmap.createBitmap(mFrame.width(), mFrame.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        if (mBitmap != null) {
            // Shifting by the frame's corner and then applying mMatrix draws the bitmap where it
            // appears on screen, with the frame's top-left at the output origin.
            canvas.translate(-mFrame.left, -mFrame.top);
            canvas.concat(mMatrix);
            canvas.drawBitmap(mBitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            LogUtil.e("ClipImageLayout", "clip failed: " + e);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                LogUtil.e("ClipImageLayout", "close failed: " + e);
            }
            bitmap.recycle();
        }
    }

    /**
     * 盖在图片上的裁剪框：框外半透明黑色，框为白色细线
     */
    private class FrameView extends View {

        private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        FrameView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(0x99000000);
            // Four bands: full width above and below the frame, then left and right between them,
            // so no area is darkened twice.
            canvas.drawRect(0, 0, getWidth(), mFrame.top, mPaint);
            canvas.drawRect(0, mFrame.bottom, getWidth(), getHeight(), mPaint);
            canvas.drawRect(0, mFrame.top, mFrame.left, mFrame.bottom, mPaint);
            canvas.drawRect(mFrame.right, mFrame.top, getWidth(), mFrame.bottom, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
            mPaint.setColor(Color.WHITE);
            canvas.drawRect(mFrame, mPaint);
        }
    }
}
