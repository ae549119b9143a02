/*
 * Keeps a context and an already open database and hands both to a new MixRepository on each
 * readAll call. The recipes are therefore read from that handle rather than through a fresh
 * DatabaseHelper.
 */
package com.valvivel.easyejuice;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * Reads, during the version 1 to 2 step, the version-1 recipes after copyLegacyRecipes has put
 * them in the new "recetas" table, so that their flavor names can be localized. It reads the
 * database being upgraded, since asking a DatabaseHelper for it again would fail.
 */
public class LegacyFlavorReader {
    private Context context;
    private SQLiteDatabase db;

    public LegacyFlavorReader(Context context, SQLiteDatabase db) {
        this.context = context;
        this.db = db;
    }

    public List<Flavor> readAll() {
        return new MixRepository(context, db).getAll();
    }
}
