/*
 * Checks the SQLite file that DatabaseHelper opens, both fresh and upgraded from older layouts.
 * The tests build old tables column by column, fill each cell with its own column name and a row
 * tag, then reopen the file through DatabaseHelper and compare cells one by one. The same helpers
 * check the recipe and flavour repositories, and the import dialogs reading export files from
 * external storage. A flavour-library snapshot sorts its rows, so a missing or duplicated library
 * row shows as a list difference.
 */
package com.valvivel.easyejuice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.ContentValues;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The database file, its upgrades from the version 1 and 2 layouts, and the recipe and flavour
 * repositories, opened the way the app opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    /** DatabaseHelper needs a context that implements MainHost, as MainActivity does. */
    static class Host extends ContextWrapper implements DatabaseHelper.MainHost {
        /**
         * Wraps the Robolectric application, so getDatabasePath and getString resolve as in the
         * app.
         */
        Host() {
            super(RuntimeEnvironment.getApplication());
        }
    }

    private final Host host = new Host();

    /** The Activity that shows the import dialogs: the app's host implements these. */
    public static class ImportHost extends Activity implements ImportFlavorsDialog.OnImportFlavorsListener,
            ImportRecipesDialog.OnImportRecipesListener, DatabaseHelper.MainHost {
        @Override
        public void onImportFlavorsConfirmed() {
        }

        @Override
        public void onImportRecipesConfirmed() {
        }
    }

    /** The 90 columns of the version-1 recetas table, in table order. */
    static List<String> versionOneColumns() {
        // 4 totals, 10 percents, 10 names, 13 base and 13 nicotine controls, 12 mix fields, 10
        // amounts, 1, 5 extras and 12 drop/weight fields: 90 in all.
        List<String> c = new ArrayList<>(Arrays.asList("elTotal", "elPorcentajeVg", "elPorcentajePg", "elPorcentajeNico"));
        for (int i = 1; i <= 10; i++) c.add("elPorcentajeSabor" + i);
        for (int i = 1; i <= 10; i++) c.add("elNombreDelSabor" + i);
        for (int i = 1; i <= 13; i++) c.add("elControlBase" + i);
        for (int i = 1; i <= 13; i++) c.add("elControlNico" + i);
        c.addAll(Arrays.asList("elVgMezcla", "elPgMezcla", "elAguaMezcla", "elAlcoholMezcla", "elOtroMezcla",
                "laNicoMezcla", "laMezclaSaborizada", "laFechaModificado", "elNombreDeReceta",
                "laCantidadVg", "laCantidadPg", "laCantidadNico"));
        for (int i = 1; i <= 10; i++) c.add("laCantidadSabor" + i);
        c.add("mParaDLosTotales");
        for (int i = 1; i <= 5; i++) c.add("elExtra" + i);
        c.addAll(Arrays.asList("gotasPesos_1", "gotasPesos_Nombre", "gotasPesosPesosVg", "gotasPesosPesosPg",
                "gotasPesosPesosAlcohol", "gotasPesosPesosAgua", "gotasPesosPesosOtro", "gotasPesosGotasVg",
                "gotasPesosGotasPg", "gotasPesosGotasAlcohol", "gotasPesosGotasAgua", "gotasPesosGotasOtro"));
        return c;
    }

    /** The version-2 (and 3) recipe columns: the version-1 ones, then the slots 11 to 20. */
    static List<String> versionTwoColumns() {
        // 90 plus 5 groups of 10 plus 5 extras gives 145 columns, the size of the array recipe
        // fills.
        List<String> c = versionOneColumns();
        for (int i = 11; i <= 20; i++) c.add("elPorcentajeSabor" + i);
        for (int i = 11; i <= 20; i++) c.add("elNombreDelSabor" + i);
        for (int i = 14; i <= 23; i++) c.add("elControlBase" + i);
        for (int i = 14; i <= 23; i++) c.add("elControlNico" + i);
        for (int i = 11; i <= 20; i++) c.add("laCantidadSabor" + i);
        for (int i = 6; i <= 10; i++) c.add("elExtra" + i);
        return c;
    }

    static void createRecipeTable(SQLiteDatabase db, String table, List<String> columns) {
        // Every data column is text, after an autoincrement _id.
        StringBuilder sql = new StringBuilder("CREATE TABLE " + table + " (_id integer primary key autoincrement");
        for (String column : columns) sql.append(", ").append(column).append(" text");
        db.execSQL(sql.append(")").toString());
    }

    /** A row whose every column holds its own name and the tag, so a value in the wrong column shows. */
    static ContentValues taggedRow(List<String> columns, String tag) {
        ContentValues row = new ContentValues();
        for (String column : columns) row.put(column, column + "-" + tag);
        return row;
    }

    private SQLiteDatabase oldFile(int version) {
        // The app's own database name and path, so DatabaseHelper opens this file and upgrades it
        // from the version set here.
        File file = host.getDatabasePath("easyejuice.data");
        // The databases directory may not exist yet in a fresh test environment.
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.setVersion(version);
        return db;
    }

    /** Shows an import dialog with the arguments its onCreate reads. */
    private static void show(Activity activity, DialogFragment dialog) {
        Bundle arguments = new Bundle();
        arguments.putInt("numero", 0);
        arguments.putString("datos", "");
        dialog.setArguments(arguments);
        dialog.show(activity.getFragmentManager(), "importar");
        // Runs the show transaction now, so getDialog() and its views exist when the test reads
        // them.
        activity.getFragmentManager().executePendingTransactions();
    }

    private List<ContentValues> rows(SQLiteDatabase db, String table) {
        List<ContentValues> rows = new ArrayList<>();
        // Ordered by _id, so index r is the r-th inserted row on both sides of a comparison.
        Cursor c = db.query(table, null, null, null, null, null, "_id");
        while (c.moveToNext()) {
            ContentValues row = new ContentValues();
            for (int i = 0; i < c.getColumnCount(); i++) row.put(c.getColumnName(i), c.getString(i));
            rows.add(row);
        }
        c.close();
        return rows;
    }

    /** The library rows, sorted, so that a repeated row shows. */
    private List<String> flavourLibrary(SQLiteDatabase db) {
        List<String> library = new ArrayList<>();
        for (ContentValues row : rows(db, "saboresricos")) {
            // Name, base and nicotine codes, then the base and nicotine texts, joined by "|".
            library.add(row.getAsString("saborNombre") + "|" + row.getAsString("saborBaseNumerito") + "|"
                    + row.getAsString("saborNicoNumerito") + "|" + row.getAsString("saborBaseString") + "|"
                    + row.getAsString("saborNicoString"));
        }
        Collections.sort(library);
        return library;
    }

    private String text(int id) {
        return host.getString(id);
    }

    @Test
    public void freshDatabaseHasTheSixTables() {
        SQLiteDatabase db = new DatabaseHelper(host).getWritableDatabase();
        Set<String> tables = new HashSet<>();
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
        while (c.moveToNext()) tables.add(c.getString(0));
        c.close();
        assertTrue(tables.containsAll(Arrays.asList("recetas", "recetasDos", "valores", "configuraciones",
                "estadisticas", "saboresricos")));
        assertEquals(3, db.getVersion());
        // 145 data columns plus _id give 146.
        assertEquals(versionTwoColumns().size() + 1, db.query("recetas", null, null, null, null, null, null).getColumnCount());
        assertEquals(0, rows(db, "saboresricos").size());
        db.close();
    }

    /** Three version-1 recipes; the flavour names and controls show which slot goes where. */
    static List<ContentValues> versionOneRows() {
        List<ContentValues> rows = new ArrayList<>();
        for (String tag : new String[]{"a", "b", "c"}) {
            ContentValues row = taggedRow(versionOneColumns(), tag);
            for (int slot = 1; slot <= 10; slot++) row.put("elNombreDelSabor" + slot, "Flavor " + slot);
            rows.add(row);
        }
        // Flavour slot 1 has its controls in column 4 (VG, PG and nicotine come first).
        rows.get(0).put("elNombreDelSabor1", "Fresa");
        rows.get(0).put("elControlBase4", "55");
        rows.get(0).put("elControlNico4", "4");
        // The same name with the same codes in another recipe must still give one library row, as
        // Fresa does in rows a and b.
        rows.get(1).put("elNombreDelSabor10", "Fresa");
        rows.get(1).put("elControlBase13", "55");
        rows.get(1).put("elControlNico13", "4");
        rows.get(2).put("elNombreDelSabor3", "Menta");
        rows.get(2).put("elControlBase6", "1");
        rows.get(2).put("elControlNico6", "1");
        return rows;
    }

    static void writeVersionOne(SQLiteDatabase db, List<ContentValues> rows) {
        createRecipeTable(db, "recetas", versionOneColumns());
        for (ContentValues row : rows) db.insert("recetas", null, row);
        // Version 1 is stored before closing, so the next open runs the upgrade from 1.
        db.setVersion(1);
        db.close();
    }

    /**
     * The version-3 rows hold the version-1 values in the same columns, with only flavour amounts
     * 1 to 7 carried over, and the slots 11 to 20 empty. With localized true the default names
     * are those of the device language.
     */
    private void assertCopied(List<ContentValues> oldRows, List<ContentValues> rows, boolean localized) {
        assertEquals(oldRows.size(), rows.size());
        for (int r = 0; r < rows.size(); r++) {
            for (String column : versionOneColumns()) {
                // Amounts 8 to 10 are expected empty after the upgrade; every other version-1
                // column keeps its value.
                String expected = column.matches("laCantidadSabor(8|9|10)") ? "" : oldRows.get(r).getAsString(column);
                if (localized && expected.startsWith("Flavor ")) {
                    // "Flavor 3" gives 3 through substring(7), so DEFAULT_NAMES[2], the sabor3
                    // text.
                    expected = text(DEFAULT_NAMES[Integer.parseInt(expected.substring(7)) - 1]);
                }
                assertEquals(column, expected, rows.get(r).getAsString(column));
            }
            // The new slots get default values: the slot's default name, an empty percent and
            // control "0".
            assertEquals(text(R.string.sabor20), rows.get(r).getAsString("elNombreDelSabor20"));
            assertEquals("", rows.get(r).getAsString("elPorcentajeSabor11"));
            assertEquals("0", rows.get(r).getAsString("elControlBase23"));
        }
    }

    @Test
    public void versionOneFileOpensAsVersionThree() {
        List<ContentValues> oldRows = versionOneRows();
        writeVersionOne(oldFile(1), oldRows);

        SQLiteDatabase db = new DatabaseHelper(host).getWritableDatabase();
        assertEquals(3, db.getVersion());
        assertCopied(oldRows, rows(db, "recetas"), false);
        // Only recetasDos gets the device-language default names.
        assertCopied(oldRows, rows(db, "recetasDos"), true);
        String vgPg = text(R.string.baseVg) + "/" + text(R.string.basePg);
        // Two entries for three recipes: Fresa with 55 and 4 is stored once, and control codes are
        // expected to turn into base and nicotine texts, e.g. Menta's 1 into the VG base text.
        assertEquals(Arrays.asList("Fresa|55|4|" + vgPg + "\n50/50|3", "Menta|1|1|" + text(R.string.baseVg) + "|0"),
                flavourLibrary(db));
        db.close();
    }

    @Test
    public void versionOneImportFileGivesTheRecipesTheUpgradeGives() {
        // The import dialog reads the export file from external storage under the same file name.
        File dir = Environment.getExternalStorageDirectory();
        dir.mkdirs();
        List<ContentValues> oldRows = versionOneRows();
        writeVersionOne(SQLiteDatabase.openOrCreateDatabase(new File(dir, "easyejuice.data"), null), oldRows);

        ImportHost activity = Robolectric.buildActivity(ImportHost.class).setup().get();
        ImportRecipesDialog dialog = new ImportRecipesDialog();
        show(activity, dialog);
        TextView message = (TextView) dialog.getDialog().findViewById(R.id.textViewImportarRecetas);
        // The message is expected to begin with the count of recipes found, "3 ".
        assertTrue(message.getText().toString().startsWith("3 "));
        dialog.getDialog().findViewById(R.id.botonImportarOk).performClick();

        SQLiteDatabase db = new DatabaseHelper(host).getReadableDatabase();
        assertCopied(oldRows, rows(db, "recetas"), false);
        db.close();
    }

    @Test
    public void versionTwoFileKeepsItsRecipesAndGetsOneLibraryRowPerFlavour() {
        List<String> v2 = versionTwoColumns();
        SQLiteDatabase old = oldFile(2);
        createRecipeTable(old, "recetas", v2);
        createRecipeTable(old, "recetasDos", v2);
        ContentValues first = taggedRow(v2, "a");
        ContentValues second = taggedRow(v2, "b");
        for (ContentValues row : Arrays.asList(first, second)) {
            for (int slot = 1; slot <= 20; slot++) row.put("elNombreDelSabor" + slot, text(DEFAULT_NAMES[slot - 1]));
        }
        first.put("elNombreDelSabor2", "Coco");
        first.put("elControlBase5", "3");
        first.put("elControlNico5", "0");
        // The same name with another base is another flavour.
        first.put("elNombreDelSabor15", "Coco");
        first.put("elControlBase18", "4");
        first.put("elControlNico18", "0");
        second.put("elNombreDelSabor20", "Coco");
        second.put("elControlBase23", "3");
        second.put("elControlNico23", "0");
        // Another slot's default name is a real flavour here.
        second.put("elNombreDelSabor1", text(R.string.sabor2));
        second.put("elControlBase4", "2");
        second.put("elControlNico4", "5");
        old.insert("recetas", null, first);
        old.insert("recetas", null, second);
        old.insert("recetasDos", null, taggedRow(v2, "c"));
        old.close();

        SQLiteDatabase db = new DatabaseHelper(host).getWritableDatabase();
        assertEquals(3, db.getVersion());
        List<ContentValues> recetas = rows(db, "recetas");
        assertEquals(2, recetas.size());
        // Row b's version-2-only column survives the move to version 3.
        assertEquals("elExtra10-b", recetas.get(1).getAsString("elExtra10"));
        assertEquals("elExtra10-c", rows(db, "recetasDos").get(0).getAsString("elExtra10"));
        // Coco with base 3 appears once although two slots in two recipes hold it; default names
        // are skipped unless, like sabor2 in slot 1, they sit in another slot with their own
        // codes.
        List<String> expected = new ArrayList<>(Arrays.asList("Coco|3|0|" + text(R.string.baseAgua) + "|0",
                "Coco|4|0|" + text(R.string.baseAlcohol) + "|0",
                text(R.string.sabor2) + "|2|5|" + text(R.string.basePg) + "|4"));
        Collections.sort(expected);
        assertEquals(expected, flavourLibrary(db));
        db.close();
    }

    private static void set(String[] values, String column, String value) {
        // The column's position in Flavor.COLUMNS gives the array index; an unknown name gives -1
        // and throws.
        values[Arrays.asList(Flavor.COLUMNS).indexOf(column)] = value;
    }

    private Flavor recipe(String name, String date, String... flavours) {
        // One cell per column of the version-2 layout, 145 in all.
        String[] values = new String[145];
        Arrays.fill(values, "");
        set(values, "elTotal", "30");
        set(values, "laFechaModificado", date);
        set(values, "elNombreDeReceta", name);
        for (int slot = 1; slot <= 20; slot++) {
            set(values, "elNombreDelSabor" + slot, slot <= flavours.length ? flavours[slot - 1] : text(DEFAULT_NAMES[slot - 1]));
        }
        return new Flavor(values);
    }

    private static List<String> names(List<Mix> mixes) {
        List<String> names = new ArrayList<>();
        for (Mix mix : mixes) names.add(mix.getName());
        return names;
    }

    @Test
    public void recipeRepositorySortsFindsAndDeletes() {
        MixRepository repository = new MixRepository(host, 1);
        String beta = String.valueOf(repository.insert(recipe("beta", "1000", "Fresa")));
        String alfa = String.valueOf(repository.insert(recipe("Alfa", "3000", "Menta", "Coco")));
        String gamma = String.valueOf(repository.insert(recipe("gamma", "2000")));
        Flavor noTotal = recipe("sin total", "4000");
        set(noTotal.values, "elTotal", null);
        // A recipe without a total isn't stored, and insert returns -1.
        assertEquals(-1, repository.insert(noTotal));

        // Codes 1 and 2 sort by date, newest and then oldest first; 3 and 4 sort by name,
        // ascending and then descending, ignoring case, since "Alfa" comes before "beta".
        assertEquals(Arrays.asList("Alfa", "gamma", "beta"), names(repository.getMixes(1)));
        assertEquals(Arrays.asList("beta", "gamma", "Alfa"), names(repository.getMixes(2)));
        assertEquals(Arrays.asList("Alfa", "beta", "gamma"), names(repository.getMixes(3)));
        assertEquals(Arrays.asList("gamma", "beta", "Alfa"), names(repository.getMixes(4)));

        Mix card = repository.loadMixesById(alfa).get(0);
        assertEquals(alfa, card.getId());
        assertEquals("Menta, Coco", card.getFlavorsSummary());
        assertEquals("3000", card.getCreationTime());
        assertEquals("30", card.getTotal());
        assertEquals("Coco", repository.loadFlavorsById(alfa).get(0).getFlavorName2());

        // The return value counts the deleted rows, here 2.
        assertEquals(2, repository.deleteMixes(new ArrayList<>(Arrays.asList(beta, gamma))));
        assertEquals(Arrays.asList("Alfa"), names(repository.getMixes(1)));
        repository.close();
        MixRepository2 second = new MixRepository2(host, 0);
        // The second repository shares no rows with the first.
        assertEquals(0, second.getMixes(1).size());
        second.close();
    }


    private static List<String> flavourNames(List<Flavor2> flavours) {
        List<String> names = new ArrayList<>();
        for (Flavor2 flavour : flavours) names.add(flavour.getName());
        return names;
    }

    @Test
    public void flavourLibrarySortsAndImportAddsOnlyNewFlavours() {
        FlavorDao library = new FlavorDao(host, 1);
        library.insertFlavor(new Flavor2("menta", "1", "1", "VG", "0", "", "300", ""));
        library.insertFlavor(new Flavor2("Coco", "3", "0", "Agua", "0", "", "100", ""));
        library.insertFlavor(new Flavor2("fresa", "55", "4", "VG/PG", "3", "", "200", ""));
        // The dates 300, 200 and 100 order code 1 newest first; codes 3 and 4 sort names ignoring
        // case, so "Coco" comes before "fresa".
        assertEquals(Arrays.asList("menta", "fresa", "Coco"), flavourNames(library.getSortedFlavors(1)));
        assertEquals(Arrays.asList("Coco", "fresa", "menta"), flavourNames(library.getSortedFlavors(2)));
        assertEquals(Arrays.asList("Coco", "fresa", "menta"), flavourNames(library.getSortedFlavors(3)));
        assertEquals(Arrays.asList("menta", "fresa", "Coco"), flavourNames(library.getSortedFlavors(4)));
        library.close();

        // The export file of another install: one flavour already stored, one with the same name
        // and another nicotine code, and one new flavour twice.
        File dir = Environment.getExternalStorageDirectory();
        dir.mkdirs();
        // The flavour export uses its own file name, with a table laid out like saboresricos.
        SQLiteDatabase file = SQLiteDatabase.openOrCreateDatabase(new File(dir, "easyeJuice.Flavors"), null);
        StringBuilder table = new StringBuilder("CREATE TABLE saboresricos (_id integer primary key autoincrement, "
                + "saborNombre text, saborBaseNumerito text, saborNicoNumerito text, saborBaseString text, "
                + "saborNicoString text, saborFecha text, saborFechaSinAdulterio text, saborVendor text");
        for (int i = 1; i <= 10; i++) table.append(", saborMas").append(i).append(" text");
        file.execSQL(table.append(")").toString());
        // fresa 55/4 is already stored, fresa 55/6 differs only in nicotine code, and anis appears
        // twice.
        for (String[] flavour : new String[][]{{"fresa", "55", "4"}, {"fresa", "55", "6"}, {"anis", "2", "0"}, {"anis", "2", "0"}}) {
            ContentValues row = new ContentValues();
            row.put("saborNombre", flavour[0]);
            row.put("saborBaseNumerito", flavour[1]);
            row.put("saborNicoNumerito", flavour[2]);
            file.insert("saboresricos", null, row);
        }
        file.close();

        ImportHost activity = Robolectric.buildActivity(ImportHost.class).setup().get();
        ImportFlavorsDialog dialog = new ImportFlavorsDialog();
        show(activity, dialog);
        TextView message = (TextView) dialog.getDialog().findViewById(R.id.textViewImportarSabores);
        // The message counts every row in the file, duplicates included.
        assertTrue(message.getText().toString().startsWith("4 "));
        dialog.getDialog().findViewById(R.id.botonImportarSaboresOk).performClick();

        library = new FlavorDao(host, 0);
        // Only fresa 55/6 and one anis are added: a row matching a stored or already imported name
        // and codes is skipped.
        assertEquals(Arrays.asList("anis", "Coco", "fresa", "fresa", "menta"), flavourNames(library.getSortedFlavors(3)));
        library.close();
    }

    /**
     * Indexed by slot - 1, e.g. slot 20 takes sabor20.
     */
    private static final int[] DEFAULT_NAMES = {R.string.sabor1, R.string.sabor2, R.string.sabor3,
            R.string.sabor4, R.string.sabor5, R.string.sabor6, R.string.sabor7, R.string.sabor8, R.string.sabor9,
            R.string.sabor10, R.string.sabor11, R.string.sabor12, R.string.sabor13, R.string.sabor14,
            R.string.sabor15, R.string.sabor16, R.string.sabor17, R.string.sabor18, R.string.sabor19,
            R.string.sabor20};
}
