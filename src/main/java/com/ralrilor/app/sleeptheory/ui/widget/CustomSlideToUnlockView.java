/*
 * Builds a slide-to-unlock bar. A layout is inflated into this RelativeLayout, and dragging its
 * slide view moves the thumb image by its left margin while the slide view's width grows to follow
 * it. Styled attributes are read first, and initView then uses them to size the thumb and style
 * the hint text. Each unclamped move fades the hint and reports the distance through CallBack. On
 * release, the distance is compared with a share of the view's width: either the bar animates to
 * full width and reports onUnlocked, or it springs back to the thumb's width. Once unlocked, new
 * touches are refused until resetView runs.
 */
package com.ralrilor.app.sleeptheory.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import com.blankj.utilcode.util.ConvertUtils;
import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.utils.PxUtils;

/**
 * 自定义滑动解锁组件。(Custom slide unlock component)
 */

public class CustomSlideToUnlockView extends RelativeLayout{

    /**
     * Static, so every instance shares it; applyAttributes overwrites it with each inflated view's
     * attribute, defaulting to 0.5.
     */
    public static float slideRatio = 0.5f;
    /**
     * Also static and shared; it is recomputed on every touch event as the view width times
     * slideRatio, e.g. 1000 px wide at 0.5 gives 500, so 600 only holds until the first touch.
     */
    public static int maxSlideDistance = 600;
    public Context mContext;
    /**
     * Signed distance in px from the press point to the current finger position, negative when
     * dragging left of the start; both animations set it back to 0 when they stop.
     */
    public int slidedDistance;
    /**
     * Raw screen X of the last handled move, used to get the per-event step dX.
     */
    public int lastRawX;
    public int downRawX;
    public RelativeLayout rootLayout;
    public View slideView;
    public ImageView slideImage;
    public TextView hintText;
    public ImageView rightImage;
    /**
     * applyAttributes stores -1 when an attribute is absent, and the code only applies ids greater
     * than 0.
     */
    public int slideImageResId;
    public int unlockedImageResId;
    public int slideBackgroundResId;
    public int slideWidth;
    public String hintString;
    public float hintTextSize;
    public int hintTextColor;
    /**
     * Set when the unlock animation stops and cleared by a reset; while true, ACTION_DOWN is
     * refused so no drag can start.
     */
    public boolean unlocked;

    public CallBack callBack;

