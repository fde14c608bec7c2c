package com.lorriza.videofaceanimator.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.List;

/**
 * Stand-in for Android's system media provider (authority "media", what MediaStore queries reach)
 * together with the media scanner that fills it. Under Robolectric that provider holds no rows and
 * nothing scans files into it, so the tests and the start register this one for "media" in its place
 * (Robolectric.setupContentProvider(MediaProvider.class, "media")).
 * Every query first scans the files under external storage into an in-memory table (images for
 * .../images/media, videos for .../video/media; a file keeps its _id while it exists, a deleted
 * one is dropped), then runs the query as given: projection, selection with its arguments, sort.
 * .../media/<id> selects that row. Nothing can be written through it.
 */
public class MediaProvider extends ContentProvider {

    private static final String IMAGES = "(?i).*\\.(jpe?g|png|webp|gif|bmp)";
    private static final String VIDEOS = "(?i).*\\.(mp4|3gp|mkv|webm)";
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        for (String table : new String[]{"images", "video"}) {
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
                    + " _display_name TEXT, _size INTEGER, date_added INTEGER, datetaken INTEGER, duration INTEGER)");
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> segments = uri.getPathSegments();
        String table = segments.get(1);
        Cursor known = db.query(table, new String[]{"_data"}, null, null, null, null, null);
        while (known.moveToNext()) {
            if (!new File(known.getString(0)).exists()) {
                db.delete(table, "_data = ?", new String[]{known.getString(0)});
            }
        }
        known.close();
        scan(table, Environment.getExternalStorageDirectory(), table.equals("images") ? IMAGES : VIDEOS);
        if (segments.size() > 3) {
            selection = "_id = ?";
            selectionArgs = new String[]{segments.get(3)};
        }
        return db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
    }

    private void scan(String table, File dir, String pattern) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                scan(table, f, pattern);
            } else if (f.getName().matches(pattern)) {
                ContentValues row = new ContentValues();
                row.put("_data", f.getAbsolutePath());
                row.put("_display_name", f.getName());
                row.put("_size", f.length());
                row.put("date_added", f.lastModified() / 1000);
                row.put("datetaken", f.lastModified());
                if (db.update(table, row, "_data = ?", new String[]{f.getAbsolutePath()}) == 0) {
                    db.insert(table, null, row);
                }
            }
        }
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
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
