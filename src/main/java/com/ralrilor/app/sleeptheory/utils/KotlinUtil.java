/*
 * Opens LoginFragment.newInstance(true): from MainFragment as a sibling through
 * startBrotherFragment, and from any other SupportFragment through start.
 */
package com.ralrilor.app.sleeptheory.utils;

import com.ralrilor.app.sleeptheory.ui.fragment.MainFragment;
import com.ralrilor.app.sleeptheory.ui.login.fragment.LoginFragment;

import me.yokeyword.fragmentation.SupportFragment;

public class KotlinUtil {

    public static void skipToLogin(MainFragment mainFragment) {
        mainFragment.startBrotherFragment(LoginFragment.newInstance(true));
    }

    public static void skipToLogin(SupportFragment fragment) {
        fragment.start(LoginFragment.newInstance(true));
    }
}
