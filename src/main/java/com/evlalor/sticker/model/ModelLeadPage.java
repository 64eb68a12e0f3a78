/*
 * Mutable holder of eight strings for one lead entry, each with a getter and setter and no
 * validation, so a field that was never set reads as null.
 */
package com.evlalor.sticker.model;

public class ModelLeadPage {
    /**
     * buyer_saler and select_lead are free text, and nothing here limits them to a fixed set of
     * values.
     */
    String id, address, buyer_saler, client_name, email, select_lead, phone, notes;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBuyer_saler() {
        return buyer_saler;
    }

    public void setBuyer_saler(String buyer_saler) {
        this.buyer_saler = buyer_saler;
    }

    public String getClient_name() {
        return client_name;
    }

    public void setClient_name(String client_name) {
        this.client_name = client_name;
    }

    public String getEmail() {
        return email;
    }

    /**
     * The email is stored as given, with no format check.
     */
    public void setEmail(String email) {
        this.email = email;
    }

    public String getSelect_lead() {
        return select_lead;
    }

    public void setSelect_lead(String select_lead) {
        this.select_lead = select_lead;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }
}
