package com.evlalor.sticker.model;

/**
 * One hour row of the day view; event and timeStamp hold that hour's events joined by commas.
 */
public class ModelDayView {
    String hour, event, timeStamp;

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
