/*
 * Turns every row of the recetas table into a LegacyRecipe built from its first 91 columns read as
 * strings, in query order. The caller owns the database: the reader only queries it and closes the
 * cursor it opened.
 */
package com.valvivel.easyejuice;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Reads the version-1 "recetas" table from a database the caller holds open: the one being
 * upgraded, or a version-1 import file. It asks no DatabaseHelper for a database.
 */
public class LegacyRecipeReader {
    private SQLiteDatabase db;

    public LegacyRecipeReader(Context context, SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Columns are taken by position: _id, then the 90 version-1 columns.
     */
    public ArrayList<LegacyRecipe> readAll() {
        ArrayList<LegacyRecipe> recipes = new ArrayList<>();
        // All columns and no filter or order, so row order is whatever SQLite returns and each row
        // must have at least 91 columns.
        Cursor c = db.query("recetas", null, null, null, null, null, null);
        try {
            while (c.moveToNext()) {
                // A fresh array for each row, because LegacyRecipe is handed this array and the
                // next row must not overwrite it.
                String[] columns = new String[91];
                for (int i = 0; i < columns.length; i++) {
                    columns[i] = c.getString(i);
                }
                recipes.add(new LegacyRecipe(columns));
            }
        } finally {
            // In finally, so the cursor is released even when a read or a LegacyRecipe constructor
            // throws.
            c.close();
        }
        return recipes;
    }
}
