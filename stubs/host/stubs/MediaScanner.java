// Stands in for the device's media store (the host's, not the app's): the provider of authority
// MediaStore.AUTHORITY, of which only the scan of one file is asked. The platform asks it when an app
// targeting an SDK below 30 hands a file:// EXTRA_OUTPUT to the camera (Intent.maybeConvertFileToContentUri);
// it answers with the file's own uri, so the camera writes the photo where the app looks for it. The tests and
// the start command register it with Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY).
package stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

public class MediaScanner extends ContentProvider {
    @Override
    public Bundle call(String method, String path, Bundle extras) {
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        return out;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
