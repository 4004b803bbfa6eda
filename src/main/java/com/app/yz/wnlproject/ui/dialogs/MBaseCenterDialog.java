/*
 * Builds a centered list dialog. The layout is inflated once in the constructor, rows are added to
 * an inner adapter through chained addItemView calls, and show() sizes the window from the
 * collected content before displaying it. The longest title or row text seen so far is kept in
 * maxLenghtText, and getViewWidth turns it into a width clamped between 80% and 100% of the
 * screen. getViewHeight caps the height at 70% of the screen only when the estimated content would
 * exceed that. Tapping a row dismisses the dialog and then forwards the click, together with the
 * dialog, to the registered listener, so items and title should be in place before show().
 */
package com.app.yz.wnlproject.ui.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.DrawableRes;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.yz.wnlproject.R;

import java.util.ArrayList;


public class MBaseCenterDialog extends Dialog implements AdapterView.OnItemClickListener {


    public static final int THEME_LIGHT  = 1;
    private        int      theme        = THEME_LIGHT;

    private CharSequence                 title;
    /**
     * Pixel heights recomputed by getViewHeight on each show(); they hold only the estimate from
     * the last sizing.
     */
    private float                        titleHeight;
    private float                        dividerTotalHeight;
    private float                        topLineHeight;
    private float                        itemHeight;
    private View                         dialogView;
    private Context                      context;
    private OnMBaseCenterDialogItemOnClick onMBaseCenterDialogItemOnClick;
    private TextView                     titleTv;
    private ListView                     listView;
    private View                         title_line;
    private MBaseCenterDialogAdapter     adapter;


    /**
     * Character count of the longest row name or title added so far; it only grows, so removing a
     * row does not narrow the dialog.
     */
    private int   maxLenghtText = 0;
    /**
     * Fractions of the screen size: the height is capped at 70% of the screen height and the width
     * is floored at 80% of the screen width.
     */
    private float scaleHeight   = 0.7f;
    private float scaleWidth    = 0.8f;

    public MBaseCenterDialog(Context context) {
        super(context, R.style.mbasewaitdialog_style);
        this.context = context;
        init();
    }

    public MBaseCenterDialog(Context context, int theme) {
        super(context, R.style.mbasewaitdialog_style);
        this.context = context;
        this.theme = theme;
        init();
    }

    @SuppressLint("ResourceAsColor")
    private void init() {
        // Inflated with a null parent, so the XML root's layout params are not applied; show()
        // passes explicit LayoutParams to setContentView instead.
        dialogView = LayoutInflater.from(context).inflate(R.layout.layout_mbasecenterdialog, null);
        titleTv = (TextView) dialogView.findViewById(R.id.title);
        title_line = dialogView.findViewById(R.id.title_line);
        listView = (ListView) dialogView.findViewById(R.id.listView);
        adapter = new MBaseCenterDialogAdapter(context);
        listView.setAdapter(adapter);
        // The dialog handles its own row clicks and relays them through onItemClick.
        listView.setOnItemClickListener(this);

        dialogView.setBackgroundResource(R.drawable.mbasecenterdialog_bg_light_shape);  //共用背景
        // Goes through setMBaseTitleLineColor, which takes a color resource id rather than an ARGB
        // value.
        setMBaseTitleLineColor(R.color.mbasedialog_bg_titleline_light);                 //共用titleline背景颜色
        titleTv.setTextColor(context.getResources().getColor(R.color.mbasedialog_title_textColor_light));//标题颜色
        listView.setDivider(new ColorDrawable(context.getResources().getColor(R.color.mbasedialog_bg_line_light)));//分割线
        listView.setDividerHeight(context.getResources().getDimensionPixelSize(R.dimen.dimen_line_0_dot_2dp)); //分割线高度

    }


    public TextView getTitleTextView() {
        return titleTv;
    }

    /**
     * The argument is passed to setBackgroundResource, so it must be a resource id such as
     * R.color.x, not a resolved color int.
     */
    public void setMBaseTitleLineColor(int color) {
        title_line.setBackgroundResource(color);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismissal happens before the callback, so the dialog closes even when no listener is
        // set; the listener still receives the dialog as its last argument.
        dismiss();
        if (onMBaseCenterDialogItemOnClick != null) {
            onMBaseCenterDialogItemOnClick.mbaseCenterDialogItemOnClick(parent, view, position, id, this);
        }


    }

    public OnMBaseCenterDialogItemOnClick getOnMBaseCenterDialogItemOnClick() {
        return onMBaseCenterDialogItemOnClick;
    }

