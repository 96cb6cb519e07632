/*
 * Loads view animations from XML resources, sets a duration and attaches them to a view. Each
 * two-argument overload passes a default of 400 ms to its three-argument form. The in and out
 * methods attach the animation with setAnimation. rotateAnim starts its animation at once and
 * keeps the end pose.
 */
package com.ralrilor.app.sleeptheory.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ralrilor.app.sleeptheory.R;

public class SleepAnimUtils {

    /**
     * The default duration is 400 ms; pass a duration to the overload to change it.
     */
    public static void topInAnim(Context context, View view){
        topInAnim(context,view,400);
    }

    public static void topInAnim(Context context, View view, long duration){
        Animation animation = AnimationUtils.loadAnimation(context,R.anim.top_to_down_anim);
        animation.setDuration(duration);
        // setAnimation only attaches the animation and does not call start, unlike startAnimation
        // in rotateAnim.
        view.setAnimation(animation);
    }

    public static void topOutAnim(Context context, View view){
        topOutAnim(context,view,400);
    }

    public static void topOutAnim(Context context, View view, long duration){
        // topOutAnim and bottomInAnim load the same resource and differ only in name.
        Animation animation = AnimationUtils.loadAnimation(context,R.anim.bottom_to_top_anim);
        animation.setDuration(duration);
        view.setAnimation(animation);
    }

    public static void bottomInAnim(Context context, View view){
        bottomInAnim(context,view,400);
    }

    public static void bottomInAnim(Context context, View view, long duration){
        Animation animation = AnimationUtils.loadAnimation(context,R.anim.bottom_to_top_anim);
        animation.setDuration(duration);
        view.setAnimation(animation);
    }

    public static void bottomOutAnim(Context context, View view){
        bottomOutAnim(context,view,400);
    }

    public static void bottomOutAnim(Context context, View view, long duration){
        // This is the only method that uses the dismiss resource.
        Animation animation = AnimationUtils.loadAnimation(context,R.anim.top_to_bottom_dismiss_anim);
        animation.setDuration(duration);
        view.setAnimation(animation);
    }

    public static void rightInAnim(Context context, View view){
        rightInAnim(context,view,400);
    }

    public static void rightInAnim(Context context, View view, long duration){
        Animation animation = AnimationUtils.loadAnimation(context,R.anim.right_in_anim);
        animation.setDuration(duration);
        view.setAnimation(animation);
    }

    public static void rightOutAnim(Context context, View view){
        rightOutAnim(context,view,400);
    }

    public static void rightOutAnim(Context context, View view, long duration){
        Animation animation = AnimationUtils.loadAnimation(context,R.anim.right_out_anim);
        animation.setDuration(duration);
        view.setAnimation(animation);
    }

    /**
     * There is no duration parameter, so the resource's own timing applies. The animation starts
     * immediately instead of only being attached.
     */
    public static void rotateAnim(Context context, View view){
        Animation rotate = AnimationUtils.loadAnimation(context, R.anim.anim_rotate);
        rotate.setFillAfter(true);//将动画保持在播放完毕的姿态上
        view.startAnimation(rotate);
    }
}
