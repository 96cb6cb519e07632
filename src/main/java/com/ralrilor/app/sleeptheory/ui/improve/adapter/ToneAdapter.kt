/*
 * Binds ToneLabel entries to one text view, showing the name and mirroring isSelect into its
 * selected state; a change to isSelect shows only after the row is rebound.
 */
package com.ralrilor.app.sleeptheory.ui.improve.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrilor.app.sleeptheory.R
import com.ralrilor.app.sleeptheory.network.response.entity.model.ToneLabel

class ToneAdapter : BaseQuickAdapter<ToneLabel, BaseViewHolder>(R.layout.item_tone_label) {

    override fun convert(helper: BaseViewHolder, item: ToneLabel) {
        val textView = helper.getView<TextView>(R.id.tv_tone)
        textView.text = item.name
        textView.isSelected = item.isSelect
    }

}
