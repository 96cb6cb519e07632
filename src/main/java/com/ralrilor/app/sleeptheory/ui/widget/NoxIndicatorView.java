/*
 * A tab-like indicator item that inflates a layout with a background image, a point image, a title
 * and an indicator strip, and restyles them when its selected state changes. Title and background
 * resource come from the NoxIndicator styleable at construction. Clicks arrive only through the
 * background image; they go to the registered ClickListener with this whole view as the argument
 * and are then reported to the Sensors Data click tracker.
 */
package com.ralrilor.app.sleeptheory.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.ralrilor.app.sleeptheory.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class NoxIndicatorView extends ConstraintLayout implements View.OnClickListener {

    /**
     * Background resource from attribute index 0, falling back to selector_center_indicator.
     */
    public int bgResId;
    public String title;
    public TextView textView;
    public ImageView pointImage;
    public ImageView bgImage;
    public View indicateView;
    public ConstraintLayout.LayoutParams textLayoutParams;
    /**
     * Held as a field only for initView, where it is recycled and not used afterwards.
     */
    public TypedArray typedArray = null;
    public ClickListener clickListener;

    public NoxIndicatorView(Context context) {
        this(context, null);
    }

    public NoxIndicatorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoxIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    public interface ClickListener{
        void onIndicatorClick(View view);
    }

    /**
     * Returns this so calls can be chained; does nothing if the background image has not been
     * looked up.
     */
    public final NoxIndicatorView setBackgroundRes(int resId) {
        if (this.bgImage != null) {
            bgImage.setBackgroundResource(resId);
        }
        return this;
    }

    public final void initView(AttributeSet attrs) {
        View rootView = inflate(getContext(), R.layout.nox_indicator_view_item, this);

        bgImage = rootView.findViewById(R.id.item_bg_iv);
        // Starts unselected so the selector background shows its normal state.
        bgImage.setSelected(false);
        bgImage.setOnClickListener(this);
        pointImage = rootView.findViewById(R.id.item_point_iv);
        textView = rootView.findViewById(R.id.item_text_tv);
        // Kept so setSelected can change the top margin and reapply the same params object.
        textLayoutParams = (ConstraintLayout.LayoutParams) textView.getLayoutParams();
        indicateView = rootView.findViewById(R.id.item_indicate_view);
        // The finally block recycles the TypedArray even if reading an attribute throws.
        try {
            typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.NoxIndicator);
            title = typedArray.getString(1);
            bgResId = typedArray.getResourceId(0, R.drawable.selector_center_indicator);
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
        // An absent or empty title leaves the layout's own text in place, because setTitle ignores
        // empty strings.
        setTitle(title);
        setBackgroundRes(bgResId);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (clickListener != null) {
            // The listener receives the indicator itself, not the clicked background image.
            clickListener.onIndicatorClick(this);
        }
        // Tracking runs after the listener, and also when no listener is set.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setClickListener(ClickListener listener){
        this.clickListener=listener;
    }

    @Override
    public void setSelected(boolean selected) {
        // Selected shows the strip and point, enables the text and raises it to a 24 dp top
        // margin; unselected hides both, disables the text and uses 29 dp.
        if (selected) {
            indicateView.setVisibility(VISIBLE);
            textView.setEnabled(true);
            textLayoutParams.topMargin= SizeUtils.dp2px(24);
            // Re-setting the params is what makes the new margin take effect in layout.
            textView.setLayoutParams(textLayoutParams);
            pointImage.setVisibility(View.VISIBLE);
            bgImage.setSelected(true);
        } else {
            textView.setEnabled(false);
            pointImage.setVisibility(View.GONE);
            indicateView.setVisibility(GONE);
            textLayoutParams.topMargin= SizeUtils.dp2px(29);
            textView.setLayoutParams(textLayoutParams);
            bgImage.setSelected(false);
        }
    }

    public final NoxIndicatorView setTitle(String title) {
        if (textView != null && !TextUtils.isEmpty(title)) {
            textView.setText(title);
        }
        return this;
    }
}
