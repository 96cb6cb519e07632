// Stand-in for Fragmentation's SupportActivity (me.yokeyword.fragmentation isn't served): the activity that hosts the screen stack.
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * Back goes to the top screen (its visible children first); if none handles it, the top screen is
 * popped while more than one is stacked, else the activity finishes.
 */
public class SupportActivity extends AppCompatActivity {
    private FragmentAnimator mFragmentAnimator;

    /** The animator screens start from; none by default. */
    public FragmentAnimator onCreateFragmentAnimator() {
        // This stub uses no anims by default, unlike Fragmentation, whose activity default is a
        // DefaultVerticalAnimator.
        return new FragmentAnimator();
    }

    /** A copy of this activity's animator. */
    public FragmentAnimator getFragmentAnimator() {
        if (mFragmentAnimator == null) {
            mFragmentAnimator = onCreateFragmentAnimator();
            if (mFragmentAnimator == null) {
                mFragmentAnimator = new FragmentAnimator();
            }
        }
        return mFragmentAnimator.copy();
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        SupportStack.loadRoot(getSupportFragmentManager(), containerId, toFragment);
    }

    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return SupportStack.find(getSupportFragmentManager(), fragmentClass);
    }

    public ISupportFragment getTopFragment() {
        return SupportStack.top(getSupportFragmentManager());
    }

    public void pop() {
        getSupportFragmentManager().popBackStack();
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onBackPressed() {
        ISupportFragment top = getTopFragment();
        if (top != null && SupportStack.dispatchBack(top)) {
            return;
        }
        onBackPressedSupport();
    }

    /** What back does when no screen handled it. */
    public void onBackPressedSupport() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 1) {
            pop();
        } else {
            finish();
        }
    }
}
