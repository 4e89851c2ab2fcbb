/*
 * List of punch records, each with a date string and a numeric punch time. The list is null until
 * setItems is called.
 */
package com.cysavan.kanshijie.bean;

import java.util.ArrayList;

public class PunchCalendarBean {

    ArrayList<ItemBean> items;

    public ArrayList<ItemBean> getItems() {
        return items;
    }

    public void setItems(ArrayList<ItemBean> items) {
        this.items = items;
    }

    /**
     * One punch record, holding the date as text and the time as a long.
     */
    public static class ItemBean {
        private String punch_date;
        private long punch_time;

        public String getPunch_date() {
            return punch_date;
        }

        public void setPunch_date(String punch_date) {
            this.punch_date = punch_date;
        }

        public long getPunch_time() {
            return punch_time;
        }

        public void setPunch_time(long punch_time) {
            this.punch_time = punch_time;
        }
    }
}
