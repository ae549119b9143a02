/*
 * Reads and writes rows of the saboresricos SQLite table as Flavor2 objects. A FlavorDao needs a
 * database before any query: the mode constructor opens one through DatabaseHelper, the database
 * constructor takes one already open, and the no-argument constructor leaves it unset until
 * openWritable or openReadable is called. Query methods return raw cursors over fixed column
 * lists, and the get, find and read methods walk those cursors into lists, mapping columns by
 * position to Flavor2 constructors, so each column list and its constructor call must stay in the
 * same order. readFlavors and queryAllFlavors use a database passed in rather than the stored one.
 */
package com.valvivel.easyejuice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import java.util.ArrayList;

public class FlavorDao {
    /**
     * Used by every query except those that take a rawDb argument.
     */
    private SQLiteDatabase db;
    /**
     * Set only by openWritable and openReadable.
     */
    private DatabaseHelper dbHelper;
    /**
     * Application context, used for the toasts shown by findFlavors and getFlavorNames.
     */
    Context context;

    public FlavorDao() {}

    public FlavorDao(Context context, int mode) {
        this.context = context.getApplicationContext();
        // Mode 1 opens the database for writing; any other value opens it for reading.
        if (mode == 1) {openWritable(context);} else {openReadable(context);}
    }

    public FlavorDao(Context context, SQLiteDatabase flavorDatabase) {
        this.context = context.getApplicationContext();
        this.db = flavorDatabase;
    }

    /**
     * Maps each Flavor2 getter to its column; _id is left out of the values.
     */
    private ContentValues toContentValues (Flavor2 flavor){
        ContentValues cv = new ContentValues();
        cv.put("saborNombre",flavor.getName());
        cv.put("saborBaseNumerito",flavor.getBaseNumber());
        cv.put("saborNicoNumerito",flavor.getNicotineNumber());
        cv.put("saborBaseString",flavor.getBaseText());
        cv.put("saborNicoString",flavor.getNicotineText());
        cv.put("saborFecha",flavor.getDate());
        cv.put("saborFechaSinAdulterio",flavor.getRawDate());
        cv.put("saborVendor",flavor.getVendor());
        cv.put("saborMas1",flavor.getExtra1());
        cv.put("saborMas2",flavor.getExtra2());
        cv.put("saborMas3",flavor.getExtra3());
        cv.put("saborMas4",flavor.getExtra4());
        cv.put("saborMas5",flavor.getExtra5());
        cv.put("saborMas6",flavor.getExtra6());
        cv.put("saborMas7",flavor.getExtra7());
        cv.put("saborMas8",flavor.getExtra8());
        cv.put("saborMas9",flavor.getExtra9());
        cv.put("saborMas10",flavor.getExtra10());
        return cv;
    }
    public long insertFlavor(Flavor2 flavor) {
        // Returns the new row id, or -1 if SQLiteDatabase.insert fails.
        return db.insert("saboresricos",null, toContentValues(flavor));
    }

    /**
     * ids must not be empty: with zero ids iLast is -1 and new char[-1] throws
     * NegativeArraySizeException. Returns the number of rows deleted.
     */
    public long deleteFlavors(ArrayList<String> ids) {
        String[] selectionArgs = new String[ids.size()];
        int i = 0;
        int iLast;
        String ini;
        // Used only for its length, which equals the number of ids.
        char[] placeHolders = new char[ids.size()];
        // The empty-bodied loop copies each id into selectionArgs in its update clause, so each
        // placeholder is bound to one id in order.
        for(; i < ids.size(); selectionArgs[i] = ids.get(i++).toString()) {
        }

        iLast = placeHolders.length-1;
        ini = new String(new char[iLast]); // one "?," per id except the last, whose "?" is appended below
        // Worked example: ids 4, 7 and 9 give iLast 2, the two NUL characters become ?,?, and the
        // appended ? yields _id IN (?,?,?) bound to the three ids.
        ini = ini.replace("\0", "?,");
        return db.delete("saboresricos", "_id IN (" + (ini + '?')  + ')', selectionArgs);
    }

