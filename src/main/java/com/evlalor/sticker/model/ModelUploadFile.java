/*
 * Mutable holder of five strings: a path, a name, an email id, a user id and a time stamp, each
 * with a getter and setter. No field is checked, so any field that was never set reads as null.
 */
package com.evlalor.sticker.model;

public class ModelUploadFile {
    String path, emailId, userId, timeStamp, name;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
