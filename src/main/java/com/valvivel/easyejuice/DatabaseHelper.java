/*
 * Creates and migrates the app's SQLite database, holding saved recipes, weight and drop settings,
 * generic configuration rows, usage statistics and a flavor list. On a fresh install onCreate
 * builds the full current schema at once. Existing databases step through onUpgrade, where each
 * oldVersion block runs in order: a version 1 database passes through both blocks, while a version
 * 2 database runs only the last. The version 2 step reads legacy recipes into memory, rebuilds the
 * recipe table with twenty flavor slots, copies the recipes back and localizes default flavor
 * names. The version 3 step builds one flavor row per distinct non-default flavor found in saved
 * recipes, using the two private converters that share the context's string resources and one
 * DecimalInputFilters parser.
 */
package com.valvivel.easyejuice;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * As a SQLiteOpenHelper subclass, Android calls onCreate only when the database file does not
 * exist yet, and calls onUpgrade when the stored version is lower than the one passed to super.
 * The class never calls either method itself; both run on the first getReadableDatabase or
 * getWritableDatabase call made through this helper.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Context given by the caller. It supplies every localized string used by the converters and
     * migration steps, is passed to each repository and reader built during an upgrade, and is the
     * host for the failure toast in localizeFlavorNames.
     */
    private Context context;

    /**
     * One parser shared by getBaseDescription and toNicotineLevel. Both read stored codes only
     * through parseInteger, so the way that method treats blank or non-numeric text decides what
     * those two methods return for such input.
     */
    private DecimalInputFilters inputFilters = new DecimalInputFilters();


    /**
     * Opens or creates the file "easyejuice.data" at schema version 3, with a null cursor factory,
     * which means the default factory. Raising this number is what makes Android call onUpgrade on
     * existing installs, so any new version needs a matching oldVersion block there and the same
     * schema added to onCreate for fresh installs.
     */
    public DatabaseHelper(Context context) {
        super(context, "easyejuice.data", null, 3);
        this.context = context;
        // the context is required to implement MainHost
        MainHost host = (MainHost) this.context;
    }


    /**
     * Turns an epoch millisecond value into a two-line label: the full weekday name and the day of
     * the month, a line break, then the full month name and the four-digit year. No Locale is
     * passed, so the device's default locale decides the names. DateFormat.format(Object) accepts
     * the boxed long as a Number and reads it as milliseconds. A new formatter is built on each
     * call; rebuildRecipeRows calls this once per run.
     */
    private String formatDate(long timeInMillis) {
        SimpleDateFormat formatoFecha = new SimpleDateFormat("EEEE d\nMMMM yyyy");
        return formatoFecha.format(timeInMillis);
    }


    /**
     * Maps the integer base code stored for a flavor slot to display text from string resources.
     * Codes 1 and 2 give the baseVg or basePg string alone. Codes 6 through 104 encode a split,
     * giving both names joined by a slash on one line and the two percentages on the next. Codes 0
     * and 5 give baseOtro, 3 gives baseAgua and 4 gives baseAlcohol. Any other value, such as a
     * negative number or 105 and above, returns an empty string.
     */
    private String getBaseDescription(String baseValue) {
        // Every branch below tests this one parsed value. The ranges do not overlap, so the order
        // of the checks does not change which string comes back.
        int baseCode = inputFilters.parseInteger(baseValue);
        if (baseCode == 1){
            return context.getResources().getString(R.string.baseVg);
        }
        if (baseCode == 2){
            return context.getResources().getString(R.string.basePg);
        }
        // This range check covers 99 codes at once. Codes 1 through 5 never reach it because their
        // own branches catch them, and no separate branch exists for 6 through 104.
        if (baseCode >= 6 && baseCode <= 104){
            // The label line is built from the two separate resources on every call, so it follows
            // the current locale and not any text saved with the recipe.
            String baseNames = context.getResources().getString(R.string.baseVg) + "/" + context.getResources().getString(R.string.basePg);
            // The first number is code minus 5 and the second is 100 minus that, so the pair
            // always adds up to 100. Code 6 gives "1/99", code 55 gives "50/50", and code 104
            // gives "99/1". Code 30 traces as 30 − 5 = 25 and 100 − 25 = 75, giving "25/75".
            String ratio =  String.valueOf(baseCode - 5) + "/" + String.valueOf(100 - (baseCode -5));
            return baseNames + "\n" + ratio;
        }
        // Two unrelated codes share this one label. Because 5 sits just below the split range, a
        // split code that drops by one below 6 lands here rather than in the ratio branch.
        if (baseCode == 0 || baseCode == 5){
            return context.getResources().getString(R.string.baseOtro);
        }
        if (baseCode == 3){
            return context.getResources().getString(R.string.baseAgua);
        }
        if (baseCode == 4){
            return context.getResources().getString(R.string.baseAlcohol);
        }
        // Codes outside every branch fall through to an empty string. rebuildRecipeRows stores
        // that empty text as the flavor's base description without any further check.
        return "";
    }

    /**
     * Builds flavor rows for the version 3 upgrade from every saved recipe. Each recipe has twenty
     * flavor slots. A slot is skipped while its name still equals that slot's own default resource
     * string, sabor1 through sabor20. Otherwise its name, raw base and nicotine codes, their
     * display text and the run's timestamp go into a Flavor2. Each candidate is checked with
     * Flavor2.equals against those already collected. The ones that remain are inserted through
     * FlavorDao in the order first seen. If there are no recipes, or every slot still has its
     * default name, nothing is inserted.
     */
    private void rebuildRecipeRows(SQLiteDatabase db) {
        // The clock is read once for the whole run, so every flavor row inserted here gets the
        // same sort key and the same readable date.
        long fechaMilis = new Date().getTime();
        // The raw millisecond count, kept as a decimal string, is the sortable form of the date.
        // The formatted form below is only for display.
        String fechaOrdenamiento = String.valueOf(fechaMilis);
        // The readable form goes through formatDate, so it holds a line break and uses the default
        // locale's day and month names.
        String fechaLegible = formatDate(fechaMilis);
        // Passing db lets MixRepository work on the connection already open for this upgrade.
        // Calling getWritableDatabase from inside onUpgrade throws IllegalStateException for
        // recursive access.
        MixRepository old_mr = new MixRepository(context, db);
        // getAll's result is walked by index. Each element is read through twenty numbered name,
        // base-control and nicotine-control getters.
        ArrayList<Flavor> old_all = old_mr.getAll();
        // Collects unique candidates across all recipes, so a flavor used in several recipes is
        // inserted only once.
        ArrayList<Flavor2> mezclas = new ArrayList<>();
        for (int i = 0; i < old_all.size(); i++) {
            // Each getter result is converted with toString(), so a slot holding null would stop
            // the upgrade with a NullPointerException.
            String flavorName = old_all.get(i).getFlavorName1().toString();
            // The check is an exact, case-sensitive comparison with the default name in the
            // current locale. A default name saved under another device language, or with any
            // change in case or spacing, does not match and counts as a real flavor.
            if (!context.getResources().getString(R.string.sabor1).equals(flavorName)) {
                // The raw codes are kept next to their display text, so each flavor row stores
                // both the numeric form and the readable form.
                String baseValue = old_all.get(i).getBaseControl1().toString();
                String nicoValue = old_all.get(i).getNicotineControl1().toString();
                // Nicotine code "5" becomes "4". Codes "0" and "1" both become "0".
                String nicoText = toNicotineLevel(nicoValue);
                // Base code "55" becomes the two resource names joined by a slash, a line break,
                // then "50/50". Code "3" becomes the baseAgua string.
                String baseText = getBaseDescription(baseValue);
                // Argument order is name, base code, nicotine code, base text, nicotine text,
                // readable date, sort date, then an empty eighth value. This follows saborNombre
                // through saborVendor in the saboresricos table.
                Flavor2 mezcla = new Flavor2(flavorName, baseValue, nicoValue, baseText, nicoText, fechaLegible, fechaOrdenamiento, "");
                // A plain linear scan. Its loop condition stops at the first match, and the total
                // work grows with the square of the number of distinct flavors.
                boolean alreadyAdded = false;
                for (int j = 0; j < mezclas.size() && !alreadyAdded; j++) {
                    // Whatever Flavor2.equals compares decides what counts as a duplicate. Every
                    // candidate carries the same two date values, so those fields can never tell
                    // two rows apart.
                    if (mezcla.equals(mezclas.get(j))) {
                        alreadyAdded = true;
                    }
                }
                // Only the first occurrence is kept, so the list is in recipe order first and slot
                // order second.
                if (!alreadyAdded) {
                    mezclas.add(mezcla);
                }
            }
            // Slot 2 repeats the slot 1 steps against the sabor2 default. flavorName is reused,
            // while the block-local variables are declared again in each block.
            flavorName = old_all.get(i).getFlavorName2().toString();
            if (!context.getResources().getString(R.string.sabor2).equals(flavorName)) {
                String baseValue = old_all.get(i).getBaseControl2().toString();
                String nicoValue = old_all.get(i).getNicotineControl2().toString();
                String nicoText = toNicotineLevel(nicoValue);
                String baseText = getBaseDescription(baseValue);
                Flavor2 mezcla = new Flavor2(flavorName, baseValue, nicoValue, baseText, nicoText, fechaLegible, fechaOrdenamiento, "");
                boolean alreadyAdded = false;
                for (int j = 0; j < mezclas.size() && !alreadyAdded; j++) {
                    if (mezcla.equals(mezclas.get(j))) {
                        alreadyAdded = true;
                    }
                }
                if (!alreadyAdded) {
                    mezclas.add(mezcla);
                }
            }
            // Slots 3 through 20 repeat the same steps, each against its own numbered default
            // string and numbered getters. Any change to the skip rule, the Flavor2 arguments or
            // the duplicate check has to be made in all twenty blocks alike.
            flavorName = old_all.get(i).getFlavorName3().toString();
            if (!context.getResources().getString(R.string.sabor3).equals(flavorName)) {
                String baseValue = old_all.get(i).getBaseControl3().toString();
                String nicoValue = old_all.get(i).getNicotineControl3().toString();
                String nicoText = toNicotineLevel(nicoValue);
                String baseText = getBaseDescription(baseValue);
                Flavor2 mezcla = new Flavor2(flavorName, baseValue, nicoValue, baseText, nicoText, fechaLegible, fechaOrdenamiento, "");
                boolean alreadyAdded = false;
                for (int j = 0; j < mezclas.size() && !alreadyAdded; j++) {
                    if (mezcla.equals(mezclas.get(j))) {
                        alreadyAdded = true;
                    }
                }
                if (!alreadyAdded) {
                    mezclas.add(mezcla);
                }
            }
            flavorName = old_all.get(i).getFlavorName4().toString();
            if (!context.getResources().getString(R.string.sabor4).equals(flavorName)) {
                String baseValue = old_all.get(i).getBaseControl4().toString();
                String nicoValue = old_all.get(i).getNicotineControl4().toString();
                String nicoText = toNicotineLevel(nicoValue);
                String baseText = getBaseDescription(baseValue);
                Flavor2 mezcla = new Flavor2(flavorName, baseValue, nicoValue, baseText, nicoText, fechaLegible, fechaOrdenamiento, "");
                boolean alreadyAdded = false;
                for (int j = 0; j < mezclas.size() && !alreadyAdded; j++) {
                    if (mezcla.equals(mezclas.get(j))) {
                        alreadyAdded = true;
                    }
                }
                if (!alreadyAdded) {
                    mezclas.add(mezcla);
                }
            }
            // Slot 5 reads getBaseControl5 and getNicotineControl5. Base and nicotine codes are
            // always read from the same slot number as the name.
            flavorName = old_all.get(i).getFlavorName5().toString();
            if (!context.getResources().getString(R.string.sabor5).equals(flavorName)) {
                String baseValue = old_all.get(i).getBaseControl5().toString();
                String nicoValue = old_all.get(i).getNicotineControl5().toString();
                String nicoText = toNicotineLevel(nicoValue);
                String baseText = getBaseDescription(baseValue);
                Flavor2 mezcla = new Flavor2(flavorName, baseValue, nicoValue, baseText, nicoText, fechaLegible, fechaOrdenamiento, "");
                boolean alreadyAdded = false;
                for (int j = 0; j < mezclas.size() && !alreadyAdded; j++) {
                    if (mezcla.equals(mezclas.get(j))) {
                        alreadyAdded = true;
                    }
                }
                if (!alreadyAdded) {
                    mezclas.add(mezcla);
                }
            }
            flavorName = old_all.get(i).getFlavorName6().toString();
            if (!context.getResources().getString(R.string.sabor6).equals(flavorName)) {
                String baseValue = old_all.get(i).getBaseControl6().toString();
                String nicoValue = old_all.get(i).getNicotineControl6().toString();
                String nicoText = toNicotineLevel(nicoValue);
                String baseText = getBaseDescription(baseValue);
                Flavor2 mezcla = new Flavor2(flavorName, baseValue, nicoValue, baseText, nicoText, fechaLegible, fechaOrdenamiento, "");
                boolean alreadyAdded = false;
                for (int j = 0; j < mezclas.size() && !alreadyAdded; j++) {
                    if (mezcla.equals(mezclas.get(j))) {
                        alreadyAdded = true;
                    }
                }
                if (!alreadyAdded) {
                    mezclas.add(mezcla);
                }
            }
            flavorName = old_all.get(i).getFlavorName7().toString();
            if (!context.getResources().getString(R.string.sabor7).equals(flavorName)) {
                String baseValue = old_all.get(i).getBaseControl7().toString();
                String nicoValue = old_all.get(i).getNicotineControl7().toString();
                String nicoText = toNicotineLevel(nicoValue);
                String baseText = getBaseDescription(baseValue);
                Flavor2 mezcla = new Flavor2(flavorName, baseValue, nicoValue, baseText, nicoText, fechaLegible, fechaOrdenamiento, "");
                boolean alreadyAdded = false;
                for (int j = 0; j < mezclas.size() && !alreadyAdded; j++) {
                    if (mezcla.equals(mezclas.get(j))) {
                        alreadyAdded = true;
                    }
                }
                if (!alreadyAdded) {
                    mezclas.add(mezcla);
                }
            }
            flavorName = old_all.get(i).getFlavorName8().toString();
            if (!context.getResources().getString(R.string.sabor8).equals(flavorName)) {
                String baseValue = old_all.get(i).getBaseControl8().toString();
                String nicoValue = old_all.get(i).getNicotineControl8().toString();
                String nicoText = toNicotineLevel(nicoValue);
                String baseText = getBaseDescription(baseValue);
                Flavor2 mezcla = new Flavor2(flavorName, baseValue, nicoValue, baseText, nicoText, fechaLegible, fechaOrdenamiento, "");
                boolean alreadyAdded = false;
                for (int j = 0; j < mezclas.size() && !alreadyAdded; j++) {
                    if (mezcla.equals(mezclas.get(j))) {
                        alreadyAdded = true;
                    }
                }
                if (!alreadyAdded) {
                    mezclas.add(mezcla);
                }
            }
            flavorName = old_all.get(i).getFlavorName9().toString();
            if (!context.getResources().getString(R.string.sabor9).equals(flavorName)) {
                String baseValue = old_all.get(i).getBaseControl9().toString();
                String nicoValue = old_all.get(i).getNicotineControl9().toString();
                String nicoText = toNicotineLevel(nicoValue);
                String baseText = getBaseDescription(baseValue);
                Flavor2 mezcla = new Flavor2(flavorName, baseValue, nicoValue, baseText, nicoText, fechaLegible, fechaOrdenamiento, "");
                boolean alreadyAdded = false;
                for (int j = 0; j < mezclas.size() && !alreadyAdded; j++) {
                    if (mezcla.equals(mezclas.get(j))) {
                        alreadyAdded = true;
                    }
                }
                if (!alreadyAdded) {
                    mezclas.add(mezcla);
                }
            }
            // Slots 11 through 20 of a recipe copied by copyLegacyRecipes hold the sabor11 to
            // sabor20 defaults. For those recipes these blocks skip the slot and produce no
            // candidate.
            flavorName = old_all.get(i).getFlavorName10().toString();
            if (!context.getResources().getString(R.string.sabor10).equals(flavorName)) {
                String baseValue = old_all.get(i).getBaseControl10().toString();
                String nicoValue = old_all.get(i).getNicotineControl10().toString();
                String nicoText = toNicotineLevel(nicoValue);
                String baseText = getBaseDescription(baseValue);
                Flavor2 mezcla = new Flavor2(flavorName, baseValue, nicoValue, baseText, nicoText, fechaLegible, fechaOrdenamiento, "");
                boolean alreadyAdded = false;
                for (int j = 0; j < mezclas.size() && !alreadyAdded; j++) {
                    if (mezcla.equals(mezclas.get(j))) {
                        alreadyAdded = true;
                    }
                }
                if (!alreadyAdded) {
                    mezclas.add(mezcla);
                }
            }
            flavorName = old_all.get(i).getFlavorName11().toString();
            if (!context.getResources().getString(R.string.sabor11).equals(flavorName)) {
                String baseValue = old_all.get(i).getBaseControl11().toString();
                String nicoValue = old_all.get(i).getNicotineControl11().toString();
                String nicoText = toNicotineLevel(nicoValue);
                String baseText = getBaseDescription(baseValue);
                Flavor2 mezcla = new Flavor2(flavorName, baseValue, nicoValue, baseText, nicoText, fechaLegible, fechaOrdenamiento, "");
                boolean alreadyAdded = false;
                for (int j = 0; j < mezclas.size() && !alreadyAdded; j++) {
                    if (mezcla.equals(mezclas.get(j))) {
                        alreadyAdded = true;
                    }
                }
                if (!alreadyAdded) {
                    mezclas.add(mezcla);
                }
            }
            flavorName = old_all.get(i).getFlavorName12().toString();
            if (!context.getResources().getString(R.string.sabor12).equals(flavorName)) {
                String baseValue = old_all.get(i).getBaseControl12().toString();
                String nicoValue = old_all.get(i).getNicotineControl12().toString();
                String nicoText = toNicotineLevel(nicoValue);
                String baseText = getBaseDescription(baseValue);
                Flavor2 mezcla = new Flavor2(flavorName, baseValue, nicoValue, baseText, nicoText, fechaLegible, fechaOrdenamiento, "");
                boolean alreadyAdded = false;
                for (int j = 0; j < mezclas.size() && !alreadyAdded; j++) {
                    if (mezcla.equals(mezclas.get(j))) {
                        alreadyAdded = true;
                    }
                }
                if (!alreadyAdded) {
                    mezclas.add(mezcla);
                }
            }
            flavorName = old_all.get(i).getFlavorName13().toString();
            if (!context.getResources().getString(R.string.sabor13).equals(flavorName)) {
                String baseValue = old_all.get(i).getBaseControl13().toString();
                String nicoValue = old_all.get(i).getNicotineControl13().toString();
                String nicoText = toNicotineLevel(nicoValue);
                String baseText = getBaseDescription(baseValue);
                Flavor2 mezcla = new Flavor2(flavorName, baseValue, nicoValue, baseText, nicoText, fechaLegible, fechaOrdenamiento, "");
                boolean alreadyAdded = false;
                for (int j = 0; j < mezclas.size() && !alreadyAdded; j++) {
                    if (mezcla.equals(mezclas.get(j))) {
                        alreadyAdded = true;
                    }
                }
                if (!alreadyAdded) {
                    mezclas.add(mezcla);
                }
            }
            flavorName = old_all.get(i).getFlavorName14().toString();
            if (!context.getResources().getString(R.string.sabor14).equals(flavorName)) {
                String baseValue = old_all.get(i).getBaseControl14().toString();
                String nicoValue = old_all.get(i).getNicotineControl14().toString();
                String nicoText = toNicotineLevel(nicoValue);
                String baseText = getBaseDescription(baseValue);
                Flavor2 mezcla = new Flavor2(flavorName, baseValue, nicoValue, baseText, nicoText, fechaLegible, fechaOrdenamiento, "");
                boolean alreadyAdded = false;
                for (int j = 0; j < mezclas.size() && !alreadyAdded; j++) {
                    if (mezcla.equals(mezclas.get(j))) {
                        alreadyAdded = true;
                    }
                }
                if (!alreadyAdded) {
                    mezclas.add(mezcla);
                }
            }
            flavorName = old_all.get(i).getFlavorName15().toString();
            if (!context.getResources().getString(R.string.sabor15).equals(flavorName)) {
                String baseValue = old_all.get(i).getBaseControl15().toString();
                String nicoValue = old_all.get(i).getNicotineControl15().toString();
                String nicoText = toNicotineLevel(nicoValue);
                String baseText = getBaseDescription(baseValue);
                Flavor2 mezcla = new Flavor2(flavorName, baseValue, nicoValue, baseText, nicoText, fechaLegible, fechaOrdenamiento, "");
                boolean alreadyAdded = false;
                for (int j = 0; j < mezclas.size() && !alreadyAdded; j++) {
                    if (mezcla.equals(mezclas.get(j))) {
                        alreadyAdded = true;
                    }
                }
                if (!alreadyAdded) {
                    mezclas.add(mezcla);
                }
            }
            flavorName = old_all.get(i).getFlavorName16().toString();
            if (!context.getResources().getString(R.string.sabor16).equals(flavorName)) {
                String baseValue = old_all.get(i).getBaseControl16().toString();
                String nicoValue = old_all.get(i).getNicotineControl16().toString();
                String nicoText = toNicotineLevel(nicoValue);
                String baseText = getBaseDescription(baseValue);
                Flavor2 mezcla = new Flavor2(flavorName, baseValue, nicoValue, baseText, nicoText, fechaLegible, fechaOrdenamiento, "");
                boolean alreadyAdded = false;
                for (int j = 0; j < mezclas.size() && !alreadyAdded; j++) {
                    if (mezcla.equals(mezclas.get(j))) {
                        alreadyAdded = true;
                    }
                }
                if (!alreadyAdded) {
                    mezclas.add(mezcla);
                }
            }
            flavorName = old_all.get(i).getFlavorName17().toString();
            if (!context.getResources().getString(R.string.sabor17).equals(flavorName)) {
                String baseValue = old_all.get(i).getBaseControl17().toString();
                String nicoValue = old_all.get(i).getNicotineControl17().toString();
                String nicoText = toNicotineLevel(nicoValue);
                String baseText = getBaseDescription(baseValue);
                Flavor2 mezcla = new Flavor2(flavorName, baseValue, nicoValue, baseText, nicoText, fechaLegible, fechaOrdenamiento, "");
                boolean alreadyAdded = false;
                for (int j = 0; j < mezclas.size() && !alreadyAdded; j++) {
                    if (mezcla.equals(mezclas.get(j))) {
                        alreadyAdded = true;
                    }
                }
                if (!alreadyAdded) {
                    mezclas.add(mezcla);
                }
            }
            flavorName = old_all.get(i).getFlavorName18().toString();
            if (!context.getResources().getString(R.string.sabor18).equals(flavorName)) {
                String baseValue = old_all.get(i).getBaseControl18().toString();
                String nicoValue = old_all.get(i).getNicotineControl18().toString();
                String nicoText = toNicotineLevel(nicoValue);
                String baseText = getBaseDescription(baseValue);
                Flavor2 mezcla = new Flavor2(flavorName, baseValue, nicoValue, baseText, nicoText, fechaLegible, fechaOrdenamiento, "");
                boolean alreadyAdded = false;
                for (int j = 0; j < mezclas.size() && !alreadyAdded; j++) {
                    if (mezcla.equals(mezclas.get(j))) {
                        alreadyAdded = true;
                    }
                }
                if (!alreadyAdded) {
                    mezclas.add(mezcla);
                }
            }
            flavorName = old_all.get(i).getFlavorName19().toString();
            if (!context.getResources().getString(R.string.sabor19).equals(flavorName)) {
                String baseValue = old_all.get(i).getBaseControl19().toString();
                String nicoValue = old_all.get(i).getNicotineControl19().toString();
                String nicoText = toNicotineLevel(nicoValue);
                String baseText = getBaseDescription(baseValue);
                Flavor2 mezcla = new Flavor2(flavorName, baseValue, nicoValue, baseText, nicoText, fechaLegible, fechaOrdenamiento, "");
                boolean alreadyAdded = false;
                for (int j = 0; j < mezclas.size() && !alreadyAdded; j++) {
                    if (mezcla.equals(mezclas.get(j))) {
                        alreadyAdded = true;
                    }
                }
                if (!alreadyAdded) {
                    mezclas.add(mezcla);
                }
            }
            // Slot 20 is the last one. After it the outer loop moves to the next recipe, and
            // mezclas keeps growing across recipes.
            flavorName = old_all.get(i).getFlavorName20().toString();
            if (!context.getResources().getString(R.string.sabor20).equals(flavorName)) {
                String baseValue = old_all.get(i).getBaseControl20().toString();
                String nicoValue = old_all.get(i).getNicotineControl20().toString();
                String nicoText = toNicotineLevel(nicoValue);
                String baseText = getBaseDescription(baseValue);
                Flavor2 mezcla = new Flavor2(flavorName, baseValue, nicoValue, baseText, nicoText, fechaLegible, fechaOrdenamiento, "");
                boolean alreadyAdded = false;
                for (int j = 0; j < mezclas.size() && !alreadyAdded; j++) {
                    if (mezcla.equals(mezclas.get(j))) {
                        alreadyAdded = true;
                    }
                }
                if (!alreadyAdded) {
                    mezclas.add(mezcla);
                }
            }
        }
        // Writing starts only after every recipe has been scanned, so the duplicate check covers
        // the whole database before any row is inserted. FlavorDao is bound to the upgrade's db
        // for the same reason as the repository above.
        FlavorDao fd = new FlavorDao(context, db);
        // Rows are inserted in collection order, one insertFlavor call per unique candidate.
        for (int j = 0; j < mezclas.size(); j++) {
            fd.insertFlavor(mezclas.get(j));
        }
    }

    /**
     * Copies the recipes read from the version 1 table into the twenty-slot layout through
     * MixRepository.insert, one Flavor per legacy recipe, in list order. Legacy recipes supply ten
     * flavor percentages and names, thirteen base and nicotine controls, seven flavor amounts and
     * five extras. All remaining fields get fixed filler values. An empty list inserts nothing.
     */
    private void copyLegacyRecipes(List<LegacyRecipe> legacyRecipes, SQLiteDatabase db) {
        // The repository is bound to the db handed to onUpgrade, so the inserts go through the
        // upgrade's own connection.
        MixRepository mr = new MixRepository(context, db);
         // A plain index loop; legacyRecipes.get(i) is called again for each argument rather than
         // stored once.
         for (int i = 0; i < legacyRecipes.size(); i++) {
            // The constructor is purely positional, so an argument shifted by one place lands in
            // the wrong field. Filler values: flavor percentages 11–20 are empty. Names 11–20 take
            // the localized sabor11–sabor20 defaults, which rebuildRecipeRows later skips as
            // unused. Base and nicotine controls 14–23 are "0", which the converters turn into the
            // baseOtro label and level "0". The thirteen flavor amounts after the seventh are
            // empty, and extras 6–10 are empty.
            Flavor recipe = new Flavor(legacyRecipes.get(i).getTotal(),
                    legacyRecipes.get(i).getVgPercent(),
                    legacyRecipes.get(i).getPgPercent(),
                    legacyRecipes.get(i).getNicotinePercent(),
                    legacyRecipes.get(i).getFlavorPercent1(),
                    legacyRecipes.get(i).getFlavorPercent2(),
                    legacyRecipes.get(i).getFlavorPercent3(),
                    legacyRecipes.get(i).getFlavorPercent4(),
                    legacyRecipes.get(i).getFlavorPercent5(),
                    legacyRecipes.get(i).getFlavorPercent6(),
                    legacyRecipes.get(i).getFlavorPercent7(),
                    legacyRecipes.get(i).getFlavorPercent8(),
                    legacyRecipes.get(i).getFlavorPercent9(),
                    legacyRecipes.get(i).getFlavorPercent10(),
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    legacyRecipes.get(i).getFlavorName1(),
                    legacyRecipes.get(i).getFlavorName2(),
                    legacyRecipes.get(i).getFlavorName3(),
                    legacyRecipes.get(i).getFlavorName4(),
                    legacyRecipes.get(i).getFlavorName5(),
                    legacyRecipes.get(i).getFlavorName6(),
                    legacyRecipes.get(i).getFlavorName7(),
                    legacyRecipes.get(i).getFlavorName8(),
                    legacyRecipes.get(i).getFlavorName9(),
                    legacyRecipes.get(i).getFlavorName10(),
                    context.getResources().getString(R.string.sabor11),
                    context.getResources().getString(R.string.sabor12),
                    context.getResources().getString(R.string.sabor13),
                    context.getResources().getString(R.string.sabor14),
                    context.getResources().getString(R.string.sabor15),
                    context.getResources().getString(R.string.sabor16),
                    context.getResources().getString(R.string.sabor17),
                    context.getResources().getString(R.string.sabor18),
                    context.getResources().getString(R.string.sabor19),
                    context.getResources().getString(R.string.sabor20),
                    legacyRecipes.get(i).getBaseControl1(),
                    legacyRecipes.get(i).getBaseControl2(),
                    legacyRecipes.get(i).getBaseControl3(),
                    legacyRecipes.get(i).getBaseControl4(),
                    legacyRecipes.get(i).getBaseControl5(),
                    legacyRecipes.get(i).getBaseControl6(),
                    legacyRecipes.get(i).getBaseControl7(),
                    legacyRecipes.get(i).getBaseControl8(),
                    legacyRecipes.get(i).getBaseControl9(),
                    legacyRecipes.get(i).getBaseControl10(),
                    legacyRecipes.get(i).getBaseControl11(),
                    legacyRecipes.get(i).getBaseControl12(),
                    legacyRecipes.get(i).getBaseControl13(),
                    "0",
                    "0",
                    "0",
                    "0",
                    "0",
                    "0",
                    "0",
                    "0",
                    "0",
                    "0",
                    legacyRecipes.get(i).getNicotineControl1(),
                    legacyRecipes.get(i).getNicotineControl2(),
                    legacyRecipes.get(i).getNicotineControl3(),
                    legacyRecipes.get(i).getNicotineControl4(),
                    legacyRecipes.get(i).getNicotineControl5(),
                    legacyRecipes.get(i).getNicotineControl6(),
                    legacyRecipes.get(i).getNicotineControl7(),
                    legacyRecipes.get(i).getNicotineControl8(),
                    legacyRecipes.get(i).getNicotineControl9(),
                    legacyRecipes.get(i).getNicotineControl10(),
                    legacyRecipes.get(i).getNicotineControl11(),
                    legacyRecipes.get(i).getNicotineControl12(),
                    legacyRecipes.get(i).getNicotineControl13(),
                    "0",
                    "0",
                    "0",
                    "0",
                    "0",
                    "0",
                    "0",
                    "0",
                    "0",
                    "0",
                    legacyRecipes.get(i).getVgMix(),
                    legacyRecipes.get(i).getPgMix(),
                    legacyRecipes.get(i).getWaterMix(),
                    legacyRecipes.get(i).getAlcoholMix(),
                    legacyRecipes.get(i).getOtherMix(),
                    legacyRecipes.get(i).getNicotineMix(),
                    legacyRecipes.get(i).getFlavoredMix(),
                    legacyRecipes.get(i).getModifiedDate(),
                    legacyRecipes.get(i).getRecipeName(),
                    legacyRecipes.get(i).getVgAmount(),
                    legacyRecipes.get(i).getPgAmount(),
                    legacyRecipes.get(i).getNicotineAmount(),
                    legacyRecipes.get(i).getFlavorAmount1(),
                    legacyRecipes.get(i).getFlavorAmount2(),
                    legacyRecipes.get(i).getFlavorAmount3(),
                    legacyRecipes.get(i).getFlavorAmount4(),
                    legacyRecipes.get(i).getFlavorAmount5(),
                    legacyRecipes.get(i).getFlavorAmount6(),
                    legacyRecipes.get(i).getFlavorAmount7(),
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    legacyRecipes.get(i).getTotalsSetting(),
                    legacyRecipes.get(i).getExtra1(),
                    legacyRecipes.get(i).getExtra2(),
                    legacyRecipes.get(i).getExtra3(),
                    legacyRecipes.get(i).getExtra4(),
                    legacyRecipes.get(i).getExtra5(),
                    "",
                    "",
                    "",
                    "",
                    "",
                    legacyRecipes.get(i).getDropsWeightsId(),
                    legacyRecipes.get(i).getDropsWeightsName(),
                    legacyRecipes.get(i).getVgWeight(),
                    legacyRecipes.get(i).getPgWeight(),
                    legacyRecipes.get(i).getAlcoholWeight(),
                    legacyRecipes.get(i).getWaterWeight(),
                    legacyRecipes.get(i).getOtherWeight(),
                    legacyRecipes.get(i).getVgDrops(),
                    legacyRecipes.get(i).getPgDrops(),
                    legacyRecipes.get(i).getAlcoholDrops(),
                    legacyRecipes.get(i).getWaterDrops(),
                    legacyRecipes.get(i).getOtherDrops());

            // One insert per legacy recipe inside the loop, so new rows follow the order of the
            // list returned by LegacyRecipeReader.
            mr.insert(recipe);
        }
    }

    /**
     * Converts a stored nicotine code into level text by subtracting one, with 0 and 1 both giving
     * "0". Code "5" gives "4", "1" gives "0", and "0" gives "0". Negative values still take the
     * subtracting branch, so -2 gives "-3".
     */
    private String toNicotineLevel(String nicoValue) {
        int entero = inputFilters.parseInteger(nicoValue);
        // The initial empty value is always overwritten, because the if and else together cover
        // every integer.
        String fixed = "";
        if (entero == 0 || entero == 1) {
            fixed = "0";
        } else {
            // The subtraction is done on an int, so the result is built with String.valueOf and
            // has no decimal part.
            int reduced = entero - 1;
            fixed = String.valueOf(reduced);

        }
        return fixed;
    }

    /**
     * Final stage of the version 2 migration. It reads every record through LegacyFlavorReader and
     * replaces any flavor name that exactly equals the English default for its own slot ("Flavor
     * 1" in slot 1, and so on) with the localized sabor string. It then inserts the record through
     * MixRepository2. Each slot checks only its own number, so "Flavor 3" sitting in slot 5 is
     * left unchanged. A result of -1 from insert shows a toast and the loop continues with the
     * next record.
     */
    private void localizeFlavorNames(SQLiteDatabase db) {
        // Both the reader and the second repository use the upgrade's db, so no nested
        // getWritableDatabase call is needed.
        LegacyFlavorReader flavorReader = new LegacyFlavorReader(context, db);
        MixRepository2 mr2 = new MixRepository2(context, db);
        // The whole list is read before the first insert, so rows added by this loop cannot be
        // read back into it.
        List<Flavor> new_all = flavorReader.readAll();
        for (int i = 0; i < new_all.size(); i++) {
            // si se llama asi cambiamos al nombre traducido
            if (new_all.get(i).getFlavorName1().equals("Flavor 1")){
                new_all.get(i).setFlavorName1(context.getResources().getString(R.string.sabor1));
            }
            // Slots 2 through 20 follow the same pattern. The match is exact and case-sensitive,
            // so "flavor 2" or a name with a trailing space stays as it is.
            if (new_all.get(i).getFlavorName2().equals("Flavor 2")){
                new_all.get(i).setFlavorName2(context.getResources().getString(R.string.sabor2));
            }
            if (new_all.get(i).getFlavorName3().equals("Flavor 3")){
                new_all.get(i).setFlavorName3(context.getResources().getString(R.string.sabor3));
            }
            if (new_all.get(i).getFlavorName4().equals("Flavor 4")){
                new_all.get(i).setFlavorName4(context.getResources().getString(R.string.sabor4));
            }
            if (new_all.get(i).getFlavorName5().equals("Flavor 5")){
                new_all.get(i).setFlavorName5(context.getResources().getString(R.string.sabor5));
            }
            if (new_all.get(i).getFlavorName6().equals("Flavor 6")){
                new_all.get(i).setFlavorName6(context.getResources().getString(R.string.sabor6));
            }
            if (new_all.get(i).getFlavorName7().equals("Flavor 7")){
                new_all.get(i).setFlavorName7(context.getResources().getString(R.string.sabor7));
            }
            if (new_all.get(i).getFlavorName8().equals("Flavor 8")){
                new_all.get(i).setFlavorName8(context.getResources().getString(R.string.sabor8));
            }
            if (new_all.get(i).getFlavorName9().equals("Flavor 9")){
                new_all.get(i).setFlavorName9(context.getResources().getString(R.string.sabor9));
            }
            if (new_all.get(i).getFlavorName10().equals("Flavor 10")){
                new_all.get(i).setFlavorName10(context.getResources().getString(R.string.sabor10));
            }
            // Slots 11 to 20 are checked the same way as slots 1 to 10, so any of the twenty slots
            // holding its English default gets the localized string.
            if (new_all.get(i).getFlavorName11().equals("Flavor 11")){
                new_all.get(i).setFlavorName11(context.getResources().getString(R.string.sabor11));
            }
            if (new_all.get(i).getFlavorName12().equals("Flavor 12")){
                new_all.get(i).setFlavorName12(context.getResources().getString(R.string.sabor12));
            }
            if (new_all.get(i).getFlavorName13().equals("Flavor 13")){
                new_all.get(i).setFlavorName13(context.getResources().getString(R.string.sabor13));
            }
            if (new_all.get(i).getFlavorName14().equals("Flavor 14")){
                new_all.get(i).setFlavorName14(context.getResources().getString(R.string.sabor14));
            }
            if (new_all.get(i).getFlavorName15().equals("Flavor 15")){
                new_all.get(i).setFlavorName15(context.getResources().getString(R.string.sabor15));
            }
            if (new_all.get(i).getFlavorName16().equals("Flavor 16")){
                new_all.get(i).setFlavorName16(context.getResources().getString(R.string.sabor16));
            }
            if (new_all.get(i).getFlavorName17().equals("Flavor 17")){
                new_all.get(i).setFlavorName17(context.getResources().getString(R.string.sabor17));
            }
            if (new_all.get(i).getFlavorName18().equals("Flavor 18")){
                new_all.get(i).setFlavorName18(context.getResources().getString(R.string.sabor18));
            }
            if (new_all.get(i).getFlavorName19().equals("Flavor 19")){
                new_all.get(i).setFlavorName19(context.getResources().getString(R.string.sabor19));
            }
            if (new_all.get(i).getFlavorName20().equals("Flavor 20")){
                new_all.get(i).setFlavorName20(context.getResources().getString(R.string.sabor20));
            }
            // The setters above change the element in the list returned by readAll, and that
            // changed element is what gets inserted. Nothing is written back through the reader.
            long resultado = mr2.insert(new_all.get(i));
            // A result of -1 is treated as a failed insert. Any other value is taken as success
            // and ignored.
            if (resultado == -1){
                // The toast text is "fallo" plus the record's index in the list. Toast.makeText
                // needs a thread with a Looper, so this branch works only when the helper is
                // opened on such a thread, for example the main thread.
                Toast.makeText(context, "fallo" + i, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Runs only when the database file does not exist. It creates the complete version 3 schema
     * directly, so fresh installs never run the onUpgrade blocks. recetasDos and recetas get
     * identical column lists. In both, the columns for flavor slots 11–20, controls 14–23 and
     * extras 6–10 come after the drops and weights columns, not next to slots 1–10. Every
     * statement uses IF NOT EXISTS, so running it on a file that already has a table does not
     * fail.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // recetasDos holds only text columns and an autoincrement _id. elTotal and
        // laFechaModificado are NOT NULL, so an insert missing either value fails in SQLite.
        db.execSQL("CREATE TABLE IF NOT EXISTS recetasDos (_id integer primary key autoincrement," +
                "elTotal text not null," +
                "elPorcentajeVg text," +
                "elPorcentajePg text," +
                "elPorcentajeNico text," +
                "elPorcentajeSabor1 text," +
                "elPorcentajeSabor2 text," +
                "elPorcentajeSabor3 text," +
                "elPorcentajeSabor4 text," +
                "elPorcentajeSabor5 text," +
                "elPorcentajeSabor6 text," +
                "elPorcentajeSabor7 text," +
                "elPorcentajeSabor8 text," +
                "elPorcentajeSabor9 text," +
                "elPorcentajeSabor10 text," +
                "elNombreDelSabor1 text," +
                "elNombreDelSabor2 text," +
                "elNombreDelSabor3 text," +
                "elNombreDelSabor4 text," +
                "elNombreDelSabor5 text," +
                "elNombreDelSabor6 text," +
                "elNombreDelSabor7 text," +
                "elNombreDelSabor8 text," +
                "elNombreDelSabor9 text," +
                "elNombreDelSabor10 text," +
                "elControlBase1 text," +
                "elControlBase2 text," +
                "elControlBase3 text," +
                "elControlBase4 text," +
                "elControlBase5 text," +
                "elControlBase6 text," +
                "elControlBase7 text," +
                "elControlBase8 text," +
                "elControlBase9 text," +
                "elControlBase10 text," +
                "elControlBase11 text," +
                "elControlBase12 text," +
                "elControlBase13 text," +
                "elControlNico1 text," +
                "elControlNico2 text," +
                "elControlNico3 text," +
                "elControlNico4 text," +
                "elControlNico5 text," +
                "elControlNico6 text," +
                "elControlNico7 text," +
                "elControlNico8 text," +
                "elControlNico9 text," +
                "elControlNico10 text," +
                "elControlNico11 text," +
                "elControlNico12 text," +
                "elControlNico13 text," +
                "elVgMezcla text," +
                "elPgMezcla text," +
                "elAguaMezcla text," +
                "elAlcoholMezcla text," +
                "elOtroMezcla text," +
                "laNicoMezcla text," +
                "laMezclaSaborizada text," +
                "laFechaModificado text not null," +
                "elNombreDeReceta text," +
                "laCantidadVg text," +
                "laCantidadPg text," +
                "laCantidadNico text," +
                "laCantidadSabor1 text," +
                "laCantidadSabor2 text," +
                "laCantidadSabor3 text," +
                "laCantidadSabor4 text," +
                "laCantidadSabor5 text," +
                "laCantidadSabor6 text," +
                "laCantidadSabor7 text," +
                "laCantidadSabor8 text," +
                "laCantidadSabor9 text," +
                "laCantidadSabor10 text," +
                "mParaDLosTotales text," +
                "elExtra1 text," +
                "elExtra2 text," +
                "elExtra3 text," +
                "elExtra4 text," +
                "elExtra5 text," +
                "gotasPesos_1 text," +
                "gotasPesos_Nombre text," +
                "gotasPesosPesosVg text," +
                "gotasPesosPesosPg text," +
                "gotasPesosPesosAlcohol text," +
                "gotasPesosPesosAgua text," +
                "gotasPesosPesosOtro text," +
                "gotasPesosGotasVg text," +
                "gotasPesosGotasPg text," +
                "gotasPesosGotasAlcohol text," +
                "gotasPesosGotasAgua text," +
                "gotasPesosGotasOtro text," +
                "elPorcentajeSabor11 text," +
                "elPorcentajeSabor12 text," +
                "elPorcentajeSabor13 text," +
                "elPorcentajeSabor14 text," +
                "elPorcentajeSabor15 text," +
                "elPorcentajeSabor16 text," +
                "elPorcentajeSabor17 text," +
                "elPorcentajeSabor18 text," +
                "elPorcentajeSabor19 text," +
                "elPorcentajeSabor20 text," +
                "elNombreDelSabor11 text," +
                "elNombreDelSabor12 text," +
                "elNombreDelSabor13 text," +
                "elNombreDelSabor14 text," +
                "elNombreDelSabor15 text," +
                "elNombreDelSabor16 text," +
                "elNombreDelSabor17 text," +
                "elNombreDelSabor18 text," +
                "elNombreDelSabor19 text," +
                "elNombreDelSabor20 text," +
                "elControlBase14 text," +
                "elControlBase15 text," +
                "elControlBase16 text," +
                "elControlBase17 text," +
                "elControlBase18 text," +
                "elControlBase19 text," +
                "elControlBase20 text," +
                "elControlBase21 text," +
                "elControlBase22 text," +
                "elControlBase23 text," +
                "elControlNico14 text," +
                "elControlNico15 text," +
                "elControlNico16 text," +
                "elControlNico17 text," +
                "elControlNico18 text," +
                "elControlNico19 text," +
                "elControlNico20 text," +
                "elControlNico21 text," +
                "elControlNico22 text," +
                "elControlNico23 text," +
                "laCantidadSabor11 text," +
                "laCantidadSabor12 text," +
                "laCantidadSabor13 text," +
                "laCantidadSabor14 text," +
                "laCantidadSabor15 text," +
                "laCantidadSabor16 text," +
                "laCantidadSabor17 text," +
                "laCantidadSabor18 text," +
                "laCantidadSabor19 text," +
                "laCantidadSabor20 text," +
                "elExtra6 text," +
                "elExtra7 text," +
                "elExtra8 text," +
                "elExtra9 text," +
                "elExtra10 text);");

        // recetas uses the same definition as recetasDos and as the copies rebuilt in onUpgrade.
        // All these CREATE statements have to be changed together, or fresh and upgraded installs
        // end up with different columns.
        db.execSQL("CREATE TABLE IF NOT EXISTS recetas (_id integer primary key autoincrement," +
                "elTotal text not null," +
                "elPorcentajeVg text," +
                "elPorcentajePg text," +
                "elPorcentajeNico text," +
                "elPorcentajeSabor1 text," +
                "elPorcentajeSabor2 text," +
                "elPorcentajeSabor3 text," +
                "elPorcentajeSabor4 text," +
                "elPorcentajeSabor5 text," +
                "elPorcentajeSabor6 text," +
                "elPorcentajeSabor7 text," +
                "elPorcentajeSabor8 text," +
                "elPorcentajeSabor9 text," +
                "elPorcentajeSabor10 text," +
                "elNombreDelSabor1 text," +
                "elNombreDelSabor2 text," +
                "elNombreDelSabor3 text," +
                "elNombreDelSabor4 text," +
                "elNombreDelSabor5 text," +
                "elNombreDelSabor6 text," +
                "elNombreDelSabor7 text," +
                "elNombreDelSabor8 text," +
                "elNombreDelSabor9 text," +
                "elNombreDelSabor10 text," +
                "elControlBase1 text," +
                "elControlBase2 text," +
                "elControlBase3 text," +
                "elControlBase4 text," +
                "elControlBase5 text," +
                "elControlBase6 text," +
                "elControlBase7 text," +
                "elControlBase8 text," +
                "elControlBase9 text," +
                "elControlBase10 text," +
                "elControlBase11 text," +
                "elControlBase12 text," +
                "elControlBase13 text," +
                "elControlNico1 text," +
                "elControlNico2 text," +
                "elControlNico3 text," +
                "elControlNico4 text," +
                "elControlNico5 text," +
                "elControlNico6 text," +
                "elControlNico7 text," +
                "elControlNico8 text," +
                "elControlNico9 text," +
                "elControlNico10 text," +
                "elControlNico11 text," +
                "elControlNico12 text," +
                "elControlNico13 text," +
                "elVgMezcla text," +
                "elPgMezcla text," +
                "elAguaMezcla text," +
                "elAlcoholMezcla text," +
                "elOtroMezcla text," +
                "laNicoMezcla text," +
                "laMezclaSaborizada text," +
                "laFechaModificado text not null," +
                "elNombreDeReceta text," +
                "laCantidadVg text," +
                "laCantidadPg text," +
                "laCantidadNico text," +
                "laCantidadSabor1 text," +
                "laCantidadSabor2 text," +
                "laCantidadSabor3 text," +
                "laCantidadSabor4 text," +
                "laCantidadSabor5 text," +
                "laCantidadSabor6 text," +
                "laCantidadSabor7 text," +
                "laCantidadSabor8 text," +
                "laCantidadSabor9 text," +
                "laCantidadSabor10 text," +
                "mParaDLosTotales text," +
                "elExtra1 text," +
                "elExtra2 text," +
                "elExtra3 text," +
                "elExtra4 text," +
                "elExtra5 text," +
                "gotasPesos_1 text," +
                "gotasPesos_Nombre text," +
                "gotasPesosPesosVg text," +
                "gotasPesosPesosPg text," +
                "gotasPesosPesosAlcohol text," +
                "gotasPesosPesosAgua text," +
                "gotasPesosPesosOtro text," +
                "gotasPesosGotasVg text," +
                "gotasPesosGotasPg text," +
                "gotasPesosGotasAlcohol text," +
                "gotasPesosGotasAgua text," +
                "gotasPesosGotasOtro text," +
                "elPorcentajeSabor11 text," +
                "elPorcentajeSabor12 text," +
                "elPorcentajeSabor13 text," +
                "elPorcentajeSabor14 text," +
                "elPorcentajeSabor15 text," +
                "elPorcentajeSabor16 text," +
                "elPorcentajeSabor17 text," +
                "elPorcentajeSabor18 text," +
                "elPorcentajeSabor19 text," +
                "elPorcentajeSabor20 text," +
                "elNombreDelSabor11 text," +
                "elNombreDelSabor12 text," +
                "elNombreDelSabor13 text," +
                "elNombreDelSabor14 text," +
                "elNombreDelSabor15 text," +
                "elNombreDelSabor16 text," +
                "elNombreDelSabor17 text," +
                "elNombreDelSabor18 text," +
                "elNombreDelSabor19 text," +
                "elNombreDelSabor20 text," +
                "elControlBase14 text," +
                "elControlBase15 text," +
                "elControlBase16 text," +
                "elControlBase17 text," +
                "elControlBase18 text," +
                "elControlBase19 text," +
                "elControlBase20 text," +
                "elControlBase21 text," +
                "elControlBase22 text," +
                "elControlBase23 text," +
                "elControlNico14 text," +
                "elControlNico15 text," +
                "elControlNico16 text," +
                "elControlNico17 text," +
                "elControlNico18 text," +
                "elControlNico19 text," +
                "elControlNico20 text," +
                "elControlNico21 text," +
                "elControlNico22 text," +
                "elControlNico23 text," +
                "laCantidadSabor11 text," +
                "laCantidadSabor12 text," +
                "laCantidadSabor13 text," +
                "laCantidadSabor14 text," +
                "laCantidadSabor15 text," +
                "laCantidadSabor16 text," +
                "laCantidadSabor17 text," +
                "laCantidadSabor18 text," +
                "laCantidadSabor19 text," +
                "laCantidadSabor20 text," +
                "elExtra6 text," +
                "elExtra7 text," +
                "elExtra8 text," +
                "elExtra9 text," +
                "elExtra10 text);");


        // valores stores a configuration name plus the pesoX and gotasX values for VG, PG,
        // alcohol, water and other. Every column is NOT NULL, so an insert has to supply all
        // eleven.
        db.execSQL("CREATE TABLE IF NOT EXISTS valores (_id integer primary key autoincrement," +
                "nombreConfiguracion text not null," +
                "pesoVG text not null," +
                "pesoPG text not null," +
                "pesoAlcohol text not null," +
                "pesoAgua text not null," +
                "pesoOtro text not null," +
                "gotasVG text not null," +
                "gotasPG text not null," +
                "gotasAlcohol text not null," +
                "gotasAgua text not null," +
                "gotasOtro text not null);");

        // configuraciones has thirty generic text columns, all NOT NULL. Any insert has to supply
        // every one of columna1 through columna30.
        db.execSQL("create table if not exists configuraciones (_id integer primary key autoincrement," +
                "columna1 text not null," +
                "columna2 text not null," +
                "columna3 text not null," +
                "columna4 text not null," +
                "columna5 text not null," +
                "columna6 text not null," +
                "columna7 text not null," +
                "columna8 text not null," +
                "columna9 text not null," +
                "columna10 text not null," +
                "columna11 text not null," +
                "columna12 text not null," +
                "columna13 text not null," +
                "columna14 text not null," +
                "columna15 text not null," +
                "columna16 text not null," +
                "columna17 text not null," +
                "columna18 text not null," +
                "columna19 text not null," +
                "columna20 text not null," +
                "columna21 text not null," +
                "columna22 text not null," +
                "columna23 text not null," +
                "columna24 text not null," +
                "columna25 text not null," +
                "columna26 text not null," +
                "columna27 text not null," +
                "columna28 text not null," +
                "columna29 text not null," +
                "columna30 text not null);");

        // estadisticas keeps its counters and times as NOT NULL text. Callers have to convert
        // numbers to strings and supply all eleven values on insert.
        db.execSQL("CREATE TABLE IF NOT EXISTS estadisticas (_id integer primary key autoincrement," +
                "vecesImportadosDatos text not null," +
                "vecesExportadosDatos text not null," +
                "fechaDeInstalacion text not null," +
                "vecesIniciado text not null," +
                "tiempoEnApp text not null," +
                "entradaSeccionGenerales text not null," +
                "entradaSeccionPesosGotas text not null," +
                "entradaSeccionMezcla100 text not null," +
                "entradaSeccionMezclasGuardadas text not null," +
                "vecesGuardadaMezcla text not null," +
                "vecesEliminadaMezcla text not null);");

        // saboresricos is the flavor table, and all its columns are nullable. Its first eight
        // columns line up with the eight Flavor2 constructor arguments used in rebuildRecipeRows.
        // The same definition is repeated in the version 3 upgrade block.
        db.execSQL("CREATE TABLE IF NOT EXISTS saboresricos (_id integer primary key autoincrement," +
                "saborNombre text," +
                "saborBaseNumerito text," +
                "saborNicoNumerito text," +
                "saborBaseString text," +
                "saborNicoString text," +
                "saborFecha text," +
                "saborFechaSinAdulterio text," +
                "saborVendor text," +
                "saborMas1 text," +
                "saborMas2 text," +
                "saborMas3 text," +
                "saborMas4 text," +
                "saborMas5 text," +
                "saborMas6 text," +
                "saborMas7 text," +
                "saborMas8 text," +
                "saborMas9 text," +
                "saborMas10 text);");

    }

    /**
     * Each block compares with "<" rather than "==", so every step applies to all older versions
     * and the steps run in ascending order. newVersion is not read. SQLiteOpenHelper wraps this
     * call in a transaction, so an exception rolls back every change and the stored version stays
     * at oldVersion for the next attempt.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Step from version 1 to 2. It rebuilds the recipe tables with twenty flavor slots and
        // localizes the default flavor names.
        if (oldVersion < 2) {
            // The legacy reader works on the same db as the rest of the upgrade, before any table
            // is renamed or recreated.
            LegacyRecipeReader legacyReader = new LegacyRecipeReader(context, db);
            // The recipes are read into memory first. This list is the only source used to fill
            // the rebuilt recetas table.
            ArrayList<LegacyRecipe> old_all = legacyReader.readAll();

            // The rename keeps the old rows under recetasuno. SQLite raises an error if recetas
            // does not exist or recetasuno already exists, and that aborts the whole upgrade.
            db.execSQL("ALTER TABLE recetas RENAME TO recetasuno;");
            // The new recetas uses the same column list as onCreate. IF NOT EXISTS has no effect
            // here, because the rename has just freed the name.
            db.execSQL("CREATE TABLE IF NOT EXISTS recetas (_id integer primary key autoincrement," +
                    "elTotal text not null," +
                    "elPorcentajeVg text," +
                    "elPorcentajePg text," +
                    "elPorcentajeNico text," +
                    "elPorcentajeSabor1 text," +
                    "elPorcentajeSabor2 text," +
                    "elPorcentajeSabor3 text," +
                    "elPorcentajeSabor4 text," +
                    "elPorcentajeSabor5 text," +
                    "elPorcentajeSabor6 text," +
                    "elPorcentajeSabor7 text," +
                    "elPorcentajeSabor8 text," +
                    "elPorcentajeSabor9 text," +
                    "elPorcentajeSabor10 text," +
                    "elNombreDelSabor1 text," +
                    "elNombreDelSabor2 text," +
                    "elNombreDelSabor3 text," +
                    "elNombreDelSabor4 text," +
                    "elNombreDelSabor5 text," +
                    "elNombreDelSabor6 text," +
                    "elNombreDelSabor7 text," +
                    "elNombreDelSabor8 text," +
                    "elNombreDelSabor9 text," +
                    "elNombreDelSabor10 text," +
                    "elControlBase1 text," +
                    "elControlBase2 text," +
                    "elControlBase3 text," +
                    "elControlBase4 text," +
                    "elControlBase5 text," +
                    "elControlBase6 text," +
                    "elControlBase7 text," +
                    "elControlBase8 text," +
                    "elControlBase9 text," +
                    "elControlBase10 text," +
                    "elControlBase11 text," +
                    "elControlBase12 text," +
                    "elControlBase13 text," +
                    "elControlNico1 text," +
                    "elControlNico2 text," +
                    "elControlNico3 text," +
                    "elControlNico4 text," +
                    "elControlNico5 text," +
                    "elControlNico6 text," +
                    "elControlNico7 text," +
                    "elControlNico8 text," +
                    "elControlNico9 text," +
                    "elControlNico10 text," +
                    "elControlNico11 text," +
                    "elControlNico12 text," +
                    "elControlNico13 text," +
                    "elVgMezcla text," +
                    "elPgMezcla text," +
                    "elAguaMezcla text," +
                    "elAlcoholMezcla text," +
                    "elOtroMezcla text," +
                    "laNicoMezcla text," +
                    "laMezclaSaborizada text," +
                    "laFechaModificado text not null," +
                    "elNombreDeReceta text," +
                    "laCantidadVg text," +
                    "laCantidadPg text," +
                    "laCantidadNico text," +
                    "laCantidadSabor1 text," +
                    "laCantidadSabor2 text," +
                    "laCantidadSabor3 text," +
                    "laCantidadSabor4 text," +
                    "laCantidadSabor5 text," +
                    "laCantidadSabor6 text," +
                    "laCantidadSabor7 text," +
                    "laCantidadSabor8 text," +
                    "laCantidadSabor9 text," +
                    "laCantidadSabor10 text," +
                    "mParaDLosTotales text," +
                    "elExtra1 text," +
                    "elExtra2 text," +
                    "elExtra3 text," +
                    "elExtra4 text," +
                    "elExtra5 text," +
                    "gotasPesos_1 text," +
                    "gotasPesos_Nombre text," +
                    "gotasPesosPesosVg text," +
                    "gotasPesosPesosPg text," +
                    "gotasPesosPesosAlcohol text," +
                    "gotasPesosPesosAgua text," +
                    "gotasPesosPesosOtro text," +
                    "gotasPesosGotasVg text," +
                    "gotasPesosGotasPg text," +
                    "gotasPesosGotasAlcohol text," +
                    "gotasPesosGotasAgua text," +
                    "gotasPesosGotasOtro text," +
                    "elPorcentajeSabor11 text," +
                    "elPorcentajeSabor12 text," +
                    "elPorcentajeSabor13 text," +
                    "elPorcentajeSabor14 text," +
                    "elPorcentajeSabor15 text," +
                    "elPorcentajeSabor16 text," +
                    "elPorcentajeSabor17 text," +
                    "elPorcentajeSabor18 text," +
                    "elPorcentajeSabor19 text," +
                    "elPorcentajeSabor20 text," +
                    "elNombreDelSabor11 text," +
                    "elNombreDelSabor12 text," +
                    "elNombreDelSabor13 text," +
                    "elNombreDelSabor14 text," +
                    "elNombreDelSabor15 text," +
                    "elNombreDelSabor16 text," +
                    "elNombreDelSabor17 text," +
                    "elNombreDelSabor18 text," +
                    "elNombreDelSabor19 text," +
                    "elNombreDelSabor20 text," +
                    "elControlBase14 text," +
                    "elControlBase15 text," +
                    "elControlBase16 text," +
                    "elControlBase17 text," +
                    "elControlBase18 text," +
                    "elControlBase19 text," +
                    "elControlBase20 text," +
                    "elControlBase21 text," +
                    "elControlBase22 text," +
                    "elControlBase23 text," +
                    "elControlNico14 text," +
                    "elControlNico15 text," +
                    "elControlNico16 text," +
                    "elControlNico17 text," +
                    "elControlNico18 text," +
                    "elControlNico19 text," +
                    "elControlNico20 text," +
                    "elControlNico21 text," +
                    "elControlNico22 text," +
                    "elControlNico23 text," +
                    "laCantidadSabor11 text," +
                    "laCantidadSabor12 text," +
                    "laCantidadSabor13 text," +
                    "laCantidadSabor14 text," +
                    "laCantidadSabor15 text," +
                    "laCantidadSabor16 text," +
                    "laCantidadSabor17 text," +
                    "laCantidadSabor18 text," +
                    "laCantidadSabor19 text," +
                    "laCantidadSabor20 text," +
                    "elExtra6 text," +
                    "elExtra7 text," +
                    "elExtra8 text," +
                    "elExtra9 text," +
                    "elExtra10 text);");


            // The copy runs only after the new table exists, moving the in-memory legacy recipes
            // into it through MixRepository.
            copyLegacyRecipes(old_all,db);
            // recetasDos is dropped and recreated empty in this step, so any rows it held before
            // the upgrade are discarded.
            db.execSQL("DROP TABLE IF EXISTS recetasDos");
            // The same column list as in onCreate, so an upgraded database ends with the same
            // recetasDos layout as a fresh one.
            db.execSQL("CREATE TABLE IF NOT EXISTS recetasDos (_id integer primary key autoincrement," +
                    "elTotal text not null," +
                    "elPorcentajeVg text," +
                    "elPorcentajePg text," +
                    "elPorcentajeNico text," +
                    "elPorcentajeSabor1 text," +
                    "elPorcentajeSabor2 text," +
                    "elPorcentajeSabor3 text," +
                    "elPorcentajeSabor4 text," +
                    "elPorcentajeSabor5 text," +
                    "elPorcentajeSabor6 text," +
                    "elPorcentajeSabor7 text," +
                    "elPorcentajeSabor8 text," +
                    "elPorcentajeSabor9 text," +
                    "elPorcentajeSabor10 text," +
                    "elNombreDelSabor1 text," +
                    "elNombreDelSabor2 text," +
                    "elNombreDelSabor3 text," +
                    "elNombreDelSabor4 text," +
                    "elNombreDelSabor5 text," +
                    "elNombreDelSabor6 text," +
                    "elNombreDelSabor7 text," +
                    "elNombreDelSabor8 text," +
                    "elNombreDelSabor9 text," +
                    "elNombreDelSabor10 text," +
                    "elControlBase1 text," +
                    "elControlBase2 text," +
                    "elControlBase3 text," +
                    "elControlBase4 text," +
                    "elControlBase5 text," +
                    "elControlBase6 text," +
                    "elControlBase7 text," +
                    "elControlBase8 text," +
                    "elControlBase9 text," +
                    "elControlBase10 text," +
                    "elControlBase11 text," +
                    "elControlBase12 text," +
                    "elControlBase13 text," +
                    "elControlNico1 text," +
                    "elControlNico2 text," +
                    "elControlNico3 text," +
                    "elControlNico4 text," +
                    "elControlNico5 text," +
                    "elControlNico6 text," +
                    "elControlNico7 text," +
                    "elControlNico8 text," +
                    "elControlNico9 text," +
                    "elControlNico10 text," +
                    "elControlNico11 text," +
                    "elControlNico12 text," +
                    "elControlNico13 text," +
                    "elVgMezcla text," +
                    "elPgMezcla text," +
                    "elAguaMezcla text," +
                    "elAlcoholMezcla text," +
                    "elOtroMezcla text," +
                    "laNicoMezcla text," +
                    "laMezclaSaborizada text," +
                    "laFechaModificado text not null," +
                    "elNombreDeReceta text," +
                    "laCantidadVg text," +
                    "laCantidadPg text," +
                    "laCantidadNico text," +
                    "laCantidadSabor1 text," +
                    "laCantidadSabor2 text," +
                    "laCantidadSabor3 text," +
                    "laCantidadSabor4 text," +
                    "laCantidadSabor5 text," +
                    "laCantidadSabor6 text," +
                    "laCantidadSabor7 text," +
                    "laCantidadSabor8 text," +
                    "laCantidadSabor9 text," +
                    "laCantidadSabor10 text," +
                    "mParaDLosTotales text," +
                    "elExtra1 text," +
                    "elExtra2 text," +
                    "elExtra3 text," +
                    "elExtra4 text," +
                    "elExtra5 text," +
                    "gotasPesos_1 text," +
                    "gotasPesos_Nombre text," +
                    "gotasPesosPesosVg text," +
                    "gotasPesosPesosPg text," +
                    "gotasPesosPesosAlcohol text," +
                    "gotasPesosPesosAgua text," +
                    "gotasPesosPesosOtro text," +
                    "gotasPesosGotasVg text," +
                    "gotasPesosGotasPg text," +
                    "gotasPesosGotasAlcohol text," +
                    "gotasPesosGotasAgua text," +
                    "gotasPesosGotasOtro text," +
                    "elPorcentajeSabor11 text," +
                    "elPorcentajeSabor12 text," +
                    "elPorcentajeSabor13 text," +
                    "elPorcentajeSabor14 text," +
                    "elPorcentajeSabor15 text," +
                    "elPorcentajeSabor16 text," +
                    "elPorcentajeSabor17 text," +
                    "elPorcentajeSabor18 text," +
                    "elPorcentajeSabor19 text," +
                    "elPorcentajeSabor20 text," +
                    "elNombreDelSabor11 text," +
                    "elNombreDelSabor12 text," +
                    "elNombreDelSabor13 text," +
                    "elNombreDelSabor14 text," +
                    "elNombreDelSabor15 text," +
                    "elNombreDelSabor16 text," +
                    "elNombreDelSabor17 text," +
                    "elNombreDelSabor18 text," +
                    "elNombreDelSabor19 text," +
                    "elNombreDelSabor20 text," +
                    "elControlBase14 text," +
                    "elControlBase15 text," +
                    "elControlBase16 text," +
                    "elControlBase17 text," +
                    "elControlBase18 text," +
                    "elControlBase19 text," +
                    "elControlBase20 text," +
                    "elControlBase21 text," +
                    "elControlBase22 text," +
                    "elControlBase23 text," +
                    "elControlNico14 text," +
                    "elControlNico15 text," +
                    "elControlNico16 text," +
                    "elControlNico17 text," +
                    "elControlNico18 text," +
                    "elControlNico19 text," +
                    "elControlNico20 text," +
                    "elControlNico21 text," +
                    "elControlNico22 text," +
                    "elControlNico23 text," +
                    "laCantidadSabor11 text," +
                    "laCantidadSabor12 text," +
                    "laCantidadSabor13 text," +
                    "laCantidadSabor14 text," +
                    "laCantidadSabor15 text," +
                    "laCantidadSabor16 text," +
                    "laCantidadSabor17 text," +
                    "laCantidadSabor18 text," +
                    "laCantidadSabor19 text," +
                    "laCantidadSabor20 text," +
                    "elExtra6 text," +
                    "elExtra7 text," +
                    "elExtra8 text," +
                    "elExtra9 text," +
                    "elExtra10 text);");



            // Name localization runs last in this step, after both recipe tables have been rebuilt
            // and the legacy recipes copied.
            localizeFlavorNames(db);
        }
        // Step from version 2 to 3. A version 1 database reaches it right after the block above,
        // within the same transaction.
        if (oldVersion < 3){
            // Created with the same definition as in onCreate. IF NOT EXISTS keeps it harmless if
            // the table is already there.
            db.execSQL("CREATE TABLE IF NOT EXISTS saboresricos (_id integer primary key autoincrement," +
                    "saborNombre text," +
                    "saborBaseNumerito text," +
                    "saborNicoNumerito text," +
                    "saborBaseString text," +
                    "saborNicoString text," +
                    "saborFecha text," +
                    "saborFechaSinAdulterio text," +
                    "saborVendor text," +
                    "saborMas1 text," +
                    "saborMas2 text," +
                    "saborMas3 text," +
                    "saborMas4 text," +
                    "saborMas5 text," +
                    "saborMas6 text," +
                    "saborMas7 text," +
                    "saborMas8 text," +
                    "saborMas9 text," +
                    "saborMas10 text);");
            // Flavor rows are derived after the table is created. Once the upgrade commits, the
            // stored version is 3, so this step does not run again on later opens.
            rebuildRecipeRows(db);
        }



    }

    /**
     * An empty interface. The constructor casts the context to it, so building the helper with a
     * context that does not implement MainHost throws ClassCastException. It declares no methods,
     * so a class only has to name it to qualify.
     */
    public interface MainHost {
    }
}
