/*
 * Keeps a local SQLite table of files picked for Drive backup, one row per file, holding its name,
 * type, original and new paths, size, MIME type, Drive file id and a trash flag. A row is added by
 * insertCloudData with the Drive id set to the placeholder text 'null1' and trash set to 0.
 * updateImgCloudID later stores the real Drive id, reCoverBackupData clears the trash flag, and
 * deleteDate removes the row. getBackupData reads back every row of one file type. Each method
 * opens the database itself through getWritableDatabase.
 */
package com.cydevia.applock.googledrive;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class GoogleDriveDatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "DriveDataBackupRestore.db";
    private static final int DATABASE_VERSION = 1;
    public static final String TABLE_NAME = "data";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_DNAME = "displayName";
    public static final String COLUMN_TYPE = "fileType";
    public static final String COLUMN_ORIPATH = "oripath";
    public static final String COLUMN_NEWPATH = "newpath";
    public static final String COLUMN_MIMETYPE = "mimeType";
    public static final String COLUMN_SIZE = "filesize";
    public static final String COLUMN_CLOUD_FILE_ID = "cloud_file_id";
    public static final String COLUMN_TRASH = "trash";
    /**
     * The ids come from AUTOINCREMENT, so a deleted row's id is never handed out again. LONG is
     * not an SQLite type name, so filesize gets NUMERIC affinity, which still stores whole byte
     * counts as integers.
     */
    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "(" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + COLUMN_DNAME + " TEXT," + COLUMN_TYPE + " TEXT," + COLUMN_ORIPATH + " TEXT," + COLUMN_NEWPATH + " TEXT," + COLUMN_SIZE + " LONG," + COLUMN_MIMETYPE + " TEXT," + COLUMN_CLOUD_FILE_ID + " TEXT DEFAULT 'null1'," + COLUMN_TRASH + " INTEGER DEFAULT 0" + ")";

    public GoogleDriveDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs only when DATABASE_VERSION is raised above the version already stored on the
        // device.
        onCreate(db);
    }

    /**
     * The path argument goes to the oripath column and newpath to the newpath column; the id is
     * generated by the table.
     */
    public long insertCloudData(String dname, String fileType, String path, String newpath, long filesize, String mimeType) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_DNAME, dname);
        cv.put(COLUMN_ORIPATH, path);
        cv.put(COLUMN_TYPE, fileType);
        cv.put(COLUMN_NEWPATH, newpath);
        cv.put(COLUMN_SIZE, filesize);
        cv.put(COLUMN_MIMETYPE, mimeType);
        // Writes the same placeholder as the column default, so the row looks the same whether or
        // not the default is relied on.
        cv.put(COLUMN_CLOUD_FILE_ID, "null1");
        cv.put(COLUMN_TRASH, 0);
        // SQLiteDatabase.insert returns the new row id, or -1 if the insert failed.
        long reult = db.insert(TABLE_NAME, null, cv);
        db.close();
        return reult;
    }

    /**
     * Returns rows whose fileType equals the argument exactly, whatever their trash flag is. If no
     * row matches, the list is empty rather than null.
     */
    public ArrayList<BackupDataItem> getBackupData(String type) {
        ArrayList<BackupDataItem> items = new ArrayList<BackupDataItem>();
        String[] columns = new String[]{COLUMN_ID, COLUMN_DNAME, COLUMN_TYPE, COLUMN_ORIPATH, COLUMN_NEWPATH, COLUMN_SIZE, COLUMN_MIMETYPE, COLUMN_CLOUD_FILE_ID, COLUMN_TRASH};
        SQLiteDatabase db = this.getWritableDatabase();
        // The type is bound as a selection argument, so quotes in it cannot change the WHERE
        // clause.
        Cursor cursor = db.query(TABLE_NAME, columns, COLUMN_TYPE + "=?", new String[]{type}, null, null, null);
        Log.e("TAG", "getBackupImages: " + cursor.getCount());
        // moveToFirst is false on an empty cursor, so the loop is skipped and no item is built.
        if (cursor.moveToFirst()) {
            do {
                BackupDataItem item = new BackupDataItem();
                item.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
                item.setDisplayName(cursor.getString(cursor.getColumnIndex(COLUMN_DNAME)));
                item.setFileType(cursor.getString(cursor.getColumnIndex(COLUMN_TYPE)));
                item.setPath(cursor.getString(cursor.getColumnIndex(COLUMN_ORIPATH)));
                item.setNewPath(cursor.getString(cursor.getColumnIndex(COLUMN_NEWPATH)));
                item.setSize(cursor.getLong(cursor.getColumnIndex(COLUMN_SIZE)));
                item.setMimeType(cursor.getString(cursor.getColumnIndex(COLUMN_MIMETYPE)));
                item.setCouldId(cursor.getString(cursor.getColumnIndex(COLUMN_CLOUD_FILE_ID)));
                item.setIsTrash(cursor.getInt(cursor.getColumnIndex(COLUMN_TRASH)));
                items.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return items;
    }

    /**
     * Returns the number of rows changed, which is 0 when no row has that id and at most 1 because
     * id is the primary key.
     */
    public int updateImgCloudID(int imgid, String cloudFileId) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_CLOUD_FILE_ID, cloudFileId);
        return db.update(TABLE_NAME, cv, "id = ?", new String[]{String.valueOf(imgid)});
    }

    /**
     * Resets the trash flag to 0 for one row. Like the cloud id update, it returns 0 or 1 rows
     * changed.
     */
    public int reCoverBackupData(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_TRASH, 0);
        return db.update(TABLE_NAME, cv, "id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Removes the row outright; an id that is not in the table deletes nothing and reports
     * nothing.
     */
    public void deleteDate(int imgid) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_NAME, "id = ?", new String[]{String.valueOf(imgid)});
        db.close();
    }
}
