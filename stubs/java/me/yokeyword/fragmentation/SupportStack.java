// Part of the stand-in for Fragmentation (me.yokeyword.fragmentation isn't served): the fragment stack kept on an AndroidX FragmentManager.
package me.yokeyword.fragmentation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * Each screen is added under its class name as tag and back stack entry name; start hides the
 * screen below, so the top of a manager is the last added screen that isn't being removed.
 */
final class SupportStack {
    private SupportStack() {
    }

    static String tag(Object fragment) {
        return fragment.getClass().getName();
    }

    /** The visible screen of the manager if one is, else the last one added. */
    static ISupportFragment top(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof SupportFragment && f.isAdded() && !f.isRemoving()
                    && ((SupportFragment) f).isSupportVisible()) {
                return (ISupportFragment) f;
            }
        }
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof ISupportFragment && f.isAdded() && !f.isRemoving()) {
                return (ISupportFragment) f;
            }
        }
        return null;
    }

    /** The screen added to the same container just before the given one. */
    static ISupportFragment below(FragmentManager fm, Fragment fragment) {
        List<Fragment> fragments = fm.getFragments();
        int index = fragments.indexOf(fragment);
        for (int i = index - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof ISupportFragment && f.getId() == fragment.getId() && !f.isRemoving()) {
                return (ISupportFragment) f;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static <T extends ISupportFragment> T find(FragmentManager fm, Class<T> type) {
        Fragment byTag = fm.findFragmentByTag(type.getName());
        if (type.isInstance(byTag)) {
            return (T) byTag;
        }
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (type.isInstance(fragments.get(i))) {
                return (T) fragments.get(i);
            }
        }
        return null;
    }

    static void loadRoot(FragmentManager fm, int containerId, ISupportFragment to) {
        fm.beginTransaction()
                .add(containerId, (Fragment) to, tag(to))
                .addToBackStack(tag(to))
                .commitAllowingStateLoss();
    }

    /**
     * Adds {@code to} over {@code from} in from's container and hides from; the entry goes on the
     * back stack, so popping it removes {@code to} and shows {@code from} again.
     */
    static void start(FragmentManager fm, int containerId, Fragment from, ISupportFragment to, SupportActivity activity) {
        FragmentAnimator animator = animatorOf(to, activity);
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(animator.getEnter(), animator.getPopExit(), animator.getPopEnter(), animator.getExit());
        ft.add(containerId, (Fragment) to, tag(to));
        if (from != null) {
            ft.hide(from);
        }
        ft.addToBackStack(tag(to));
        ft.commitAllowingStateLoss();
    }

    static FragmentAnimator animatorOf(ISupportFragment to, SupportActivity activity) {
        if (to instanceof SupportFragment) {
            SupportFragment f = (SupportFragment) to;
            if (f._mActivity == null) {
                f._mActivity = activity;
            }
            return f.getFragmentAnimator();
        }
        FragmentAnimator animator = to.onCreateFragmentAnimator();
        return animator == null ? new FragmentAnimator() : animator;
    }

    /** Whether an instance of the class sits in the back stack; if so pops back to it. */
    static boolean popTo(FragmentManager fm, Class<?> type) {
        String name = type.getName();
        for (int i = fm.getBackStackEntryCount() - 1; i >= 0; i--) {
            if (name.equals(fm.getBackStackEntryAt(i).getName())) {
                fm.popBackStack(name, 0);
                return true;
            }
        }
        return false;
    }

    /**
     * Back press through the screen and its visible children, deepest first; a child stack with
     * more than one entry is popped.
     */
    static boolean dispatchBack(ISupportFragment fragment) {
        if (fragment instanceof Fragment && ((Fragment) fragment).isAdded()) {
            FragmentManager children = ((Fragment) fragment).getChildFragmentManager();
            ISupportFragment child = top(children);
            if (child != null && dispatchBack(child)) {
                return true;
            }
            if (fragment.onBackPressedSupport()) {
                return true;
            }
            if (children.getBackStackEntryCount() > 1) {
                children.popBackStack();
                return true;
            }
            return false;
        }
        return fragment.onBackPressedSupport();
    }
}
