/*
 * Stands in for co.lujun.androidtagview.TagContainerLayout (the AndroidTagView library), which is
 * not served here. A small replacement: one TextView per tag, laid out in rows that wrap, each
 * coloured from its int[]{background, border, text}.
 */
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class TagContainerLayout extends ViewGroup {

    private final float mDensity;

    public TagContainerLayout(Context context) {
        this(context, null);
    }

    public TagContainerLayout(Context context, AttributeSet attrs) {
        // Attributes set in XML go only to ViewGroup here, and this stub reads none of its own.
        // The library's TagContainerLayout instead takes tag spacing, colours, sizes and other
        // settings from its declared XML attributes.
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    private int dp(float value) {
        return (int) (value * mDensity + 0.5f);
    }

    /**
     * Replaces the tags; colors.get(i) = {background, border, text} of tags.get(i).
     */
    public void setTags(List<String> tags, List<int[]> colors) {
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            int[] color = colors.get(i);
            GradientDrawable background = new GradientDrawable();
            background.setColor(color[0]);
            background.setStroke(dp(1), color[1]);
            background.setCornerRadius(dp(15));
            TextView tag = new TextView(getContext());
            tag.setText(tags.get(i));
            tag.setTextColor(color[2]);
            tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tag.setBackground(background);
            tag.setPadding(dp(10), dp(4), dp(10), dp(4));
            addView(tag);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int gap = dp(8);
        int rowWidth = 0;
        int rowHeight = 0;
        int usedWidth = 0;
        int usedHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            if (rowWidth > 0 && rowWidth + gap + w > maxWidth) {
                usedHeight += rowHeight + gap;
                rowWidth = 0;
                rowHeight = 0;
            }
            rowWidth += (rowWidth > 0 ? gap : 0) + w;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            usedWidth = Math.max(usedWidth, rowWidth);
        }
        usedHeight += rowHeight;
        setMeasuredDimension(
                resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(usedHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int gap = dp(8);
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + gap;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + gap;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