    public void setOnMBaseCenterDialogItemOnClick(OnMBaseCenterDialogItemOnClick onMBaseCenterDialogItemOnClick) {
        this.onMBaseCenterDialogItemOnClick = onMBaseCenterDialogItemOnClick;
    }

    public MBaseCenterDialogAdapter getAdapter() {
        return adapter;
    }

    public MBaseCenterDialog addItemView(CharSequence name) {
        // An icon id of -1 marks a row without an icon, and getView hides the ImageView for it.
        return addItemView(name, -1);
    }

    public MBaseCenterDialog addItemView(CharSequence name, @DrawableRes int iconResId) {
        if (name.length() > maxLenghtText) {
            maxLenghtText = name.length();
        }
        CenterDialogItemEntity dialogItemEntity = new CenterDialogItemEntity(name, iconResId);
        // The list changes without notifying the adapter; show() refreshes it, and while the
        // dialog is showing notifyDataSetChanged() must be called explicitly.
        adapter.getAdapterList().add(dialogItemEntity);
        return this;
    }


    public MBaseCenterDialog addItemView(int position, CharSequence name) {
        this.addItemView(position, name, -1);
        return this;
    }

    public MBaseCenterDialog addItemView(int position, CharSequence name, @DrawableRes int iconResId) {
        if (name.length() > maxLenghtText) {
            maxLenghtText = name.length();
        }
        CenterDialogItemEntity entity = new CenterDialogItemEntity(name, iconResId);
        // The position must be between 0 and the current row count, or ArrayList.add throws
        // IndexOutOfBoundsException.
        adapter.getAdapterList().add(position, entity);

        return this;
    }


    public MBaseCenterDialog removeItemView(int position) {
        // Throws for an out-of-range position, and leaves maxLenghtText unchanged.
        adapter.getAdapterList().remove(position);
        return this;
    }

