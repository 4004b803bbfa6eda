/*
 * Presents a list of text choices anchored to the bottom of the screen, with an optional title row
 * and a dismiss button, and passes item taps to the caller's AdapterView.OnItemClickListener. The
 * constructors copy the choices into a new list and put a non-empty title at index 0, so the
 * positions the listener sees count the title row. onCreate builds the inner adapter from that
 * list when the dialog is first created. The adapter gives each row a top, middle or bottom
 * background according to its position. Spannable texts set through setItemSS replace the plain
 * text row by row.
 */
package com.app.yz.wnlproject.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.yz.wnlproject.R;
import com.app.yz.wnlproject.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

public class ListItemDialog extends Dialog {

    private ListView mListView;
    private Context mContext;
    private String title;
    /**
     * Holds the title, if there is one, followed by the choices; every row the adapter draws comes
     * from this list.
     */
    private List<String> items;
    private AdapterView.OnItemClickListener listener;
    private Button cancel;
    /**
     * True only when a non-empty title was given, in which case items.get(0) is the title and not
     * a choice.
     */
    private boolean haveTitle = false;
    /**
     * Indexed like items, so when there is a title, the first entry lines up with the title row.
     */
    private List<SpannableString> itemSS;
    private boolean isSetTextDelRed = true;

    public ListItemDialog(Context context, int theme) {
        super(context, R.style.basedialog_style);
    }

    /**
     * The items list must not be null because it is iterated. It is copied, so later changes to
     * the caller's list do not reach the dialog.
     */
    public ListItemDialog(Context context,
                          String title, List<String> items,
                          AdapterView.OnItemClickListener listener) {

        super(context, R.style.basedialog_style);

        mContext = context;
        this.title = title;
        this.items = new ArrayList<String>();

        // A title that StrUtil.isEmpty reports as empty leaves the list as given and haveTitle
        // false.
        if (!StrUtil.isEmpty(title)) {
            haveTitle = true;
            this.items.add(0, title);
        }

        for (String item : items) {
            this.items.add(item);
        }
        this.listener = listener;
    }


    /**
     * Works like the list constructor but takes an array.
     */
    public ListItemDialog(Context context,
                          String title, String[] items,
                          AdapterView.OnItemClickListener listener) {

        super(context, R.style.basedialog_style);

        mContext = context;
        this.title = title;
        this.items = new ArrayList<String>();

        if (!StrUtil.isEmpty(title)) {
            haveTitle = true;
            this.items.add(0, title);
        }

        for (String item : items) {
            this.items.add(item);
        }

        this.listener = listener;
    }

    public ListItemDialog(Context context, boolean cancelable,
                          DialogInterface.OnCancelListener cancelListener) {

        super(context, cancelable, cancelListener);
    }

    public boolean haveTitle() {
        return haveTitle;
    }

    /**
     * Replaces any earlier spans. Entry i overrides the text of row i, the title row included, and
     * rows past the end of the array keep their plain text.
     */
    public void setItemSS(SpannableString[] spannableStrings) {
        itemSS = new ArrayList<SpannableString>();

        for (SpannableString spannableString : spannableStrings) {
            itemSS.add(spannableString);
        }

    }

    public void setSetTextDelRed(boolean isSetTextDelRed) {
        this.isSetTextDelRed = isSetTextDelRed;
    }

    /**
     * Runs before the dialog is first shown, and the adapter and item listener are set here, so
     * the title and items must be in place before show.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting_dialog_view);

        cancel = (Button) findViewById(R.id.setting_dialog_btn);
        cancel.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The button only dismisses; the item listener is not told.
                dismiss();
            }
        });

        mListView = (ListView) findViewById(R.id.seting_dialog_listview);

        ListAdapter mAdapter = new ListAdapter(haveTitle, mContext);
        mListView.setAdapter(mAdapter);
        // The listener gets the raw position. With a title, the first choice arrives as position 1
        // and a tap on the title row arrives as 0.
        mListView.setOnItemClickListener(listener);

        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    @Override
    public void show() {
        // Gravity is set before each show so the window sits at the bottom of the screen.
        getWindow().setGravity(Gravity.BOTTOM);
        super.show();
    }

    class ListAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        private boolean haveTitle = false;
        private Context context;

        /**
         * The inflater is built from the dialog's mContext; the context argument is only stored.
         */
        public ListAdapter(boolean haveTitle, Context context) {
            mInflater = LayoutInflater.from(mContext);

            this.haveTitle = haveTitle;
            this.context = context;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder mHolder;
            if (convertView == null) {

                mHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.setting_item_view, null);
                mHolder.mTextView = (TextView) convertView.findViewById(R.id.setting_dialog_tv);
                mHolder.mTitleView = (TextView) convertView.findViewById(R.id.setting_dialog_title);
                mHolder.mLayout = (RelativeLayout) convertView.findViewById(R.id.setting_dialog_layout);

                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();

            }

            // The first row gets a top background. With a title it shows the title view; without
            // one, only its background changes.
            if (position == 0) {
                if (haveTitle) {
                    mHolder.mTitleView.setVisibility(View.VISIBLE);
                    mHolder.mTextView.setVisibility(View.GONE);
                    mHolder.mTitleView.setText(items.get(position));

                    mHolder.mLayout.setBackgroundResource(R.drawable.settingdialog_topbtn);
                } else {
                    mHolder.mLayout.setBackgroundResource(R.drawable.settingdialog_topbtn_selector);
                }
            } else if (items.size() - 1 == position) {
                // The last row gets the bottom background and shows its plain text view.
                mHolder.mTitleView.setVisibility(View.GONE);
                mHolder.mTextView.setVisibility(View.VISIBLE);

                mHolder.mLayout.setBackgroundResource(R.drawable.settingdialog_bottombtn_selector);
            } else {
                // Rows between the first and the last take a middle background, chosen by the list
                // size.
                if (items.size() - 1 == 1) {
                    mHolder.mTitleView.setVisibility(View.GONE);
                    mHolder.mTextView.setVisibility(View.VISIBLE);

                    mHolder.mLayout.setBackgroundResource(R.drawable.settingdialog_middlebtn_selector);
                } else {
                    mHolder.mTitleView.setVisibility(View.GONE);
                    mHolder.mTextView.setVisibility(View.VISIBLE);


                    mHolder.mLayout.setBackgroundResource(R.drawable.settingdialog_centrebtn_selector);
                }

            }
            // A single row, whether a title or a choice, overrides the position rules above with
            // the middle background and the plain text view, so a dialog holding only a title
            // shows it as ordinary text.
            if (items.size() == 1) {
                mHolder.mTitleView.setVisibility(View.GONE);
                mHolder.mTextView.setVisibility(View.VISIBLE);


                mHolder.mLayout.setBackgroundResource(R.drawable.settingdialog_middlebtn_selector);
            }

            // Spans take the place of plain text wherever one exists for the position. With a
            // title and three spans, rows 0 to 2 use spans and row 3 uses items.get(3).
            if (itemSS != null && position < itemSS.size()) {
                mHolder.mTextView.setText(itemSS.get(position));
            } else {
                mHolder.mTextView.setText(items.get(position));
            }

            return convertView;
        }

        /**
         * Child views found once for each inflated row and kept as the view tag.
         */
        class ViewHolder {
            RelativeLayout mLayout;
            TextView mTitleView, mTextView;
        }

    }
}
