/*
 * Wraps the app-private preferences file PREF_READ as typed getters and setters, one key per
 * value. Each setter opens a new editor, puts one value and commits it synchronously, so the write
 * is stored before the call returns. Each getter reads its key and returns an empty string, false
 * or 0 when the key is absent. Several similar values live under separate keys (email and EmailId,
 * pwd_ and password, timestamp and ts_), so a value saved through one setter is not returned by
 * the other getter. removePreference clears every key at once.
 */
package com.example.abner.stickerdemo.view.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreference_Main {
    private Context context;
    /**
     * Opened once in the constructor and read by every getter; instances built with any context of
     * the same app read and write the same PREF_READ data.
     */
    private SharedPreferences sharedPreference;
    /**
     * Replaced by a fresh editor at the start of each setter, so no pending edit carries over
     * between calls.
     */
    private SharedPreferences.Editor editor;

    public SharedPreference_Main(Context context){
        this.context=context;
        // MODE_PRIVATE keeps the file readable only by this app.
        sharedPreference = context.getSharedPreferences("PREF_READ", Context.MODE_PRIVATE);
    }

    public void removePreference() {
        editor= sharedPreference.edit();
        // Wipes all keys, including the token, the login details and the registration flag;
        // afterwards every getter returns its default.
        editor.clear().commit();
    }

    public void setToken(String token){
        editor= sharedPreference.edit();
        // Passing null removes the key, so getToken then returns "" just as if no token had been
        // set.
        editor.putString("token", token);
        // commit blocks the calling thread until the write finishes.
        editor.commit();
    }

    public String getToken() {
        // An empty string comes back both when the key is absent and when an empty token was
        // saved, so callers cannot tell the two apart.
        String token = sharedPreference.getString("token", "");
        return token;
    }

    public void setTimeStamp(String time_){
        editor= sharedPreference.edit();
        // Stored under "timestamp", a different key from the "ts_" used by setTs.
        editor.putString("timestamp", time_);
        editor.commit();
    }
    public String getTimeStamp() {
        String time_ = sharedPreference.getString("timestamp", "");
        return time_;
    }

    public void setFirstName(String firstname){
        editor= sharedPreference.edit();
        editor.putString("firstname", firstname);
        editor.commit();
    }

    public String getFirstName() {
        String firstname = sharedPreference.getString("firstname", "");
        return firstname;
    }

    public void setLastName(String lastname){
        editor= sharedPreference.edit();
        editor.putString("lastname", lastname);
        editor.commit();
    }

    public String getLastName() {
        String lastname = sharedPreference.getString("lastname", "");
        return lastname;
    }

    public void setDOB(String DOB){
        editor= sharedPreference.edit();
        editor.putString("dob", DOB);
        editor.commit();
    }

    public String getDOB() {
        String DOB = sharedPreference.getString("dob", "");
        return DOB;
    }

    public void setGender(String gender){
        editor= sharedPreference.edit();
        editor.putString("gender", gender);
        editor.commit();
    }

    public String getGender() {
        String gender = sharedPreference.getString("gender", "");
        return gender;
    }

    public void setEmail(String email){
        editor= sharedPreference.edit();
        editor.putString("email", email);
        editor.commit();
    }

    public String getEmail() {
        String email = sharedPreference.getString("email", "");
        return email;
    }

    public void setTs(String ts){
        editor= sharedPreference.edit();
        editor.putString("ts_", ts);
        editor.commit();
    }

    public String getTs() {
        String ts = sharedPreference.getString("ts_", "");
        return ts;
    }

    public void setPwd(String pwd){
        editor= sharedPreference.edit();
        editor.putString("pwd_", pwd);
        editor.commit();
    }

    public String getPwd() {
        String pwd = sharedPreference.getString("pwd_", "");
        return pwd;
    }

    public void setPassword(String password){
        editor= sharedPreference.edit();
        editor.putString("password", password);
        editor.commit();
    }

    public String getPassword() {
        String password = sharedPreference.getString("password", "");
        return password;
    }

    public void setAddress(String address){
        editor= sharedPreference.edit();
        editor.putString("address", address);
        editor.commit();
    }

    public String getAddress() {
        String address = sharedPreference.getString("address", "");
        return address;
    }

    public void setDeviceId(String deviceId){
        editor= sharedPreference.edit();
        editor.putString("deviceId", deviceId);
        editor.commit();
    }

    public String getDeviceId() {
        String deviceId = sharedPreference.getString("deviceId", "");
        return deviceId;
    }

    public void setqID(String qId){
        // The setter is named setqID and the getter getQID; both use the key "qID".
        editor= sharedPreference.edit();
        editor.putString("qID", qId);
        editor.commit();
    }

    public String getQID() {
        String qId = sharedPreference.getString("qID", "");
        return qId;
    }

    public void setIsRegistered(boolean isRegistered){
        editor = sharedPreference.edit();
        editor.putBoolean("IsRegistered", isRegistered);
        editor.commit();
    }

    public boolean getIsRegistered(){
        // Defaults to false, so a device that never saved the flag reads as not registered.
        boolean isRegistered = sharedPreference.getBoolean("IsRegistered", false);
        return isRegistered;
    }

    public void setStoreImage(String storeImage){
        editor = sharedPreference.edit();
        editor.putString("StoreImage", storeImage);
        editor.commit();
    }

    public String getStoreImage(){
        String storeImage = sharedPreference.getString("StoreImage", "");
        return storeImage;
    }

    public void setChatUsername(String chatUsername){
        editor = sharedPreference.edit();
        editor.putString("ChatUsername", chatUsername);
        editor.commit();
    }

    public String getChatUsername(){
        String chatUsername = sharedPreference.getString("ChatUsername", "");
        return chatUsername;
    }

    public void setMobileVerified(int mobilverified){
        editor = sharedPreference.edit();
        editor.putInt("MobileVerified", mobilverified);
        editor.commit();
    }

    public int getMobileVerified(){
        // Stored as an int; an unset value reads as 0.
        int mobileVerified = sharedPreference.getInt("MobileVerified", 0);
        return mobileVerified;
    }

    public void setMobile(String mobile){
        editor = sharedPreference.edit();
        editor.putString("Mobile", mobile);
        editor.commit();
    }

    public String getMobile(){
        String Mobile = sharedPreference.getString("Mobile", "");
        return Mobile;
    }

    /**
     * Kept under its own key; it is not built from firstname and lastname.
     */
    public void setFullName(String fullName){
        editor = sharedPreference.edit();
        editor.putString("FullName", fullName);
        editor.commit();
    }

    public String getFullName(){
        String fullName = sharedPreference.getString("FullName", "");
        return fullName;
    }

    public void setEmailId(String emailId) {
        editor = sharedPreference.edit();
        editor.putString("EmailId", emailId);
        editor.commit();
    }

    public String getEmailId() {
        String emailId = sharedPreference.getString("EmailId", "");
        return emailId;
    }

    public String getDistance() {
        String distance = sharedPreference.getString("Distance", "");
        return distance;
    }
    public void setLocality(String Locality){
        editor = sharedPreference.edit();
        editor.putString("Locality", Locality);
        editor.commit();
    }

    public String getLocality(){
        String Locality = sharedPreference.getString("Locality", "");
        return Locality;
    }

    public void setImageUrl(String ImageUrl){
        editor = sharedPreference.edit();
        // The key is the literal "setImageUrl320", not the method name, and getImageUrl must read
        // the same literal.
        editor.putString("setImageUrl320", ImageUrl);
        editor.commit();
    }

    public String getImageUrl(){
        String ImageUrl = sharedPreference.getString("setImageUrl320", "");
        return ImageUrl;
    }


    public void setPaymentMode(String PaymentMode){
        editor = sharedPreference.edit();
        editor.putString("PaymentMode", PaymentMode);
        editor.commit();
    }

    public String getPaymentMode(){
        String paymentMode = sharedPreference.getString("PaymentMode", "");
        return paymentMode;
    }

    public void setPaymentModeId(String PaymentModeId){
        editor = sharedPreference.edit();
        editor.putString("PaymentModeId", PaymentModeId);
        editor.commit();
    }

    public String getPaymentModeId(){
        String paymentModeId = sharedPreference.getString("PaymentModeId", "");
        return paymentModeId;
    }


    public String getUserId() {
        // The matching setter is setUserid, with a lowercase i, and it writes the same "user_id"
        // key.
        String userId = sharedPreference.getString("user_id", "");
        return userId;
    }

    public void setUserid(String id) {
        editor= sharedPreference.edit();
        editor.putString("user_id", id);
        editor.commit();
    }


    public void setCategory(String cat) {
        editor= sharedPreference.edit();
        // Saved under "categoryTypes"; the string is kept whole and is not split into separate
        // types.
        editor.putString("categoryTypes", cat);
        editor.commit();
    }

    public String getCategory() {
        String categoryTypes = sharedPreference.getString("categoryTypes", "");
        return categoryTypes;
    }

    public void setCatId(String id) {
        editor= sharedPreference.edit();
        // Key "catID", separate from "categoryTypes".
        editor.putString("catID", id);
        editor.commit();
    }

    public String getCatId() {
        String catID = sharedPreference.getString("catID", "");
        return catID;
    }

}
