package preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;

/**
 * Wraps the "aim_pref" preferences file. Every setter but setImageUrl goes through the single shared
 * mEditor, and each apply() writes whatever that editor holds.
 */
public class AimPreferences {
    private SharedPreferences.Editor editor;
    private static final String PREFS_USER_ID = "userId";
    private static final String PREFS_PLAY_STORE_EMAIL = "playstoreemail";
    private static final String Spinner_Value_LifeWheel = "spinner_value_lifewheel";
    private static final String LIFE_WHEEL_POS = "LifeWheelPos";
    private static final String FROM = "frm";
    private static final String PREFS_FONT_STYLE = "font_style";
    private static final String PREFS_ON_CANCEL_VISION_DATA = "cancel_vision_data";
    private static final String PREFS_DEVICE_ID = "prefs_device_id";
    private static final String PREFS_THUMB_PROFILE_PIC = "prefs_thumb_profile_pic";
    private static final String PREFS_SELLER_EMAIL = "prefs_seller_email";
    private static final String LISTING_ID = "listing_id";
    private static final String PREFS_EMAIL = "prefs_email";
    private static final String PREFS_FIRSTNAME = "prefs_first_name";
    private static final String PREFS_LASTNAME = "prefs_last_name";
    private static final String PREFS_USERNAME = "prefs_username";
    private static final String PREFS_CLIENT_EMAIN = "prefs_client_email";
    private static final String PREFS_FB_ACCESS_TOKEN = "prefs_acessToken";
    private static final String RECORDER_PATH = "rec_path";
    private static final String PREFS_MONTH = "cal_month";
    private static final String PREFS_DAY = "cal_day";
    private static final String PREFS_YEAR = "cal_year";
    private static final String PREFS_DATE_POS = "datePosition";
    private static final String PREFS_DATE_POS_DATE = "datePositionDate";
    private static final String DATE_SELECTED = "date_selected_month";
    private static final String USerIdForPAyment = "useridforpayment";
    private static final String PREFS_GENDER = "gender";
    private static final String TRACKER_ID_TO_DISPLAY = "tracker_id_to_display";


    private SharedPreferences mPreferences;
    private SharedPreferences.Editor mEditor;
    private static AimPreferences aimPrefrence, aimPrefrenceTuts;
    private Context mContext;
    private SharedPreferences mPrefrencesTuts;
    private SharedPreferences.Editor mEditorTut;
    private String AIM_PREFS = "aim_pref";
    private String AIM_PREFS_TUTORIAL = "aim_pref_tutorial";
    private String LOGIN_STATUS = "loginStatus";
    private String INTRO_VIDEO_PLAY_FLAG = "introVideoPlayFlag";
    private String IS_COMING_FROM_VISION_BOARD_FLAG = "isComingFromVisionBoardFlag";

    //Whether notification was shown for the 4 Quadrants screen.
    //Whether notification was shown for the Life Wheel screen.
    //Whether notification was shown for the Vision Board screen.
    private boolean mNotificationShowFor4Quadrants = false,
            mNotificationShownForLifeWheel = false,
            mNotificationShowForVisionBoard = false;

    private String mTrackerId = "";


