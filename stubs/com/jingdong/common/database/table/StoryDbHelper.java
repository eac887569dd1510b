package com.jingdong.common.database.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jingdong.common.BaseApplication;

/**
 * Working replacement for the host app's database: one SQLite file on the application context,
 * each table a key and the row as JSON.
 */
final class StoryDbHelper extends SQLiteOpenHelper {

    static final String TABLE_STORY_EDIT = "story_edit";
    static final String TABLE_SIGN_UP = "sign_up";

    private static StoryDbHelper instance;

    private StoryDbHelper() {
        super(BaseApplication.getInstance(), "story_host.db", null, 1);
    }

    static synchronized StoryDbHelper get() {
        if (instance == null) {
            instance = new StoryDbHelper();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_STORY_EDIT + " (id TEXT PRIMARY KEY, json TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_SIGN_UP + " (id TEXT PRIMARY KEY, json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The JSON stored under id, or null. */
    String read(String table, String id) {
        Cursor c = getReadableDatabase().query(table, new String[]{"json"}, "id = ?",
                new String[]{id == null ? "" : id}, null, null, null);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    void write(String table, String id, String json) {
        ContentValues values = new ContentValues();
        values.put("id", id == null ? "" : id);
        values.put("json", json);
        getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    void delete(String table, String id) {
        getWritableDatabase().delete(table, "id = ?", new String[]{id == null ? "" : id});
    }
}
