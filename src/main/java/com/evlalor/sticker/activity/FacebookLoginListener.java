/*
 * Receives the Graph object from a request made after a Facebook login, or null.
 */
package com.evlalor.sticker.activity;

import com.facebook.model.GraphObject;

public interface FacebookLoginListener {
	public void doAfterLogin(GraphObject graphUser);
}
