/*
 * Opens the app's single SQLite file hbvaccine.db at schema version 1 through one shared helper
 * instance. It also defines the four tables in that file: fvr from NoNetVrDB.CREATE_TBL, the
 * farmer table fcl, cuninfo and eartag.
 */
package com.gallavik.hbvaccine.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SQLDBHlper extends SQLiteOpenHelper {

    private static SQLDBHlper sqldbHlper = null;
    public static SQLDBHlper getSQLDBHlper(Context context){
        if(sqldbHlper==null){
            sqldbHlper = new SQLDBHlper(context);
        }
        return  sqldbHlper;
    }

    /**
     * The context is wrapped in DatabaseContext before SQLiteOpenHelper receives it; raising the 1
     * here is what makes onUpgrade run.
     */
    public SQLDBHlper(Context context) {
        super(new DatabaseContext(context), "hbvaccine.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // 疫苗表
            db.execSQL(NoNetVrDB.CREATE_TBL);
            // 养殖户表
            db.execSQL("create table fcl(_id INTEGER PRIMARY KEY AUTOINCREMENT,user_id text,f_id text,f_name text,telePhone text,cunId text,cun text,zu text,zhu text,niu text,yang text,ji text,ya text,er text,qita text,is_change INTEGER,add_time text)");
            // 村信息表
            db.execSQL("create table cuninfo(_id INTEGER PRIMARY KEY AUTOINCREMENT,cun_id text,cun_name text,area_id text)");
            //耳标表
            db.execSQL("create table eartag(_id INTEGER PRIMARY KEY AUTOINCREMENT,user_id text,f_id text,ear_id text,ear_tag LONG,ear_stype INTEGER,add_time text,ear_statue INTEGER)");
        } catch (SQLException e) {
            // A failing statement skips the tables after it, and the error is only logged.
            Log.i("error", "create table failed");
        }

    }

    /**
     * Drops all four tables and recreates them, so every stored row is lost whenever the version
     * number rises.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            db.execSQL("drop table if exists " + NoNetVrDB.TBL_NAME);
            db.execSQL("drop table if exists fcl");
            db.execSQL("drop table if exists cuninfo");
            db.execSQL("drop table if exists eartag");
        } catch (SQLException e) {
            Log.i("error", "drop table failed");
        }
        onCreate(db);
    }


}
