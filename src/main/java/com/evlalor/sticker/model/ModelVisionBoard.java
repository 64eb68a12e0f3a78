/*
 * Serializable bag of ten String values for a vision-board entry: Top, Right, Left and Bottom plus
 * AudioMp3, AudioMic, Video, Image, TextContent and Date, each passed through unchanged by its
 * getter and setter.
 */
package com.evlalor.sticker.model;

import java.io.Serializable;

public class ModelVisionBoard implements Serializable{

		/**
		 * Fields are package-private and null until set; with no serialVersionUID declared, Java
		 * derives one from the class structure, so adding or renaming fields changes that id.
		 */
		String Top,Right,Left,Bottom,AudioMp3,Date,Video,AudioMic,TextContent,Image;

	public String getTop() {
		return Top;
	}

	public void setTop(String top) {
		Top = top;
	}

	public String getRight() {
		return Right;
	}

	public void setRight(String right) {
		Right = right;
	}

	public String getLeft() {
		return Left;
	}

	public void setLeft(String left) {
		Left = left;
	}

	public String getBottom() {
		return Bottom;
	}

	public void setBottom(String bottom) {
		Bottom = bottom;
	}

	public String getAudioMp3() {
		return AudioMp3;
	}

	public void setAudioMp3(String audioMp3) {
		AudioMp3 = audioMp3;
	}

	public String getDate() {
		return Date;
	}

	public void setDate(String date) {
		Date = date;
	}

	public String getVideo() {
		return Video;
	}

	public void setVideo(String video) {
		Video = video;
	}

	public String getAudioMic() {
		return AudioMic;
	}

	public void setAudioMic(String audioMic) {
		AudioMic = audioMic;
	}

	public String getTextContent() {
		return TextContent;
	}

	public void setTextContent(String textcontent) {
		TextContent = textcontent;
	}

	public String getImage() {
		return Image;
	}

	public void setImage(String image) {
		Image = image;
	}


}
