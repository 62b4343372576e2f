/*
 * Stores favorite images and videos in two SQLite tables, reached through a lazily built
 * singleton. getInstance rebuilds the instance and opens a writable database whenever the
 * instance, its database or the static helper is missing, so after close has nulled the helper,
 * the next call reconnects. Every add, query and remove method catches exceptions, prints them and
 * returns a neutral value: a row id of 0 or -1, false, or an empty list. No column is unique, so
 * adding the same id twice stores two rows, and a remove deletes every matching row.
 */
package com.zenrolio.helper;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenrolio.mehndidesigns.Global;
import com.zenrolio.model.CategoryItem;
import com.zenrolio.model.VideoIndexItem;

import java.util.ArrayList;

@SuppressLint("SimpleDateFormat")
public class FavoritesDatabase {

    private static final String IMAGE_TABLE = "tbl_favorites_images";
    private static final String VIDEO_TABLE = "tbl_favorites_videos";
    private static final String PRIMARY_KEY = "_id";
    private static final String IMAGE_ID = "image_id";
    private static final String IMAGE_THUMB = "image_thumb";
    private static final String IMAGE_FULL = "image_full";
    private static final String VIDEO_ID = "video_id";
    private static final String VIDEO_THUMB = "video_thumb";
    private static final String VIDEO_TITLE = "video_title";

    private SQLiteDatabase database;
    /**
     * Static and shared with each new instance; close sets it to null, which is what makes
     * getInstance rebuild.
     */
    private static DatabaseHelper helper;
    @SuppressLint("StaticFieldLeak")
    private static FavoritesDatabase instance;

    private FavoritesDatabase(Context context) {
        helper = new DatabaseHelper(context);
    }

    public static FavoritesDatabase getInstance() {
        if(instance == null || instance.database == null || null == helper) {
            // The constructor replaces the static helper, so the next line opens the database
            // through the newly built helper.
            instance = new FavoritesDatabase(Global.getInstance());
            instance.database = helper.getWritableDatabase();
        }
        return instance;
    }

    /**
     * Returns the new row id; SQLiteDatabase.insert itself returns -1 on failure, and the value
     * stays 0 only if an exception escapes before the insert completes.
     */
    public long addImageFavorite(CategoryItem item){
        long i = 0;
        ContentValues cv = null;
        try {
            cv = new ContentValues();
            // All three columns are declared not null, so a null field makes the insert fail and
            // return -1.
            cv.put(IMAGE_ID, item.imgId);
            cv.put(IMAGE_THUMB, item.imgThumbUrl);
            cv.put(IMAGE_FULL, item.imgFullUrl);
            i = database.insert(IMAGE_TABLE, null, cv);
            cv = null;
        } catch (SQLiteException e) {
            e.printStackTrace();
            cv = null;
        } catch (Exception e) {
            e.printStackTrace();
            cv = null;
        }
        return i;
    }

    public long addVideoFavorite(String id, String title, String thumb){
        long i = 0;
        ContentValues cv = null;
        try {
            cv = new ContentValues();
            cv.put(VIDEO_ID, id);
            cv.put(VIDEO_TITLE, title);
            cv.put(VIDEO_THUMB, thumb);
            i = database.insert(VIDEO_TABLE, null, cv);
            cv = null;
        } catch (SQLiteException e) {
            e.printStackTrace();
            cv = null;
        } catch (Exception e) {
            e.printStackTrace();
            cv = null;
        }
        return i;
    }

