// Stand-in for AndroidPicker's TimePicker (cn.addapp.pickers isn't served): an hour wheel and a minute wheel in one view.
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.util.DateUtils;
import cn.addapp.pickers.widget.WheelView;

/**
 * Hours run from the range start to the range end; the minutes offered follow the chosen hour, so
 * the first and last hour are cut to the range's minutes. Values come back as two-digit strings.
 * The mode the app passes (3) is the 24-hour one, the only one here. Item height is in dp, text
 * sizes in sp; wheels don't loop.
 */
public class TimePicker {
    private final Activity activity;
    private int itemHeight = 40;
    private int offset = 1;
    private int textSize = 20;
    private int tabTextSize = 16;
    private String hourLabel = "";
    private String minuteLabel = "";
    private boolean weightEnable;
    private int selectedTextColor = 0xFFFFFFFF;
    private int unSelectedTextColor = 0x99FFFFFF;
    private LineConfig lineConfig = new LineConfig();
    private int startHour = 0;
    private int startMinute = 0;
    private int endHour = 23;
    private int endMinute = 59;
    private int selectedHour;
    private int selectedMinute;
    private OnWheelListener onWheelListener;
    private LinearLayout contentView;
    private WheelView hourWheel;
    private WheelView minuteWheel;

    /**
     * The mode argument is never stored or read, so every mode gives the same 24-hour wheels,
     * unlike AndroidPicker, which builds its wheels for the mode it is given.
     */
    public TimePicker(Activity activity, int mode) {
        this.activity = activity;
    }

    public interface OnWheelListener {
        void onHourWheeled(int index, String hour);

        void onMinuteWheeled(int index, String minute);
    }

    public void setItemHight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTabTextSize(int tabTextSize) {
        this.tabTextSize = tabTextSize;
    }

    public void setLabel(String hourLabel, String minuteLabel) {
        this.hourLabel = hourLabel;
        this.minuteLabel = minuteLabel;
    }

    public void setWeightEnable(boolean weightEnable) {
        this.weightEnable = weightEnable;
    }

    /** Only the flat wheel is drawn. */
    public void setWheelModeEnable(boolean wheelModeEnable) {
    }

    public void setUnSelectedTextColor(int unSelectedTextColor) {
        this.unSelectedTextColor = unSelectedTextColor;
    }

    public void setLineConfig(LineConfig lineConfig) {
        this.lineConfig = lineConfig;
    }

    /** The wheels never loop. */
    public void setCanLoop(boolean canLoop) {
    }

    /** The minutes always follow the hour. */
    public void setCanLinkage(boolean canLinkage) {
    }

    /** The view has no top line of its own. */
    public void setTopLineVisible(boolean topLineVisible) {
    }

    public void setRangeStart(int hour, int minute) {
        startHour = hour;
        startMinute = minute;
    }

    public void setRangeEnd(int hour, int minute) {
        endHour = hour;
        endMinute = minute;
    }

    public void setSelectedItem(int hour, int minute) {
        selectedHour = Math.max(startHour, Math.min(hour, endHour));
        selectedMinute = Math.max(minuteFrom(selectedHour), Math.min(minute, minuteTo(selectedHour)));
        if (hourWheel != null) {
            hourWheel.setItems(hours(), selectedHour - startHour);
            minuteWheel.setItems(minutes(selectedHour), selectedMinute - minuteFrom(selectedHour));
        }
    }

    public void setOnWheelListener(OnWheelListener onWheelListener) {
        this.onWheelListener = onWheelListener;
    }

    public String getSelectedHour() {
        return DateUtils.fillZero(selectedHour);
    }

    public String getSelectedMinute() {
        return DateUtils.fillZero(selectedMinute);
    }

    private int minuteFrom(int hour) {
        return hour == startHour ? startMinute : 0;
    }

    private int minuteTo(int hour) {
        return hour == endHour ? endMinute : 59;
    }

    private List<String> hours() {
        List<String> list = new ArrayList<>();
        for (int h = startHour; h <= endHour; h++) {
            list.add(DateUtils.fillZero(h));
        }
        return list;
    }

    private List<String> minutes(int hour) {
        List<String> list = new ArrayList<>();
        for (int m = minuteFrom(hour); m <= minuteTo(hour); m++) {
            list.add(DateUtils.fillZero(m));
        }
        return list;
    }

    /** The wheels, built on the first call with the settings made so far. */
    public View getContentView() {
        if (contentView != null) {
            return contentView;
        }
        contentView = new LinearLayout(activity);
        contentView.setOrientation(LinearLayout.HORIZONTAL);
        contentView.setGravity(Gravity.CENTER);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        hourWheel = newWheel();
        minuteWheel = newWheel();
        hourWheel.setItems(hours(), selectedHour - startHour);
        minuteWheel.setItems(minutes(selectedHour), selectedMinute - minuteFrom(selectedHour));
        hourWheel.setOnSelectedListener(index -> {
            selectedHour = startHour + index;
            int minute = Math.max(minuteFrom(selectedHour), Math.min(selectedMinute, minuteTo(selectedHour)));
            selectedMinute = minute;
            minuteWheel.setItems(minutes(selectedHour), minute - minuteFrom(selectedHour));
            if (onWheelListener != null) {
                onWheelListener.onHourWheeled(index, getSelectedHour());
            }
        });
        minuteWheel.setOnSelectedListener(index -> {
            selectedMinute = minuteFrom(selectedHour) + index;
            if (onWheelListener != null) {
                onWheelListener.onMinuteWheeled(index, getSelectedMinute());
            }
        });
        addColumn(hourWheel, hourLabel);
        addColumn(minuteWheel, minuteLabel);
        return contentView;
    }

    private WheelView newWheel() {
        WheelView wheel = new WheelView(activity);
        wheel.setItemHeightDp(itemHeight);
        wheel.setOffset(offset);
        wheel.setTextSizeSp(textSize);
        wheel.setTextColors(selectedTextColor, unSelectedTextColor);
        wheel.setLine(lineConfig.getVisible(), lineConfig.getColor());
        return wheel;
    }

    private void addColumn(WheelView wheel, String label) {
        LinearLayout.LayoutParams lp = weightEnable
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView.addView(wheel, lp);
        if (!TextUtils.isEmpty(label)) {
            TextView labelView = new TextView(activity);
            labelView.setText(label);
            labelView.setTextColor(selectedTextColor);
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabTextSize);
            contentView.addView(labelView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
