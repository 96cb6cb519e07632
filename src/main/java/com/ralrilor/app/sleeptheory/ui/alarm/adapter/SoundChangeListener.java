package com.ralrilor.app.sleeptheory.ui.alarm.adapter;

/**
 * 改变声音界面声音的弹窗调用
 */

public interface SoundChangeListener {
    //第一个参数：当前声音音频的id
    //第二个参数：发生变化的音量值（也就是进度条的progress）
    public void volumeChange(int id, int progress);
}
