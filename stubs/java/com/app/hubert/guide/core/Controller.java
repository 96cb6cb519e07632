// Stand-in for NewbieGuide's Controller (com.app.hubert.guide isn't served): shows a guide's pages over the activity and removes them.
package com.app.hubert.guide.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;

/**
 * The overlay covers the activity's content: the page background with the highlights cut out,
 * the page layout on top, and each highlight's relative layout beside it. A tap on a highlight
 * runs its listener; a tap elsewhere goes to the next page (or closes) only when the page is
 * everywhere-cancelable. Touches never reach the screen below.
 */
public class Controller {
    private static final String PREFS = "newbie_guide";
    private final Builder builder;
    private GuideLayout overlay;
    private int current = -1;

    Controller(Builder builder) {
        this.builder = builder;
    }

    void show() {
        SharedPreferences prefs = builder.activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // An empty label is accepted here and used as the preference key, unlike NewbieGuide,
        // whose builder throws an IllegalArgumentException when no label has been set.
        if (builder.pages.isEmpty() || (!builder.alwaysShow && prefs.getBoolean(builder.label, false))) {
            return;
        }
        prefs.edit().putBoolean(builder.label, true).apply();
        ViewGroup content = builder.activity.findViewById(android.R.id.content);
        overlay = new GuideLayout(builder.activity);
        content.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showPage(0);
    }

    /** Shows the page at this index (from 0). */
    public void showPage(int index) {
        if (overlay == null || index < 0 || index >= builder.pages.size()) {
            return;
        }
        current = index;
        overlay.bind(builder.pages.get(index));
    }

    public void remove() {
        if (overlay != null && overlay.getParent() != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        overlay = null;
    }

    private void next() {
        if (current + 1 < builder.pages.size()) {
            showPage(current + 1);
        } else {
            remove();
        }
    }

    private final class GuideLayout extends FrameLayout {
        private GuidePage page;
        private final Paint background = new Paint();
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);

        GuideLayout(Context context) {
            super(context);
            setWillNotDraw(false);
            setClickable(true);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        void bind(GuidePage page) {
            this.page = page;
            removeAllViews();
            if (page.layoutRes != 0) {
                View layout = LayoutInflater.from(getContext()).inflate(page.layoutRes, this, false);
                addView(layout);
                if (page.onLayoutInflatedListener != null) {
                    page.onLayoutInflatedListener.onLayoutInflated(layout, Controller.this);
                }
            }
            for (HighLight highLight : page.highLights) {
                if (highLight.options != null && highLight.options.relativeGuide != null) {
                    View beside = LayoutInflater.from(getContext()).inflate(highLight.options.relativeGuide.layout, this, false);
                    addView(beside);
                }
            }
            post(this::placeRelativeGuides);
            invalidate();
        }

        private void placeRelativeGuides() {
            if (page == null) {
                return;
            }
            int child = page.layoutRes != 0 ? 1 : 0;
            for (HighLight highLight : page.highLights) {
                if (highLight.options == null || highLight.options.relativeGuide == null || child >= getChildCount()) {
                    continue;
                }
                View beside = getChildAt(child++);
                RectF r = highLight.rectIn(this);
                LayoutParams lp = (LayoutParams) beside.getLayoutParams();
                lp.gravity = Gravity.TOP | Gravity.START;
                switch (highLight.options.relativeGuide.gravity) {
                    case Gravity.TOP:
                        lp.leftMargin = (int) r.left;
                        lp.topMargin = (int) r.top - beside.getHeight();
                        break;
                    case Gravity.LEFT:
                        lp.leftMargin = (int) r.left - beside.getWidth();
                        lp.topMargin = (int) r.top;
                        break;
                    case Gravity.RIGHT:
                        lp.leftMargin = (int) r.right;
                        lp.topMargin = (int) r.top;
                        break;
                    default:
                        lp.leftMargin = (int) r.left;
                        lp.topMargin = (int) r.bottom;
                        break;
                }
                beside.setLayoutParams(lp);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (page == null) {
                return;
            }
            int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            background.setColor(page.backgroundColor);
            canvas.drawRect(0, 0, getWidth(), getHeight(), background);
            for (HighLight highLight : page.highLights) {
                RectF r = highLight.rectIn(this);
                switch (highLight.shape) {
                    case CIRCLE:
                        float radius = Math.max(r.width(), r.height()) / 2f;
                        canvas.drawCircle(r.centerX(), r.centerY(), radius, clear);
                        break;
                    case OVAL:
                        canvas.drawOval(r, clear);
                        break;
                    case ROUND_RECTANGLE:
                        float corner = Math.min(r.width(), r.height()) / 4f;
                        canvas.drawRoundRect(r, corner, corner, clear);
                        break;
                    default:
                        canvas.drawRect(r, clear);
                        break;
                }
            }
            canvas.restoreToCount(layer);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP && page != null) {
                for (HighLight highLight : page.highLights) {
                    if (highLight.rectIn(this).contains(event.getX(), event.getY())) {
                        if (highLight.options != null && highLight.options.onClickListener != null) {
                            highLight.options.onClickListener.onClick(highLight.view);
                        }
                        return true;
                    }
                }
                if (page.everywhereCancelable) {
                    next();
                }
            }
            return true;
        }
    }
}
