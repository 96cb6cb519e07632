/*
 * Carries one int, assistantConfigVersion, which defaults to 0 until set; the accessors only read
 * or replace it.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model;

public class HelpMusicConfigBean {


    public int assistantConfigVersion;

    public int getAssistantConfigVersion() {
        return assistantConfigVersion;
    }

    public void setAssistantConfigVersion(int assistantConfigVersion) {
        this.assistantConfigVersion = assistantConfigVersion;
    }
}
