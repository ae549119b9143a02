/*
 * Reads and writes the configuraciones table, whose columns columna1 to columna30 pair with
 * RecipeAmounts' amount1 to amount30, column N beside amount N. A DAO gets its database either
 * through the two-argument constructor or through openWritable or openReadable; until then
 * database and helper are null and every query, write or close call would fail. Writes are built
 * by toContentValues or defaultValues. Reads come back as raw cursors from queryIds and queryAll,
 * or as a RecipeAmounts filled by readConfig.
 */
package com.valvivel.easyejuice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ConfigDao {
    private Context context;
    private DatabaseHelper helper;
    private SQLiteDatabase database;

    public ConfigDao(Context ctx)
    {
        // This constructor opens nothing, so openWritable or openReadable must run before any
        // other method.
        this.context=ctx;
    }

    public ConfigDao(Context ctx, int open)
    {
        this.context=ctx;
        // Only the value 1 takes the writable path; any other value, e.g. 0 or 2, goes through
        // getReadableDatabase.
        if(open==1){
            openWritable(ctx);
        } else {
            openReadable(ctx);
        }
    }

    /**
     * Column N receives getAmountN's value, so the table's numbering and RecipeAmounts' numbering
     * must stay in step; readConfig relies on the same pairing in the other direction.
     */
    private ContentValues toContentValues(RecipeAmounts recipeAmounts){
        ContentValues values = new ContentValues();
        values.put("columna1",recipeAmounts.getAmount1());
        values.put("columna2",recipeAmounts.getAmount2());
        values.put("columna3",recipeAmounts.getAmount3());
        values.put("columna4",recipeAmounts.getAmount4());
        values.put("columna5",recipeAmounts.getAmount5());
        values.put("columna6",recipeAmounts.getAmount6());
        values.put("columna7",recipeAmounts.getAmount7());
        values.put("columna8",recipeAmounts.getAmount8());
        values.put("columna9",recipeAmounts.getAmount9());
        values.put("columna10",recipeAmounts.getAmount10());
        values.put("columna11",recipeAmounts.getAmount11());
        values.put("columna12",recipeAmounts.getAmount12());
        values.put("columna13",recipeAmounts.getAmount13());
        values.put("columna14",recipeAmounts.getAmount14());
        values.put("columna15",recipeAmounts.getAmount15());
        values.put("columna16",recipeAmounts.getAmount16());
        values.put("columna17",recipeAmounts.getAmount17());
        values.put("columna18",recipeAmounts.getAmount18());
        values.put("columna19",recipeAmounts.getAmount19());
        values.put("columna20",recipeAmounts.getAmount20());
        values.put("columna21",recipeAmounts.getAmount21());
        values.put("columna22",recipeAmounts.getAmount22());
        values.put("columna23",recipeAmounts.getAmount23());
        values.put("columna24",recipeAmounts.getAmount24());
        values.put("columna25",recipeAmounts.getAmount25());
        values.put("columna26",recipeAmounts.getAmount26());
        values.put("columna27",recipeAmounts.getAmount27());
        values.put("columna28",recipeAmounts.getAmount28());
        values.put("columna29",recipeAmounts.getAmount29());
        values.put("columna30",recipeAmounts.getAmount30());
        return values;
    }

    public long updateConfig(String id, RecipeAmounts recipeAmounts){
        // Overwrites all thirty columns of the row whose _id matches id and returns
        // SQLiteDatabase.update's count of affected rows, which is 0 when no row has that id.
        return database.update("configuraciones",toContentValues(recipeAmounts),"_id=?",new String[]{id});
    }

    public void close() {
        // Both fields are set only by the open methods, so calling close first throws a
        // NullPointerException here.
        database.close();
        helper.close();
    }

    public void openWritable(Context ctx) {
        this.context=ctx;
        this.helper = new DatabaseHelper(ctx);
        this.database = helper.getWritableDatabase();
    }

    /**
     * Every column gets the string "0"; insertDefault uses this to create a row and resetDefault
     * to return row 1 to it.
     */
    public ContentValues defaultValues() {
        String defaultValue="0";
        ContentValues values =new ContentValues();
        values.put("columna1",defaultValue);
        values.put("columna2",defaultValue);
        values.put("columna3",defaultValue);
        values.put("columna4",defaultValue);
        values.put("columna5",defaultValue);
        values.put("columna6",defaultValue);
        values.put("columna7",defaultValue);
        values.put("columna8",defaultValue);
        values.put("columna9",defaultValue);
        values.put("columna10",defaultValue);
        values.put("columna11",defaultValue);
        values.put("columna12",defaultValue);
        values.put("columna13",defaultValue);
        values.put("columna14",defaultValue);
        values.put("columna15",defaultValue);
        values.put("columna16",defaultValue);
        values.put("columna17",defaultValue);
        values.put("columna18",defaultValue);
        values.put("columna19",defaultValue);
        values.put("columna20",defaultValue);
        values.put("columna21",defaultValue);
        values.put("columna22",defaultValue);
        values.put("columna23",defaultValue);
        values.put("columna24",defaultValue);
        values.put("columna25",defaultValue);
        values.put("columna26",defaultValue);
        values.put("columna27",defaultValue);
        values.put("columna28",defaultValue);
        values.put("columna29",defaultValue);
        values.put("columna30",defaultValue);
        return values;
    }

    public void openReadable(Context ctx) {
        this.context=ctx;
        this.helper = new DatabaseHelper(ctx);
        this.database = helper.getReadableDatabase();
    }

    public Cursor queryIds(){
        // Only _id and the first column are fetched; the caller owns the returned cursor and must
        // close it.
        String[] columns=new String[]{"_id","columna1"};
        return this.database.query("configuraciones", columns, null,null,null,null,null);
    }

    public long insertDefault(){
        // Returns the new row id, or -1 when SQLite rejects the insert, as SQLiteDatabase.insert
        // does.
        return database.insert("configuraciones",null,defaultValues());
    }

    public long resetDefault(){
        // The target is the row with _id 1, whatever other rows insertDefault may have added.
        return database.update("configuraciones",defaultValues(),"_id=?",new String[]{"1"});
    }

    public Cursor queryAll(){
        // This order fixes the cursor indexes: _id is 0 and columnaN is N, which readConfig's
        // getString(N) calls depend on.
        String[] columns=new String[]{"_id","columna1","columna2","columna3",
                "columna4","columna5","columna6","columna7","columna8","columna9",
                "columna10","columna11","columna12","columna13","columna14","columna15",
                "columna16","columna17","columna18","columna19","columna20","columna21",
                "columna22","columna23","columna24","columna25","columna26","columna27",
                "columna28","columna29","columna30"};
        return this.database.query("configuraciones", columns, null,null,null,null,null);
    }

    public RecipeAmounts readConfig() {
        RecipeAmounts recipeAmounts=new RecipeAmounts();
        Cursor c = queryAll();
        try {
            // Each row overwrites the values set from the one before, so with several rows the
            // result holds the last row the cursor returns. With an empty table no setter runs and
            // a fresh RecipeAmounts comes back.
            while (c.moveToNext()) {
                recipeAmounts.setAmount1(c.getString(1));
                recipeAmounts.setAmount2(c.getString(2));
                recipeAmounts.setAmount3(c.getString(3));
                recipeAmounts.setAmount4(c.getString(4));
                recipeAmounts.setAmount5(c.getString(5));
                recipeAmounts.setAmount6(c.getString(6));
                recipeAmounts.setAmount7(c.getString(7));
                recipeAmounts.setAmount8(c.getString(8));
                recipeAmounts.setAmount9(c.getString(9));
                recipeAmounts.setAmount10(c.getString(10));
                recipeAmounts.setAmount11(c.getString(11));
                recipeAmounts.setAmount12(c.getString(12));
                recipeAmounts.setAmount13(c.getString(13));
                recipeAmounts.setAmount14(c.getString(14));
                recipeAmounts.setAmount15(c.getString(15));
                recipeAmounts.setAmount16(c.getString(16));
                recipeAmounts.setAmount17(c.getString(17));
                recipeAmounts.setAmount18(c.getString(18));
                recipeAmounts.setAmount19(c.getString(19));
                recipeAmounts.setAmount20(c.getString(20));
                recipeAmounts.setAmount21(c.getString(21));
                recipeAmounts.setAmount22(c.getString(22));
                recipeAmounts.setAmount23(c.getString(23));
                recipeAmounts.setAmount24(c.getString(24));
                recipeAmounts.setAmount25(c.getString(25));
                recipeAmounts.setAmount26(c.getString(26));
                recipeAmounts.setAmount27(c.getString(27));
                recipeAmounts.setAmount28(c.getString(28));
                recipeAmounts.setAmount29(c.getString(29));
                recipeAmounts.setAmount30(c.getString(30));
            }
        } catch (Exception e) {
            // return whatever was read so far
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return recipeAmounts;
    }
}
