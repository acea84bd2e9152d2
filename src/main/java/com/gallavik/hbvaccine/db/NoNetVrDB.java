/*
 * Keeps a per-farmer table of vaccination counts (fvr) in the shared SQLite database from
 * SQLDBHlper, keyed by f_id and tagged with the logged-in user's id from MyApplication. add
 * creates a zeroed row, and update overwrites the counts and marks the row with is_change=1.
 * getChangeCount and getisChangeList then read rows back by that flag. Reads either map fvr alone
 * through getSendDetailInfo, or join fvr to the farmer table fcl on f_id and map the combined row
 * through getDetailInfo. Each method that touches the database first fetches it from the helper
 * into the shared db field.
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

public class NoNetVrDB {
    private SQLDBHlper mDBHlper;
    /**
     * Reassigned by every query or write method and never read across calls, so it only holds
     * whatever the last call opened.
     */
    private SQLiteDatabase db;
    public static final String TBL_NAME = "fvr";
    /**
     * Lazily filled by getInstanceDB; constructing with new bypasses it, but every instance still
     * shares the one helper from SQLDBHlper.getSQLDBHlper.
     */
    private static NoNetVrDB _noNetVrDB = null;

    /**
     * Also run by delete() to rebuild the table and by SQLDBHlper.onCreate, so a column change
     * here reaches both; the counts are INTEGER, while getSendDetailInfo and getDetailInfo read
     * them back as strings, so 0 becomes "0".
     */
    public static final String CREATE_TBL = "create table " + TBL_NAME + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,user_id text," +
            "f_id text,erzhu INTEGER,eryang INTEGER,erniu INTEGER,zhuKtyCount INTEGER,niuKtyCount INTEGER," +
            "yangKtyCount INTEGER,zwCount INTEGER,leCount INTEGER,qlgCount INTEGER,xcyCount INTEGER," +
            "xfcCount INTEGER,is_change INTEGER,add_time text)";

    /**
     * Columns of the joins with fcl: all of fvr and only fcl's own farmer and stock columns, so
     * _id, user_id, is_change and add_time come from fvr alone.
     */
    private static final String JOIN_COLUMNS = TBL_NAME + ".*,fcl.f_name,fcl.telePhone,fcl.cunId,fcl.cun,fcl.zu," +
            "fcl.zhu,fcl.niu,fcl.yang,fcl.ji,fcl.ya,fcl.er,fcl.qita";

    public NoNetVrDB(Context context) {
        mDBHlper = SQLDBHlper.getSQLDBHlper(context);

    }

    /**
     * Only the first call's context is used; later calls return the same object whatever context
     * they pass.
     */
    public static NoNetVrDB getInstanceDB(Context context) {
        if (_noNetVrDB == null)
            _noNetVrDB = new NoNetVrDB(context);
        return _noNetVrDB;
    }

    /**
     * Creates the starting row for a farmer: only f_id is taken from info, every count and
     * is_change start at 0, user_id is the current user, and add_time stays null until update sets
     * it. Nothing checks for an existing row, so calling this twice for one farmer gives two rows,
     * and update will overwrite both.
     */
    public void add(FarmersInfos info) {
        ContentValues values = new ContentValues();
        values.put("user_id", MyApplication.getInstance().getUserId_2());
        values.put("f_id", info.getId());
        values.put("erzhu", 0);
        values.put("eryang",0);
        values.put("erniu",0);
        values.put("zhuKtyCount",0);
        values.put("niuKtyCount",0);
        values.put("yangKtyCount",0);
        values.put("zwCount",0);
        values.put("leCount",0);
        values.put("qlgCount",0);
        values.put("xcyCount",0);
        values.put("xfcCount",0);
        values.put("is_change",0);
        insert(values);
    }

    /**
     * An SQLException is printed and swallowed and nothing is returned, so callers such as add
     * cannot tell whether the row was stored.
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
     * Returns every fvr row of every user, oldest _id first; the caller owns the open cursor and
     * must close it, as getAllList does.
     */
    public Cursor query() {
        db = mDBHlper.getReadableDatabase();
        return db.query(TBL_NAME, null, null, null, null, null, "_id ASC");
    }

    /**
     * Not filtered by user, unlike getisChangeList; rows go through getSendDetailInfo, so only
     * f_id, the counts and is_change are filled.
     */
    public List<FarmersInfos> getAllList() {
        List<FarmersInfos> list = new ArrayList<FarmersInfos>();
        Cursor cursor = query();
        while (cursor.moveToNext()) {
            FarmersInfos info = getSendDetailInfo(cursor);
            list.add(info);
        }
        cursor.close();
        return list;
    }

    public int getChangeCount(int changeStype){
        db=mDBHlper.getReadableDatabase();
        // is_change has INTEGER affinity, so SQLite converts the text argument; for example,
        // changeStype 1 is sent as "1" and matches the rows that update has marked.
        Cursor cursor =db.rawQuery("select count(*) from " + TBL_NAME + " where user_id=? and is_change=?",new String[]{ MyApplication.getInstance().getUserId_2(),changeStype+""});
        // count(*) always yields exactly one row, so moveToFirst succeeds and a search with no
        // matches gives 0.
        cursor.moveToFirst();
        int number =cursor.getInt(0);
        cursor.close();
        return number;
    }

    /**
     * Maps a cursor over fvr columns only, so the farmer name, village and stock fields of the
     * bean stay unset.
     */
    private FarmersInfos getSendDetailInfo(Cursor cursor){
        FarmersInfos mInfo =new FarmersInfos();
        mInfo.setId(cursor.getString(cursor.getColumnIndex("f_id")));
        mInfo.setErzhu(cursor.getString(cursor.getColumnIndex("erzhu")));
        mInfo.setEryang(cursor.getString(cursor.getColumnIndex("eryang")));
        mInfo.setErniu(cursor.getString(cursor.getColumnIndex("erniu")));
        mInfo.setZhuKtyCount(cursor.getString(cursor.getColumnIndex("zhuKtyCount")));
        mInfo.setNiuKtyCount(cursor.getString(cursor.getColumnIndex("niuKtyCount")));
        mInfo.setYangKtyCount(cursor.getString(cursor.getColumnIndex("yangKtyCount")));
        mInfo.setZwCount(cursor.getString(cursor.getColumnIndex("zwCount")));
        mInfo.setLeCount(cursor.getString(cursor.getColumnIndex("leCount")));
        mInfo.setQlgCount(cursor.getString(cursor.getColumnIndex("qlgCount")));
        mInfo.setXcyCount(cursor.getString(cursor.getColumnIndex("xcyCount")));
        mInfo.setXfcCount(cursor.getString(cursor.getColumnIndex("xfcCount")));
        mInfo.setIsChange(cursor.getInt(cursor.getColumnIndex("is_change")));
        return mInfo;
    }

    /**
     * Needs a cursor from the fvr–fcl join: the name, phone, village and group columns and the
     * stock columns zhu to qita come from fcl, with the stock ones going to the Cl-prefixed
     * setters. erzhu, eryang, erniu and the other counts come from fvr.
     */
    private FarmersInfos getDetailInfo(Cursor cursor) {
        FarmersInfos mInfo = new FarmersInfos();
        mInfo.setId(cursor.getString(cursor.getColumnIndex("f_id")));
        mInfo.setName(cursor.getString(cursor.getColumnIndex("f_name")));
        mInfo.setTelePhone(cursor.getString(cursor.getColumnIndex("telePhone")));
        mInfo.setCunId(cursor.getString(cursor.getColumnIndex("cunId")));
        mInfo.setCun(cursor.getString(cursor.getColumnIndex("cun")));
        mInfo.setZu(cursor.getString(cursor.getColumnIndex("zu")));
        mInfo.setErzhu(cursor.getString(cursor.getColumnIndex("erzhu")));
        mInfo.setEryang(cursor.getString(cursor.getColumnIndex("eryang")));
        mInfo.setErniu(cursor.getString(cursor.getColumnIndex("erniu")));
        mInfo.setClzhu(cursor.getString(cursor.getColumnIndex("zhu")));
        mInfo.setClniu(cursor.getString(cursor.getColumnIndex("niu")));
        mInfo.setClyang(cursor.getString(cursor.getColumnIndex("yang")));
        mInfo.setClji(cursor.getString(cursor.getColumnIndex("ji")));
        mInfo.setClya(cursor.getString(cursor.getColumnIndex("ya")));
        mInfo.setCle(cursor.getString(cursor.getColumnIndex("er")));
        mInfo.setClqt(cursor.getString(cursor.getColumnIndex("qita")));
        mInfo.setZhuKtyCount(cursor.getString(cursor.getColumnIndex("zhuKtyCount")));
        mInfo.setNiuKtyCount(cursor.getString(cursor.getColumnIndex("niuKtyCount")));
        mInfo.setYangKtyCount(cursor.getString(cursor.getColumnIndex("yangKtyCount")));
        mInfo.setZwCount(cursor.getString(cursor.getColumnIndex("zwCount")));
        mInfo.setLeCount(cursor.getString(cursor.getColumnIndex("leCount")));
        mInfo.setQlgCount(cursor.getString(cursor.getColumnIndex("qlgCount")));
        mInfo.setXcyCount(cursor.getString(cursor.getColumnIndex("xcyCount")));
        mInfo.setXfcCount(cursor.getString(cursor.getColumnIndex("xfcCount")));
        mInfo.setIsChange(cursor.getInt(cursor.getColumnIndex("is_change")));
        return mInfo;
    }

    public List<FarmersInfos> getRecordList(String fid, String vr_kind) {
        List<FarmersInfos> list = new ArrayList<FarmersInfos>();
        db = mDBHlper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from " + TBL_NAME + " where f_id=? and vr_kind=? ORDER BY vr_time ASC", new String[]{fid, vr_kind});
        while (cursor.moveToNext()) {
            FarmersInfos info = getDetailInfo(cursor);
            list.add(info);
        }
        cursor.close();
        return list;
    }

    /**
     * It is an inner join, so an fvr row whose f_id has no fcl row is left out; fcl is not
     * filtered by user, so an f_id with several fcl rows yields one entry per fcl row.
     */
    public List<FarmersInfos> getUserIdList() {
        List<FarmersInfos> list = new ArrayList<FarmersInfos>();
        db = mDBHlper.getReadableDatabase();
        // Both tables have _id, user_id, f_id, is_change and add_time; JOIN_COLUMNS takes fcl's
        // farmer columns only, so the cursor holds fvr's copy of the shared ones.
        Cursor cursor = db.rawQuery("select " + JOIN_COLUMNS + " from " + TBL_NAME + " INNER JOIN fcl  ON "+
                TBL_NAME+".f_id  = fcl.f_id  where "+TBL_NAME+".user_id=?   ORDER BY "+TBL_NAME+"._id ASC", new String[]{MyApplication.getInstance().getUserId_2()});

        while (cursor.moveToNext()) {
            FarmersInfos info = getDetailInfo(cursor);
            list.add(info);
        }
        cursor.close();
        return list;
    }

    /**
     * Same filter as getChangeCount, but it returns the rows, mapped from fvr alone, so farmer
     * names are not filled.
     */
    public List<FarmersInfos> getisChangeList(int is_change) {
        List<FarmersInfos> list = new ArrayList<FarmersInfos>();
        db = mDBHlper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from " + TBL_NAME + " where user_id=? and is_change=? ORDER BY _id ASC", new String[]{MyApplication.getInstance().getUserId_2() , is_change+ ""});
        while (cursor.moveToNext()) {
            FarmersInfos info = getSendDetailInfo(cursor);
            list.add(info);
        }
        cursor.close();
        return list;
    }

    /**
     * _id is the table's autoincrement key, passed as text; an id that matches no row deletes
     * nothing.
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
     * Drops and recreates fvr from CREATE_TBL, which removes the rows of every user, not just the
     * current one.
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
     * Matches on f_id and the current user_id, so other users' rows for that farmer are untouched.
     * is_change is forced to 1 and add_time is set to the current time.
     */
    public void update(FarmersInfos person) {
        // If no row has this f_id for the current user, nothing changes and no row is added, so
        // add must have run first; unlike insert, SQL errors here are not caught.
        db = mDBHlper.getWritableDatabase();
        db.execSQL("update "+TBL_NAME+" set erzhu=?,eryang=?,erniu=?,zhuKtyCount=?,niuKtyCount=?,yangKtyCount=? ," +
                        "zwCount=? ,leCount=? ,qlgCount=? ,xcyCount=? ,xfcCount=? ,is_change=? ,add_time=? where f_id=? and user_id=?",
                new Object[]{ person.getErzhu(), person.getEryang(), person.getErniu(),
                        person.getZhuKtyCount(),person.getNiuKtyCount(),person.getYangKtyCount(),
                        person.getZwCount(),person.getLeCount(),person.getQlgCount(),person.getXcyCount(),
                        person.getXfcCount(),1,DateTool.getNowDateLong(), person.getId(), MyApplication.getInstance().getUserId_2()});
    }

    /**
     * Picks the first case that matches, in this order: all three criteria, then name and village,
     * village and group, name and group, then each one alone; empty arguments are ignored. f_name
     * is wrapped as %f_name% for a substring LIKE match, so any % or _ typed in it act as
     * wildcards. For example, f_name "Li", cunId "" and zu "3" skip the first three cases and use
     * the name-and-group query.
     */
    public List<FarmersInfos> searchInfoList(String f_name, String cunId, String zu){
        List<FarmersInfos> list = new ArrayList<FarmersInfos>();
        db=mDBHlper.getReadableDatabase();
        Cursor cursor=null;
        // Every case also filters on the current user's fvr.user_id and uses the same join,
        // columns and _id order as getUserIdList.
        if(!TextUtils.isEmpty(f_name)&&!TextUtils.isEmpty(cunId)&&!TextUtils.isEmpty(zu)){
            cursor=db.rawQuery("select "+ JOIN_COLUMNS + " from "+ TBL_NAME + " INNER JOIN fcl  ON "+
                            TBL_NAME+".f_id  = fcl.f_id  where fcl.f_name like ? "+
                            " and fcl.cunId =? " +
                            " and fcl.zu =? " +
                        " and "+TBL_NAME+".user_id =? ORDER BY "+TBL_NAME+". _id ASC",
                    new String[]{"%"+f_name+"%", cunId, zu, MyApplication.getInstance().getUserId_2()});
        }else if(!TextUtils.isEmpty(f_name)&&!TextUtils.isEmpty(cunId)){
            cursor=db.rawQuery("select "+ JOIN_COLUMNS + " from "+ TBL_NAME + " INNER JOIN fcl  ON "+
                            TBL_NAME+".f_id  = fcl.f_id   where fcl.f_name like ? "+
                            " and fcl.cunId =? " +
                    " and "+TBL_NAME+".user_id =? ORDER BY "+TBL_NAME+"._id ASC",
                    new String[]{"%"+f_name+"%", cunId,MyApplication.getInstance().getUserId_2()});
        }else if(!TextUtils.isEmpty(cunId)&&!TextUtils.isEmpty(zu)){
                        cursor=db.rawQuery("select "+ JOIN_COLUMNS + " from "+ TBL_NAME + " INNER JOIN fcl  ON "+
                            TBL_NAME+".f_id  = fcl.f_id where " +
                            "  fcl.cunId =? " +
                            " and fcl.zu =? "+
                    "  and "+TBL_NAME+".user_id =? ORDER BY "+TBL_NAME+"._id ASC",
                    new String[]{ cunId, zu,MyApplication.getInstance().getUserId_2()});

        } else if(!TextUtils.isEmpty(f_name)&&!TextUtils.isEmpty(zu)){
                        cursor=db.rawQuery("select "+ JOIN_COLUMNS + " from "+ TBL_NAME + " INNER JOIN fcl  ON "+
                            TBL_NAME+".f_id  = fcl.f_id where " +
                            "  fcl.f_name like ? "+
                            " and fcl.zu =? "+
                    "  and "+TBL_NAME+".user_id =? ORDER BY "+TBL_NAME+"._id ASC",
                    new String[]{"%"+f_name+"%", zu,MyApplication.getInstance().getUserId_2()});

        }else if(!TextUtils.isEmpty(f_name)){
            cursor=db.rawQuery("select "+ JOIN_COLUMNS + " from "+ TBL_NAME + " INNER JOIN fcl  ON "+
                            TBL_NAME+".f_id  = fcl.f_id where fcl.f_name like ? "+
                    "   and "+TBL_NAME+".user_id =? ORDER BY "+TBL_NAME+"._id ASC",new String[]{"%"+f_name+"%",MyApplication.getInstance().getUserId_2()});
        }else if(!TextUtils.isEmpty(cunId)){
            cursor=db.rawQuery("select "+ JOIN_COLUMNS + " from "+ TBL_NAME + " INNER JOIN fcl  ON "+
                            TBL_NAME+".f_id  = fcl.f_id where " +
                            "  fcl.cunId =? "+
                    " and "+TBL_NAME+".user_id =? ORDER BY "+TBL_NAME+"._id ASC",new String[]{ cunId,MyApplication.getInstance().getUserId_2()});

        }else if(!TextUtils.isEmpty(zu)){
            cursor=db.rawQuery("select "+ JOIN_COLUMNS + " from "+ TBL_NAME + " INNER JOIN fcl  ON "+
                            TBL_NAME+".f_id  = fcl.f_id where "+"  fcl.zu =? "+
                    " and "+TBL_NAME+".user_id =? ORDER BY "+TBL_NAME+"._id ASC",new String[]{zu,MyApplication.getInstance().getUserId_2()});
        }

        // no search criteria given
        if (cursor == null) {
            return list;
        }
        while (cursor.moveToNext()){
            FarmersInfos info=getDetailInfo(cursor);
            list.add(info);
        }
        cursor.close();
        return  list;
    }

}