    /**
     * Closing the helper closes its database, yet instance.database still references it;
     * getInstance rebuilds because the helper is now null. releaseMemory asks SQLite to free
     * memory it no longer needs.
     */
    public void close() {
        try {
            if(null != helper) {
                helper.close();
            }
            helper = null;
            SQLiteDatabase.releaseMemory();
        }
        catch (SQLiteException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isImageFavorite(String imageId) {
        Cursor cursor = null;
        boolean success = false;
        try {
            String[] columns = new String[] { IMAGE_ID };
            cursor = database.query(IMAGE_TABLE, columns, IMAGE_ID + "=?", new String[] { imageId }, null, null, null, null);
            if(null != cursor){
                // moveToFirst is true only when at least one row matched, which is all the
                // existence check needs.
                success = cursor.moveToFirst();
                cursor.close();
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }


    /**
     * No ORDER BY is given, so rows come back in whatever order SQLite returns; an empty table or
     * any exception yields an empty list.
     */
    public ArrayList<VideoIndexItem> getFavoriteVideos() {
        ArrayList<VideoIndexItem> eList = new ArrayList<VideoIndexItem>();
        Cursor cursor = null;
        try {
            String[] columns = new String[] { PRIMARY_KEY, VIDEO_ID, VIDEO_TITLE, VIDEO_THUMB };
            cursor = database.query(VIDEO_TABLE, columns, null, null, null, null, null);
            if(null != cursor){
                String videoId;
                String title;
                String thumb;
                if(cursor.moveToFirst()){
                    do{
                        // Column indexes are looked up again for each row; the values are copied
                        // into a new VideoIndexItem per row.
                        videoId = cursor.getString(cursor.getColumnIndex(VIDEO_ID));
                        title = cursor.getString(cursor.getColumnIndex(VIDEO_TITLE));
                        thumb = cursor.getString(cursor.getColumnIndex(VIDEO_THUMB));
                        eList.add(new VideoIndexItem(videoId, title, thumb));
                    }while(cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return eList;
    }

    public boolean isVideoFavorite(String videoId)
    {
        Cursor cursor = null;
        boolean success = false;
        try {
            // All four columns are fetched, although only whether a row exists decides the result.
            String[] columns = new String[] { PRIMARY_KEY, VIDEO_ID, VIDEO_TITLE, VIDEO_THUMB };
            cursor = database.query(VIDEO_TABLE, columns, VIDEO_ID + "=?", new String[] { videoId }, null, null, null, null);
            if(null != cursor){
                success = cursor.moveToFirst();
                cursor.close();
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    public ArrayList<CategoryItem> getFavoriteImages() {
        ArrayList<CategoryItem> eList = new ArrayList<CategoryItem>();
        Cursor cursor = null;
        try {
            String[] columns = new String[] { IMAGE_ID, IMAGE_THUMB, IMAGE_FULL };
            cursor = database.query(IMAGE_TABLE, columns, null, null, null, null, null);
            if(null != cursor){
                String imgId;
                String imgThumbUrl;
                String imgFullUrl;
                if(cursor.moveToFirst()){
                    do{
                        imgId = cursor.getString(cursor.getColumnIndex(IMAGE_ID));
                        imgThumbUrl = cursor.getString(cursor.getColumnIndex(IMAGE_THUMB));
                        imgFullUrl = cursor.getString(cursor.getColumnIndex(IMAGE_FULL));
                        eList.add(new CategoryItem(imgId, imgThumbUrl, imgFullUrl));
                    }while(cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return eList;
    }

    public boolean removeImageFavorite(String id){
        long i = 0;
        boolean ret = false;
        try {
            // Deletes every row with this image id; the result is true when at least one row was
            // removed, for example 2 when the same image was added twice.
            i = database.delete(IMAGE_TABLE, IMAGE_ID + "=?", new String[] { id });
            if(i > 0) {
                ret = true;
            }
        }
        catch (SQLiteException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public boolean removeVideoFavorite(String id){
        long i = 0;
        boolean ret = false;
        try {
            i = database.delete(VIDEO_TABLE, VIDEO_ID + "=?", new String[] { id });
            if(i > 0) {
                ret = true;
            }
        }
        catch (SQLiteException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Opens the "MehndiDesignsDB" file at schema version 1; onCreate runs only when that file does
     * not yet exist.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, "MehndiDesignsDB", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // define image favorite table
            db.execSQL("create table " + IMAGE_TABLE + "(" +
                            PRIMARY_KEY + " integer primary key autoincrement, " +
                            IMAGE_ID + " text not null, " +
                            IMAGE_THUMB + " text not null, " +
                            IMAGE_FULL + " text not null" +
                            ");"
            );

            // define video favorite table
            db.execSQL("create table " + VIDEO_TABLE + "(" +
                    PRIMARY_KEY + " integer primary key autoincrement, " +
                    VIDEO_ID + " text not null, " +
                    VIDEO_TITLE + " text not null, " +
                    VIDEO_THUMB + " text not null" +
                    ");"
            );

        }

        /**
         * Left empty, so raising the version number would keep the existing tables unchanged.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {

        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
            // Runs on every open and keeps the connection in rollback-journal mode instead of
            // write-ahead logging.
            db.disableWriteAheadLogging();
        }
    }
}
