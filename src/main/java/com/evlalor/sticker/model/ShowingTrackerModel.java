/*
 * Plain String holder for one showing-tracker record with ten fields and matching accessors;
 * nothing is validated or converted, so dates, times and phone numbers keep whatever format the
 * caller supplies.
 */
package com.evlalor.sticker.model;

public class ShowingTrackerModel {

    /**
     * email and r_email are separate fields with their own accessors, and the class never copies
     * one into the other.
     */
    String email;
    /**
     * All fields are package-private and start as null, and unlike several other models in this
     * package the class is not Serializable.
     */
    String realtor_name,real_estate_company,phone,showing_date,time,id,conf,feedback,r_email;

    public String getRealtor_name() {
        return realtor_name;
    }

    public void setRealtor_name(String realtor_name) {
        this.realtor_name = realtor_name;
    }

    public String getReal_estate_company() {
        return real_estate_company;
    }

    public void setReal_estate_company(String real_estate_company) {
        this.real_estate_company = real_estate_company;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getShowing_date() {
        return showing_date;
    }

    public void setShowing_date(String showing_date) {
        this.showing_date = showing_date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getConf() {
        return conf;
    }

    public void setConf(String conf) {
        this.conf = conf;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public String getR_email() {
        return r_email;
    }

    public void setR_email(String r_email) {
        this.r_email = r_email;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