    /**
     * Without attributes the fields keep their Java defaults, so slideWidth is 0 and every
     * resource id check is skipped.
     */
    public CustomSlideToUnlockView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public CustomSlideToUnlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlideToUnlockView);
        // Must run before initView, which reads the width, hint and resource fields that this
        // fills.
        applyAttributes(a);
        initView();
    }

    public CustomSlideToUnlockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlideToUnlockView);
        applyAttributes(a);
        initView();
    }

    public final void updateSlideImage() {
        if (slideImageResId > 0) {
            slideImage.setImageResource(slideImageResId);
        }
    }

    /**
     * Fades the hint linearly as the thumb moves: with maxSlideDistance 500, a distance of 250
     * gives alpha 0.5, and 500 or more hides it; absolute values make left and right drags fade
     * alike.
     */
    public final void updateHintAlpha(int slidedDistance) {
        if (Math.abs(slidedDistance) >= Math.abs(maxSlideDistance)) {
            hintText.setAlpha(0);
        } else {
            // 过场动画(transition animation)
            float alpha = 1.0f - Math.abs(slidedDistance) * 1.0f / Math.abs(maxSlideDistance);
            hintText.setAlpha(alpha);
        }
    }

    public final void applyAttributes(TypedArray a) {
        // Attributes are read by index; the thumb width defaults to 50 dp converted to px, and
        // hintTextSize defaults to 7, which initView later applies as raw px.
        slideWidth = (int) a.getDimension(2, PxUtils.dp2px(getContext(), 50));
        slideImageResId = a.getResourceId(0, -1);
        unlockedImageResId = a.getResourceId(1, -1);
        slideBackgroundResId = a.getResourceId(7, -1);
        hintString = a.getString(6);
        hintTextSize = a.getDimension(3, 7);
        hintTextColor = a.getColor(5, getResources().getColor(android.R.color.white));
        slideRatio = a.getFloat(4, 0.5f);
        // The array is recycled here, so it must not be used after this call.
        a.recycle();
    }

    /**
     * 动画回弹效果。
     * (Animation rebound effect)
     *
     * @param view 控制滑动的滚动条。
     * （The scroll bar that controls the slide.）
     */
    public final void animateReset(View view) {
        // The view's current layout width in px is the start value and the thumb width plus
        // horizontal padding is the end value; both are converted to dp because dp() makes
        // ViewAnimator read them as dp.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        ViewAnimator.animate(slideView).dp().width(ConvertUtils.px2dp(marginLayoutParams.width),
                ConvertUtils.px2dp(slideImage.getWidth() + view.getPaddingStart() + view.getPaddingEnd()))
                .interpolator(new AccelerateInterpolator())
                .duration(200)
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        // Only after the animation stops is the thumb margin cleared and the hint
                        // shown again; listeners then get onSlide(0) and the locked image is
                        // restored.
                        slidedDistance = 0;
                        ViewGroup.MarginLayoutParams imageParams = (ViewGroup.MarginLayoutParams) slideImage.getLayoutParams();
                        imageParams.leftMargin = 0;
                        slideImage.setLayoutParams(imageParams);
                        hintText.setAlpha(1);
                        unlocked = false;
                        if (callBack != null) {
                            callBack.onSlide(slidedDistance);
                        }
                        updateSlideImage();
                    }
                })
                .start();
    }

    public final void log(String tag, String msg) {
    }

    /**
     * 动画滑动解锁效果。
     * (Animation slide-unlock effect)
     *
     * @param view 控制滑动的滚动条。
     * （The scroll bar that controls the slide.）
     */
    public final void animateUnlock(View view) {
        // Expands the slide view from its current width to the root layout's full width in 100 ms.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        ViewAnimator.animate(slideView).dp().width(ConvertUtils.px2dp(marginLayoutParams.width),
                ConvertUtils.px2dp(rootLayout.getWidth())).interpolator(new AccelerateInterpolator())
                .duration(100)
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        // On stop, the state flips to unlocked, the hint is hidden, the unlocked
                        // image is shown if one was given, and onUnlocked fires.
                        slidedDistance = 0;
                        hintText.setAlpha(0);
                        unlocked = true;
                        if (unlockedImageResId > 0) {
                            slideImage.setImageResource(unlockedImageResId);
                        }
                        if (callBack != null) {
                            callBack.onUnlocked();
                        }
                    }
                }).start();
    }

    public CallBack getmCallBack() {
        return callBack;
    }

    public void setmCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public void initView() {
        // Attaches the inflated layout to this view; the lookups below depend on the ids it
        // contains.
        LayoutInflater.from(mContext).inflate(R.layout.layout_view_slide_to_unlock, this, true);
        rootLayout = findViewById(R.id.rl_root);
        slideView = findViewById(R.id.rl_slide);
        slideImage = findViewById(R.id.iv_slide);
        hintText = findViewById(R.id.tv_hint);
        rightImage = findViewById(R.id.iv_right);
        // The cast requires the thumb's parent in the layout to be a LinearLayout.
        LinearLayout.LayoutParams slideParams = (LinearLayout.LayoutParams) slideImage.getLayoutParams();
        slideParams.width = slideWidth;
        slideImage.setLayoutParams(slideParams);
        updateSlideImage();
        if (slideBackgroundResId > 0) {
            slideView.setBackgroundResource(slideBackgroundResId);
        }
        ViewGroup.MarginLayoutParams hintMarginLayoutParams = (ViewGroup.MarginLayoutParams) hintText.getLayoutParams();
        // Reserves slideWidth on the hint's right side.
        hintMarginLayoutParams.setMargins(0, 0, slideWidth, 0);
        hintText.setLayoutParams(hintMarginLayoutParams);
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_PX, hintTextSize);
        hintText.setTextColor(hintTextColor);
        // A null or empty hint falls back to the app's string resource.
        hintText.setText(TextUtils.isEmpty(hintString) ? mContext.getString(R.string.i_sleep_awake) : hintString);
        slideView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Recomputed on every event from the current width, so the threshold follows size
                // changes.
                maxSlideDistance = (int) (getWidth() * slideRatio);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Returning false on down refuses the whole gesture while unlocked.
                        if (unlocked) {
                            return false;
                        }
                        // Both anchors start at the press point: downRawX for the total distance,
                        // lastRawX for the step between moves.
                        lastRawX = (int) event.getRawX();
                        downRawX = (int) event.getRawX();
                        log("CustomSlideToUnlockView", lastRawX + "X," + "=============================ACTION_DOWN");
                        break;
                    case MotionEvent.ACTION_MOVE:
                        log("CustomSlideToUnlockView", "=============================ACTION_MOVE");
                        log("CustomSlideToUnlockView", "event.getRawX()=============================" + event.getRawX());
                        // Example: press at raw X 100 with thumb margin 0, then move to 160; dX is
                        // 60, slidedDistance is 60, toX is 60, and the slide view becomes 60 plus
                        // thumb width plus padding wide.
                        int dX = (int) event.getRawX() - lastRawX;
                        log("CustomSlideToUnlockView", "dX=============================" + dX);
                        slidedDistance = (int) event.getRawX() - downRawX;
                        log("CustomSlideToUnlockView", "mSlidedDistance=============================" + slidedDistance);
                        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) slideImage.getLayoutParams();
                        RelativeLayout.LayoutParams viewLayoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
                        int left = marginLayoutParams.leftMargin;
                        int top = marginLayoutParams.topMargin;
                        int right = marginLayoutParams.rightMargin;
                        int bottom = marginLayoutParams.bottomMargin;
                        log("CustomSlideToUnlockView", "left:" + left + ",top:" + top + ",right:" + right + ",bottom" + bottom);
                        int toX = left + dX;

                        // Clamps to the two ends. These branches skip the fade and onSlide, and
                        // move lastRawX to the end that matches the clamped margin.
                        if (slidedDistance <= 0 || slidedDistance >= rootLayout.getWidth() - slideImage.getWidth()) {
                            if (slidedDistance <= 0) {
                                // Dragging left of the press point pins the thumb at the start and
                                // collapses the slide view to thumb plus padding.
                                marginLayoutParams.setMargins(0, top, right, bottom);
                                slideImage.setLayoutParams(marginLayoutParams);
                                lastRawX = downRawX;
                                viewLayoutParams.width = slideImage.getWidth() + v.getPaddingStart() + v.getPaddingEnd();
                                v.setLayoutParams(viewLayoutParams);
                            } else if (slidedDistance >= rootLayout.getWidth() - slideImage.getWidth()) {
                                // With a 1000 px root and a 100 px thumb, distances of 900 or more
                                // pin the margin at 900 and the slide view at the full 1000.
                                marginLayoutParams.setMargins(rootLayout.getWidth() - slideImage.getWidth(), top, right, bottom);
                                slideImage.setLayoutParams(marginLayoutParams);
                                lastRawX = downRawX + rootLayout.getWidth() - slideImage.getWidth();
                                viewLayoutParams.width = rootLayout.getWidth();
                                v.setLayoutParams(viewLayoutParams);
                            }
                            break;
                        }
                        marginLayoutParams.setMargins(toX, top, right, bottom);
                        log("CustomSlideToUnlockView", toX + "=============================MOVE");
                        slideImage.setLayoutParams(marginLayoutParams);
                        viewLayoutParams.width = toX + slideImage.getWidth() + v.getPaddingStart() + v.getPaddingEnd();
                        v.setLayoutParams(viewLayoutParams);
                        // Only this unclamped path fades the hint and reports progress.
                        updateHintAlpha(slidedDistance);
                        if (callBack != null) {
                            callBack.onSlide(slidedDistance);
                        }
                        // Recorded after applying the step so the next move's dX is measured from
                        // here.
                        lastRawX = (int) event.getRawX();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Uses the last slidedDistance set by a move, clamped ones included; with
                        // a 500 px threshold, 501 unlocks and 500 springs back.
                        if (Math.abs(slidedDistance) > maxSlideDistance) {
                            animateUnlock(v);
                        } else {
                            animateReset(v);
                        }
                        break;
                }
                // Consuming every event after an accepted down keeps the move and up events coming
                // to this listener.
                return true;
            }
        });


    }

    /**
     * 重置布局。
     * (Reset the layout.)
     */
    public void resetView() {
        // Clears the flag at once so a new drag can start before the spring-back ends.
        unlocked = false;
        updateSlideImage();
        animateReset(slideView);
    }

    public void setSlideBgResId(@DrawableRes int resId) {
        slideView.setBackgroundResource(resId);
    }

    public void setHintTextColor(@ColorInt int textColor) {
        hintText.setTextColor(textColor);
    }

    public void setRightImageViewResId(@DrawableRes int imageResId) {
        rightImage.setImageResource(imageResId);
    }

    /**
     * The same id is used for the locked and the unlocked image, so the thumb does not change on
     * unlock.
     */
    public void setSlideImageViewResId(@DrawableRes int imageResId) {
        this.slideImageResId = imageResId;
        this.unlockedImageResId = imageResId;
        slideImage.setImageResource(slideImageResId);
    }

    /**
     * onSlide gets the signed distance from the press point during unclamped moves and 0 after a
     * reset; onUnlocked fires once the unlock animation stops.
     */
    public static interface CallBack {
        public void onSlide(int dXDistance);

        public void onUnlocked();
    }

}
