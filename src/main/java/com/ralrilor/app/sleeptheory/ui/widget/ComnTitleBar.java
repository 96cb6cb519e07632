/*
 * A title bar with three text views: a left title that can carry an icon, a center title, and a
 * right view that shows either text or an icon. The constructors call initView. It inflates the
 * bar layout into this view, reads the styled attributes, and applies them through one chain of
 * setters. Later setters in that chain can overwrite what earlier ones set. Resource ids and
 * colours use -1 to mean "leave unchanged".
 */
package com.ralrilor.app.sleeptheory.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.ralrilor.app.sleeptheory.R;

public class ComnTitleBar extends ConstraintLayout {

    public TextView titleView;
    public TextView centerTitleView;
    public TextView rightView;
    /**
     * Left title text size in pixels, taken from the attributes or from tv_size_14 by default.
     */
    public float leftTextSize;
    public ComnTitleBar(Context context) {
        this(context, null);

    }

    public ComnTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComnTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    public ComnTitleBar setLeftTextSize(float size) {
        // The size is taken as pixels, so callers must pass px rather than sp or dp.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

        return this;
    }

    public final void initView(AttributeSet attrs) {
        View view = View.inflate(getContext(), R.layout.comn_titlebar_layout, this);
        titleView = view.findViewById(R.id.titlebar_title_tv);
        centerTitleView = view.findViewById(R.id.titlebar_center_tv);
        rightView = view.findViewById(R.id.titlebar_right_iv);

        // These defaults are replaced inside the try block. getString returns null for an absent
        // attribute, so the text values can end up null.
        String titleText = "";
        ColorStateList titleColorState = null;
        int leftImage = -1;
        String centerTitleText = "";
        ColorStateList titleCenterColorState = null;
        int rightImage = -1;
        String rightTitleText = "";
        TypedArray typedArray = null;
        float defaultSize = getResources().getDimension(R.dimen.tv_size_14);
        try {
            typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ComnTitleBar);
            titleText = typedArray.getString(6);
            titleColorState = typedArray.getColorStateList(7);
            leftImage = typedArray.getResourceId(0, -1);
            centerTitleText = typedArray.getString(5);
            titleCenterColorState = typedArray.getColorStateList(4);
            rightImage = typedArray.getResourceId(2, -1);
            rightTitleText = typedArray.getString(3);
            // Dimensions come back already converted to pixels, which matches the COMPLEX_UNIT_PX
            // used in setLeftTextSize.
            leftTextSize = typedArray.getDimension(1, defaultSize);

        } finally {
            if (null != typedArray) {
                typedArray.recycle();
            }
        }

