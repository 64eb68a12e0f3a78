/*
 * Serializable holder for one bubble's text and placement values, all kept as strings. Each text
 * and geometry setter, and setFontStyle, also raises a matching public isXSet flag, so callers can
 * tell a field that was assigned, even to null, from one never touched; the class itself never
 * resets a flag. bubbleId, visionboardid, scaling and order have no flag.
 */
package com.evlalor.sticker.model;

import java.io.Serializable;

public class BubblePropertyModel implements Serializable {

	private String bubbleId;
	private String degree;
	private String xLocation;
	private String yLocation;
	private String width;
	private String height;
	private String visionboardid;
	private String bubble_txtface;
	private String bubble_txtsize;
	private String bubble_txtcolor;
	private String bubble_txtBackgroundColor;
	private String fontStyle;
	/**
	 * The flags are public and writable, so outside code can set or clear them without going
	 * through the setters.
	 */
	public boolean isFontStyleSet=false;
	public boolean isFaceSet=false;
	public boolean isSizeSet=false;
	public boolean isColorSet=false;
	public boolean isBkColorSet=false;
	public boolean isXLocationSet=false;
	public boolean isYLocationSet=false;
	public boolean isWidthSet=false;
	public boolean isHeightSet=false;
	public boolean isDegreeSet=false;
	public boolean isTextSet=false;
	private String text;
	/**
	 * scaling and order stay 0 until their setters are called.
	 */
	private float scaling;
	private int order;

	/**
	 * Returns the literal four-letter string "null" when no style is stored or it is empty, so
	 * callers always get a non-null value and must compare against that text.
	 */
	public String getFontStyle() {
		if(fontStyle!=null&&fontStyle.length()>=1){
			return fontStyle;
		}else{
			return "null";
		}

	}

	public void setFontStyle(String fontStyle) {
		this.fontStyle = fontStyle;
		isFontStyleSet=true;
	}

	public String getBubbleId() {
		return bubbleId;
	}

	public void setBubbleId(String bubbleId) {
		this.bubbleId = bubbleId;
	}

	/**
	 * Fixed serialization id; serialized forms written with this value can be read back only while
	 * the class keeps it.
	 */
	private static final long serialVersionUID = 6339777989485920188L;

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public String getVisionboardid() {
		return visionboardid;
	}

	public void setVisionboardid(String visionboardid) {
		this.visionboardid = visionboardid;
	}

	public String getBubble_txtface() {
		return bubble_txtface;
	}

	public void setBubble_txtface(String bubble_txtface) {
		this.bubble_txtface = bubble_txtface;
		isFaceSet=true;
	}

	public String getBubble_txtsize() {
		return bubble_txtsize;
	}

	public void setBubble_txtsize(String bubble_txtsize) {
		this.bubble_txtsize = bubble_txtsize;
		isSizeSet=true;
	}

	public String getBubble_txtcolor() {
		return bubble_txtcolor;
	}

	public void setBubble_txtcolor(String bubble_txtcolor) {
		this.bubble_txtcolor = bubble_txtcolor;
		isColorSet=true;
	}

	public String getBubble_txtBackgroundColor() {
		return bubble_txtBackgroundColor;
	}

	public void setBubble_txtBackgroundColor(String bubble_txtBackgroundColor) {
		this.bubble_txtBackgroundColor = bubble_txtBackgroundColor;
		isBkColorSet=true;
	}

	public String getxLocation() {
		return xLocation;
	}

	public void setxLocation(String xLocation) {
		this.xLocation = xLocation;
		isXLocationSet=true;
	}

	public String getyLocation() {
		return yLocation;
	}

	public void setyLocation(String yLocation) {
		this.yLocation = yLocation;
		isYLocationSet=true;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
		isWidthSet=true;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
		isHeightSet=true;
	}

	public String getDegree() {
		return degree;
	}

	public void setDegree(String degree) {
		this.degree = degree;
		isDegreeSet=true;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
		isTextSet=true;
	}

	public float getScaling() {
		return scaling;
	}

	public void setScaling(float scaling) {
		this.scaling = scaling;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

}
