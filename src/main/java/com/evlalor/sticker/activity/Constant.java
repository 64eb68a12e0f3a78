/*
 * Holds string constants for a web API: endpoint URLs and the parameter keys used in its requests
 * and responses. Each URL_ value is BASE_URL with one option name appended, so changing BASE_URL
 * moves every endpoint at once. The nested interfaces only group the constants, and every field in
 * them is implicitly public static final.
 */
package com.evlalor.sticker.activity;

public class Constant {

	public interface Url {

        /**
         * Ends with '?' so that appending an option name makes it the query string, e.g. BASE_URL
         * + "login" ends in "?login".
         */
        public static final String BASE_URL = "https://api.example/aim_api/aim_functionapi.php?";

		public static final String OPTION_REGISTRATION = "register";
		public static final String OPTION_LOGIN = "login";
		public static final String OPTION_GETQUESTION = "getQuestions";
		public static final String OPTION_SAVEDATA = "saveData";

        /**
         * Of these page options, only OPTION_CEO is turned into a URL_ constant here; the rest are
         * bare option names.
         */
        public static final String OPTION_CEO = "ceo_page";
        public static final String OPTION_LISTINGPAGE = "listings_page";
        public static final String OPTION_LEADSPAGE = "leads_page";
        public static final String OPTION_LEADRESPONSE = "get_leads_page";
        public static final String OPTION_SALESCLOSING = "sales_closing";
        public static final String OPTION_SALESRESPONSE = "sales_login";

		/**
		 * These are compile-time constants, so they are built once and inlined wherever they are
		 * referenced.
		 */
		public static final String URL_REGISTRATION = BASE_URL + OPTION_REGISTRATION;
		public static final String URL_LOGIN = BASE_URL + OPTION_LOGIN;
		public static final String URL_GETQUESTION = BASE_URL + OPTION_GETQUESTION;
		public static final String URL_SAVEDATA = BASE_URL + OPTION_SAVEDATA;

        public static final String URL_CEO = BASE_URL + OPTION_CEO;

	}

	/**
	 * Field names used as keys when sending form data or reading JSON fields from the API, e.g.
	 * STATUS for "status".
	 */
	public interface Params {

		public static final String STATUS = "status";
        public static final String CUSTOMER_ID = "customer_id";
        public static final String KEY_FNAME = "f_name";
        public static final String KEY_LNAME = "l_name";
        public static final String KEY_EMAIL = "email";
        public static final String KEY_PASSWORD = "password";
        public static final String KEY_RPASSWORD = "repassword";
        public static final String KEY_RULE = "rule";
        public static final String KEY_MOBILE = "mobile";
        public static final String KEY_USER_ID = "user_id";
        public static final String KEY_DEVICE_ID = "device_id";
        public static final String KEY_DEVICE_TYPE = "device_type";
        public static final String KEY_CAT_ID = "cat_id";
        public static final String KEY_HELP_TEXT = "help_text";
        public static final String KEY_TIMESTAMP = "timestamp";
        public static final String KEY_DOB = "dob";
        public static final String KEY_GENDER = "gender";
        public static final String PROFILE_IMG = "profile_img";

	}

}