    /**
     * The nine columns returned match, in order, the nine-argument Flavor2 constructor used by
     * getSortedFlavors.
     */
    public Cursor querySorted(int sortType){
        String sortBy;
        String[] columns = new String[]{
                "_id",
                "saborNombre",
                "saborBaseNumerito",
                "saborNicoNumerito",
                "saborBaseString",
                "saborNicoString",
                "saborFecha",
                "saborFechaSinAdulterio",
                "saborVendor",
        };
        // 1 puts the newest raw date first, 3 and 4 sort names A to Z and Z to A ignoring case,
        // and 0, 2 and any other value put the oldest raw date first; for example sortType 7 falls
        // to default and sorts ascending.
        switch (sortType) {
            case 1:
                sortBy = "saborFechaSinAdulterio DESC";
                break;
            case 2:
            default:
                sortBy = "saborFechaSinAdulterio ASC";
                break;
            case 3:
                sortBy = "saborNombre COLLATE NOCASE ASC";
                break;
            case 4:
                sortBy = "saborNombre COLLATE NOCASE DESC";
                break;
            case 0:
                sortBy = "saborFechaSinAdulterio ASC";
                break;
        }
        return (db.query("saboresricos",columns,null,null,null,null, sortBy));
    }

    /**
     * id is bound as a selection argument rather than joined into the SQL; the three columns feed
     * the three-argument Flavor2 constructor in findFlavors.
     */
    public Cursor queryById(String id) {
        String[] columns = new String[]{
                "saborNombre",
                "saborBaseNumerito",
                "saborNicoNumerito",
        };
        return (db.query("saboresricos",
                columns,
                "_id=?",
                new String[]{id},
                null,
                null,
                null,
                null));
    }

    /**
     * Uses rawDb, not the stored db, so it works on a database the caller opened; the 19 cursor
     * positions follow queryAllFlavors' column order. An exception ends the walk and the rows read
     * so far are returned.
     */
    public ArrayList<Flavor2> readFlavors(SQLiteDatabase rawDb) {
        ArrayList<Flavor2> listaSabores = new ArrayList<Flavor2>();
        Cursor cursorSelectAll = queryAllFlavors(rawDb);
        try {
            while (cursorSelectAll.moveToNext()) {
                Flavor2 flavor = new Flavor2(
                        cursorSelectAll.getString(0),
                        cursorSelectAll.getString(1),
                        cursorSelectAll.getString(2),
                        cursorSelectAll.getString(3),
                        cursorSelectAll.getString(4),
                        cursorSelectAll.getString(5),
                        cursorSelectAll.getString(6),
                        cursorSelectAll.getString(7),
                        cursorSelectAll.getString(8),
                        cursorSelectAll.getString(9),
                        cursorSelectAll.getString(10),
                        cursorSelectAll.getString(11),
                        cursorSelectAll.getString(12),
                        cursorSelectAll.getString(13),
                        cursorSelectAll.getString(14),
                        cursorSelectAll.getString(15),
                        cursorSelectAll.getString(16),
                        cursorSelectAll.getString(17),
                        cursorSelectAll.getString(18)
                );
                listaSabores.add(flavor);
            }
        } catch (Exception ex) {
            if (cursorSelectAll != null) {
                cursorSelectAll.close();
            }
        } finally {
            if (cursorSelectAll != null) {
                cursorSelectAll.close();
            }
        }

        return listaSabores;
    }

    /**
     * Closes the stored database and then the helper, so dbHelper must have been set by one of the
     * open methods.
     */
    public void close() {
        db.close();
        dbHelper.close();
    }

    /**
     * Creates a new DatabaseHelper on each call and stores its writable database as db.
     */
    public void openWritable(Context context) {
        dbHelper = new DatabaseHelper(context);
        db = dbHelper.getWritableDatabase();
    }

    /**
     * The 19 columns here are the full set that readFlavors maps by position, extras included.
     */
    public Cursor queryAllFlavors(SQLiteDatabase rawDb) {
        String[] columns = new String[]{
                "_id",
                "saborNombre",
                "saborBaseNumerito",
                "saborNicoNumerito",
                "saborBaseString",
                "saborNicoString",
                "saborFecha",
                "saborFechaSinAdulterio",
                "saborVendor",
                "saborMas1",
                "saborMas2",
                "saborMas3",
                "saborMas4",
                "saborMas5",
                "saborMas6",
                "saborMas7",
                "saborMas8",
                "saborMas9",
                "saborMas10"
        };
        return (rawDb.query("saboresricos",columns,null,null,null,null,null));
    }