    public MBaseCenterDialog notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
        return this;
    }


    @Override
    public void setTitle(CharSequence title) {
        // The title must not be null here because its length is read; an empty string hides the
        // title in show().
        this.title = title;
        if (title.length() > maxLenghtText) {
            maxLenghtText = title.length();
        }
    }

    public CharSequence getTitle(CharSequence title) {
        return this.title;
    }


    @Override
    public void show() {


        if (title == null || title.equals("")) {
            titleTv.setVisibility(View.GONE);
            title_line.setVisibility(View.GONE);
        }else{
            titleTv.setVisibility(View.VISIBLE);
            title_line.setVisibility(View.VISIBLE);
            titleTv.setText(title);
        }

        // Refreshes the list so rows added since construction appear, and so the row count read by
        // getViewHeight is current.
        this.notifyDataSetChanged();

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(R.drawable.app_transparency_icon);
        // The height may be WRAP_CONTENT (-2) instead of a pixel value when the content fits under
        // the cap.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(getViewWidth(), getViewHeight());
        this.setContentView(dialogView, layoutParams);

        setCanceledOnTouchOutside(true);
        setCancelable(true);
        super.show();

    }


    /**
     * Estimates each character as one 16dp cell and adds fixed padding and icon widths. Example at
     * 3 px/dp: 10 characters give 480 + 48 + 48 + 60 + 48 = 684 px, which is raised to 864 on a
     * 1080 px screen. With 20 characters the total is 1164 px, which is lowered to 1080.
     */
    private int getViewWidth() {

        float minW = getScreenWidth(context) * scaleWidth;
        float maxW = getScreenWidth(context);
        float tempLengthTextW = maxLenghtText * context.getResources().getDimension(R.dimen.mbasedialog_16dp);
        float dialogViewLinearLayout_LL_L = context.getResources().getDimension(R.dimen.mbasedialog_16dp);
        float dialogViewLinearLayout_LL_R = context.getResources().getDimension(R.dimen.mbasedialog_16dp);
        float dialogViewIcon_R = context.getResources().getDimension(R.dimen.mbasedialog_20dp);
        float itemIcon_R = context.getResources().getDimension(R.dimen.mbasedialog_16dp);


        float tempW = tempLengthTextW + dialogViewLinearLayout_LL_L + dialogViewLinearLayout_LL_R + dialogViewIcon_R + itemIcon_R;
        // constrain takes (amount, low, high): minW, 80% of the screen width, is the lower bound
        // and maxW, the full screen width, the upper one.
        float viewW = constrain(tempW, minW, maxW);
        return (int) viewW;
    }


    private int getViewHeight() {
        // One 0.2dp divider per row.
        dividerTotalHeight = context.getResources().getDimension(R.dimen.dimen_line_0_dot_2dp) * (adapter.getCount());
        topLineHeight = context.getResources().getDimension(R.dimen.mbasedialog_2dp);
        // The title row is estimated as 10dp + 10dp + 18dp, and each list row as 14dp + 14dp +
        // 20dp.
        titleHeight = context.getResources().getDimension(R.dimen.mbasedialog_10dp) + context.getResources().getDimension(R.dimen.mbasedialog_10dp) + context.getResources().getDimension(R.dimen.mbasedialog_18dp);
        itemHeight = context.getResources().getDimension(R.dimen.mbasedialog_14dp) + context.getResources().getDimension(R.dimen.mbasedialog_14dp) + context.getResources().getDimension(R.dimen.mbasedialog_20dp);
        float tempMaxDilaogH = getScreenHeight(context) * scaleHeight;
        float tempDialogItemHeight = (itemHeight * adapter.getCount());
        float tempDialogH = dividerTotalHeight + tempDialogItemHeight;
        if (title != null && !title.equals("")) {

            tempDialogH += topLineHeight + titleHeight;
        }


        // Example at 3 px/dp on a 1920 px screen: the cap is 1344 px. Ten rows give 1440 + 6 =
        // 1446 px, so the height becomes 1344. Five rows give 723 px, so WRAP_CONTENT is returned
        // and the list sizes itself. A title adds another 120 px to the estimate.
        float dialogH = tempMaxDilaogH < tempDialogH ? ((int) tempMaxDilaogH) : ViewGroup.LayoutParams.WRAP_CONTENT;
        return (int) dialogH;

    }


    //屏幕宽度（px）
    private int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }


    //屏幕高度（px）
    private int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    private float constrain(float amount, float low, float high) {
        // Returns low when amount is below it, high when amount is above it, and amount otherwise.
        return amount < low ? low : (amount > high ? high : amount);
    }


    /**
     * Receives the AdapterView click arguments plus the dialog that was clicked, which is already
     * dismissed by then.
     */
    public interface OnMBaseCenterDialogItemOnClick {
        void mbaseCenterDialogItemOnClick(AdapterView<?> parent, View view, int position, long id, Dialog dialog);
    }


    /**
     * A non-static inner class, so getView inflates rows with the enclosing dialog's context
     * field.
     */
    class MBaseCenterDialogAdapter extends BaseAdapter {
        private ArrayList<CenterDialogItemEntity> adapterList = new ArrayList<CenterDialogItemEntity>();

        public ArrayList<CenterDialogItemEntity> getAdapterList() {
            return adapterList;
        }

        /**
         * Replaces the backing list without notifying the ListView.
         */
        public void setAdapterList(ArrayList<CenterDialogItemEntity> adapterList) {
            this.adapterList = adapterList;
        }

        public MBaseCenterDialogAdapter(Context context) {
        }

        @Override
        public int getCount() {
            return adapterList.size();
        }

        @Override
        public Object getItem(int position) {
            return adapterList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id.
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder h = null;
            // Holder pattern: the text color is set only on fresh inflation, because recycled rows
            // keep it.
            if (convertView == null) {
                h = new ViewHolder();

                convertView = LayoutInflater.from(context).inflate(R.layout.layout_mbasedialog_item_two, parent, false);
                h.item_icon = (ImageView) convertView.findViewById(R.id.item_icon);
                h.item_text = (TextView) convertView.findViewById(R.id.item_text);
                h.item_text.setTextColor( context.getResources().getColor(R.color.mbasedialog_content_textColor_light));
                convertView.setTag(h);
            } else {
                h = (ViewHolder) convertView.getTag();
            }

            CenterDialogItemEntity infoItem = adapterList.get(position);
            h.item_text.setText(infoItem.getName());
            // Visibility is reset in both branches because a recycled row may come from an item
            // with a different icon state.
            if (infoItem.getIcon() == -1) {
                h.item_icon.setVisibility(View.GONE);
            } else {
                h.item_icon.setImageResource(infoItem.getIcon());
                h.item_icon.setVisibility(View.VISIBLE);
            }


            return convertView;
        }

        class ViewHolder {
            TextView  item_text;
            ImageView item_icon;
        }
    }


    /**
     * Holds a row's text and drawable resource id, where -1 means no icon.
     */
    class CenterDialogItemEntity {
        public CenterDialogItemEntity(CharSequence name, int icon) {
            this.name = name;
            this.icon = icon;
        }

        private CharSequence name;
        private int          icon;

        public CharSequence getName() {
            return name;
        }

        public void setName(CharSequence name) {
            this.name = name;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }
    }


}
