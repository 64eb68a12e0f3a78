/*
 * Mutable record of nineteen string fields: contact details, sale and deal fields, money amounts
 * and notes, each with its own getter and setter. Nothing is validated or converted, so amounts
 * such as purchase, down payment or deposits come in and go out as raw text, and any parsing falls
 * to callers. Accessor names keep the underscores of their fields.
 */
package com.evlalor.sticker.model;

public class ModelBuyer {
    /**
     * Every field starts as null and stays null until its setter runs, so any getter can return
     * null for a field that was never filled.
     */
    String id, name, city, address, cell, home, postal, work, email, sold, type, broker, direct, m_amount, down_payment, purchase, a_deposit, s_deposit, notes;

    public String getId() {
        return id;
    }

    /**
     * The id is stored as text, and nothing here makes it unique, so two records can share one.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCell() {
        return cell;
    }

    public void setCell(String cell) {
        this.cell = cell;
    }

    public String getHome() {
        return home;
    }

    public void setHome(String home) {
        this.home = home;
    }

    public String getPostal() {
        return postal;
    }

    public void setPostal(String postal) {
        this.postal = postal;
    }

    public String getWork() {
        return work;
    }

    public void setWork(String work) {
        this.work = work;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSold() {
        return sold;
    }

    /**
     * Sold is kept as a string, not a boolean, so whatever text the caller passes is stored.
     */
    public void setSold(String sold) {
        this.sold = sold;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBroker() {
        return broker;
    }

    public void setBroker(String broker) {
        this.broker = broker;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public String getM_amount() {
        return m_amount;
    }

    /**
     * The amount is kept as text, so an empty or non-numeric string is stored as it is.
     */
    public void setM_amount(String m_amount) {
        this.m_amount = m_amount;
    }

    public String getDown_payment() {
        return down_payment;
    }

    public void setDown_payment(String down_payment) {
        this.down_payment = down_payment;
    }

    public String getPurchase() {
        return purchase;
    }

    public void setPurchase(String purchase) {
        this.purchase = purchase;
    }

    public String getA_deposit() {
        return a_deposit;
    }

    public void setA_deposit(String a_deposit) {
        this.a_deposit = a_deposit;
    }

    public String getS_deposit() {
        return s_deposit;
    }

    public void setS_deposit(String s_deposit) {
        this.s_deposit = s_deposit;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }
}
