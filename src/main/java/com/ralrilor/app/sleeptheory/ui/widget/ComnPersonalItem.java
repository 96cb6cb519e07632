/*
 * A reusable settings-row widget that shows a label on the left and, on the right, either a text
 * view with an optional end icon or a switch. All three constructors end in initView. It pads the
 * row, reads the styled attributes into the public fields, inflates the row layout into this view,
 * and then pushes those fields into the child views through the chainable setters. After
 * construction, the setters and getters work directly on the child views, so they rely on initView
 * having found them.
 */
package com.ralrilor.app.sleeptheory.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.utils.PxUtils;

public class ComnPersonalItem extends ConstraintLayout {
    public Drawable leftDrawable;
    public Drawable rightDrawable;
    public Drawable backgroundDrawable;
    public String leftText;
    public String rightText;
    public String rightHint;
    public float leftTextSize;
    public int leftTextColor;
    public float rightTextSize;
    public int rightTextColor;
    public TextView leftTextView;
    public TextView rightTextView;
    public TextView bulletinHintView;
    public TextView hintTextView;
    public Switch rightSwitch;
    /**
     * Holds the length read from the attributes, or -1 when the attribute is absent.
     * getRightLength returns it, but a length limit reaches the right text view only through
     * setRightLength.
     */
    public int rightLength;//限制长度


    public String getLeftText() {
        return leftTextView.getText().toString().trim();
    }


    /**
     * Returns an empty string instead of null when no hint is set, and trims the hint otherwise.
     */
    public String getRightHint() {
        String rightTextHint = "";
        if (!TextUtils.isEmpty(rightTextView.getHint())) {
            rightTextHint = rightTextView.getHint().toString().trim();
        }

        return rightTextHint;
    }

    /**
     * Selects the right-hand content in initView: 0 (the default) shows the text view and hides
     * the switch, and 1 shows the switch and hides the text view.
     */
    public int type;//1：右侧是switch


    public int getRightLength() {
        return rightLength;
    }

    public String getRightText() {
        return rightTextView.getText().toString().trim();
    }

    public TextView getRightTv() {
        return rightTextView;
    }

    public Switch getSwitch() {
        return rightSwitch;
    }

    public ComnPersonalItem(Context context) {
        this(context, null);
    }

    public ComnPersonalItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComnPersonalItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Initial checked state from the attributes; initView applies it to the switch only when type
     * is 1.
     */
    public boolean switchChecked = false;

    public void initView(Context context, AttributeSet attrs) {
        // Each side keeps its padding from XML unless that padding is zero, in which case it gets
        // 15dp horizontally or 20dp vertically. An explicit zero padding therefore cannot be kept.
        int leftPadding = getPaddingStart() == 0 ? PxUtils.dp2px(context, 15)
                : getPaddingStart();
        int rightPadding = getPaddingEnd() == 0 ? PxUtils.dp2px(context, 15)
                : getPaddingEnd();
        int topPadding = getPaddingTop() == 0 ? PxUtils.dp2px(context, 20)
                : getPaddingTop();
        int bottomPadding = getPaddingBottom() == 0 ? PxUtils.dp2px(context, 20)
                : getPaddingBottom();
        setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
        float leftDrawableSize = getResources().getDimension(R.dimen.left_drawable_withandheight);
        float rightDrawableSize = getResources().getDimension(R.dimen.right_drawable_withandheight);
        TypedArray typedArray = null;
        try {
            // Values are read by index into the styleable array. The indices follow the
            // styleable's attribute list, so adding or renaming an attribute there can shift which
            // value each index returns.
            typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ComnPersonalItem);
            leftDrawable = typedArray.getDrawable(2);
            leftText = typedArray.getString(8);
            rightDrawable = typedArray.getDrawable(3);
            backgroundDrawable = typedArray.getDrawable(0);

            rightText = typedArray.getString(10);
            rightHint = typedArray.getString(1);
            rightLength = typedArray.getInt(5, -1);
            leftTextSize = typedArray.getDimension(4,
                    getResources().getDimension(R.dimen.tv_size_18));


            rightTextSize = typedArray.getDimension(6,
                    getResources().getDimension(R.dimen.tv_size_12));

            leftTextColor = typedArray.getColor(9,
                    getResources().getColor(R.color.comn_white_text_color));

            rightTextColor = typedArray.getColor(11,
                    getResources().getColor(R.color.primary_blue_color));
            type = typedArray.getInt(12, 0);
            switchChecked = typedArray.getBoolean(7, false);
        } finally {
            if (null != typedArray) {
                // Recycling in finally returns the TypedArray even if one of the reads throws.
                typedArray.recycle();
            }
        }
        // Inflating with this as the root attaches the layout's children to this ConstraintLayout
        // and returns this. The background set below therefore covers the whole row.
        View view = View.inflate(getContext(), R.layout.wrap_personal_item, this);
        if (backgroundDrawable == null) {
            view.setBackgroundResource(R.drawable.comn_page_pressed_bg);
        } else {
            view.setBackground(backgroundDrawable);
        }
        leftTextView = view.findViewById(R.id.tv_left);
        rightTextView = view.findViewById(R.id.tv_right);
        hintTextView = view.findViewById(R.id.item_hint_tv);
        // The hint line and the bulletin view start hidden; setHintText and
        // setLeftRedCircleVisiable are the calls that show them.
        hintTextView.setVisibility(View.GONE);

