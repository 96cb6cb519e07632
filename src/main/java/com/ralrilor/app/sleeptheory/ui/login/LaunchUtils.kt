/*
 * Decides which launch screen comes next from flags saved in SPUtils, and makes that move.
 * getSkipCode reads the flags and returns one of the SHOW_ codes. skipToNextFragment takes a code,
 * clears the flag behind it where needed, and opens the target screen from the given fragment.
 * Because SHOW_GUIDE clears is_into_introduction, the next getSkipCode call moves past the guide.
 */
package com.ralrilor.app.sleeptheory.ui.login

import android.content.Intent
import com.blankj.utilcode.util.SPUtils
import com.ralrilor.app.sleeptheory.ui.activity.MainActivity
import com.ralrilor.app.sleeptheory.ui.fragment.BaseFragment
import com.ralrilor.app.sleeptheory.ui.habitsetting.HabitSettingFragment
import com.ralrilor.app.sleeptheory.ui.login.fragment.IntroductionFragment
import com.ralrilor.app.sleeptheory.utils.VipUtils
import java.util.Calendar

@Suppress("unused")
object LaunchUtils {

    const val SHOW_MAIN = 1
    const val SHOW_GUIDE = 2
    const val SHOW_PERMISSION = 3
    const val SHOW_HABIT = 4
    const val SHOW_PRO_MEMBER = 5



    @JvmStatic
    fun getSkipCode(): Int {
        // The result stays SHOW_MAIN only when the guide flag is false, the permission case does
        // not apply and is_into_habit is false. getSkipCode never returns SHOW_PRO_MEMBER.
        var code = SHOW_MAIN

        val isFirstOpen = SPUtils.getInstance().getBoolean("is_first_open", true)

        val isIntoIntroduction = SPUtils.getInstance()
            .getBoolean("is_into_introduction", true)
        if (isIntoIntroduction) {
            code = SHOW_GUIDE
        } else {
            val isIntoPermission = SPUtils.getInstance()
                .getBoolean("is_into_permission", false)
            // is_into_permission defaults to false, so this case needs both a first open and the
            // flag stored as true. Otherwise habit setup is checked.
            if (isFirstOpen && isIntoPermission) {
                code = SHOW_PERMISSION
            } else {
                val isIntoHabit =
                    SPUtils.getInstance().getBoolean("is_into_habit", true)
                if (isIntoHabit) {
                    code = SHOW_HABIT
                }
            }
        }


        return code
    }
    @JvmStatic
    fun skipToNextFragment(baseFragment: BaseFragment?, code: Int) {
        // A null fragment makes every branch do nothing, and an unknown code is ignored.
        when (code) {
            SHOW_MAIN -> {
                baseFragment?.activity?.startActivity(
                    Intent(
                        baseFragment.context, MainActivity::class.java
                    )
                )
                baseFragment?.activity?.finish()
            }

            SHOW_GUIDE -> {
                SPUtils.getInstance()
                    .put("is_into_introduction", false)
                baseFragment?.startWithPop(IntroductionFragment.newInstance())
            }

            SHOW_PERMISSION -> {
                SPUtils.getInstance().put("is_into_permission", false)
                baseFragment?.startWithPop(HabitSettingFragment.newInstance(true))
            }

            SHOW_HABIT -> baseFragment?.startWithPop(HabitSettingFragment.newInstance(true))

            SHOW_PRO_MEMBER -> {
                val calender = Calendar.getInstance()
                // Stores the year, Calendar.MONTH (counted from 0) and the day, joined with no
                // separators or padding.
                SPUtils.getInstance().put(
                    "guide_member_time",
                    "${calender.get(Calendar.YEAR)}${
                        calender.get(
                            Calendar.MONTH
                        )
                    }${calender.get(Calendar.DAY_OF_MONTH)}"
                )
                VipUtils.skipToMemberCenter(baseFragment, "6")
            }
        }
    }
}
