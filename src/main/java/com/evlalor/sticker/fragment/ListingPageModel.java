/*
 * Holds one record as plain string fields, each with a getter and setter that read or write the
 * field directly. Nothing is validated, converted or defaulted: every field starts null and keeps
 * whatever string, null or empty value was last set. The fields have package access, so code in
 * the same package can read and write them without going through the accessors.
 */
package com.evlalor.sticker.fragment;

public class ListingPageModel {
    /**
     * Every value is a String, including price, taxes and the date fields, so any parsing or
     * formatting is left to callers.
     */
    String address, age, bath, bed, buyer_real, bylaw, cell_work, com_date,
            date, email, expires, fire_place, heating
            , id, l_phone, leg_des, list_com
            , lot_size, main_fee, manasment, other
            , parking, phone, pid, poss_date, price, sellers
            , sell_com, show_inst, sold, sold_price, sq_ft, storage, sub_remove,
            s_other, s_phone, taxes, user_id, unity, notes;

    /**
     * Returns null until setNotes is called.
     */
    public String getNotes() {
        return notes;
    }

    /**
     * No trimming or checking is done; the last call wins.
     */
    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getUnity() {
        return unity;
    }

    public void setUnity(String unity) {
        this.unity = unity;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getBath() {
        return bath;
    }

    public void setBath(String bath) {
        this.bath = bath;
    }

    public String getBed() {
        return bed;
    }

    public void setBed(String bed) {
        this.bed = bed;
    }

    public String getBuyer_real() {
        return buyer_real;
    }

    public void setBuyer_real(String buyer_real) {
        this.buyer_real = buyer_real;
    }

    public String getBylaw() {
        return bylaw;
    }

    public void setBylaw(String bylaw) {
        this.bylaw = bylaw;
    }

    public String getCell_work() {
        return cell_work;
    }

    public void setCell_work(String cell_work) {
        this.cell_work = cell_work;
    }

    public String getCom_date() {
        return com_date;
    }

    public void setCom_date(String com_date) {
        this.com_date = com_date;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getExpires() {
        return expires;
    }

    public void setExpires(String expires) {
        this.expires = expires;
    }

    public String getFire_place() {
        return fire_place;
    }

    public void setFire_place(String fire_place) {
        this.fire_place = fire_place;
    }

    public String getHeating() {
        return heating;
    }

    public void setHeating(String heating) {
        this.heating = heating;
    }

    /**
     * The id is a String like the rest, so comparing two ids needs equals rather than ==.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLeg_des() {
        return leg_des;
    }

    public void setLeg_des(String leg_des) {
        this.leg_des = leg_des;
    }

    public String getList_com() {
        return list_com;
    }

    public void setList_com(String list_com) {
        this.list_com = list_com;
    }

    public String getLot_size() {
        return lot_size;
    }

    public void setLot_size(String lot_size) {
        this.lot_size = lot_size;
    }

    public String getL_phone() {
        return l_phone;
    }

    public void setL_phone(String l_phone) {
        this.l_phone = l_phone;
    }

    public String getMain_fee() {
        return main_fee;
    }

    public void setMain_fee(String main_fee) {
        this.main_fee = main_fee;
    }

    public String getManasment() {
        return manasment;
    }

    public void setManasment(String manasment) {
        this.manasment = manasment;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getParking() {
        return parking;
    }

    public void setParking(String parking) {
        this.parking = parking;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPoss_date() {
        return poss_date;
    }

    public void setPoss_date(String poss_date) {
        this.poss_date = poss_date;
    }

    /**
     * The price comes back exactly as it was set, with no number conversion.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSellers() {
        return sellers;
    }

    public void setSellers(String sellers) {
        this.sellers = sellers;
    }

    public String getSell_com() {
        return sell_com;
    }

    public void setSell_com(String sell_com) {
        this.sell_com = sell_com;
    }

    public String getShow_inst() {
        return show_inst;
    }

    public void setShow_inst(String show_inst) {
        this.show_inst = show_inst;
    }

    public String getSold() {
        return sold;
    }

    public void setSold(String sold) {
        this.sold = sold;
    }

    public String getSold_price() {
        return sold_price;
    }

    /**
     * sold_price is kept apart from price; setting one leaves the other unchanged.
     */
    public void setSold_price(String sold_price) {
        this.sold_price = sold_price;
    }

    public String getSq_ft() {
        return sq_ft;
    }

    public void setSq_ft(String sq_ft) {
        this.sq_ft = sq_ft;
    }

    public String getStorage() {
        return storage;
    }

    public void setStorage(String storage) {
        this.storage = storage;
    }

    public String getSub_remove() {
        return sub_remove;
    }

    public void setSub_remove(String sub_remove) {
        this.sub_remove = sub_remove;
    }

    public String getS_other() {
        return s_other;
    }

    public void setS_other(String s_other) {
        this.s_other = s_other;
    }

    public String getS_phone() {
        return s_phone;
    }

    public void setS_phone(String s_phone) {
        this.s_phone = s_phone;
    }

    public String getTaxes() {
        return taxes;
    }

    public void setTaxes(String taxes) {
        this.taxes = taxes;
    }

    /**
     * user_id is independent of id; nothing here links or checks the two.
     */
    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
