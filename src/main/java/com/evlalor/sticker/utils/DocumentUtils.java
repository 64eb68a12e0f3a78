/*
 * Turns a picked file's Uri into a file system path. File Uris give their path directly, and
 * external-storage and media documents are mapped from their document id. Other content Uris fall
 * back to getDataColumn, which media documents also use once mapped to a row Uri.
 */
package com.evlalor.sticker.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class DocumentUtils {

    /**
     * The file system path behind a picked file's Uri (file://, a media or external-storage
     * document, or a content:// row with a _data column); null when there is none.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // A document id reads type:id. For external storage split[1] is taken as the path
            // under the external storage directory; for media, split[0] picks the table and
            // split[1] is the row id.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // Any type other than video or audio, images included, is looked up in the images
                // table.
                Uri contentUri = "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : "audio".equals(split[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                return getDataColumn(context, ContentUris.withAppendedId(contentUri, Long.parseLong(split[1])));
            }
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri);
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri) {
        String column = MediaStore.MediaColumns.DATA;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // An empty result gives null, and the finally block closes the cursor even when
            // reading the column throws.
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(column)) : null;
        } finally {
            cursor.close();
        }
    }
}
