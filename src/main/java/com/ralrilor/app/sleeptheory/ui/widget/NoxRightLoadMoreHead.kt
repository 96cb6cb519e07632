/*
 * Supplies the header view for the horizontal refresh layout by inflating a layout whose
 * VerticalTextView shows the "slide right to see more" string. When LanguageUtils reports
 * isInlandChinese or isComplexLanguage, the text view is switched to stacked-character mode. The
 * drag and refresh callbacks are empty, so the header never changes while it is dragged or
 * refreshing.
 */
package com.ralrilor.app.sleeptheory.ui.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralrilor.app.sleeptheory.R
import com.ralrilor.app.sleeptheory.utils.LanguageUtils
import xiao.free.horizontalrefreshlayout.RefreshHeader

class NoxRightLoadMoreHead(var context: Context) : RefreshHeader {
  override fun getView(container: ViewGroup?): View {
    val view: View = LayoutInflater.from(context)
      .inflate(R.layout.layout_load_more_head, container, false)
    val textView = view.findViewById<VerticalTextView>(R.id.tv_tip)
    if (LanguageUtils.isInlandChinese() || LanguageUtils.isComplexLanguage()) {
      textView.mode = VerticalTextView.MODEL_2
    }
    textView.text = context.getString(R.string.slide_right_see_more)
    return view
  }

  override fun onStart(dragPosition: Int, refreshHead: View?) {

  }

  override fun onDragging(distance: Float, percent: Float, refreshHead: View?) {

  }

  override fun onReadyToRelease(refreshHead: View?) {

  }

  override fun onRefreshing(refreshHead: View?) {

  }
}
