/*
 * Lets the user pick a date in the solar or lunar calendar, optionally with an hour, and hands it
 * to a statically stored listener. iniData reads the intent flags; iniView then shows the start
 * date through showSolar or showLunar, which set mYangli and the month range and call updateDays,
 * which rebuilds the day range and refreshes the text. Every picker and switch change goes back
 * through these methods, and onConfirm splits a negative lunar month into its absolute value plus
 * a leap flag.
 */
package com.app.yz.wnlproject.ui.activities.me;

import android.view.View;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.yz.wnlproject.R;
import com.app.yz.wnlproject.core.base.BaseActivity;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.LunarMonth;
import com.nlf.calendar.LunarYear;
import com.nlf.calendar.Solar;
import com.nlf.calendar.util.SolarUtil;

import java.util.Calendar;
import java.util.List;

/**
 * 日期选择页：年、月、日（isShowHour 时还有小时），isShowChina 时可切换公历/农历。
 * 确定时回调最后设置的监听，然后关闭。
 */
public class DateActivity extends BaseActivity {

    private static final int MIN_YEAR = 1901;
    private static final int MAX_YEAR = 2099;

    /**
     * Static, so a caller sets one before starting the activity and it stays set for later
     * openings until replaced; each setter clears the other, so at most one is non-null and
     * onConfirm calls only that one.
     */
    private static ChinaDateChooseListener mChinaDateChooseListener;
    private static ChinaDateChooseListener1 mChinaDateChooseListener1;

    private NumberPicker mYearNp, mMonthNp, mDayNp, mHourNp;
    private TextView mTxtTv;
    private boolean mIsShowHour;
    private boolean mIsShowChina;
    // 当前是否公历
    private boolean mYangli;
    // 农历模式下当年的月份，闰月的 getMonth() 为负数
    private List<LunarMonth> mLunarMonths;

    public static void setmChinaDateChooseListener(ChinaDateChooseListener listener) {
        mChinaDateChooseListener = listener;
        mChinaDateChooseListener1 = null;
    }

    public static void setmChinaDateChooseListener(ChinaDateChooseListener1 listener) {
        mChinaDateChooseListener1 = listener;
        mChinaDateChooseListener = null;
    }

    @Override
    protected void iniData() {
        super.iniData();
        // When the starter leaves them out, isShowHour, isShowChina and mTimeYangli default to
        // false, false and true.
        mIsShowHour = getIntent().getBooleanExtra("isShowHour", false);
        mIsShowChina = getIntent().getBooleanExtra("isShowChina", false);
        // true 从公历开始，false 从农历开始；不显示农历切换时总是公历
        mYangli = !mIsShowChina || getIntent().getBooleanExtra("mTimeYangli", true);
    }

    /**
     * Reads the flags set in iniData, so iniData must already have run.
     */
    @Override
    protected void iniView() {
        super.iniView();
        setContentView(R.layout.activity_date);
        setTitle("选择日期");
        mYearNp = (NumberPicker) findViewById(R.id.date_year_np);
        mMonthNp = (NumberPicker) findViewById(R.id.date_month_np);
        mDayNp = (NumberPicker) findViewById(R.id.date_day_np);
        mHourNp = (NumberPicker) findViewById(R.id.date_hour_np);
        mTxtTv = (TextView) findViewById(R.id.date_txt_tv);
        RadioGroup switchGroup = (RadioGroup) findViewById(R.id.date_switch_rg);

        // 起始时间（毫秒），"0" 或无法解析时为今天
        Calendar calendar = Calendar.getInstance();
        long time = 0;
        try {
            // getStringExtra gives null when the extra is absent, Long.parseLong then throws, and
            // the catch falls back to 0, as it does for text like "abc"; 0 leaves the Calendar at
            // the current moment.
            time = Long.parseLong(getIntent().getStringExtra("mBirthdayTime"));
        } catch (Exception e) {
            time = 0;
        }
        if (time != 0) {
            calendar.setTimeInMillis(time);
        }

        mYearNp.setWrapSelectorWheel(false);
        setRange(mYearNp, MIN_YEAR, MAX_YEAR, null);
        String[] hours = new String[24];
        for (int i = 0; i < 24; i++) {
            hours[i] = i + "时";
        }
        setRange(mHourNp, 0, 23, hours);
        // The hour is read from the start time even when the hour picker is hidden; onConfirm then
        // ignores it.
        mHourNp.setValue(calendar.get(Calendar.HOUR_OF_DAY));
        mHourNp.setVisibility(mIsShowHour ? View.VISIBLE : View.GONE);

        int year = calendar.get(Calendar.YEAR);
        // Calendar months are 0-based: a March start date gives 2 + 1 = 3, the form Solar and the
        // month picker use.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        if (mYangli) {
            showSolar(year, month, day);
        } else {
            Lunar lunar = Solar.fromYmd(year, month, day).getLunar();
            showLunar(lunar.getYear(), lunar.getMonth(), lunar.getDay());
        }

