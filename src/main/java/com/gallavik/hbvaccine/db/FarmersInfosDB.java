/*
 * Stores farmer records in the SQLite table fcl through a helper obtained from SQLDBHlper, and
 * maps each row to and from a FarmersInfos bean. Rows are written through add or update. The list
 * and lookup methods turn cursor rows into beans with getDetailInfo and then close the cursor.
 * Several queries, and every insert made by add, are scoped to the user id from MyApplication, and
 * the is_change column is the flag that getChangeInfoList and getCount filter on.
 */
package com.gallavik.hbvaccine.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.gallavik.baselibrary.tools.DateTool;
import com.gallavik.hbvaccine.application.MyApplication;
import com.gallavik.hbvaccine.bean.FarmersInfos;

import java.util.ArrayList;
import java.util.List;

/**
 * 动物登记表
 */
public class FarmersInfosDB {
    /**
     * Used by insert, query, deleteId, delete and update, but the raw SQL strings and CREATE_TBL
     * spell fcl out directly, so renaming the table means changing those strings too.
     */
    public static final String TBL_NAME = "fcl";

    /**
     * Created lazily by getInstanceDB, and it keeps the helper built from the Context passed on
     * that first call.
     */
    private static FarmersInfosDB _clInfoDB = null;

    private SQLDBHlper mDBHlper = null;
    /**
     * Reassigned from the helper at the start of each method, readable for queries and writable
     * for changes, and never closed here.
     */
    private SQLiteDatabase db = null;

    public FarmersInfosDB(Context context) {
        mDBHlper = SQLDBHlper.getSQLDBHlper(context);
    }

    /**
     * Returns the same object on every call after the first, and ignores any Context passed on
     * later calls.
     */
    public static FarmersInfosDB getInstanceDB(Context context) {
        if (_clInfoDB == null)
            _clInfoDB = new FarmersInfosDB(context);

        return _clInfoDB;
    }

    /**
     * Copies the bean's fields into columns one by one. user_id comes from MyApplication's
     * getUserId_2 rather than from the bean, and add_time is left unset.
     */
    public void add(FarmersInfos info) {
        ContentValues values = new ContentValues();

        values.put("user_id", MyApplication.getInstance().getUserId_2());
        values.put("f_id", info.getId());
        values.put("f_name", info.getName());
        values.put("telePhone", info.getTelePhone());
        values.put("cunId", info.getCunId());
        values.put("cun", info.getCun());
        values.put("zu", info.getZu());
        values.put("zhu", info.getClzhu());
        values.put("niu", info.getClniu());
        values.put("yang", info.getClyang());
        values.put("ji", info.getClji());
        values.put("ya", info.getClya());
        values.put("er", info.getCle());
        values.put("qita", info.getClqt());
        values.put("is_change", info.getIsChange());

        insert(values);
    }

    /**
     * An SQLException from the insert is printed and not rethrown, so add returns normally either
     * way.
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
     * Returns every row of every user, and the caller owns the cursor and must close it, as
     * getAllInfo does.
     */
    public Cursor query() {
        db = mDBHlper.getReadableDatabase();
        return db.query(TBL_NAME, null, null, null, null, null, null);
    }

    public List<FarmersInfos> getAllInfo() {
        List<FarmersInfos> list = new ArrayList<FarmersInfos>();
        Cursor cursor = query();
        while (cursor.moveToNext()) {
            FarmersInfos info = getDetailInfo(cursor);
            list.add(info);
        }
        cursor.close();
        return list;
    }

    /**
     * Expects the cursor to be positioned on a row already. It reads the columns by name, so the
     * table's column order does not matter, and it does not copy _id, user_id or add_time into the
     * bean.
     */
    private FarmersInfos getDetailInfo(Cursor cursor) {
        FarmersInfos mInfo = new FarmersInfos();

        mInfo.setId(cursor.getString(cursor.getColumnIndex("f_id")));
        mInfo.setName(cursor.getString(cursor.getColumnIndex("f_name")));
        mInfo.setTelePhone(cursor.getString(cursor.getColumnIndex("telePhone")));
        mInfo.setCunId(cursor.getString(cursor.getColumnIndex("cunId")));
        mInfo.setCun(cursor.getString(cursor.getColumnIndex("cun")));
        mInfo.setZu(cursor.getString(cursor.getColumnIndex("zu")));
        mInfo.setClzhu(cursor.getString(cursor.getColumnIndex("zhu")));
        mInfo.setClniu(cursor.getString(cursor.getColumnIndex("niu")));
        mInfo.setClyang(cursor.getString(cursor.getColumnIndex("yang")));
        mInfo.setClji(cursor.getString(cursor.getColumnIndex("ji")));
        mInfo.setClya(cursor.getString(cursor.getColumnIndex("ya")));
        mInfo.setCle(cursor.getString(cursor.getColumnIndex("er")));
        mInfo.setClqt(cursor.getString(cursor.getColumnIndex("qita")));
        // is_change is the only column read as an int, which matches its INTEGER type in
        // CREATE_TBL.
        mInfo.setIsChange(cursor.getInt(cursor.getColumnIndex("is_change")));
        return mInfo;
    }


