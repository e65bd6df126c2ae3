/*
 * Opens or creates an SQLite database file in a mytg folder under the external storage root. On
 * first creation it builds two tables: document, holding a title, time text and summary statistics
 * per file, and data, holding single readings that point to their document through mdid.
 */
package com.tortator.myapplication.sqldata;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

//DBOpenHelper类，用来创建数据库函数

public class DBOpenHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "mytg.db";
    /**
     * Raising this number calls onUpgrade, which is empty here, so existing tables would keep
     * their old columns.
     */
    private static final int VERSION = 1;
    private static final String DATABASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/mytg";

    public DBOpenHelper(Context context) {
        // The helper gets a full path rather than a bare name, so the database file sits outside
        // the app's private database folder.
        super(context, DATABASE_PATH + "/" + DATABASE_NAME, null, VERSION);
    }

    //创建数据库表
    @Override
    public void onCreate(SQLiteDatabase db) {
        String sqldocument = "CREATE TABLE document(_id INTEGER PRIMARY KEY autoincrement,file_title varchar(10),file_time varchar,max_value real,min_value real,diff_value real,cv_value real,avg_value real,sdev_value real,high_value real,low_value real)";
        db.execSQL(sqldocument);
        // mdid holds the _id of the owning document row; no foreign key is declared, so nothing in
        // the schema removes readings when a document is deleted.
        String sqldata = "CREATE TABLE data(_mid INTEGER PRIMARY KEY autoincrement,value_um real,value_basal varchar(4),mdid INTEGER)";
        db.execSQL(sqldata);
        Log.i("sqlite", "创建表ok!");
    }

    //升级数据库
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
