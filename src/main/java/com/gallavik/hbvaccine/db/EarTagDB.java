/*
 * Keeps ear tag rows for the current user in the SQLite table eartag and moves them through the
 * ear_statue states set out on CREATE_TBL. add stores a fresh tag with status -1. The counts and
 * lists then select tags by user, ear_stype and status, and update later binds a tag to a farmer
 * id with a new status. Most queries take the user id from MyApplication.getUserId_2, so what they
 * return depends on who is logged in at call time. All methods share one SQLDBHlper and reassign
 * the db field per call, and each cursor is closed before its method returns.
 */
package com.gallavik.hbvaccine.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.gallavik.baselibrary.tools.DateTool;
import com.gallavik.hbvaccine.application.MyApplication;
import com.gallavik.hbvaccine.bean.EarTagInfo;
import com.gallavik.hbvaccine.bean.FarmersInfos;

import java.util.ArrayList;
import java.util.List;

public class EarTagDB {
    private SQLDBHlper mDBHlper;
    public static final String TBL_NAME = "eartag";// 表名
    private SQLiteDatabase db;
    /**
     * ear_statue -1 marks a tag not yet given to a farmer; f_id stays null until update sets it.
     * 0 marks a tag given offline and not yet sent, 1 one given through the server.
     * ear_tag holds a number, so ORDER BY ear_tag sorts numerically.
     */
    public static final String CREATE_TBL = "create table " + TBL_NAME
            + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "user_id text,"
            + "f_id text,"
            + "ear_id text,"

            + "ear_tag LONG,"
            + "ear_stype INTEGER,"

            + "add_time text,"
            + "ear_statue INTEGER"

            + ")";
    /**
     * Lazily created instance; the first context passed to getInstanceDB is the one used.
     */
    private static EarTagDB _earTagDB;

    public EarTagDB(Context context) {
        mDBHlper = SQLDBHlper.getSQLDBHlper(context);
    }

    public static EarTagDB getInstanceDB(Context context) {
        if (_earTagDB == null) {
            _earTagDB = new EarTagDB(context);
        }
        return _earTagDB;
    }


    /**
     * A null item is skipped silently. ear_tag and ear_stype are parsed as numbers, so a
     * non-numeric string throws NumberFormatException before anything is written.
     */
    public void add(EarTagInfo vitem) {
        if (vitem != null) {
            ContentValues values = new ContentValues();
            values.put("user_id", MyApplication.getInstance().getUserId_2());
            values.put("ear_id", vitem.getEarid());
            // Stored as a number so ORDER BY and comparisons on ear_tag work numerically, e.g. 9
            // sorts before 10.
            values.put("ear_tag", Long.parseLong(vitem.getEar_tag()));
            values.put("ear_stype", Integer.parseInt(vitem.getEar_stype()));
            values.put("add_time", DateTool.getNowDateLong());
            // Every new tag starts unassigned, with f_id left null.
            values.put("ear_statue", -1);

            insert(values);
        }
    }

    /**
     * SQLException is printed and swallowed; the caller gets no sign of failure.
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
        // Returns an open cursor over all users' rows; the caller owns it and must close it.
        db = mDBHlper.getReadableDatabase();
        return db.query(TBL_NAME, null, null, null, null, null, null);
    }

    /**
     * 从数据库中读取数据，存在集合实例中
     *
     * @return 存有耳标信息实例的集合
     */
    public List<EarTagInfo> getAllInfo() {
        List<EarTagInfo> list = new ArrayList<EarTagInfo>();

        Cursor cursor = query();
        while (cursor.moveToNext()) {
            EarTagInfo info = getDetailInfo(cursor);
            list.add(info);
        }
        cursor.close();
        return list;
    }