    /**
     * 根据农户ID查询所有记录
     */
    public List<FarmersInfos> getInfoList(String fid) {
        List<FarmersInfos> list = new ArrayList<FarmersInfos>();
        db = mDBHlper.getReadableDatabase();
        // Matches rows with this farmer id across all users, with the oldest insert first by _id.
        Cursor cursor = db.rawQuery("select * from fcl where f_id=? ORDER BY _id ASC "
                , new String[]{fid});

        while (cursor.moveToNext()) {
            FarmersInfos info = getDetailInfo(cursor);
            list.add(info);
        }
        cursor.close();

        return list;
    }
    public List<FarmersInfos> getUserIdToInfoList() {
        List<FarmersInfos> list = new ArrayList<FarmersInfos>();
        db = mDBHlper.getReadableDatabase();
        // The user id is bound as a parameter, so the list holds only rows that add stored under
        // this user.
        Cursor cursor = db.rawQuery("select * from fcl where user_id=? ORDER BY _id ASC"
                , new String[]{MyApplication.getInstance().getUserId_2()});

        while (cursor.moveToNext()) {
            FarmersInfos info = getDetailInfo(cursor);
            list.add(info);
        }
        cursor.close();

        return list;
    }


    /**
     * 取已修改过的信息
     */
    public List<FarmersInfos> getChangeInfoList() {

        List<FarmersInfos> list = new ArrayList<FarmersInfos>();
        db = mDBHlper.getReadableDatabase();
        // The flag is bound as the text "1", and SQLite's INTEGER affinity on is_change lets rows
        // holding 1 match.
        Cursor cursor = db.rawQuery("select * from fcl where user_id=? and is_change=?  ORDER BY _id ASC"
                , new String[]{MyApplication.getInstance().getUserId_2(), "1"});

        while (cursor.moveToNext()) {
            FarmersInfos info = getDetailInfo(cursor);
            list.add(info);
        }
        cursor.close();

        return list;
    }

    /**
     * 根据is_change取得对应的个数
     */
    public int getCount(int changeStype) {
        db = mDBHlper.getReadableDatabase();

        // changeStype is turned into text by appending an empty string, so 0 becomes "0", and it
        // is then counted in the same way as the flag in getChangeInfoList.
        Cursor cursor = db.rawQuery("select count(*) from fcl where user_id=? and is_change=?"
                , new String[]{MyApplication.getInstance().getUserId_2(), changeStype + ""});
        // count(*) always yields one row, so moveToFirst succeeds and getInt(0) is 0 when nothing
        // matches.
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();

        return count;
    }


    /**
     * Picks one of seven queries based on which arguments are non-empty, and each variant also
     * filters by the current user id and orders by _id.
     */
    public List<FarmersInfos> searchInfoList(String f_name, String cunId, String zu) {
        List<FarmersInfos> list = new ArrayList<FarmersInfos>();
        db = mDBHlper.getReadableDatabase();
        Cursor cursor = null;
        // Branches are tested from most to fewest criteria, and the first one that matches wins.
        // For example, f_name "ab", cunId "" and zu "3" skips the first three branches and runs
        // the name-and-zu query with pattern "%ab%" and zu "3".
        if (!TextUtils.isEmpty(f_name) && !TextUtils.isEmpty(cunId) && !TextUtils.isEmpty(zu)) {
            // The name is wrapped in % signs for a substring LIKE match, while cunId and zu must
            // match exactly.
            cursor = db.rawQuery("select * from fcl where f_name like ?  and cunId =?  and zu =? and user_id =? ORDER BY _id ASC"
                    , new String[]{"%" + f_name + "%", cunId, zu, MyApplication.getInstance().getUserId_2()});
        } else if (!TextUtils.isEmpty(f_name) && !TextUtils.isEmpty(cunId)) {
            cursor = db.rawQuery("select * from fcl where f_name like ?  and cunId =?  and user_id =? ORDER BY _id ASC"
                    , new String[]{"%" + f_name + "%", cunId, MyApplication.getInstance().getUserId_2()});
        } else if (!TextUtils.isEmpty(cunId) && !TextUtils.isEmpty(zu)) {
            cursor = db.rawQuery("select * from fcl where   cunId =?  and zu =?   and user_id =? ORDER BY _id ASC"
                    , new String[]{cunId, zu, MyApplication.getInstance().getUserId_2()});
        } else if (!TextUtils.isEmpty(f_name) && !TextUtils.isEmpty(zu)) {
            cursor = db.rawQuery("select * from fcl where   f_name like ?  and zu =?   and user_id =? ORDER BY _id ASC"
                    , new String[]{"%" + f_name + "%", zu, MyApplication.getInstance().getUserId_2()});
        } else if (!TextUtils.isEmpty(f_name)) {
            cursor = db.rawQuery("select * from fcl where f_name like ?    and user_id =? ORDER BY _id ASC"
                    , new String[]{"%" + f_name + "%", MyApplication.getInstance().getUserId_2()});
        } else if (!TextUtils.isEmpty(cunId)) {
            cursor = db.rawQuery("select * from fcl where   cunId =?  and user_id =? ORDER BY _id ASC"
                    , new String[]{cunId, MyApplication.getInstance().getUserId_2()});
        } else if (!TextUtils.isEmpty(zu)) {
            cursor = db.rawQuery("select * from fcl where   zu =?  and user_id =? ORDER BY _id ASC"
                    , new String[]{zu, MyApplication.getInstance().getUserId_2()});
        }

        // no search criteria given
        if (cursor == null) {
            // When all three arguments are null or empty no branch runs, so an empty list is
            // returned instead of all rows.
            return list;
        }
        while (cursor.moveToNext()) {
            FarmersInfos info = getDetailInfo(cursor);
            list.add(info);
        }
        cursor.close();

        return list;
    }