        switchGroup.setVisibility(mIsShowChina ? View.VISIBLE : View.GONE);
        // check() runs before the listener below is attached, so selecting the starting button
        // triggers no conversion.
        switchGroup.check(mYangli ? R.id.date_solar_rb : R.id.date_lunar_rb);
        switchGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                boolean toSolar = checkedId == R.id.date_solar_rb;
                if (toSolar == mYangli) {
                    return;
                }
                // 把当前选中的日期换算到另一种历法
                if (toSolar) {
                    // getMonth() is read while mYangli still names the old calendar, so it returns
                    // the signed lunar month; showSolar flips mYangli only afterwards.
                    Solar solar = Lunar.fromYmd(mYearNp.getValue(), getMonth(), mDayNp.getValue()).getSolar();
                    showSolar(solar.getYear(), solar.getMonth(), solar.getDay());
                } else {
                    Lunar lunar = Solar.fromYmd(mYearNp.getValue(), getMonth(), mDayNp.getValue()).getLunar();
                    showLunar(lunar.getYear(), lunar.getMonth(), lunar.getDay());
                }
            }
        });

        NumberPicker.OnValueChangeListener changeListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // getMonth() still indexes the old year's month table here, so it yields the
                // signed month to look for, e.g. leap month -4; showLunar picks -4 if the new year
                // has it, else plain month 4.
                if (picker == mYearNp && !mYangli) {
                    // 换年后月份表重建，尽量保持同一个月
                    showLunar(newVal, getMonth(), mDayNp.getValue());
                } else if (picker == mYearNp || picker == mMonthNp) {
                    // A solar year or month change, or a lunar month change, only rebuilds the day
                    // range and clamps the day: 31 January moved to February 2023 becomes the
                    // 28th.
                    updateDays(mDayNp.getValue());
                } else {
                    updateTxt();
                }
            }
        };
        mYearNp.setOnValueChangedListener(changeListener);
        mMonthNp.setOnValueChangedListener(changeListener);
        mDayNp.setOnValueChangedListener(changeListener);
        mHourNp.setOnValueChangedListener(changeListener);

        findViewById(R.id.date_done_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
            }
        });
    }

    /**
     * 显示公历日期
     */
    private void showSolar(int year, int month, int day) {
        // mYangli is set first because updateDays and getMonth branch on it; the month range
        // returns to 1..12 because lunar mode may have left up to 13 indices with names.
        mYangli = true;
        mYearNp.setValue(year);
        setRange(mMonthNp, 1, 12, null);
        mMonthNp.setValue(month);
        updateDays(day);
    }

    /**
     * 显示农历日期，month 为负数表示闰月
     */
    private void showLunar(int year, int month, int day) {
        mYangli = false;
        mYearNp.setValue(year);
        // Reading the year back takes the value the picker accepted, so the month table matches
        // the year actually shown.
        year = mYearNp.getValue();
        // From here the month picker's value is an index into this list, not a month number; a
        // year with a leap month has 13 entries.
        mLunarMonths = LunarYear.fromYear(year).getMonthsInYear();
        String[] names = new String[mLunarMonths.size()];
        int index = -1;
        for (int i = 0; i < names.length; i++) {
            int m = mLunarMonths.get(i).getMonth();
            names[i] = Lunar.fromYmd(year, m, 1).getMonthInChinese() + "月";
            // An exact match wins; the absolute value is a fallback used only while nothing has
            // matched, so -4 lands on the leap month where it exists and on month 4 otherwise, and
            // if nothing matches the first month is shown.
            if (m == month || (index < 0 && m == Math.abs(month))) {
                index = i;
            }
        }
        setRange(mMonthNp, 0, names.length - 1, names);
        mMonthNp.setValue(Math.max(index, 0));
        updateDays(day);
    }

    /**
     * 按当前年月重建日的范围，并尽量保持原来的日
     */
    private void updateDays(int day) {
        int count;
        String[] names = null;
        if (mYangli) {
            count = SolarUtil.getDaysOfMonth(mYearNp.getValue(), mMonthNp.getValue());
        } else {
            // Lunar day counts come from the month table at the picker's index, and each day gets
            // its Chinese name.
            count = mLunarMonths.get(mMonthNp.getValue()).getDayCount();
            names = new String[count];
            for (int i = 0; i < count; i++) {
                names[i] = Lunar.fromYmd(mYearNp.getValue(), getMonth(), i + 1).getDayInChinese();
            }
        }
        setRange(mDayNp, 1, count, names);
        // Keeps the old day if it still exists, else the month's last: day 30 in a 29-day month
        // becomes 29.
        mDayNp.setValue(Math.min(day, count));
        updateTxt();
    }

    /**
     * 当前月份：公历 1-12；农历 1-12，闰月为负数
     */
    private int getMonth() {
        if (mYangli) {
            return mMonthNp.getValue();
        }
        return mLunarMonths.get(mMonthNp.getValue()).getMonth();
    }

    private void updateTxt() {
        mTxtTv.setText(getTxt());
    }

    /**
     * 当前选中日期的文字，如 "公历1990年3月7日 9时"、"农历2023年闰二月初五 9时"
     */
    private String getTxt() {
        String txt;
        if (mYangli) {
            txt = "公历" + mYearNp.getValue() + "年" + mMonthNp.getValue() + "月" + mDayNp.getValue() + "日";
        } else {
            // The labels are indexed by picker value, and the day range starts at 1 while the
            // month range starts at 0, hence the - 1.
            txt = "农历" + mYearNp.getValue() + "年" + mMonthNp.getDisplayedValues()[mMonthNp.getValue()]
                    + mDayNp.getDisplayedValues()[mDayNp.getValue() - 1];
        }
        if (mIsShowHour) {
            txt += " " + mHourNp.getValue() + "时";
        }
        return txt;
    }

    private void onConfirm() {
        // month is negative only for a lunar leap month, so isRunMonth is false in solar mode and
        // listeners receive a positive month; a hidden hour picker reports 0.
        int month = getMonth();
        int hour = mIsShowHour ? mHourNp.getValue() : 0;
        boolean isRunMonth = month < 0;
        if (mChinaDateChooseListener != null) {
            mChinaDateChooseListener.onUpdata(mYearNp.getValue(), Math.abs(month), mDayNp.getValue(), hour, mYangli, isRunMonth);
        } else if (mChinaDateChooseListener1 != null) {
            mChinaDateChooseListener1.onUpdata(mYearNp.getValue(), Math.abs(month), mDayNp.getValue(), hour, mYangli, isRunMonth, getTxt());
        }
        // The activity closes even when no listener is set, and the choice is then dropped.
        finish();
    }

    /**
     * 设置取值范围；先清掉旧的显示文字，避免长度与新范围不符
     */
    private static void setRange(NumberPicker picker, int min, int max, String[] names) {
        // names may be null for plain numbers; otherwise it needs one entry per value from min to
        // max, e.g. 24 for hours 0..23.
        picker.setDisplayedValues(null);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setDisplayedValues(names);
    }

    public interface ChinaDateChooseListener {
        void onUpdata(int mYear, int mMonth, int mDay, int mHour, boolean isYangli, boolean isRunMonth);
    }

    public interface ChinaDateChooseListener1 {
        void onUpdata(int mYear, int mMonth, int mDay, int mHour, boolean isYangli, boolean isRunMonth, String txt);
    }
}
