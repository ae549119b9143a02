/*
 * Reads and writes recipe rows in one SQLite table whose name is held in the table field, so
 * MixRepository2 can point every query at another table. Every read goes through readFlavors,
 * which copies _id and each Flavor.COLUMNS column by name into a Flavor. getMixes and
 * loadMixesById then turn those Flavors into Mix cards through toMixes. The constructor used
 * decides who owns the database: only the (Context, int) form creates a DatabaseHelper, and only
 * then may close() be called.
 */
package com.valvivel.easyejuice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Data access for the "recetas" table (MixRepository2 does the same over "recetasDos"). Rows are
 * read into Flavor objects by column name, and the list cards are Mix summaries of them.
 */
public class MixRepository {
    private SQLiteDatabase db;
    private DatabaseHelper dbHelper;
    private Context context;
    /**
     * Package-private and read each time a query runs, so a subclass that reassigns it after
     * super() still has every query use the new table.
     */
    String table = "recetas";

    /**
     * The default name of each flavor slot; a slot holding it is an unused slot.
     */
    private static final int[] DEFAULT_NAMES = {R.string.sabor1, R.string.sabor2, R.string.sabor3,
            R.string.sabor4, R.string.sabor5, R.string.sabor6, R.string.sabor7, R.string.sabor8,
            R.string.sabor9, R.string.sabor10, R.string.sabor11, R.string.sabor12, R.string.sabor13,
            R.string.sabor14, R.string.sabor15, R.string.sabor16, R.string.sabor17, R.string.sabor18,
            R.string.sabor19, R.string.sabor20};

    /**
     * A mode of 1 opens the database for writing. Any other value opens it read-only.
     */
    public MixRepository(Context context, int mode) {
        this.context = context;
        dbHelper = new DatabaseHelper(context);
        if (mode == 1) {db = dbHelper.getWritableDatabase();} else {db = dbHelper.getReadableDatabase();}
    }

    /**
     * Uses the caller's open database and creates no DatabaseHelper, as an upgrade in progress or
     * an import file needs. close() must not be called then.
     */
    public MixRepository(Context context, SQLiteDatabase db) {
        this.context = context;
        this.db = db;
    }

    /**
     * Writes every value of the recipe; _id is left to the table. Returns the new row id, or -1.
     */
    public long insert(Flavor flavor) {
        ContentValues cv = new ContentValues();
        // Columns go in Flavor.COLUMNS order, the same order readFlavors fills values in, so index
        // i names the same column on both paths.
        for (int i = 0; i < Flavor.COLUMNS.length; i++) {
            cv.put(Flavor.COLUMNS[i], flavor.values[i]);
        }
        return db.insert(table, null, cv);
    }

    public ArrayList<Flavor> getAll() {
        return readFlavors(null, null, null);
    }

    /**
     * sortType 1 sorts by date, newest first, and 2 oldest first. 3 and 4 sort by name ascending
     * and descending, ignoring case.
     */
    public ArrayList<Mix> getMixes(int sortType) {
        String sortBy;
        switch (sortType) {
            case 1:
                sortBy = "laFechaModificado DESC";
                break;
            case 3:
                sortBy = "elNombreDeReceta COLLATE NOCASE ASC";
                break;
            case 4:
                sortBy = "elNombreDeReceta COLLATE NOCASE DESC";
                break;
            // Covers 2 and any unknown value, so an unexpected sortType falls back to oldest first
            // instead of failing.
            default:
                sortBy = "laFechaModificado ASC";
                break;
        }
        return toMixes(readFlavors(null, null, sortBy));
    }

    /**
     * The argument is the card's id text, matched against _id.
     */
    public ArrayList<Mix> loadMixesById(String id) {
        return toMixes(loadFlavorsById(id));
    }

    public ArrayList<Flavor> loadFlavorsById(String id) {
        return readFlavors("_id=?", new String[]{id}, null);
    }

    /**
     * Deletes every row whose _id is in ids and returns the number of rows removed.
     */
    public int deleteMixes(ArrayList<String> ids) {
        String placeHolders = "";
        // One placeholder per id, so three ids give "?,?,?" and the ids are bound as arguments
        // rather than spliced into the SQL.
        for (int i = 0; i < ids.size(); i++) {
            placeHolders += (i == 0) ? "?" : ",?";
        }
        return db.delete(table, "_id IN (" + placeHolders + ")", ids.toArray(new String[0]));
    }

    /**
     * Only valid after the (Context, int) constructor.
     */
    public void close() {
        db.close();
        // With the (Context, SQLiteDatabase) constructor dbHelper is null, so this line would
        // throw after the caller's database was already closed on the line above.
        dbHelper.close();
    }

    private ArrayList<Flavor> readFlavors(String selection, String[] args, String sortBy) {
        ArrayList<Flavor> flavors = new ArrayList<>();
        // A null column array selects every column; a column missing from the table then fails in
        // getColumnIndexOrThrow with IllegalArgumentException instead of reading as null.
        Cursor c = db.query(table, null, selection, args, null, null, sortBy);
        try {
            while (c.moveToNext()) {
                Flavor flavor = new Flavor(new String[Flavor.COLUMNS.length]);
                flavor.id = c.getString(c.getColumnIndexOrThrow("_id"));
                for (int i = 0; i < Flavor.COLUMNS.length; i++) {
                    flavor.values[i] = c.getString(c.getColumnIndexOrThrow(Flavor.COLUMNS[i]));
                }
                flavors.add(flavor);
            }
        } finally {
            // The finally block closes the cursor even when a column lookup throws.
            c.close();
        }
        return flavors;
    }

    /**
     * The card shows the date stored as epoch milliseconds in the app's two-line date text, and
     * lists the flavor slots whose name is not that slot's default name. The comment is elExtra1.
     */
    private ArrayList<Mix> toMixes(ArrayList<Flavor> flavors) {
        ArrayList<Mix> mixes = new ArrayList<>();
        for (Flavor f : flavors) {
            // Index 97 is read as epoch milliseconds and also kept unformatted as the Mix's
            // creationTime.
            String millis = f.values[97];
            String date = millis;
            try {
                // A new formatter per row, in the default locale; the \n in the pattern puts
                // weekday and day on the first line and month and year on the second. Long.valueOf
                // throws NumberFormatException for null as well, so an empty date stays null.
                date = new SimpleDateFormat("EEEE d\nMMMM yyyy").format(Long.valueOf(millis));
            } catch (NumberFormatException e) {
                // a date that is not in milliseconds is shown as stored
            }
            String summary = "";
            // Slot n reads values[23 + n] and compares it with DEFAULT_NAMES[n - 1]; for example,
            // slot 3 reads values[26] against R.string.sabor3, and slot 20 reads values[43].
            for (int n = 1; n <= 20; n++) {
                String name = f.values[23 + n];
                if (name != null && !name.equals("") && !name.equals(context.getString(DEFAULT_NAMES[n - 1]))) {
                    // The separator goes only before the second and later names, so A then B gives
                    // "A, B"; if no slot is in use the summary stays "".
                    summary += (summary.equals("") ? "" : ", ") + name;
                }
            }
            // Turning null into "" is what lets Mix.getDescription return a non-null comment.
            String comment = f.values[123] == null ? "" : f.values[123];
            // values[98] becomes the name, values[1] to values[3] become vg, pg and nicotine, and
            // values[0] becomes the total, following the Mix constructor's order.
            mixes.add(new Mix(f.id, f.values[98], date, millis, f.values[1], f.values[2], f.values[3],
                    summary, f.values[0], comment));
        }
        return mixes;
    }
}
