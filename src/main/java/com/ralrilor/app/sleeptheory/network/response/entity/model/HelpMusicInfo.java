/*
 * Serializable audio option holding an int icon value, a name and a boolean selection flag. All
 * three are set at construction and can be changed through setters.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model;

import java.io.Serializable;

//自己定义的音频参数类
public class HelpMusicInfo  implements Serializable {
    //音频的icon
    public int  helpMusicIcon;
    //音频名
    public String  helpMusicName;
    //代表当前音频是否被选中
    public boolean isSelect;

    /**
     * There is no no-argument constructor, so every instance must be given all three values up
     * front.
     */
    public HelpMusicInfo( int helpMusicIcon, String helpMusicName, boolean isSelect) {
        this.helpMusicIcon = helpMusicIcon;
        this.helpMusicName = helpMusicName;
        this.isSelect = isSelect;
    }

    public int getHelpMusicIcon() {
        return helpMusicIcon;
    }

    public String getHelpMusicName() {
        return helpMusicName;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setHelpMusicIcon(int helpMusicIcon) {
        this.helpMusicIcon = helpMusicIcon;
    }

    public void setHelpMusicName(String helpMusicName) {
        this.helpMusicName = helpMusicName;
    }

    /**
     * Changes only this instance; no rule limiting selection to one item across instances is
     * enforced here.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

}
