/*
 * Shows sleep notes as wrapping, tappable chips and lets the user add custom ones. The constructor
 * reads two styleable booleans, inflates the layout and only then builds the RecyclerView, so
 * setupRecyclerView sees the parsed itemClickable flag. The notes list is the one list handed to
 * the adapter; addSleepNote, initSleepNoteData and onItemClick change it in place and then notify
 * the adapter. Tapping the custom-note view opens a dialog, built on first use, whose confirm
 * button saves the note through SleepNoteMgr and appends it. getSelectedEventIds later reads the
 * selection state back as a comma-separated id string.
 */
package com.ralrilor.app.sleeptheory.ui.widget.note;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.sql.dao.SleepNote;
import com.ralrilor.app.sleeptheory.sql.manager.SleepNoteMgr;
import com.ralrilor.app.sleeptheory.ui.widget.GridItemDecoration;
import com.ralrilor.app.sleeptheory.ui.widget.dialog.ComnDialog;
import com.ralrilor.app.sleeptheory.utils.ClickUtil;
import com.ralrilor.app.sleeptheory.utils.Utf8ByteLengthFilter;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends FrameLayout implements View.OnClickListener, OnItemClickListener {

    /**
     * auto wrap layout.
     */
    public RecyclerView recyclerView;
    /**
     * Passed to the adapter through setNewData, so change its contents rather than reassigning the
     * field, or the adapter keeps showing the old list.
     */
    public List<SleepNote> notes;
    public TextView customNoteView;
    /**
     * Both flags stay false when the view is built without attributes, because they are only read
     * inside the attrs branch of initViews.
     */
    public boolean customNoteEnabled;
    public boolean itemClickable;
    public SleepNoteAdapter adapter;

    public FlowLayout(@NonNull Context context) {
        this(context, null);
    }

    public FlowLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(attrs);
    }

    /**
     * Vertical scrolling is turned off so the list does not scroll on its own while chips wrap
     * into start-aligned rows. The item listener is attached only if itemClickable was already set
     * before this call.
     */
    public final void setupRecyclerView() {
        FlexboxLayoutManager manager = new FlexboxLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setFlexWrap(FlexWrap.WRAP);
        manager.setJustifyContent(JustifyContent.FLEX_START);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new GridItemDecoration(SizeUtils.dp2px(10)));
        adapter = new SleepNoteAdapter();
        if (itemClickable){
            adapter.setOnItemClickListener(this);
        }
        // Starts empty; it is filled later by initSleepNoteData or addSleepNote.
        notes = new ArrayList<>();
        adapter.setNewData(notes);
        recyclerView.setAdapter(adapter);
    }

    public final void initViews(@Nullable AttributeSet attrs) {
        if (attrs != null) {
            // Indexes 0 and 1 follow the attribute order of the SleepNoteFlow styleable, and each
            // defaults to true when the XML leaves it out.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SleepNoteFlow);
            customNoteEnabled = typedArray.getBoolean(0, true);
            itemClickable = typedArray.getBoolean(1, true);
        }
        // Inflating with this view as root attaches the layout to the FrameLayout and returns this
        // view, so the lookups below search the inflated children.
        View view = View.inflate(getContext(), R.layout.nox_sleep_note_layout, this);
        recyclerView = view.findViewById(R.id.sleep_note_rv);
        customNoteView = view.findViewById(R.id.custom_sleep_note_tv);
        if (customNoteEnabled) {
            customNoteView.setVisibility(View.VISIBLE);
            customNoteView.setOnClickListener(this);
        } else {
            customNoteView.setVisibility(View.GONE);
        }
        setupRecyclerView();
    }

    /**
     * Appends the note and redraws the whole list; the new chip shows whatever selected state the
     * note already carries.
     */
    public void addSleepNote(SleepNote sleepNote) {
        notes.add(sleepNote);
        adapter.notifyDataSetChanged();
    }

    public ComnDialog dialog;

    /**
     * The dialog and its listeners are built only on the first call and then reused. The dismiss
     * listener clears the input, so each reopening starts empty.
     */
    public final void showCustomNoteDialog() {
        if (dialog == null) {
            dialog = new ComnDialog(getContext(), R.layout.comn_edit_dialog_two_btn_item, Gravity.CENTER, false);
            TextView title = dialog.getView(R.id.comn_dialog_title_tv);
            title.setText(MyApplication.getContext().getString(R.string.custom_sleep_note));
            EditText contentEdit = dialog.getView(R.id.comn_dialog_content_tv);
            // Input length is capped by a Utf8ByteLengthFilter configured with 40.
            contentEdit.setFilters(new InputFilter[]{new Utf8ByteLengthFilter(40)});
            TextView cancelView = dialog.getView(R.id.comn_dialog_cancel_btn);
            cancelView.setText(MyApplication.getContext().getString(R.string.cancel));
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            TextView confirmBtn = dialog.getView(R.id.comn_dialog_confirm_btn);
            confirmBtn.setText(MyApplication.getContext().getString(R.string.confirm));
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Blank or whitespace-only text, and text matching an existing note under
                    // SleepNote's equals, only close the dialog and save nothing.
                    String content = contentEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        dialog.dismiss();
                        return;
                    }
                    if (notes.contains(new SleepNote(content))) {
                        dialog.dismiss();
                        return;
                    }
                    SleepNote sleepNote = new SleepNote();
                    sleepNote.setNoteName(content);
                    // The new id is the list size before the note is added, so with three notes
                    // present the new note gets id 3. It is stored through SleepNoteMgr before it
                    // appears in the list.
                    sleepNote.setId(((long) notes.size()));
                    SleepNoteMgr.insertSleepNote(sleepNote);
                    addSleepNote(sleepNote);
                    dialog.dismiss();
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    contentEdit.setText("");
                }
            });
        }
        dialog.autoShowSoftKeyboard(true);
        dialog.show();
    }

    /**
     * Collects the ids of selected notes in list order. For example, selected notes with ids 0 and
     * 2 build "0,2,", and cutting the trailing comma gives "0,2". With nothing selected the result
     * is an empty string.
     */
    public String getSelectedEventIds() {
        StringBuilder ids = new StringBuilder();
        for (int idx = 0; idx < notes.size(); idx++) {
            if (notes.get(idx).isSelected()) {
                ids.append(notes.get(idx).getId()).append(",");
            }
        }
        String eventIds = ids.toString();
        if (!TextUtils.isEmpty(eventIds)) {
            eventIds = eventIds.substring(0, eventIds.length() - 1);
        } else {
            eventIds = "";
        }
        return eventIds;
    }

    /**
     * Replaces the contents of the shared list in place, so the adapter keeps pointing at the same
     * data.
     */
    public void initSleepNoteData(List<SleepNote> datas) {
        if (notes.size() > 0) {
            notes.clear();
        }
        notes.addAll(datas);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Returns early when ClickUtil.isFastClick reports a repeated click for this view id, so
        // rapid taps are ignored.
        if (ClickUtil.isFastClick(v.getId())) {
            return;
        }
        if (v.getId() == R.id.custom_sleep_note_tv) {
            showCustomNoteDialog();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Toggles selection on the tapped note. The adapter parameter hides the field of the same
        // name, and it is the one that gets notified.
        SleepNote note = notes.get(position);
        note.setSelected(!note.isSelected());
        notes.set(position, note);
        adapter.notifyDataSetChanged();
    }

    /**
     * Does nothing while the adapter is still null.
     */
    public void refreshView() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
