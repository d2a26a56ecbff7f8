/*
 * Keeps a SQLite table of launcher apps and their lock flags. instanceCommLockInfoTable fills it
 * from ResolveInfo results, skipping this app and any package already present. The lock and unlock
 * methods change isLocked by package name, and the flag queries read one column for one package.
 * Every call reaches the database through the single DbHelper, which creates the table on first
 * use.
 */
package com.cydevia.applock.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cydevia.applock.modelapplock.CommLockInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The lock table: one row per launcher app (this app left out) with its lock flag.
 */
public class CommLockInfoManager {
    /**
     * Shared by every query here and by the CREATE statement in DbHelper, so a change must stay
     * consistent across both.
     */
    private static final String TABLE_NAME = "commlockinfo";
    private final Context context;
    private final PackageManager packageManager;
    private final DbHelper dbHelper;

    public CommLockInfoManager(Context context) {
        // The application context is kept and also passed to DbHelper; its package name is what
        // instanceCommLockInfoTable compares against to skip this app.
        this.context = context.getApplicationContext();
        this.packageManager = context.getPackageManager();
        this.dbHelper = new DbHelper(this.context);
    }

    /**
     * Adds a row for each app not yet in the table, unlocked.
     */
    public void instanceCommLockInfoTable(List<ResolveInfo> resolveInfos) throws PackageManager.NameNotFoundException {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        for (ResolveInfo resolveInfo : resolveInfos) {
            String packageName = resolveInfo.activityInfo.packageName;
            if (packageName.equals(context.getPackageName())) {
                continue;
            }
            // If a package has vanished, this throws NameNotFoundException out of the loop: rows
            // inserted earlier in the list remain, and the later entries are not added.
            ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, 0);
            ContentValues cv = new ContentValues();
            cv.put("packageName", packageName);
            cv.put("appName", packageManager.getApplicationLabel(appInfo).toString());
            cv.put("isLocked", 0);
            // Tests the FLAG_SYSTEM bit, so an app whose flags include FLAG_SYSTEM is stored with
            // 1, and any other app with 0.
            cv.put("isSysApp", (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 ? 1 : 0);
            // Because packageName is UNIQUE, CONFLICT_IGNORE keeps an existing row and its lock
            // flag unchanged. Calling again with the same list adds nothing.
            db.insertWithOnConflict(TABLE_NAME, null, cv, SQLiteDatabase.CONFLICT_IGNORE);
        }
    }

    public void deleteCommLockInfoTable(List<CommLockInfo> infos) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        for (CommLockInfo info : infos) {
            // Deletes by package name only and ignores the other fields of each info. A name that
            // has no row deletes nothing.
            db.delete(TABLE_NAME, "packageName = ?", new String[]{info.getPackageName()});
        }
    }

    public List<CommLockInfo> getAllCommLockInfos() {
        List<CommLockInfo> list = new ArrayList<>();
        // Rows come back ordered by id, which is insertion order. The column indexes 0 to 3 used
        // below follow the order of this projection array.
        Cursor cursor = dbHelper.getReadableDatabase().query(TABLE_NAME, new String[]{"packageName", "appName", "isLocked", "isSysApp"}, null, null, null, null, "id");
        while (cursor.moveToNext()) {
            // Any stored value other than 1 reads as false.
            list.add(new CommLockInfo(cursor.getString(0), cursor.getString(1), cursor.getInt(2) == 1, cursor.getInt(3) == 1));
        }
        cursor.close();
        return list;
    }

    public void lockCommApplication(String packageName) {
        setLocked(packageName, 1);
    }

    public void unlockCommApplication(String packageName) {
        setLocked(packageName, 0);
    }

    private void setLocked(String packageName, int locked) {
        ContentValues cv = new ContentValues();
        cv.put("isLocked", locked);
        // Only changes an existing row, so a package with no row stays unlocked. It must first be
        // inserted by instanceCommLockInfoTable, as InstallAppDialogService does.
        dbHelper.getWritableDatabase().update(TABLE_NAME, cv, "packageName = ?", new String[]{packageName});
    }

    public boolean isLockedPackageName(String packageName) {
        return flag(packageName, "isLocked");
    }

    public boolean isSetUnLock(String packageName) {
        // No method here writes isSetUnLock, so rows created by this class keep the column default
        // of 0 and read false.
        return flag(packageName, "isSetUnLock");
    }

    private boolean flag(String packageName, String column) {
        Cursor cursor = dbHelper.getReadableDatabase().query(TABLE_NAME, new String[]{column}, "packageName = ?", new String[]{packageName}, null, null, null);
        // A package with no row makes moveToFirst fail, so the result is false rather than an
        // error.
        boolean result = cursor.moveToFirst() && cursor.getInt(0) == 1;
        cursor.close();
        return result;
    }

    private static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            // Database file name and schema version 1.
            super(context, "AppLockInfo.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The UNIQUE constraint on packageName is what lets insertWithOnConflict skip
            // duplicates. All three flag columns start at 0.
            db.execSQL("CREATE TABLE " + TABLE_NAME + "(id INTEGER PRIMARY KEY AUTOINCREMENT, packageName TEXT UNIQUE, appName TEXT,"
                    + " isLocked INTEGER DEFAULT 0, isSysApp INTEGER DEFAULT 0, isSetUnLock INTEGER DEFAULT 0)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
