/*
 * Reads and writes the "valores" table of liquid weights and drop counts through a DatabaseHelper.
 * A caller opens it with openReadable or openWritable, which create the helper and the database
 * handle, then runs queries or updates, then calls close. Every other database call dereferences
 * the database field, so each of them throws NullPointerException before an open. readRow returns
 * strings in the projection order of queryAll, and defaultRow uses the same order. The update
 * methods take a list whose indexes 1 to 5 hold the five weights and 6 to 10 the five drop counts.
 */
package com.valvivel.easyejuice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class ValuesDatabase {

    private SQLiteDatabase database;
    private DatabaseHelper dbHelper;

    /**
     * Index 0 is not read; a list with fewer than 6 entries throws IndexOutOfBoundsException.
     */
    public ContentValues buildWeightValues(List<String> ejValues){

        ContentValues values = new ContentValues();
        values.put("pesoVG", ejValues.get(1));
        values.put("pesoPG", ejValues.get(2));
        values.put("pesoAlcohol", ejValues.get(3));
        values.put("pesoAgua", ejValues.get(4));
        values.put("pesoOtro", ejValues.get(5));

        return values;

    }

    /**
     * Closes the database before its helper; both fields are null until an open method runs.
     */
    public void close(){

        database.close();
        dbHelper.close();
    }

    /**
     * Creates a fresh helper on each call and replaces both fields.
     */
    public void openWritable(Context ctx){

        dbHelper = new DatabaseHelper(ctx);
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Changes only rows whose _id equals the bound argument; a non-matching id changes nothing,
     * and the row count that update returns is not used.
     */
    public void updateWeights(String _id, List<String> ejValues){

        database.update("valores",
                buildWeightValues(ejValues),
                "_id=?",
                new String[] {
                        _id });

    }


    /**
     * Column values for a first configuration row; they equal indexes 1 to 11 of defaultRow, which
     * adds _id "1" in front.
     */
    public ContentValues defaultValues(){


        //Default configuration values

        ContentValues values = new ContentValues();
        values.put("nombreConfiguracion", "Default");
        values.put("pesoVG", "1.26");
        values.put("pesoPG", "1.038");
        values.put("pesoAlcohol", "1");
        values.put("pesoAgua", "1");
        values.put("pesoOtro", "1");
        values.put("gotasVG", "20");
        values.put("gotasPG", "20");
        values.put("gotasAlcohol", "20");
        values.put("gotasAgua", "20");
        values.put("gotasOtro", "20");


        return values;

    }

    /**
     * Reads indexes 6 to 10, so the list needs at least 11 entries.
     */
    public ContentValues buildDropValues (List<String> ejValues){

        ContentValues values = new ContentValues();
        values.put("gotasVG", ejValues.get(6));
        values.put("gotasPG", ejValues.get(7));
        values.put("gotasAlcohol", ejValues.get(8));
        values.put("gotasAgua", ejValues.get(9));
        values.put("gotasOtro", ejValues.get(10));

        return values;

    }

    public void openReadable(Context ctx){

        dbHelper = new DatabaseHelper(ctx);
        database = dbHelper.getReadableDatabase();
    }

    /**
     * Same row matching as updateWeights, but it writes only the five drop columns.
     */
    public void updateDrops(String _id, List<String> ejValues){

        database.update("valores",
                buildDropValues(ejValues),
                "_id=?",
                new String[] {
                        _id });

    }

    public long insertDefault(){


         // _id is not set here and is left to the database; the return is the new row id, or -1 on
         // failure, as SQLiteDatabase.insert reports.
         return database.insert("valores", null, defaultValues());

    }


    /**
     * Follows readRow's column order, so it can be used in place of a read result; its _id is
     * fixed at "1" whatever insertDefault returned.
     */
    public ArrayList<String> defaultRow(){


        ArrayList<String> myDefaults = new ArrayList<String>();

        myDefaults.add("1");
        myDefaults.add("Default");
        myDefaults.add("1.26");
        myDefaults.add("1.038");
        myDefaults.add("1");
        myDefaults.add("1");
        myDefaults.add("1");
        myDefaults.add("20");
        myDefaults.add("20");
        myDefaults.add("20");
        myDefaults.add("20");
        myDefaults.add("20");

        return myDefaults;

    }



    /**
     * Returns the twelve columns of one row as strings, in projection order; an empty table gives
     * an empty list.
     */
    public ArrayList<String> readRow(){

        Cursor cur;

        cur = queryAll();

        ArrayList<String> myValues = new ArrayList<String>();

        // Only the first row is read
        if (cur.moveToFirst()) {

                myValues.add(cur.getString(0));
                myValues.add(cur.getString(1));
                myValues.add(cur.getString(2));
                myValues.add(cur.getString(3));
                myValues.add(cur.getString(4));
                myValues.add(cur.getString(5));
                myValues.add(cur.getString(6));
                myValues.add(cur.getString(7));
                myValues.add(cur.getString(8));
                myValues.add(cur.getString(9));
                myValues.add(cur.getString(10));
                myValues.add(cur.getString(11));
        }

        // Closing the cursor here releases it; a caller that uses queryAll directly must close its
        // own cursor.
        cur.close();

        return myValues;

    }

    public Cursor queryAll(){

        // This order fixes the indexes readRow uses: 0 is _id, 1 the name, 2 to 6 the weights and
        // 7 to 11 the drops.
        String[] projection = {"_id",
                "nombreConfiguracion",
                "pesoVG",
                "pesoPG",
                "pesoAlcohol",
                "pesoAgua",
                "pesoOtro",
                "gotasVG",
                "gotasPG",
                "gotasAlcohol",
                "gotasAgua",
                "gotasOtro"};

         // No selection, grouping or ordering, so every row comes back in whatever order the
         // database returns.
         return  database.query("valores",
                projection,
                null,
                null,
                null,
                null,
                null);
    }

}