        rightSwitch = view.findViewById(R.id.switch_right);
        bulletinHintView = view.findViewById(R.id.tv_bulletin_hint);
        bulletinHintView.setVisibility(View.GONE);
        leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize);
        leftTextView.setTextColor(leftTextColor);


        // setLeftImage makes the left text visible even when no drawable was given.
        setLeftText(leftText).setLeftImage(leftDrawable);

        // Only types 0 and 1 have a branch; any other value applies neither the right-side styling
        // nor the switch state.
        switch (type) {
            case 0:
                rightSwitch.setVisibility(View.GONE);
                rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
                rightTextView.setTextColor(rightTextColor);
                // Size and colour are set before the text, and the right view ends up visible
                // through setRightImage.
                setRightText(rightText).setRightImage(rightDrawable).setRightHint(rightHint);
                break;
            case 1:
                rightTextView.setVisibility(View.GONE);
                rightSwitch.setVisibility(View.VISIBLE);
                rightSwitch.setChecked(switchChecked);
                break;
        }

    }

    public ComnPersonalItem setLeftText(String text) {
        this.leftTextView.setText(text);
        return this;
    }

    public ComnPersonalItem setLeftImage(Drawable drawable) {
        if (drawable != null) {
            // Compound drawables draw only inside their bounds, so the size is set here at 96% of
            // the minimum size. For example, 50x50 becomes 48x48, and 24 becomes 23 after int
            // truncation.
            drawable.setBounds(0, 0, (int) (0.96f * (float) drawable.getMinimumWidth()), (int) (0.96f * (float) drawable.getMinimumHeight()));
        }
        this.leftTextView.setCompoundDrawables(drawable, null, null, null);
        this.leftTextView.setVisibility(VISIBLE);
        return this;
    }

    public ComnPersonalItem setRightText(String text) {
        this.rightTextView.setText(text);
        return this;
    }

    public ComnPersonalItem setRightHint(String text) {
        this.rightTextView.setHint(text);
        return this;
    }

    public ComnPersonalItem setRightTextColor(int color) {
        this.rightTextView.setTextColor(color);
        return this;
    }

    public ComnPersonalItem setHintText(String text) {
        this.hintTextView.setVisibility(VISIBLE);
        this.hintTextView.setText(text);
        return this;
    }

    /**
     * Zero or a negative length leaves the current filters as they are. A positive length replaces
     * the whole filter array with a single length filter.
     */
    public ComnPersonalItem setRightLength(int length) {
        if (length > 0) {
            this.rightTextView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        }

        return this;
    }

    public ComnPersonalItem setRightImage(Drawable drawable) {
        if (drawable != null) {
            // Scales from the intrinsic size, whereas setLeftImage scales from the minimum size.
            drawable.setBounds(0, 0, (int) (0.96 * drawable.getIntrinsicWidth()), (int) (0.96 * drawable.getIntrinsicHeight()));
        }
        this.rightTextView.setCompoundDrawables(null, null, drawable, null);
        this.rightTextView.setVisibility(VISIBLE);
        return this;
    }

    /**
     * The listener is attached only while the right text view is visible. With type 1 that view is
     * GONE, so the call does nothing.
     */
    public ComnPersonalItem setRightClickListener(OnClickListener listener) {
        if (null != this.rightTextView &&
                this.rightTextView.getVisibility() == VISIBLE) {
            this.rightTextView.setOnClickListener(listener);
        }
        return this;
    }


    /**
     * Reports false when the switch view was not found.
     */
    public boolean isSwitchChecked() {
        if (rightSwitch != null) {
            return rightSwitch.isChecked();
        }

        return false;
    }

    public void setSwitchChecked(boolean checked) {
        if (rightSwitch != null) {
            rightSwitch.setChecked(checked);
        }
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        // A null listener is ignored, so this method cannot remove an earlier listener.
        if (listener != null) {
            rightSwitch.setOnCheckedChangeListener(listener);
        }
    }

    //开启switch之前处理
    public void setOnCheckedBeforeChangeListener(OnCheckedBeforeChangeListener beforeChangeListener) {
        if (beforeChangeListener != null) {
            rightSwitch.setOnCheckedChangeListener(beforeChangeListener);
            // beforeCheckedChange runs once, immediately on registration, and its boolean result
            // is not used here.
            beforeChangeListener.beforeCheckedChange();
        }
    }

    /**
     * A non-static inner class, so each instance needs an enclosing ComnPersonalItem, for example
     * item.new OnCheckedBeforeChangeListener() { ... }.
     */
    public abstract class OnCheckedBeforeChangeListener implements CompoundButton.OnCheckedChangeListener {
        public abstract boolean beforeCheckedChange();
    }

    public ComnPersonalItem setLeftRedCircleVisiable(boolean visable) {
        // Toggles the bulletin view that initView hid.
        bulletinHintView.setVisibility(visable ? VISIBLE : GONE);
        return this;
    }
}