        // Order matters in this chain. setTitleLeftIcon replaces the title text with spaces when
        // an icon id is present. setRightResource clears the right text, and setRightTitle then
        // sets it again. setTitle and setRightTitle run unconditionally, so the left and right
        // views always end visible.
        setTitle(titleText).setTitleLeftIcon(leftImage)
                .setTitleTextColor(titleColorState).setLeftTextSize(leftTextSize)
                .setCenterTitle(centerTitleText)
                .setCenterTextColor(titleCenterColorState)
                .setRightResource(rightImage).setRightTitle(rightTitleText);
    }

    /**
     * Takes a colour resource id and resolves it through getResources, unlike setRightTitleColor,
     * which takes a colour value directly.
     */
    public void setRightTextColor(int color) {
        if (color != -1) {
            rightView.setTextColor(getResources().getColor(color));
        }
    }

    /**
     * Switches the center title to bold sans-serif; the null check covers calls made before
     * initView has found the view.
     */
    public void setCenterTitleBlod() {
        if (centerTitleView != null) {
            centerTitleView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        }
    }

    public ComnTitleBar setTitle(String titleText) {
        titleView.setVisibility(VISIBLE);
        titleView.setText(titleText);
        return this;
    }

    public ComnTitleBar setTitle(int titleText) {
        titleView.setVisibility(VISIBLE);
        titleView.setText(titleText);
        return this;
    }

    public ComnTitleBar setCenterTitle(String titleText) {
        centerTitleView.setVisibility(VISIBLE);
        centerTitleView.setText(titleText);
        return this;
    }
    public ComnTitleBar setCenterTitle(int titleText) {
        centerTitleView.setVisibility(VISIBLE);
        centerTitleView.setText(titleText);
        return this;
    }

    public ComnTitleBar setCenterTitle(Spanned titleText) {
        centerTitleView.setVisibility(VISIBLE);
        centerTitleView.setText(titleText);
        return this;
    }

    /**
     * Accepts View.VISIBLE, INVISIBLE or GONE; the setCenterTitle overloads make the view visible
     * again.
     */
    public ComnTitleBar setCenterTitleVisibility(int visibility) {
        centerTitleView.setVisibility(visibility);
        return this;
    }

    public ComnTitleBar setCenterTitleColor(int color) {
        if (color != -1) {
            centerTitleView.setTextColor(color);
        }
        return this;
    }


    public ComnTitleBar setTitleTextColor(int color) {
        if (color != -1) {
            titleView.setTextColor(color);
        }
        return this;
    }

    public ComnTitleBar setCenterTextColor(ColorStateList colorStateList) {
        if (colorStateList != null) {
            centerTitleView.setTextColor(colorStateList);
        }
        return this;
    }

    public ComnTitleBar setTitleTextColor(ColorStateList colorStateList) {
        if (colorStateList != null) {
            titleView.setTextColor(colorStateList);
        }
        return this;
    }


    public ComnTitleBar setTitleLeftIcon(int iconid) {
        if (iconid != -1) {
            // The four spaces replace any title text, so an icon and a title string cannot both
            // come from the attributes.
            titleView.setText("    ");
            Drawable drawable = getResources().getDrawable(iconid);
            // Bounds are set because compound drawables draw only inside them; a 24x24 icon gets
            // bounds of 23x23.
            drawable.setBounds(0, 0, (int) (0.96 * drawable.getIntrinsicWidth()), (int) (0.96 * drawable.getIntrinsicHeight()));
            titleView.setCompoundDrawables(drawable, null, null, null);
            titleView.setVisibility(VISIBLE);
        } else {
            // Only the icon is removed; the current text and visibility are kept.
            titleView.setCompoundDrawables(null, null, null, null);
        }
        return this;
    }

    public ComnTitleBar setRightTitleColor(int color) {
        rightView.setVisibility(VISIBLE);
        rightView.setTextColor(color);
        return this;
    }

    public ComnTitleBar setRightTitle(String titleText) {
        rightView.setVisibility(VISIBLE);
        rightView.setText(titleText);
        return this;
    }

    public ComnTitleBar setRightResource(int iconid) {
        if (iconid != -1) {
            rightView.setVisibility(VISIBLE);
            Drawable drawable = getResources().getDrawable(iconid);
            // The top bound sits 1dp down while the bottom stays at 96% of the height. On a 3x
            // screen a 40px icon gets bounds from 3 to 38, shifting it down and shortening it.
            drawable.setBounds(0, SizeUtils.dp2px(1.0F), (int) (0.96 * drawable.getIntrinsicWidth()), (int) (0.96 * drawable.getIntrinsicHeight()));
            rightView.setCompoundDrawables(drawable, null, null, null);
            // A padding of 10 raw pixels, not dp.
            rightView.setCompoundDrawablePadding(10);
            // Clears the text so the icon stands alone; a later setRightTitle puts text back
            // beside it.
            rightView.setText("");
        }
        return this;
    }

    /**
     * Returned as a plain View, so callers must cast it to reach the TextView methods.
     */
    public View getRightView() {
        return rightView;
    }

    public void setLeftClickListener(OnClickListener listener) {
        titleView.setOnClickListener(listener);
    }

    public void setRightClickListener(OnClickListener listener) {
        rightView.setOnClickListener(listener);
    }

    public void rightIconVisible(boolean visible) {
        rightView.setVisibility(visible ? VISIBLE : GONE);
    }


}
