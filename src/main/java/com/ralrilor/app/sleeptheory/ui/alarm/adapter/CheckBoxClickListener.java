/*
 * Callback taking a row's collect icon, item id and requested state.
 */
package com.ralrilor.app.sleeptheory.ui.alarm.adapter;

import android.widget.ImageView;

public interface CheckBoxClickListener {
    void clickListener(ImageView imageView,String id,boolean isCollect);
}