    public AimPreferences(Context context) {

        mContext = context;
        mPreferences = context.getSharedPreferences(AIM_PREFS, Context.MODE_PRIVATE);
        mPrefrencesTuts = context.getSharedPreferences(AIM_PREFS_TUTORIAL, Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();
        mEditorTut = mPrefrencesTuts.edit();
    }

    /**
     * Only the first Context passed is kept; later calls return the cached object and ignore their
     * argument.
     */
    public static AimPreferences getInstance(Context mContext) {
        if (aimPrefrence == null) {
            aimPrefrence = new AimPreferences(mContext);
        }
        return aimPrefrence;
    }
    public void setImageUrl(String imageURL) {

        // This uses a fresh editor and commit(), which blocks until the value is on disk, unlike
        // the apply() calls elsewhere, which return at once and write in the background.
        editor = mPreferences.edit();
        editor.putString("setImageUrl320", imageURL);
        editor.commit();
    }

    public String getImageUrl() {


        return mPreferences.getString("setImageUrl320", "");
    }


    /**
     * This keeps a second instance, separate from getInstance, that opens the same two preference
     * files. Only the in-memory notification flags differ between the two.
     */
    public static AimPreferences getInstanceTuts(Context mContext) {


        if (aimPrefrenceTuts == null) {

            aimPrefrenceTuts = new AimPreferences(mContext);
        }
        return aimPrefrenceTuts;
    }

    public String getfirstName() {
        return mPreferences.getString(PREFS_FIRSTNAME, "");
    }

    public void setfirstName(String firstName) {
        mEditor.putString(PREFS_FIRSTNAME, firstName).apply();
    }

    public String getGender() {
        return mPreferences.getString(PREFS_GENDER, "");
    }

    public void setGender(String Gender) {
        mEditor.putString(PREFS_GENDER, Gender).apply();
    }

    public String getFontStyle() {
        // When no font has been stored, this asset path is returned instead of "".
        return mPreferences.getString(PREFS_FONT_STYLE, "font/AL Cinderella.ttf");
    }

    public void setFontStyle(String FontStyle) {
        mEditor.putString(PREFS_FONT_STYLE, FontStyle).apply();
    }
    public String getCancelledVision() {
        return mPreferences.getString(PREFS_ON_CANCEL_VISION_DATA, "");
    }

    public void setCancelledVision(String cancelledVision) {
        mEditor.putString(PREFS_ON_CANCEL_VISION_DATA, cancelledVision).apply();
    }
    public String getlastName() {

        return mPreferences.getString(PREFS_LASTNAME, "");
    }

    public void setlastName(String lastName) {
        mEditor.putString(PREFS_LASTNAME, lastName).apply();
    }

    public String getEmail() {
        return mPreferences.getString(PREFS_EMAIL, "");
    }

    public String getListingId() {
        return mPreferences.getString(LISTING_ID, "");
    }

    public void setEmail(String email) {
        mEditor.putString(PREFS_EMAIL, email).apply();
    }

    public void setListingId(String ListingId) {
        mEditor.putString(LISTING_ID, ListingId).apply();
    }

    public String getUserIdForPayment() {
        return mPreferences.getString(USerIdForPAyment, "");
    }

    public void setUserIdForPayment(String useridforpayment) {
        mEditor.putString(USerIdForPAyment, useridforpayment).apply();
    }

    public String getSellerListing() {
        return mPreferences.getString("SellerListing", "");
    }

    public void setEmailSellerListing(String sellerEmail) {
        mEditor.putString("SellerListing", sellerEmail).apply();
    }

    public String getPrefsSellerEmail() {
        return mPreferences.getString(PREFS_SELLER_EMAIL, "");
    }

    public void setPrefsSellerEmail(String sellerEmail) {
        mEditor.putString(PREFS_SELLER_EMAIL, sellerEmail).apply();
    }

    public void setLock(boolean isLockOrUnlock) {
        mEditor.putBoolean("status_lock", isLockOrUnlock).apply();
    }

    public boolean getLock() {
        return mPreferences.getBoolean("status_lock", false);

    }

    public String getThumbProfilePic() {
        return mPreferences.getString(PREFS_THUMB_PROFILE_PIC, "");
    }

    public void setThumbProfilePic(String thumbProfilePic) {
        mEditor.putString(PREFS_THUMB_PROFILE_PIC, thumbProfilePic).apply();
    }

    public String getUserId() {
        // An empty string means no user id has been stored, including after clearPrefrences().
        return mPreferences.getString(PREFS_USER_ID, "");
    }

    public void setUserId(String userId) {
        mEditor.putString(PREFS_USER_ID, userId).apply();
    }

    public String getDeviceId() {
        return mPreferences.getString(PREFS_DEVICE_ID, "");
    }

    public void setDeviceId(String deviceId) {
        mEditor.putString(PREFS_DEVICE_ID, deviceId).apply();
    }
    public void clearPrefrences(){

        // This removes every key in "aim_pref", including login status, user id and all vision
        // board media lists, and waits for the write. It does not reset the in-memory notification
        // flags.
        mEditor.clear().commit();
    }

    public String getClientEmail() {
        return mPreferences.getString(PREFS_CLIENT_EMAIN, "");
    }

    public void setClientEmail(String email) {
        mEditor.putString(PREFS_CLIENT_EMAIN, email).apply();
    }

    public String getRecorderPath() {
        return mPreferences.getString(RECORDER_PATH, "");
    }

    public void setRecorderPath(String recPath) {
        mEditor.putString(RECORDER_PATH, recPath).apply();
    }

    public String getUserName() {
        return mPreferences.getString(PREFS_USERNAME, "");
    }

    public void setUserName(String userName) {
        mEditor.putString(PREFS_USERNAME, userName).apply();
    }

    /**
     * this method set boolean true/false
     * if user login successfully than true
     * if user not login than false.
     **/
    public void setLoginStatus(boolean status) {
        mEditor.putBoolean(LOGIN_STATUS, status).apply();

    }
    /**
     * this method return boolean true/false
     * true if user logged in successfully, false otherwise.
     **/
    public boolean userIsLoggedInSuccessfully() {
        // This defaults to false, so a fresh install or a cleared file counts as logged out.
        return mPreferences.getBoolean(LOGIN_STATUS, false);
    }

    /**
     * this method tells whether the intro video should play.
     * The default value is true.
     */
    public boolean getIntroVideoPlayFlag() {
        // This defaults to true, so the video plays until setIntroVideoPlayFlag(false) has been
        // called.
        return mPreferences.getBoolean(INTRO_VIDEO_PLAY_FLAG, true);
    }


    //This method stores whether user is coming from vision board.
    public void setIsComingFromVisionBoardFlag(boolean status) {
        mEditor.putBoolean(IS_COMING_FROM_VISION_BOARD_FLAG, status).apply();
    }

    //This method returns whether user is coming from vision board.
    public boolean getIsComingFromVisionBoardFlag() {
        return mPreferences.getBoolean(IS_COMING_FROM_VISION_BOARD_FLAG, false);
    }


    public int getMonth() {
        // Month, day and year each default to 1 when they have never been stored. Year 1 is that
        // default, not a real year.
        return mPreferences.getInt(PREFS_MONTH, 1);
    }

    public void setMonth(int month) {
        mEditor.putInt(PREFS_MONTH, month).apply();
    }

    //Shares the stored month with getMonth().
    public int getGoalSheetMonth() {
        return mPreferences.getInt(PREFS_MONTH, 1);
    }

    public void setGoalSheetMonth(int month) {
        mEditor.putInt(PREFS_MONTH, month).apply();
    }

    /**
     * this method return day.
     */
    public int getDay() {
        return mPreferences.getInt(PREFS_DAY, 1);
    }

    /**
     * this method stores day.
     *
     */
    public void setDay(int day) {
        mEditor.putInt(PREFS_DAY, day).apply();
    }

    /**
     * this method return Year.
     */
    public int getYear() {
        return mPreferences.getInt(PREFS_YEAR, 1);
    }

    /**
     * this method decide video play or not.
     */
    public void setIntroVideoPlayFlag(boolean status) {
        mEditor.putBoolean(INTRO_VIDEO_PLAY_FLAG, status).apply();
    }

    /**
     * this method stores year.
     *
     */
    public void setYear(int year) {
        mEditor.putInt(PREFS_YEAR, year).apply();
    }

    public String getEditState(){
        return mPreferences.getString("EditState_","");
    }
    public void setEditState(String EditState){
        mEditor.putString("EditState_",EditState).apply();
    }

    /**
     * PREFS_DATE_POS holds a boolean here, while the drag date uses PREFS_DATE_POS_DATE. Reading a
     * key with a getter of another type throws ClassCastException.
     */
    public void setLetsGoToCalendar(boolean letsGoToCalendar){
        mEditor.putBoolean(PREFS_DATE_POS,letsGoToCalendar).apply();
    }
    public boolean getLetsGoToCalendar(){
        return mPreferences.getBoolean(PREFS_DATE_POS,false);
    }

    //Sets the date on which widget was dragged.
    public void setDragDropDate(int datePosition){
        mEditor.putInt(PREFS_DATE_POS_DATE,datePosition).apply();
    }

    //Gets the date on which widget was dragged.
    public int getDragDropDate(){
        // This returns 0 when no drag date has been stored.
        return mPreferences.getInt(PREFS_DATE_POS_DATE,0);
    }

    public void setPlayStoreEmail(String playStoreEmail) {
        mEditor.putString(PREFS_PLAY_STORE_EMAIL, playStoreEmail).apply();
    }
    public String getPlayStoreEmail() {
        return mPreferences.getString(PREFS_PLAY_STORE_EMAIL, "");
    }

    public void setSpinner_Value_LifeWheel(String spinner_value_LifeWheel) {
        mEditor.putString(Spinner_Value_LifeWheel, spinner_value_LifeWheel).apply();
    }
    public String getSpinner_Value_LifeWheel() {
        return mPreferences.getString(Spinner_Value_LifeWheel, "");
    }

    //Stores the life wheel position.
    public void setLifeWheelPos(String pos) {
        mEditor.putString(LIFE_WHEEL_POS, pos).apply();
    }

    //Returns the life wheel position.
    public String getLifeWheelPos() {
        return mPreferences.getString(LIFE_WHEEL_POS, "");
    }

    public void setFrom(String from) {
        mEditor.putString(FROM, from).apply();
    }

    public String getFrom() {
        return mPreferences.getString(FROM, "");
    }

    //Keeps the record of the selected date.
    public void setDateSelected(int date) {
        // This logs every call at error level.
        Log.e("date","setting date="+date);
        mEditor.putInt(DATE_SELECTED, date).apply();
    }
    public int getDateSelected() {
        // This returns 0 when no date has been selected.
        return mPreferences.getInt(DATE_SELECTED, 0);
    }
    public void setPaymentDate(long dateInLong) {
        mEditor.putLong("PaymentDate", dateInLong).apply();
    }
    public long getPaymentDate() {
        // This returns 0 when no payment date has been stored.
        return mPreferences.getLong("PaymentDate",0);
    }
    public void setMoveToPaymentGateway(boolean flag){
        mEditor.putBoolean("MoveToPg",flag).apply();
    }
    public boolean shouldTakePaymentFromUser(){
        // This reads the "MoveToPg" key written by setMoveToPaymentGateway, and defaults to false.
        return mPreferences.getBoolean("MoveToPg",false);
    }

    public void setBackground(String background) {
        mEditor.putString("background_", background).apply();
    }
    public String getBackground() {
        return mPreferences.getString("background_","");
    }
    public void setBubbleId(String bubbleId){
        mEditor.putString("BubbleId_",bubbleId).apply();
    }
    public String getBubbleId(){
        return mPreferences.getString("BubbleId_","");
    }

    public void setVisionBoardId(String visionBoardId) {
        mEditor.putString("VisionBoardId", visionBoardId).apply();
    }

    public String getVisionBoardId() {
        return mPreferences.getString("VisionBoardId","");
    }

    //This method will add the media to the list of the vision board id.
    public void addMediaToVisionMediaList(String visionId, String media){
        // Duplicates are kept; adding the same file twice stores it twice.
        ArrayList<String> mediaList = getMediaListForVisionId(visionId);
        mediaList.add(media);
        setMediaStrForVisionBoardId(visionId, mediaList);
    }

    //This method will remove the media from the list of the vision board id.
    public void removeMediaToVisionBoardMediaList(String visionId, String fileName){
        // This reads, edits and writes the whole string, so two callers changing the same board at
        // once can lose one change.
        ArrayList<String> mediaList = getMediaListForVisionId(visionId);

        //Get index of the media file which is approved for deletion.
        int targetIndex = -1;
        for(int i=0; i<mediaList.size(); i++){
            // The match ignores case, and only the first match is removed even when the name
            // appears more than once.
            if(0 == mediaList.get(i).compareToIgnoreCase(fileName) ){
                targetIndex = i;
                break;
            }
        }

        //If index is valid than delete it form list.
        if(-1 != targetIndex){
            // Nothing is written when no entry matches.
            mediaList.remove(targetIndex);
            setMediaStrForVisionBoardId(visionId, mediaList);
        }
    }

    //This method will set the medialist to vision board id.
    public void setMediaStrForVisionBoardId(String visionId, ArrayList<String> mediaList) {

        // The list is stored as one string with a comma after every entry, so ["a.jpg", "b.png"]
        // becomes "a.jpg,b.png," and an empty list becomes "". An entry that itself contains a
        // comma comes back as separate entries.
        String listStr = "";
        for(int i=0; i<mediaList.size(); i++){
            listStr += mediaList.get(i) + ",";
        }
        // The vision board id itself is the preference key, so an id equal to any other key name
        // in this file would overwrite that value.
        mEditor.putString(visionId, listStr).apply();
    }

    //This method will get the media list as per the vision board id.
    public ArrayList<String> getMediaListForVisionId(String visionId){
        ArrayList<String> mediaList = new ArrayList<String>();

        // Anything of one character or less counts as no list. Splitting drops the trailing empty
        // piece, and entries of one character or less are skipped, so "a.jpg,x," reads back as
        // ["a.jpg"].
        String mediaListStr = mPreferences.getString(visionId, "");

        //Check if list string is not empty.
        if(mediaListStr.length() > 1)
        {
            //Here we have values.
            String mediaArray[] = mediaListStr.split(",");

            //Here we have to parse string and store it to list.
            for(int i=0; i<mediaArray.length; i++) {
                if(mediaArray[i].length() > 1) {
                    mediaList.add(mediaArray[i]);
                }
            }
        }

        //Return the media list for vision id form the source.
        return mediaList;
    }

    //This method is used to return true or false to know if notification was shown to user for 4 quadrants screen.
    public boolean notificationShownFor4Quadrants(){
        // These flags live only in this object and are never saved. They reset to false when a new
        // instance is built, and the getInstance and getInstanceTuts objects each keep their own
        // copies.
        return mNotificationShowFor4Quadrants;
    }

    //This method is used to set boolean value to know if notification was shown to user for 4 quadrants screen.
    public void setNotificationShownFlagFor4Quadrants(boolean flag){
        mNotificationShowFor4Quadrants = flag;
    }

    //This method is used to return true or false to know if notification was shown to user for Life Wheel screen.
    public boolean notificationShownForLifeWheel(){
        return mNotificationShownForLifeWheel;
    }

    //This method is used to set boolean value to know if notification was shown to user for Life Wheel screen.
    public void setNotificationShownFlagForLifeWheel(boolean flag){
        mNotificationShownForLifeWheel = flag;
    }

    //This method is used to return true or false to know if notification was shown to user for Vision Board screen.
    public boolean notificationShownForVisionBoard(){
        return mNotificationShowForVisionBoard;
    }

    //This method is used to set boolean value to know if notification was shown to user for Vision Board screen.
    public void setNotificationShownFlagForVisionBoard(boolean flag){
        mNotificationShowForVisionBoard = flag;
    }

    //This method is used to store tracker id with which user is currently working.
     public void setTrackerIdToDisplay(String trackerId){
        mEditor.putString(TRACKER_ID_TO_DISPLAY, trackerId).apply();
     }

     //This method is used to return tracker id with which user is currently working.
    public String getTrackerIdToDisplay(){
        return mPreferences.getString(TRACKER_ID_TO_DISPLAY, "");
    }
}
