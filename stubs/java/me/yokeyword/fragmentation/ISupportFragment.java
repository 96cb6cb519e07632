// Stand-in for Fragmentation's ISupportFragment (me.yokeyword.fragmentation isn't served): what the stack and the activity call on a screen.
package me.yokeyword.fragmentation;

import android.os.Bundle;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public interface ISupportFragment {
    /** Launch modes of start(fragment, mode). */
    int STANDARD = 0;
    /** Pops back to an instance of the same class already in the stack, else starts it. */
    int SINGLETASK = 2;

    /** Result code of a fragment started for result that set none. */
    int RESULT_CANCELED = 0;

    /** True when the press was handled here; false lets the activity pop or finish. */
    boolean onBackPressedSupport();

    void onSupportVisible();

    void onSupportInvisible();

    boolean isSupportVisible();

    void onLazyInitView(Bundle savedInstanceState);

    void setFragmentResult(int resultCode, Bundle bundle);

    void onFragmentResult(int requestCode, int resultCode, Bundle data);

    FragmentAnimator onCreateFragmentAnimator();
}
