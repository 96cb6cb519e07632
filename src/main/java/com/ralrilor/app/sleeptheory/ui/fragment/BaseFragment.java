/*
 * Provides an abstract base for page fragments. onCreateView inflates the subclass layout, looks
 * up an optional title bar, pads it for the status bar when it is present, and then hands the root
 * view to init. onActivityCreated runs afterwards and passes the saved state to initData, so
 * subclasses set up their views in init before their data step runs.
 */
package com.ralrilor.app.sleeptheory.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.ui.widget.ComnTitleBar;
import com.ralrilor.app.sleeptheory.utils.StatusBarCompat;

import me.yokeyword.fragmentation.SupportFragment;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public abstract class BaseFragment extends SupportFragment {
   public ComnTitleBar titleBar;
   public View contentView;


    public abstract void init(View view);

    public abstract int getLayoutId();

    public abstract void initData(Bundle mainBundle);

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData receives the saved-instance bundle, not the fragment arguments, and that bundle
        // is null on a first creation.
        initData(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(getLayoutId(), container, false);
        // findViewById yields null when the layout has no view with this id, and setMarginTop
        // checks for that before adjusting the bar.
        titleBar = contentView.findViewById(R.id.ctb_titlebar);
        setMarginTop();
        init(contentView);
        return contentView;
    }

    public void setMarginTop() {
    if(titleBar!=null)
    StatusBarCompat.expendStatusBarHeight(titleBar);
    }

    @Override
    public void setFragmentAnimator(FragmentAnimator fragmentAnimator) {
        super.setFragmentAnimator(fragmentAnimator);
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }


}
