package com.ralrilor.app.sleeptheory.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.LevelListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrilor.app.sleeptheory.R;

/**
 * A report row with a title, content text and a tag. The title comes from the ReportWidget XML
 * attribute at inflation, and the setters return this so calls can be chained.
 */
public class ReportWidget extends RelativeLayout {
    public TextView titleTv, contentTv, tagTv;

    public ReportWidget(Context context) {
        this(context, null);
    }

    public ReportWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReportWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(attrs);
    }

    public ReportWidget setTitle(String title) {
        titleTv.setText(title);
        return this;
    }

    public ReportWidget setContent(String content) {
        contentTv.setText(content);
        return this;
    }

    public ReportWidget setRightTag(String text, int type) {
        tagTv.setText(text);
        ((LevelListDrawable) tagTv.getBackground()).setLevel(type);
        return this;
    }

    public final void initViews(AttributeSet attrs) {
        View view = View.inflate(getContext(), R.layout.report_widget_item, this);
        titleTv = view.findViewById(R.id.report_widget_item_title_tv);
        contentTv = view.findViewById(R.id.report_widget_item_content_tv);
        tagTv = view.findViewById(R.id.report_widget_item_tag_tv);
        TypedArray array = null;
        String title;
        try {
            array = getContext().obtainStyledAttributes(attrs, R.styleable.ReportWidget);
            // Index 0 is the first attribute in R.styleable.ReportWidget. getString returns null
            // when the attribute is not set.
            title = array.getString(0);
        } finally {
            if (null != array) {
                // The TypedArray is recycled even if reading fails.
                array.recycle();
            }
        }
        setTitle(title);
    }

}