    /**
     * Deletes by the autoincrement _id, not by the farmer id, so at most one row is removed.
     */
    public void deleteId(String _id) {
        db = mDBHlper.getWritableDatabase();

        try {
            db.delete(TBL_NAME, "_id=?", new String[]{_id});
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops and recreates fcl, which removes the rows of every user at once, not just the current
     * user's.
     */
    public void delete() {
        db = mDBHlper.getWritableDatabase();

        try {
            // 删除数据库的表格，重新建立
            db.execSQL("drop table if exists " + TBL_NAME);

            // Must run after the drop, or later inserts and queries would fail against a missing
            // table.
            db.execSQL(CREATE_TBL);

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns true when at least one row matches both arguments, and the cursor is closed on both
     * branches before returning.
     */
    public boolean recordIsExists(String f_id, String vr_kind) {
        db = mDBHlper.getReadableDatabase();
        boolean flag = false;
        Cursor cursor = db.rawQuery("select * from fcl where f_id=? and vr_kind=? ORDER BY vr_time ASC"
                , new String[]{f_id, vr_kind});

        if (cursor.moveToNext()) {
            cursor.close();
            flag = true;

        } else {
            cursor.close();
            flag = false;
        }

        return flag;
    }

    /**
     * 根据农户id获取农户信息
     */
    public FarmersInfos findFarmerInfo(String fid) {
        // Matches on f_id alone, for any user.
        db = mDBHlper.getReadableDatabase();
        Cursor cursor = db.query(TBL_NAME, null, " f_id=?", new String[]{fid}, null,
                null, null);
        FarmersInfos info = null;
        // Only the first row the query yields is mapped, and with no match the method returns
        // null, so callers must check for it.
        if (cursor.moveToFirst()) {
            info = getDetailInfo(cursor);
        }

        cursor.close();

        return info;

    }


    /**
     * 更新一行
     *
     * @param person
     */
    public void update(FarmersInfos person) {
        // Rewrites the columns of every row sharing the farmer id, using execSQL with bound
        // arguments.
        db = mDBHlper.getWritableDatabase();

        // The order must follow the placeholders in sql below: twelve bean fields, then is_change,
        // then add_time, then the f_id for the where clause. is_change is filled from
        // MyApplication's getIsNet and add_time from DateTool.getNowDateLong, not from the bean.
        Object[] bindArgs = {
                person.getName(),
                person.getTelePhone(),
                person.getCunId(),
                person.getCun(),
                person.getZu(),
                person.getClzhu(),
                person.getClniu(),
                person.getClyang(),
                person.getClji(),
                person.getClya(),
                person.getCle(),
                person.getClqt(),
                MyApplication.getInstance().getIsNet(),
                DateTool.getNowDateLong(),
                person.getId()


        };
        String sql = "update " + TBL_NAME + " set " +
                "f_name=?,telePhone=?,cunId=?,cun=?,zu=?,zhu=?,niu=?,yang=?,ji=?,ya=?,er=? ,qita=? ,is_change=? ,add_time=?" +
                " where f_id=?";

        db.execSQL(sql, bindArgs);

    }


    /**
     * Schema that delete uses when it recreates the table. _id gives the insertion order that the
     * ORDER BY _id queries rely on, is_change is stored as INTEGER, and every other field is
     * stored as text.
     */
    public static final String CREATE_TBL = "create table fcl("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT"
            + ",user_id text,f_id text,f_name text,telePhone text,"
            + "cunId text,cun text,zu text,zhu text,"
            + "niu text,yang text,ji text,"
            + "ya text,er text,qita text"
            + ",is_change INTEGER,add_time text)";
}
