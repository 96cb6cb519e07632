// Stand-in for CalendarView's CalendarView (com.haibin.calendarview isn't served): a weekday bar over swipeable month pages within a date range.
package com.haibin.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.Map;

/**
 * One page per month from the range's first month to its last (by default 1971 to 2055). Days
 * that carry a scheme are the keys (yyyyMMdd) of the map given to setSchemeDate. onMonthChange
 * is called when another month comes into view and when the range is set.
 *
 * The layout may set these attributes of the app's own declaration (read by name, each
 * optional): month_view and week_bar_view (class names of a MonthView and a WeekBar subclass
 * with a (Context) constructor), calendar_height (a cell's height), day_text_size,
 * lunar_text_size, current_month_text_color, other_month_text_color, scheme_text_color,
 * scheme_lunar_text_color, selected_text_color, selected_lunar_text_color, selected_theme_color,
 * week_start_with (1 Sunday, 2 Monday, 7 Saturday).
 */
public class CalendarView extends LinearLayout {
    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    private final Calendar mToday;
    private Calendar mMin = Calendar.of(1971, 1, 1);
    private Calendar mMax = Calendar.of(2055, 12, 31);
    private Calendar mSelected;
    private final Map<Integer, Calendar> mSchemes = new HashMap<>();
    private OnMonthChangeListener mMonthChangeListener;
    private OnCalendarSelectListener mSelectListener;
    private final WeekBar mWeekBar;
    private final ViewPager mPager;
    private final MonthAdapter mAdapter = new MonthAdapter();
    private String mMonthViewClass;
    private int mItemHeight;
    private int mWeekStart = 1;
    private float mDayTextSize;
    private float mLunarTextSize;
    private int mCurMonthColor = 0xFFFFFFFF;
    private int mOtherMonthColor = 0x66FFFFFF;
    private int mSchemeTextColor = 0xFFFFFFFF;
    private int mSchemeLunarColor = 0xFFFFFFFF;
    private int mSelectedTextColor = 0xFFFFFFFF;
    private int mSelectedLunarColor = 0xFFFFFFFF;
    private int mSelectedThemeColor = 0xFF4455D3;
    private boolean mMonthNotified;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        float scaled = getResources().getDisplayMetrics().scaledDensity;
        mItemHeight = (int) (56 * density);
        mDayTextSize = 16 * scaled;
        mLunarTextSize = 10 * scaled;
        String weekBarClass = null;
        // Each attribute is looked up by name among the app's own declared attributes, while the
        // library reads its own styleable; a name the app does not declare, or leaves unset, keeps
        // the default above.
        if (attrs != null) {
            mMonthViewClass = string(attrs, "month_view");
            weekBarClass = string(attrs, "week_bar_view");
            mItemHeight = (int) dimension(attrs, "calendar_height", mItemHeight);
            mDayTextSize = dimension(attrs, "day_text_size", mDayTextSize);
            mLunarTextSize = dimension(attrs, "lunar_text_size", mLunarTextSize);
            mCurMonthColor = color(attrs, "current_month_text_color", mCurMonthColor);
            mOtherMonthColor = color(attrs, "other_month_text_color", mOtherMonthColor);
            mSchemeTextColor = color(attrs, "scheme_text_color", mSchemeTextColor);
            mSchemeLunarColor = color(attrs, "scheme_lunar_text_color", mSchemeLunarColor);
            mSelectedTextColor = color(attrs, "selected_text_color", mSelectedTextColor);
            mSelectedLunarColor = color(attrs, "selected_lunar_text_color", mSelectedLunarColor);
            mSelectedThemeColor = color(attrs, "selected_theme_color", mSelectedThemeColor);
            mWeekStart = integer(attrs, "week_start_with", mWeekStart);
        }
        java.util.Calendar now = java.util.Calendar.getInstance();
        mToday = Calendar.of(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1,
                now.get(java.util.Calendar.DAY_OF_MONTH));
        mSelected = mToday;