    /**
     * Counts the current user's unassigned tags of one type. For stype 2 the bound arguments are
     * the user id, "2" and "-1".
     */
    public int getCount(int stype) {
        int count;
        db = mDBHlper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select count(*) from  " + TBL_NAME + " where user_id=? and ear_stype=? and ear_statue=? ", new String[]{MyApplication.getInstance().getUserId_2(), "" + stype, "" + -1});
        // count(*) always yields exactly one row, so moveToFirst succeeds even when no tag matches
        // and the result is 0.
        cursor.moveToFirst();
        count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    /**
     * changestype is compared with ear_statue, not ear_stype, so this counts the user's tags in
     * one status across every type.
     */
    public int getChangeCount(int changestype) {
        int count;
        db = mDBHlper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select count(*) from  " + TBL_NAME + " where user_id=?  and ear_statue=? ", new String[]{MyApplication.getInstance().getUserId_2(), "" + changestype});
        cursor.moveToFirst();
        count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    /**
     * Same filter as getCount plus a status argument, returning the matching rows in ascending tag
     * order instead of a count.
     */
    public List<EarTagInfo> getChangeList(int earStype, int earStatue) {
        List<EarTagInfo> list = new ArrayList<EarTagInfo>();
        db = mDBHlper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from  " + TBL_NAME + " where user_id=? and ear_stype=? and ear_statue=?  ORDER BY ear_tag ASC", new String[]{MyApplication.getInstance().getUserId_2(), earStype + "", earStatue + ""});
        while (cursor.moveToNext()) {
            EarTagInfo info = getDetailInfo(cursor);
            list.add(info);
        }
        cursor.close();
        return list;
    }

    /**
     * For rows from the join in getUserIdInfoList; reading f_name needs the fcl columns, which
     * only that query supplies.
     */
    private EarTagInfo getDetailInfoAll(Cursor cursor) {
        EarTagInfo mInfo = new EarTagInfo();
        mInfo.setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));

        // The farmer name is put into the user_name field of the result.
        mInfo.setUser_name(cursor.getString(cursor.getColumnIndex("f_name")));
        mInfo.setFarmer_id(cursor.getString(cursor.getColumnIndex("f_id")));
        mInfo.setEarid(cursor.getString(cursor.getColumnIndex("ear_id")));
        mInfo.setEar_tag(cursor.getString(cursor.getColumnIndex("ear_tag")));
        mInfo.setEar_stype(cursor.getString(cursor.getColumnIndex("ear_stype")));
        mInfo.setEar_statue(cursor.getString(cursor.getColumnIndex("ear_statue")));
        mInfo.setAdd_time(cursor.getString(cursor.getColumnIndex("add_time")));
        return mInfo;
    }

