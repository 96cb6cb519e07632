/*
 * Holds a sleep plan: go-to-bed, get-up and reminder times as strings, plus lists of plan lines,
 * precaution entries and checklist entries. The two nested static types describe list elements:
 * PrecautionsListBean carries an id, text and an int isBan, while BedtimeChecklistBean carries an
 * id, text and a selection flag. Only default constructors exist, so every list stays null until
 * set.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model;

import java.util.List;

public class SleepPlanResult {

    public String goBedTime;
    public String getUpTime;
    public String reminderTime;
    public List<String> planList;
    public List<PrecautionsListBean> precautionsList;
    public List<BedtimeChecklistBean> bedtimeChecklist;


    public List<BedtimeChecklistBean> getBedtimeChecklist() {
        return bedtimeChecklist;
    }

    public String getGetUpTime() {
        return getUpTime;
    }

    public String getGoBedTime() {
        return goBedTime;
    }

    public List<String> getPlanList() {
        return planList;
    }

    public List<PrecautionsListBean> getPrecautionsList() {
        return precautionsList;
    }

    public String getReminderTime() {
        return reminderTime;
    }

    public void setBedtimeChecklist(List<BedtimeChecklistBean> bedtimeChecklist) {
        this.bedtimeChecklist = bedtimeChecklist;
    }

    public void setGetUpTime(String getUpTime) {
        this.getUpTime = getUpTime;
    }

    public void setGoBedTime(String goBedTime) {
        this.goBedTime = goBedTime;
    }

    public void setPlanList(List<String> planList) {
        this.planList = planList;
    }

    public void setPrecautionsList(List<PrecautionsListBean> precautionsList) {
        this.precautionsList = precautionsList;
    }

    public void setReminderTime(String reminderTime) {
        this.reminderTime = reminderTime;
    }

    /**
     * Being static nested, it needs no SleepPlanResult instance, and Sleep21PalnResult reuses it
     * for its own precautions list.
     */
    public static class PrecautionsListBean {

        public int id;
        public String text;
        /**
         * isBan is an int rather than a boolean, so callers compare its value instead of testing
         * it as a flag.
         */
        public int isBan;

        public int getId() {
            return id;
        }

        public int getIsBan() {
            return isBan;
        }

        public String getText() {
            return text;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIsBan(int isBan) {
            this.isBan = isBan;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * Unlike PrecautionsListBean, it carries a mutable boolean selection that setSelected can
     * toggle.
     */
    public static class BedtimeChecklistBean {

        public String text;
        /**
         * isSelected() reads this field and setSelected writes it, the setter dropping the is
         * prefix.
         */
        public boolean isSelected;
        public int id;

        public int getId() {
            return id;
        }

        public String getText() {
            return text;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
