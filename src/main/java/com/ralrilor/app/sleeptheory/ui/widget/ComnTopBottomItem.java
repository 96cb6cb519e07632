/*
 * A two-line widget with a top text, a bottom text and an optional edit icon. The constructors
 * call initView. It reads sizes, colours, texts and the icon flag from the styled attributes,
 * recycles them, inflates the layout into this view, and then styles and fills the two text views.
 * The getters read the current text from those views, trimmed, not from the fields.
 */
package com.ralrilor.app.sleeptheory.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralrilor.app.sleeptheory.R;

public class ComnTopBottomItem extends ConstraintLayout {
    public String topText;
    public String bottomText;
    public float topTextSize;
    public float bottomTextSize;
    public int topTextColor;
    public int bottomTextColor;
    public boolean editIconVisible = false;
    public TextView topTextView;
    public TextView bottomTextView;
    public ImageView editIconView;

    public String getBottomText() {
        return bottomTextView.getText().toString().trim();
    }

    public String getTopText() {
        return topTextView.getText().toString().trim();
    }

    public ComnTopBottomItem(Context context) {
        this(context, null);
    }

    public ComnTopBottomItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComnTopBottomItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    public void initView(AttributeSet attrs) {
        TypedArray typedArray = null;
        try {
            // Attributes are read by index into the styleable array. Changing that styleable's
            // attribute list can shift which value each index returns.
            typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ComnTopBottomItem);
            bottomText = typedArray.getString(1);
            topText = typedArray.getString(3);
            // Sizes come back in pixels; the bottom text defaults to tv_size_18 and the top text
            // to tv_size_12.
            bottomTextSize = typedArray.getDimension(0,
                    getResources().getDimension(R.dimen.tv_size_18));
            topTextSize = typedArray.getDimension(6,
                    getResources().getDimension(R.dimen.tv_size_12));

            bottomTextColor = typedArray.getColor(2,
                    getResources().getColor(R.color.forth_black_tv_color));
            topTextColor = typedArray.getColor(4,
                    getResources().getColor(R.color.primary_yellow_color));
            editIconVisible = typedArray.getBoolean(5, false);
        } finally {
            if (null != typedArray) {
                // Recycling in finally releases the TypedArray even if a read throws.
                typedArray.recycle();
            }
        }
        // Inflating with this as the root attaches the layout's children to this view, so
        // findViewById on the returned view searches this widget.
        View view = View.inflate(getContext(), R.layout.wrap_top_bottom_item, this);
        topTextView = view.findViewById(R.id.tv_top);
        topTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, topTextSize);
        topTextView.setTextColor(topTextColor);
        bottomTextView = view.findViewById(R.id.tv_bottom);
        bottomTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, bottomTextSize);
        bottomTextView.setTextColor(bottomTextColor);
        editIconView = view.findViewById(R.id.edit_icon_iv);
        // The edit icon is shown only when the attribute was true and is removed from layout
        // (GONE) otherwise.
        editIconView.setVisibility(editIconVisible ? VISIBLE : GONE);
        // Text is applied after size and colour; an absent attribute gives null, which leaves the
        // view empty.
        setBottomText(bottomText);
        setTopText(topText);
    }

    public ComnTopBottomItem setTopText(String text) {
        this.topTextView.setText(text);
        return this;
    }

    public ComnTopBottomItem setBottomText(String text) {
        this.bottomTextView.setText(text);
        return this;
    }
}
