/*
 * A vertical menu tab that inflates wrap_main_menu into itself and shows an icon, a name and a
 * badge. The icon and text come from the MainMenu styleable attributes or from setText. The badge
 * shows either a count through setMessageCount or a plain dot through showDot. Selecting the tab
 * also selects its inner part, enables the name and plays a short scale-up of the icon.
 */
package com.ralrilor.app.sleeptheory.ui.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralrilor.app.sleeptheory.R;

public class MainMenu extends LinearLayout {
    public TextView nameView;
    public ImageView iconView;
    public Drawable iconDrawable;
    public String menuText;
    public TextView messageView;
    public View menuPart;

    /**
     * initView must run here, before setSelected, setMessageCount or showDot touch the child
     * views.
     */
    public MainMenu(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public MainMenu(Context context) {
        super(context);
        initView(context, null);
    }

    /**
     * A count of 0 hides the badge, 1 to 99 shows the number, and anything above 99 shows "99+"
     * (150 gives "99+"). A negative count is shown as it is.
     */
    public void setMessageCount(int count) {
        messageView.setVisibility(count == 0 ? GONE : VISIBLE);
        messageView.setText(count > 99 ? "99+" : String.valueOf(count));
    }

    @Override
    public void setSelected(boolean selected) {
        // Acts only when the state actually changes, so selecting a tab that is already selected
        // does not replay the animation.
        if (isSelected() != selected) {
            super.setSelected(selected);
            menuPart.setSelected(selected);
            nameView.setEnabled(selected);
            if (selected)
                createScaleAnimator(iconView).start();
        }

    }

    /**
     * Grows the icon from 70% to full size on both axes together over 300 ms, slowing toward the
     * end. Each call builds a new set.
     */
    public final AnimatorSet createScaleAnimator(ImageView image) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(image, "scaleX", 0.7f, 1.0f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(image, "scaleY", 0.7f, 1.0f);
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(animatorX).with(animatorY);
        return animatorSet;
    }

    public final void initView(Context context, @Nullable AttributeSet attrs) {
        getContext().getResources().getDimension(R.dimen.indicator_height);
        setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.CENTER);
        // With this as the root, the layout is attached to this view and the call returns this, so
        // the lookups below search its children.
        View inflate = View.inflate(context, R.layout.wrap_main_menu, this);
        iconView = inflate.findViewById(R.id.iv_menu_icon);
        menuPart = inflate.findViewById(R.id.rl_menu_part);
        nameView = inflate.findViewById(R.id.tv_menu_name);
        messageView = inflate.findViewById(R.id.tv_message);
        // The badge starts hidden until a count or dot is set.
        messageView.setVisibility(View.GONE);
        if (attrs != null) {
            TypedArray typedArray = null;
            // Index 0 is the icon drawable and index 1 the text, in styleable order. The array is
            // recycled in finally even if a read throws.
            try {
                typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MainMenu);
                iconDrawable = typedArray.getDrawable(0);
                menuText = typedArray.getString(1);
            } finally {
                if (typedArray != null)
                    typedArray.recycle();
            }
        }
        // When an attribute is absent, the layout's own icon or text stays in place.
        if (iconDrawable != null)
            iconView.setImageDrawable(iconDrawable);
        if (menuText != null)
            nameView.setText(menuText);
    }

    public void setText(String text) {
        nameView.setText(text);
    }

    public void showDot(boolean show) {
        messageView.setVisibility(show ? VISIBLE : GONE);
    }
}
