/*
 * Turns AppBarLayout offset callbacks into three states and calls onStateChanged only when the
 * state differs from the last one seen. Since currentState starts as IDLE, a first offset in the
 * middle of the range raises no callback.
 */
package com.ralrilor.app.sleeptheory.ui.widget

import com.google.android.material.appbar.AppBarLayout

abstract class AppBarStateChangeListener : AppBarLayout.OnOffsetChangedListener {

    enum class State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    private var currentState:State = State.IDLE

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        when {
            verticalOffset == 0 -> {
                if (currentState != State.EXPANDED) onStateChanged(appBarLayout, State.EXPANDED)
                currentState = State.EXPANDED
            }
            // If the layout is null the scroll range is taken as 0, so any nonzero offset counts
            // as COLLAPSED.
            Math.abs(verticalOffset) >= (appBarLayout?.totalScrollRange?:0) -> {
                if (currentState != State.COLLAPSED) onStateChanged(
                    appBarLayout, State.COLLAPSED)
                currentState = State.COLLAPSED
            }
            else -> {
                if (currentState != State.IDLE) onStateChanged(appBarLayout, State.IDLE)
                currentState = State.IDLE
            }
        }
    }

    abstract fun onStateChanged(appBarLayout: AppBarLayout?, state: State)


}
