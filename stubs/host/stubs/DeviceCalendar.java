// Stands in for the device's calendar (the host's, not the app's): the calendar provider of authority
// com.android.calendar, with its events kept in memory, and the save step of the calendar app that takes the
// app's ACTION_INSERT event intents. The tests and the start command register it with
// Robolectric.setupContentProvider(DeviceCalendar.class, "com.android.calendar").
package stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

public class DeviceCalendar extends ContentProvider {
    /** The calendar the calendar app saves new events into. */
    private static final long DEFAULT_CALENDAR_ID = 1;

    private final List<ContentValues> mEvents = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * The events, with the projection's columns (every column any event has when it is null). Selections
     * are not supported: the app asks for all events.
     */
    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        checkEvents(uri);
        if (selection != null) {
            throw new UnsupportedOperationException("selection is not supported by the stand-in: " + selection);
        }
        String[] columns = projection;
        if (columns == null) {
            Set<String> all = new LinkedHashSet<>();
            for (ContentValues event : mEvents) {
                all.addAll(event.keySet());
            }
            columns = all.toArray(new String[0]);
        }
        MatrixCursor cursor = new MatrixCursor(columns);
        for (ContentValues event : mEvents) {
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                row[i] = event.get(columns[i]);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    /** Stores the event under the next id and answers content://com.android.calendar/events/<id>. */
    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        checkEvents(uri);
        ContentValues event = new ContentValues(values);
        long id = mEvents.size() + 1;
        event.put(Events._ID, id);
        mEvents.add(event);
        return ContentUris.withAppendedId(Events.CONTENT_URI, id);
    }

    @Override
    public String getType(Uri uri) {
        checkEvents(uri);
        return "vnd.android.cursor.dir/event";
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the app does not update calendar events");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the app does not delete calendar events");
    }

    private static void checkEvents(Uri uri) {
        if (!Events.CONTENT_URI.equals(uri)) {
            throw new IllegalArgumentException("Unknown URL " + uri);
        }
    }

    /**
     * What the calendar app does when its user saves the event form that an ACTION_INSERT intent of type
     * vnd.android.cursor.item/event opened (the app's sync on Android 7 and later): the event, from the
     * extras the calendar app reads, goes into the default calendar through the provider.
     */
    public static Uri saveEvent(Context context, Intent intent) {
        ContentValues event = new ContentValues();
        event.put(Events.CALENDAR_ID, DEFAULT_CALENDAR_ID);
        event.put(Events.TITLE, intent.getStringExtra(Events.TITLE));
        event.put(Events.DESCRIPTION, intent.getStringExtra(Events.DESCRIPTION));
        event.put(Events.EVENT_LOCATION, intent.getStringExtra(Events.EVENT_LOCATION));
        event.put(Events.DTSTART, intent.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        event.put(Events.DTEND, intent.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
        event.put(Events.ALL_DAY, intent.getBooleanExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false) ? 1 : 0);
        event.put(Events.AVAILABILITY, intent.getIntExtra(Events.AVAILABILITY, Events.AVAILABILITY_BUSY));
        event.put(Events.RRULE, intent.getStringExtra(Events.RRULE));
        event.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        return context.getContentResolver().insert(Events.CONTENT_URI, event);
    }
}
