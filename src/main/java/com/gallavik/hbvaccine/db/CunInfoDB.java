/*
 * Keeps cun records in the SQLite table cuninfo, reached through the helper from
 * SQLDBHlper.getSQLDBHlper. Rows are stamped with the current user's address id when added, not
 * with any id the caller supplies. Readers return either every row or only the rows of that same
 * address id, newest first. The db field is reassigned on each call, so each method opens its own
 * handle and keeps no cursor between calls.
 */
package com.gallavik.hbvaccine.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.gallavik.hbvaccine.application.MyApplication;
import com.gallavik.hbvaccine.bean.CunInfos;

import java.util.ArrayList;
import java.util.List;

public class CunInfoDB {
    private SQLDBHlper mDBHlper;
    public static final String TBL_NAME = "cuninfo";// 表名
    private SQLiteDatabase db;
    public static final String CREATE_TBL = "create table "
            + TBL_NAME
            + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "cun_id text,"
            + "cun_name text,"
            + "area_id text"
            + ")";
    /**
     * Process-wide instance made lazily by getInstanceDB.
     */
    private static CunInfoDB _cunInfoDB;

    public CunInfoDB(Context context) {
        mDBHlper = SQLDBHlper.getSQLDBHlper(context);
    }


    /**
     * The first context passed creates the instance; contexts passed on later calls are ignored.
     */
    public static CunInfoDB getInstanceDB(Context context) {
        if (_cunInfoDB == null) {
            _cunInfoDB = new CunInfoDB(context);
        }
        return _cunInfoDB;
    }

    /**
     * The area id of the passed record is not stored: area_id always comes from MyApplication's
     * current user address id at insert time.
     */
    public void add(CunInfos info) {
        ContentValues values = new ContentValues();
        values.put("cun_id", info.getCunId());
        values.put("cun_name", info.getCunName());
        values.put("area_id", MyApplication.getInstance().getUserAddressId());

        insert(values);
    }

    /**
     * A failed insert only prints its stack trace, so callers cannot tell that the row was not
     * written.
     */
    private void insert(ContentValues values) {
        db = mDBHlper.getWritableDatabase();
        try {
            db.insert(TBL_NAME, null, values);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询数据
     *
     * @return 全表游标
     */
    public Cursor query() {
        // The cursor is returned open; the caller must close it, as getAllInfo does.
        db = mDBHlper.getReadableDatabase();
        return db.query(TBL_NAME, null, null, null, null, null, null);
    }

    /**
     * 从数据库中读取数据，存在集合实例中
     *
     * @return 存有村信息实例的集合
     */
    public List<CunInfos> getAllInfo() {
        List<CunInfos> list = new ArrayList<CunInfos>();

        Cursor cursor = query();
        while (cursor.moveToNext()) {
            CunInfos info = getDetailInfo(cursor);
            list.add(info);
        }
        cursor.close();
        return list;
    }

    /**
     * 构造村信息实例
     *
     * @param cursor 数据表
     * @return 一个村信息实例
     */
    private CunInfos getDetailInfo(Cursor cursor) {
        CunInfos mInfo = new CunInfos();
        mInfo.setCunId(cursor.getString(cursor.getColumnIndex("cun_id")));
        mInfo.setCunName(cursor.getString(cursor.getColumnIndex("cun_name")));
        mInfo.setAreaId(cursor.getString(cursor.getColumnIndex("area_id")));
        return mInfo;
    }

    /**
     * Filters by the current user's address id, the same value add writes. So after a user change
     * only rows added under the new address are returned.
     */
    public List<CunInfos> getAreaIdList() {
        List<CunInfos> list = new ArrayList<CunInfos>();
        db = mDBHlper.getReadableDatabase();
        // ORDER BY _id DESC puts the last inserted row first, because _id is AUTOINCREMENT.
        Cursor cursor = db.rawQuery(
                "select * from " + TBL_NAME
                        + " where area_id=? ORDER BY _id DESC",
                new String[]{MyApplication.getInstance().getUserAddressId()});

        while (cursor.moveToNext()) {
            CunInfos info = getDetailInfo(cursor);
            list.add(info);
        }
        cursor.close();
        return list;
    }

    /**
     * Empties the table for every area by dropping it and running CREATE_TBL again, rather than
     * deleting rows.
     */
    public void delete() {
        db = mDBHlper.getWritableDatabase();
        try {
            db.execSQL("drop table if exists " + TBL_NAME);
            db.execSQL(CREATE_TBL);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
