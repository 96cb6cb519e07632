// Stand-in for Fragmentation's FragmentAnimator (me.yokeyword.fragmentation isn't served): the four anim resources of a fragment transaction.
package me.yokeyword.fragmentation.anim;

/**
 * Anim resource ids (0 = none): enter is the started fragment coming in, exit is it leaving when
 * popped, popEnter is the fragment below coming back, popExit is the fragment below going out.
 */
public class FragmentAnimator {
    private int enter;
    private int exit;
    private int popEnter;
    private int popExit;

    public FragmentAnimator() {
    }

    public FragmentAnimator(int enter, int exit) {
        this(enter, exit, 0, 0);
    }

    public FragmentAnimator(int enter, int exit, int popEnter, int popExit) {
        this.enter = enter;
        this.exit = exit;
        this.popEnter = popEnter;
        this.popExit = popExit;
    }

    public int getEnter() {
        return enter;
    }

    public FragmentAnimator setEnter(int enter) {
        this.enter = enter;
        return this;
    }

    public int getExit() {
        return exit;
    }

    public FragmentAnimator setExit(int exit) {
        this.exit = exit;
        return this;
    }

    public int getPopEnter() {
        return popEnter;
    }

    public int getPopExit() {
        return popExit;
    }

    public FragmentAnimator copy() {
        return new FragmentAnimator(enter, exit, popEnter, popExit);
    }
}
