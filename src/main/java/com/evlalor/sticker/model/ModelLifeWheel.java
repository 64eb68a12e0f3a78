/*
 * Mutable record of seventeen strings and five ints, filled and read field by field through
 * setters and getters with no checks between them. Nothing ties the string dates and times to the
 * numeric year, month, day and hour, so when one side changes, callers must update the other.
 */
package com.evlalor.sticker.model;

/**
 * One calendar event: a Life Wheel objective or a 4 Quadrant item. TimeStamp is the row key, Month is 1-based.
 */
public class ModelLifeWheel {
    /**
     * Strings start as null until set. recurrenceCount is text too, so a reader must parse it to
     * get a number.
     */
    String updatedDate, satisfy, actionRemark, timeStamp, category, categoryColor, recurrence, startDate, endDate, startTime, endTime, completeStartTime, completeEndTime, recurrenceCount, currentTs, spinnerValue, id;
    /**
     * The ints default to 0, and since month is 1-based, a month of 0 marks a record whose month
     * was never set.
     */
    int rate, year, month, day, hour;

    public String getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }

    public String getSatisfy() {
        return satisfy;
    }

    public void setSatisfy(String satisfy) {
        this.satisfy = satisfy;
    }

    public String getActionRemark() {
        return actionRemark;
    }

    public void setActionRemark(String actionRemark) {
        this.actionRemark = actionRemark;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategoryColor() {
        return categoryColor;
    }

    public void setCategoryColor(String categoryColor) {
        this.categoryColor = categoryColor;
    }

    public int getRate() {
        return rate;
    }

    /**
     * Rate has no range check, so any int, negative ones included, is kept.
     */
    public void setRate(int rate) {
        this.rate = rate;
    }

    public String getRecurrence() {
        return recurrence;
    }

    public void setRecurrence(String recurrence) {
        this.recurrence = recurrence;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    /**
     * The month is stored as given, so java.util.Calendar's 0-based MONTH passed unchanged stores
     * January as 0 instead of 1.
     */
    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getHour() {
        return hour;
    }

    /**
     * The hour has no range check and is kept as passed.
     */
    public void setHour(int hour) {
        this.hour = hour;
    }

    public String getCompleteStartTime() {
        return completeStartTime;
    }

    /**
     * This is kept apart from startTime, and setting one leaves the other unchanged.
     */
    public void setCompleteStartTime(String completeStartTime) {
        this.completeStartTime = completeStartTime;
    }

    public String getCompleteEndTime() {
        return completeEndTime;
    }

    public void setCompleteEndTime(String completeEndTime) {
        this.completeEndTime = completeEndTime;
    }

    public String getRecurrenceCount() {
        return recurrenceCount;
    }

    public void setRecurrenceCount(String recurrenceCount) {
        this.recurrenceCount = recurrenceCount;
    }

    public String getCurrentTs() {
        return currentTs;
    }

    /**
     * This is separate from timeStamp, the row key, and the two are never synced here.
     */
    public void setCurrentTs(String currentTs) {
        this.currentTs = currentTs;
    }

    public String getSpinnerValue() {
        return spinnerValue;
    }

    public void setSpinnerValue(String spinnerValue) {
        this.spinnerValue = spinnerValue;
    }

    public String getId() {
        return id;
    }

    /**
     * The id is a separate field from the timeStamp row key, and nothing here keeps the two
     * consistent.
     */
    public void setId(String id) {
        this.id = id;
    }
}
