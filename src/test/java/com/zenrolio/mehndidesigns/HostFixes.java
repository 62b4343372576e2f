package com.zenrolio.mehndidesigns;

import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Two parts of the host that Robolectric 4.18.1 on SDK 35 can't play as a phone does: its
 * WallpaperManager shadow names a class of SDK 36 and fails to load, and its MediaStore fake
 * refuses the DATA column that an app targeting SDK 29 may still write.
 */
public final class HostFixes {

    private HostFixes() {
    }

    /** Keeps the wallpaper that was set. */
    @Implements(WallpaperManager.class)
    public static class Wallpaper {
        public static Bitmap current;

        @Implementation
        public void setBitmap(Bitmap bitmap) {
            current = bitmap;
        }
    }

    /** MediaStore provider for the "media" authority that keeps every inserted row. */
    public static class MediaStoreProvider extends ContentProvider {
        public static final List<ContentValues> inserted = new ArrayList<>();

        @Override
        public boolean onCreate() {
            inserted.clear();
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            inserted.add(values);
            return ContentUris.withAppendedId(uri, inserted.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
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
}
