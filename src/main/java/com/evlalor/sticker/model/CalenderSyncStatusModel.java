/*
 * Mutable pair of strings, a time stamp and a status, each with its own getter and setter.
 */
package com.evlalor.sticker.model;

public class CalenderSyncStatusModel {
    String timeStamp, status;

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
