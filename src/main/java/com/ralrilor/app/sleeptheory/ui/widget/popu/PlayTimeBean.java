/*
 * Holds one row of the duration list: the text PlayTimePopAdapter shows and the playTimes value
 * MusicPlayTimePop passes to its callback, where -1 stands for playing once.
 */
package com.ralrilor.app.sleeptheory.ui.widget.popu;

public class PlayTimeBean {

    public String showContent;//需要展示的内容

    public int playTimes;//播放时长

    public PlayTimeBean() {
    }

    public PlayTimeBean(String showContent, int playTimes) {
        this.showContent = showContent;
        this.playTimes = playTimes;
    }


    public int getPlayTimes() {
        return playTimes;
    }

    public void setPlayTimes(int playTimes) {
        this.playTimes = playTimes;
    }

    public String getShowContent() {
        return showContent;
    }

    public void setShowContent(String showContent) {
        this.showContent = showContent;
    }

}
