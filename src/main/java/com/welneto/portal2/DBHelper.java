/*
 * Stores course and user records in a local SQLite database and runs SQL that callers pass in as
 * strings. onCreate builds both tables through createTable, and onUpgrade drops and rebuilds them.
 * Each query helper opens the database, reads a first column or a count, closes the cursor and the
 * database, and returns a plain value. cursorList instead hands back an open cursor.
 */
package com.welneto.portal2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Arrays;

public class DBHelper extends SQLiteOpenHelper {

    static String DB_NAME = "digital";
    /**
     * Raising this number makes the framework call onUpgrade, which discards every stored row.
     */
    static int DB_VERSION = 1;

    final static String ID="id";
    final  static String DATE ="date";
    static String COURSE_TABLE="course";
    static String USER_TABLE="user";



    public String[] course_columns = {"company_id","course_id","code","course","lecturer","credit_hour","lesson"};
    public String[] user_columns = {"tell","password"};

    /**
     * createTable makes any column named here TEXT UNIQUE and every other column plain TEXT.
     */
    String[] unique_columns = {""};


    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);

    }


    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL(createTable(COURSE_TABLE, course_columns));
        db.execSQL(createTable(USER_TABLE, user_columns));

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + COURSE_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + USER_TABLE);
        onCreate(db);


    }

    /**
     * Each column is followed by ", ", so the trailing date column closes the list. For the user
     * table the result is CREATE TABLE user (id INTEGER PRIMARY KEY AUTOINCREMENT,tell TEXT,
     * password TEXT, date DATE).
     */
    private String createTable(String tbl_name, String[] columns) {
        String str = "CREATE TABLE " + tbl_name + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT," ;

        for (int i = 0; i < columns.length; i++) {
            if (useList(unique_columns, columns[i])) {
                // This branch appends the type to the array element itself, so the passed array
                // keeps the suffix after the call.
                columns[i] += " TEXT UNIQUE, ";
                str += columns[i];
            } else
                str += columns[i] + " TEXT, ";

        }

        str += DATE + " DATE)";

        return str;
    }

    public static boolean useList(String[] arr, String targetValue) {
        return Arrays.asList(arr).contains(targetValue);
    }

    /**
     * Pairs column[i] with data[i], so data needs at least as many entries as column. Returns the
     * new row id, or -1 when the insert fails.
     */
    public long insertData(String tableName, String[] column, String[] data) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        for (int i = 0; i < column.length; i++)
            cv.put(column[i], data[i]);

        long result = db.insert(tableName, null, cv);

        return result;

    }

    public String getUser(String col){
        SQLiteDatabase db = this.getReadableDatabase();
        String res="";
        // Ordering by id descending with limit 1 picks the most recently inserted user. An empty
        // table leaves the result as "".
        Cursor cs = db.rawQuery("SELECT "+col+" FROM user order by id desc limit 1",null);
        if(cs.moveToFirst()){
            res = cs.getString(cs.getColumnIndex(col));
        }
        cs.close();
        db.close();
        return res;
    }
    public String getVal(String sql){
        SQLiteDatabase db = this.getReadableDatabase();
        String res="";
        Cursor cs = db.rawQuery(sql,null);
        if(cs.moveToFirst()){
            res = cs.getString(0);
        }
        cs.close();
        db.close();
        return res;
    }
    public String[] getArr(String sql){
        SQLiteDatabase db = this.getReadableDatabase();
        // Holds the first column of up to twelve rows; slots past the last returned row stay null.
        String[] arr = new String[12];
        Cursor cs = db.rawQuery(sql,null);
        int i = 0;
        if(cs.moveToFirst()){
            do {
                arr[i] = cs.getString(0);
                i++;
            }while (cs.moveToNext());
        }
        cs.close();
        db.close();

        return arr;
    }

    public String checkUser(String tell,String pass){
        SQLiteDatabase mycon = this.getReadableDatabase();
        String res = "false";

        // The stored tell is trimmed before comparing, while the password must match exactly. The
        // answer is the string "true" or "false".
        String userSql = "SELECT id FROM user where trim(tell) = ? and password = ? ";

        Cursor cs = mycon.rawQuery(userSql, new String[]{String.valueOf(tell), String.valueOf(pass)});

        if(cs.moveToFirst()){
            res="true";
        }

        cs.close();
        mycon.close();

        return res;
    }
    public int countRows(String sql) {
        SQLiteDatabase db = this.getReadableDatabase();


        int count=0;

        Cursor cursor = db.rawQuery(sql, null);
        count = cursor.getCount();


        cursor.close();
        db.close();
        return count;
    }
    /**
     * The database and cursor stay open here, so the caller owns the cursor and must close it.
     */
    public Cursor cursorList(String sql){

        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery(sql, null);
    }
    /**
     * execSQL throws on failure instead of returning a status, so these two methods only ever
     * return true.
     */
    public boolean update(String sql){
        SQLiteDatabase db=this.getReadableDatabase();
        db.execSQL(sql);
        return  true;
    }
    public boolean delete(String sql){
        SQLiteDatabase db=this.getReadableDatabase();
        db.execSQL(sql);
        return  true;
    }

}
