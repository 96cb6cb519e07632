// Stand-in for NewbieGuide's GuidePage (com.app.hubert.guide isn't served): one page of a guide: background, highlights and a layout.
package com.app.hubert.guide.model;

import android.view.View;

import com.app.hubert.guide.listener.OnLayoutInflatedListener;

import java.util.ArrayList;
import java.util.List;

public class GuidePage {
    public final List<HighLight> highLights = new ArrayList<>();
    public int layoutRes;
    public OnLayoutInflatedListener onLayoutInflatedListener;
    public boolean everywhereCancelable = true;
    public int backgroundColor = 0xB2000000;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage addHighLight(View view) {
        return addHighLightWithOptions(view, HighLight.Shape.RECTANGLE, null);
    }

    public GuidePage addHighLightWithOptions(View view, HighLight.Shape shape, HighlightOptions options) {
        highLights.add(new HighLight(view, shape, options));
        return this;
    }

    public GuidePage setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public GuidePage setOnLayoutInflatedListener(OnLayoutInflatedListener listener) {
        this.onLayoutInflatedListener = listener;
        return this;
    }

    /** Whether a tap outside the highlights and the layout's own buttons goes on (or closes). */
    public GuidePage setEverywhereCancelable(boolean cancelable) {
        this.everywhereCancelable = cancelable;
        return this;
    }

    public GuidePage setBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }
}