    /**
     * The three columns from queryNameNumerito map by position to the three-argument Flavor2
     * constructor; an exception is swallowed and the rows read before it are returned.
     */
    public ArrayList<Flavor2> getFlavorSummaries(){
        ArrayList<Flavor2> storeFlavors = new ArrayList<>();
        Cursor cursorSelectAll = queryNameNumerito();
        try {
            while (cursorSelectAll.moveToNext()) {
                Flavor2 f = new Flavor2(
                        cursorSelectAll.getString(0),
                        cursorSelectAll.getString(1),
                        cursorSelectAll.getString(2)
                );
                storeFlavors.add(f);
            }
        } catch (Exception ex) {
            if (cursorSelectAll != null) {
                cursorSelectAll.close();
            }
        } finally {
            if (cursorSelectAll != null) {
                cursorSelectAll.close();
            }
        }
        return storeFlavors;
    }

    /**
     * Rows are added in cursor order, so the list keeps the order chosen by sortType.
     */
    public ArrayList<Flavor2> getSortedFlavors(int sortType){
        ArrayList<Flavor2> storeFlavors = new ArrayList<>();
        Cursor cursorSelectAll = querySorted(sortType);
        try {
            while (cursorSelectAll.moveToNext()) {
                Flavor2 f = new Flavor2(
                        cursorSelectAll.getString(0),
                        cursorSelectAll.getString(1),
                        cursorSelectAll.getString(2),
                        cursorSelectAll.getString(3),
                        cursorSelectAll.getString(4),
                        cursorSelectAll.getString(5),
                        cursorSelectAll.getString(6),
                        cursorSelectAll.getString(7),
                        cursorSelectAll.getString(8)
                );
                storeFlavors.add(f);
            }
        } catch (Exception ex) {
            if (cursorSelectAll != null) {
                cursorSelectAll.close();
            }
        } finally {
            if (cursorSelectAll != null) {
                cursorSelectAll.close();
            }
        }
        return storeFlavors;
    }

    /**
     * On an exception a short toast is shown with the application context and the rows read before
     * it are returned; an id with no row gives an empty list.
     */
    public ArrayList<Flavor2> findFlavors(String id) {
        ArrayList<Flavor2> foundFlavors = new ArrayList<>();
        Cursor query = queryById(id);
        try {
            while (query.moveToNext()) {
                Flavor2 f = new Flavor2(
                        query.getString(0),
                        query.getString(1),
                        query.getString(2)
                );
                foundFlavors.add(f);
            }
        } catch (Exception ex) {
            Toast.makeText(context, "cursor tabla sabores", Toast.LENGTH_SHORT).show();
        } finally {
            if (query != null) {
                query.close();
            }
        }
        return foundFlavors;
    }

    /**
     * Same as openWritable but stores a readable database.
     */
    public void openReadable(Context context) {
        dbHelper = new DatabaseHelper(context);
        db = dbHelper.getReadableDatabase();
    }

    public Cursor queryNameNumerito(){
        String[] columns = new String[]{
                "saborNombre",
                "saborBaseNumerito",
                "saborNicoNumerito",
        };

        // No selection or order is given, so every row comes back in whatever order SQLite
        // returns.
        return (db.query("saboresricos",columns,null,null,null,null,null));
    }

    public Cursor queryNames(){
        String[] columns = new String[]{
                "saborNombre",
        };

        return (db.query("saboresricos",columns,null,null,null,null,null));
    }

    /**
     * Names come from the first and only column of queryNames; on an exception a toast is shown
     * and the names read so far are returned.
     */
    public ArrayList<String> getFlavorNames() {
        ArrayList<String> flavorNames = new ArrayList<>();
        Cursor cursorSelectAll = queryNames();
        try {
            while (cursorSelectAll.moveToNext()) {
                flavorNames.add(cursorSelectAll.getString(0));
            }
        } catch (Exception ex) {
            Toast.makeText(context, "cursor tabla sabores buscar", Toast.LENGTH_SHORT).show();
        } finally {
            if (cursorSelectAll != null) {
                cursorSelectAll.close();
            }
        }
        return flavorNames;
    }
}
