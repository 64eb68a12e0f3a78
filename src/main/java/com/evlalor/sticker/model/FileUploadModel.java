package com.evlalor.sticker.model;

/**
 * Response type named for the media_upload multipart call. VolleyMultipartRequest delivers the
 * reply's JSON text itself, which callers parse for status[0].media.
 */
public class FileUploadModel {
}
