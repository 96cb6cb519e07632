/*
 * Binds each SleepNote to a chip from sleep_note_item. It sets the chip's text to the note name
 * and copies the note's selected flag into the TextView's selected state.
 */
package com.ralrilor.app.sleeptheory.ui.widget.note;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.sql.dao.SleepNote;

public class SleepNoteAdapter extends BaseQuickAdapter<SleepNote, BaseViewHolder> {

    public SleepNoteAdapter(){
        super(R.layout.sleep_note_item);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, SleepNote item) {
        TextView note = helper.getView(R.id.sleep_note_tv);
        note.setText(item.getNoteName());
        note.setSelected(item.isSelected());
    }
}
