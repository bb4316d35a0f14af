/*
 * Opens a SQLite database holding one table of saved accounts, each row a username, a numeric sort
 * value and a password, and creates that table the first time the database is opened.
 */
package com.dradevel.sdk.milusdk.DataBase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
    ///数据库名字
    public static final String DB_NAME = "my_database.db";
    ///数据库版本号
    public static final int DB_VERSION = 1;
    ///表名字
    public static final String TABLE_NAME = "t_person";
    ///key

    public static final String  USERNAME= "username";
    public static final String  NUMBER= "number";
    public static final String  PASSWORD= "password";
    public DBHelper(Context context){
        // The null cursor factory means the default SQLite cursors are used.
        super(context,DB_NAME, null , DB_VERSION);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        ///表结构
        String sql = "create table "+TABLE_NAME+"(_id integer primary key autoincrement, "+USERNAME+" varchar, "+NUMBER+" integer , "+PASSWORD+" varchar)";
        // The number column is what queryData in MaiySDKManager sorts by, so the lowest number
        // marks the account tried first.
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
