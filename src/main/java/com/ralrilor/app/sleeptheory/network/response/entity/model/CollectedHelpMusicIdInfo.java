/*
 * Pairs two id lists: assistant holds Long ids and group holds String ids. Each list is stored and
 * returned by reference, with no copying or null checks.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model;

import java.util.List;

public class CollectedHelpMusicIdInfo {

    public List<Long> assistant;
    public List<String> group;

    public List<Long> getAssistant() {
        return assistant;
    }

    public List<String> getGroup() {
        return group;
    }

    public void setAssistant(List<Long> assistant) {
        this.assistant = assistant;
    }

    public void setGroup(List<String> group) {
        this.group = group;
    }
}