        mWeekBar = (WeekBar) create(weekBarClass, WeekBar.class);
        addView(mWeekBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mWeekBar.onWeekStartChange(mWeekStart);
        mPager = new ViewPager(context);
        mPager.setId(View.generateViewId());
        addView(mPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight * 6));
        mPager.setAdapter(mAdapter);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                notifyMonth();
            }
        });
        mPager.setCurrentItem(pageOf(clamp(mToday)), false);
        mWeekBar.onDateSelected(mSelected, mWeekStart, false);
    }

    // ---- attributes of the app, looked up by name

    private TypedArray attr(AttributeSet attrs, String name) {
        int id = getResources().getIdentifier(name, "attr", getContext().getPackageName());
        if (id == 0) {
            return null;
        }
        TypedArray a = getContext().obtainStyledAttributes(attrs, new int[]{id});
        if (!a.hasValue(0)) {
            a.recycle();
            return null;
        }
        return a;
    }

    private String string(AttributeSet attrs, String name) {
        TypedArray a = attr(attrs, name);
        if (a == null) {
            return null;
        }
        String value = a.getString(0);
        a.recycle();
        return value;
    }

    private float dimension(AttributeSet attrs, String name, float fallback) {
        TypedArray a = attr(attrs, name);
        if (a == null) {
            return fallback;
        }
        float value = a.getDimension(0, fallback);
        a.recycle();
        return value;
    }

    private int color(AttributeSet attrs, String name, int fallback) {
        TypedArray a = attr(attrs, name);
        if (a == null) {
            return fallback;
        }
        int value = a.getColor(0, fallback);
        a.recycle();
        return value;
    }

    private int integer(AttributeSet attrs, String name, int fallback) {
        TypedArray a = attr(attrs, name);
        if (a == null) {
            return fallback;
        }
        int value = a.getInt(0, fallback);
        a.recycle();
        return value;
    }

    private View create(String className, Class<? extends View> fallback) {
        if (className != null) {
            try {
                return (View) Class.forName(className).getConstructor(Context.class).newInstance(getContext());
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Can't create " + className, e);
            }
        }
        return fallback == WeekBar.class ? new WeekBar(getContext()) : new DefaultMonthView(getContext());
    }

    // ---- state the month pages draw from

    void applyStyle(MonthView view) {
        style(view.mCurMonthTextPaint, mCurMonthColor, mDayTextSize);
        style(view.mOtherMonthTextPaint, mOtherMonthColor, mDayTextSize);
        style(view.mSchemeTextPaint, mSchemeTextColor, mDayTextSize);
        style(view.mSelectTextPaint, mSelectedTextColor, mDayTextSize);
        style(view.mSchemeLunarTextPaint, mSchemeLunarColor, mLunarTextSize);
        style(view.mSelectedLunarTextPaint, mSelectedLunarColor, mLunarTextSize);
        view.mSelectedPaint.setColor(mSelectedThemeColor);
    }

    private static void style(android.graphics.Paint paint, int color, float size) {
        paint.setColor(color);
        paint.setTextSize(size);
    }

    int getItemHeight() {
        return mItemHeight;
    }

    int getWeekStart() {
        return mWeekStart;
    }

    Calendar getSelected() {
        return mSelected;
    }

    Calendar schemeOf(Calendar day) {
        return mSchemes.get(day.key());
    }

    void onDayClicked(Calendar day) {
        if (day.key() < mMin.key() || day.key() > mMax.key()) {
            if (mSelectListener != null) {
                mSelectListener.onCalendarOutOfRange(day);
            }
            return;
        }
        select(day, true);
    }

    private void select(Calendar day, boolean isClick) {
        // The selected day carries only its date, its scheme text and the current-month flag,
        // while the library's Calendar also fills in lunar and other fields.
        Calendar selected = Calendar.of(day.getYear(), day.getMonth(), day.getDay());
        selected.setCurrentMonth(true);
        Calendar scheme = schemeOf(selected);
        selected.setScheme(scheme == null ? null : scheme.getScheme());
        mSelected = selected;
        int page = pageOf(selected);
        if (page != mPager.getCurrentItem()) {
            mPager.setCurrentItem(page, true);
        }
        refreshPages();
        mWeekBar.onDateSelected(selected, mWeekStart, isClick);
        if (mSelectListener != null) {
            mSelectListener.onCalendarSelect(selected, isClick);
        }
    }

    private void refreshPages() {
        for (int i = 0; i < mPager.getChildCount(); i++) {
            mPager.getChildAt(i).invalidate();
        }
    }

    private Calendar clamp(Calendar day) {
        if (day.key() < mMin.key()) {
            return mMin;
        }
        if (day.key() > mMax.key()) {
            return mMax;
        }
        return day;
    }

    private int pageOf(Calendar day) {
        return (day.getYear() - mMin.getYear()) * 12 + day.getMonth() - mMin.getMonth();
    }

    private void notifyMonth() {
        mMonthNotified = true;
        if (mMonthChangeListener != null) {
            int page = mPager.getCurrentItem();
            int months = mMin.getMonth() - 1 + page;
            mMonthChangeListener.onMonthChange(mMin.getYear() + months / 12, months % 12 + 1);
        }
    }

    // ---- what the screens call

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mMonthChangeListener = listener;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mSelectListener = listener;
    }

    public int getCurYear() {
        return mToday.getYear();
    }

    public int getCurMonth() {
        return mToday.getMonth();
    }

    public Calendar getMinRangeCalendar() {
        return mMin;
    }

    public Calendar getMaxRangeCalendar() {
        return mMax;
    }

    /** Limits the pages to these months; the shown month is kept if inside, else the nearest end. */
    public void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        Calendar shown = Calendar.of(mMin.getYear() + (mMin.getMonth() - 1 + mPager.getCurrentItem()) / 12,
                (mMin.getMonth() - 1 + mPager.getCurrentItem()) % 12 + 1, 1);
        mMin = Calendar.of(minYear, minMonth, minDay);
        mMax = Calendar.of(maxYear, maxMonth, maxDay);
        Calendar target = shown.key() / 100 < mMin.key() / 100 ? mMin : shown.key() / 100 > mMax.key() / 100 ? mMax : shown;
        mMonthNotified = false;
        mAdapter.notifyDataSetChanged();
        mPager.setCurrentItem(pageOf(target), false);
        if (!mMonthNotified) {
            notifyMonth();
        }
    }

    /** Each key (yyyyMMdd) names a day that shows its value's scheme. */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        mSchemes.clear();
        if (schemeDates != null) {
            for (Map.Entry<String, Calendar> e : schemeDates.entrySet()) {
                // A key that isn't a number throws NumberFormatException here, while the library
                // just looks days up by that string.
                mSchemes.put(Integer.parseInt(e.getKey()), e.getValue());
            }
        }
        refreshPages();
    }

    /** Shows the day's month and selects the day, as not clicked. */
    public void scrollToCalendar(int year, int month, int day) {
        Calendar target = Calendar.of(year, month, day);
        if (target.key() < mMin.key() || target.key() > mMax.key()) {
            return;
        }
        mPager.setCurrentItem(pageOf(target), false);
        select(target, false);
    }

    public void scrollToPre() {
        if (mPager.getCurrentItem() > 0) {
            mPager.setCurrentItem(mPager.getCurrentItem() - 1, true);
        }
    }

    public void scrollToNext() {
        if (mPager.getCurrentItem() < mAdapter.getCount() - 1) {
            mPager.setCurrentItem(mPager.getCurrentItem() + 1, true);
        }
    }

    private final class MonthAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return Math.max(1, (mMax.getYear() - mMin.getYear()) * 12 + mMax.getMonth() - mMin.getMonth() + 1);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            MonthView view = (MonthView) create(mMonthViewClass, MonthView.class);
            int months = mMin.getMonth() - 1 + position;
            view.setup(CalendarView.this, mMin.getYear() + months / 12, months % 12 + 1);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
