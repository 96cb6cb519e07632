// Stand-in for Fragmentation's SupportFragment (me.yokeyword.fragmentation isn't served): a screen on an AndroidX fragment stack.
package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * start adds a screen over this one in the same container and hides this one; pop removes the
 * top screen of this one's manager. A screen started for result hands what it set with
 * setFragmentResult to the starter's onFragmentResult when it is removed. Visibility follows
 * resume, hide/show, the pager's visible hint and the parent screen; onLazyInitView runs on the
 * first visible of each view.
 */
public class SupportFragment extends Fragment implements ISupportFragment {
    protected SupportActivity _mActivity;

    private FragmentAnimator mFragmentAnimator;
    private boolean mSupportVisible;
    private boolean mLazyInitDone;
    private boolean mEnterEndDispatched;
    private Bundle mSavedInstanceState;
    private int mResultCode = RESULT_CANCELED;
    private Bundle mResultData;
    private boolean mResultDelivered;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof SupportActivity) {
            _mActivity = (SupportActivity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSavedInstanceState = savedInstanceState;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        if (!mEnterEndDispatched) {
            mEnterEndDispatched = true;
            if (view != null) {
                // This stub posts the call to the view's queue right after onActivityCreated and
                // does not wait for the enter anim, unlike Fragmentation, which calls
                // onEnterAnimationEnd once that anim has ended.
                view.post(() -> onEnterAnimationEnd(savedInstanceState));
            } else {
                onEnterAnimationEnd(savedInstanceState);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mSupportVisible && shouldBeVisible()) {
            dispatchSupportVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mSupportVisible) {
            dispatchSupportVisible(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (mSupportVisible) {
                dispatchSupportVisible(false);
            }
        } else if (!mSupportVisible && isResumed() && shouldBeVisible()) {
            dispatchSupportVisible(true);
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            if (isVisibleToUser && !mSupportVisible && shouldBeVisible()) {
                dispatchSupportVisible(true);
            } else if (!isVisibleToUser && mSupportVisible) {
                dispatchSupportVisible(false);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mLazyInitDone = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isRemoving() && !mResultDelivered) {
            mResultDelivered = true;
            @SuppressWarnings("deprecation")
            Fragment target = getTargetFragment();
            if (target instanceof ISupportFragment) {
                @SuppressWarnings("deprecation")
                int requestCode = getTargetRequestCode();
                ((ISupportFragment) target).onFragmentResult(requestCode, mResultCode,
                        mResultData == null ? new Bundle() : mResultData);
            }
        }
    }

    @SuppressWarnings("deprecation")
    private boolean shouldBeVisible() {
        if (!isAdded() || isHidden() || !getUserVisibleHint()) {
            return false;
        }
        Fragment parent = getParentFragment();
        if (parent == null) {
            return true;
        }
        if (parent instanceof SupportFragment) {
            return ((SupportFragment) parent).isSupportVisible();
        }
        return parent.isVisible() && parent.getUserVisibleHint();
    }

    private void dispatchSupportVisible(boolean visible) {
        mSupportVisible = visible;
        if (visible) {
            if (!mLazyInitDone) {
                mLazyInitDone = true;
                onLazyInitView(mSavedInstanceState);
            }
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
        if (!isAdded()) {
            return;
        }
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof SupportFragment) {
                SupportFragment c = (SupportFragment) child;
                if (visible) {
                    if (!c.mSupportVisible && c.isResumed() && c.shouldBeVisible()) {
                        c.dispatchSupportVisible(true);
                    }
                } else if (c.mSupportVisible) {
                    c.dispatchSupportVisible(false);
                }
            }
        }
    }

    @Override
    public boolean isSupportVisible() {
        return mSupportVisible;
    }

    @Override
    public void onSupportVisible() {
    }

    @Override
    public void onSupportInvisible() {
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }

    public void onEnterAnimationEnd(Bundle savedInstanceState) {
    }

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    /** The activity's animator unless a screen overrides it. */
    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return _mActivity != null ? _mActivity.getFragmentAnimator() : new FragmentAnimator();
    }

    public FragmentAnimator getFragmentAnimator() {
        if (mFragmentAnimator == null) {
            mFragmentAnimator = onCreateFragmentAnimator();
            if (mFragmentAnimator == null) {
                mFragmentAnimator = new FragmentAnimator();
            }
        }
        return mFragmentAnimator;
    }

    public void setFragmentAnimator(FragmentAnimator fragmentAnimator) {
        mFragmentAnimator = fragmentAnimator;
    }

    // ---- the stack this screen lives in

    public void start(ISupportFragment toFragment) {
        start(toFragment, STANDARD);
    }

    public void start(ISupportFragment toFragment, int launchMode) {
        FragmentManager fm = getParentFragmentManager();
        // In this stub, SINGLETASK only pops back to the instance already in the stack, and the
        // new fragment and its arguments are dropped; Fragmentation also hands those arguments to
        // that instance's onNewBundle.
        if (launchMode == SINGLETASK && SupportStack.popTo(fm, toFragment.getClass())) {
            return;
        }
        SupportStack.start(fm, getId(), this, toFragment, _mActivity);
    }

    @SuppressWarnings("deprecation")
    public void startForResult(ISupportFragment toFragment, int requestCode) {
        ((Fragment) toFragment).setTargetFragment(this, requestCode);
        start(toFragment);
    }

    /** Pops this screen and starts the new one in its place. */
    public void startWithPop(ISupportFragment toFragment) {
        FragmentManager fm = getParentFragmentManager();
        ISupportFragment below = SupportStack.below(fm, this);
        int containerId = getId();
        fm.popBackStack();
        SupportStack.start(fm, containerId, (Fragment) below, toFragment, _mActivity);
    }

    public void pop() {
        getParentFragmentManager().popBackStack();
    }

    @Override
    public void setFragmentResult(int resultCode, Bundle bundle) {
        mResultCode = resultCode;
        mResultData = bundle;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    public ISupportFragment getTopFragment() {
        return SupportStack.top(getParentFragmentManager());
    }

    public ISupportFragment getPreFragment() {
        return SupportStack.below(getParentFragmentManager(), this);
    }

    // ---- child screens

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        SupportStack.loadRoot(getChildFragmentManager(), containerId, toFragment);
    }

    /** Adds all screens to the container at once and hides all but the one at showPosition. */
    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < toFragments.length; i++) {
            Fragment f = (Fragment) toFragments[i];
            ft.add(containerId, f, SupportStack.tag(f));
            if (i != showPosition) {
                ft.hide(f);
            }
        }
        ft.commitAllowingStateLoss();
    }

    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        Fragment show = (Fragment) showFragment;
        FragmentManager fm = show.isAdded() ? show.getParentFragmentManager() : getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction().show(show);
        if (hideFragment != null && hideFragment != showFragment) {
            ft.hide((Fragment) hideFragment);
        }
        ft.commitAllowingStateLoss();
    }

    public <T extends ISupportFragment> T findChildFragment(Class<T> fragmentClass) {
        return SupportStack.find(getChildFragmentManager(), fragmentClass);
    }

    public ISupportFragment getTopChildFragment() {
        return SupportStack.top(getChildFragmentManager());
    }
}