    /**
     * Maps one eartag row. Numeric columns are read with getString, so SQLite hands back their
     * text form, e.g. ear_tag 1234 becomes "1234".
     */
    private EarTagInfo getDetailInfo(Cursor cursor) {
        EarTagInfo mInfo = new EarTagInfo();
        mInfo.setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));
        mInfo.setFarmer_id(cursor.getString(cursor.getColumnIndex("f_id")));
        mInfo.setEarid(cursor.getString(cursor.getColumnIndex("ear_id")));
        // The LONG value comes back as its decimal text, which the setter takes as a string.
        mInfo.setEar_tag(cursor.getString(cursor.getColumnIndex("ear_tag")));
        mInfo.setEar_stype(cursor.getString(cursor.getColumnIndex("ear_stype")));
        mInfo.setEar_statue(cursor.getString(cursor.getColumnIndex("ear_statue")));
        mInfo.setAdd_time(cursor.getString(cursor.getColumnIndex("add_time")));
        return mInfo;
    }


    /**
     * Uses the user id passed in rather than the logged-in one, and returns all types and statuses
     * in table order.
     */
    public List<EarTagInfo> getRecordList(String userId) {
        List<EarTagInfo> list = new ArrayList<EarTagInfo>();
        db = mDBHlper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from  " + TBL_NAME + " where user_id=?  ", new String[]{userId});
        while (cursor.moveToNext()) {
            EarTagInfo info = getDetailInfo(cursor);
            list.add(info);
        }
        cursor.close();
        return list;
    }

    /**
     * Returns at most the first 2000 unassigned tags of the type, in ascending tag order; "limit
     * 0,2000" is offset 0, count 2000.
     */
    public List<EarTagInfo> getUserIdList(int earStype) {
        List<EarTagInfo> list = new ArrayList<EarTagInfo>();
        db = mDBHlper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from  "
                + TBL_NAME + " where user_id=? and ear_stype=? and ear_statue=?  ORDER BY ear_tag ASC  limit ?,? ", new String[]{MyApplication.getInstance().getUserId_2(), "" + earStype, "" + -1, "" + 0, "" + 2000});
        while (cursor.moveToNext()) {
            EarTagInfo info = getDetailInfo(cursor);
            list.add(info);
        }
        cursor.close();
        return list;
    }

    /**
     * Only tags whose f_id matches a row in fcl come back. Unassigned tags keep f_id null, and
     * null never equals null in a join, so they never appear. user_id is qualified with the table
     * name to pick the eartag column in the joined result.
     */
    public List<EarTagInfo> getUserIdInfoList(int earStype, int earStatue) {
        List<EarTagInfo> list = new ArrayList<EarTagInfo>();
        db = mDBHlper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from  "
                + TBL_NAME + " INNER JOIN " + "fcl" + "  ON  " + TBL_NAME + ".f_id  = " + "fcl" + ".f_id  "
                + "   where " + TBL_NAME + ".user_id=? and ear_stype=? and ear_statue=?  ORDER BY ear_tag ASC  limit ?,? ", new String[]{MyApplication.getInstance().getUserId_2(), "" + earStype, "" + earStatue, "" + 0, "" + 2000});
        while (cursor.moveToNext()) {
            EarTagInfo info = getDetailInfoAll(cursor);
            list.add(info);
        }
        cursor.close();
        return list;
    }

    /**
     * Matches on farmer id and type only, so tags of any user and any status are included.
     */
    public List<EarTagInfo> getFarmerIdList(String fId, String stype) {
        List<EarTagInfo> list = new ArrayList<EarTagInfo>();
        db = mDBHlper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from  " + TBL_NAME + " where f_id=? and ear_stype=? ORDER BY ear_tag ASC", new String[]{fId, stype});
        while (cursor.moveToNext()) {
            EarTagInfo info = getDetailInfo(cursor);
            list.add(info);
        }
        cursor.close();
        return list;
    }

    /**
     * Despite the parameter name, rows are matched on ear_id, not on ear_tag.
     */
    public void delete(String eartag) {
        db = mDBHlper.getWritableDatabase();
        try {
            db.delete(TBL_NAME, "ear_id=?", new String[]{eartag});
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the user's tags of this type, except those given offline and not yet sent.
     */
    public void deleteEarstype(int earstype) {
        db = mDBHlper.getWritableDatabase();
        try {
            db.delete(TBL_NAME, "user_id=? and ear_stype=? and ear_statue<>?", new String[]{MyApplication.getInstance().getUserId_2(), "" + earstype, "" + 0});
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Substring search on the tag number: SQLite compares its text form with LIKE, so "12" matches
     * 112 and 1203. A % or _ inside str acts as a wildcard. Only the current user's unassigned
     * tags of the type are searched.
     */
    public List<EarTagInfo> getsearchlikeList(String str, int earStype) {
        List<EarTagInfo> list = new ArrayList<EarTagInfo>();
        db = mDBHlper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from  " + TBL_NAME + " where  user_id = ? and ear_tag like ?  and ear_stype =?  and ear_statue =?  ORDER BY ear_tag ASC", new String[]{MyApplication.getInstance().getUserId_2(), "%" + str + "%", "" + earStype, "" + -1});
        while (cursor.moveToNext()) {
            EarTagInfo info = getDetailInfo(cursor);
            list.add(info);
        }
        cursor.close();
        return list;
    }

    /**
     * Clears the whole table for all users by dropping it and running CREATE_TBL again.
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

    /**
     * Matches on tag and status only, with no user filter, so a row owned by another user also
     * returns true.
     */
    public boolean eartagIsExists(String earTag, int earStatue) {
        db = mDBHlper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from "
                + TBL_NAME + " where ear_tag=? and ear_statue=? ", new String[]{earTag, "" + earStatue});
        // Only the presence of a first row is checked; the cursor is closed on both branches.
        if (cursor.moveToNext()) {
            cursor.close();
            return true;
        } else {
            cursor.close();
        }
        return false;
    }


    /**
     * Every row with this ear_tag is changed, whatever its user. The farmer id is set, the status
     * becomes eartagStatue and add_time is reset to now. The statement is not inside a try, so
     * SQLException reaches the caller, unlike in insert and delete.
     */
    public void update(Context mContext, FarmersInfos mInfo, EarTagInfo info, int eartagStatue) {
        db = mDBHlper.getWritableDatabase();
        db.execSQL("update " + TBL_NAME + " set ear_statue =? , f_id =? , add_time=? "
                        + " where ear_tag=?",
                new Object[]{eartagStatue, mInfo.getId(), DateTool.getNowDateLong(), info.getEar_tag()});
    }
}
