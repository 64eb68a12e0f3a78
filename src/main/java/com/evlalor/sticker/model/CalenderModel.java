/*
 * Holds five strings filled one by one through setters. It has no getters, so its package-private
 * fields can be read only by code in the same package.
 */
package com.evlalor.sticker.model;

/**
 * A row of the details table read by Database.Detailsdata.
 */
public class CalenderModel {
    String date, title, time, detail, timestamp;

    public void setDate(String date) {
        this.date = date;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
