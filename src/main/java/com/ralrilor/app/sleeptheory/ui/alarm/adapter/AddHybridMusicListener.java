/*
 * Callback that the adapters fire when a row's add icon is tapped.
 */
package com.ralrilor.app.sleeptheory.ui.alarm.adapter;

import com.ralrilor.app.sleeptheory.sql.dao.AssistantVoList;

public interface AddHybridMusicListener {
    void addMusic(int position,AssistantVoList bean);
}
