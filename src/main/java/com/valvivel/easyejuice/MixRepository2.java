/*
 * Reuses every MixRepository method unchanged, and each constructor only swaps the table name
 * after super() returns. This works because the name is read per query.
 */
package com.valvivel.easyejuice;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * MixRepository over the "recetasDos" table, which has the same columns as "recetas".
 */
public class MixRepository2 extends MixRepository {

    public MixRepository2(Context context, int mode) {
        super(context, mode);
        table = "recetasDos";
    }

    public MixRepository2(Context context, SQLiteDatabase db) {
        super(context, db);
        table = "recetasDos";
    }
}
