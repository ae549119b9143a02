/*
 * Imports recipes from a database file at a fixed path on external storage into the app's recipe
 * store. onActivityCreated calls loadRecipes, which opens the file read-only, picks a reader by
 * the schema version from getVersion, leaves the result in the recipes field and then shows the
 * count. Version 1 files go through LegacyRecipeReader and convertLegacyRecipes, and versions 2
 * and 3 go through MixRepository.getAll; any other version loads nothing. On OK, the host activity
 * is told and every loaded recipe is inserted with no duplicate check, and a toast reports whether
 * any insert failed. Cancel closes the dialog without importing.
 */
package com.valvivel.easyejuice;

import android.app.DialogFragment;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

public class ImportRecipesDialog extends DialogFragment {
    private int number = 0;
    private String data = "";
    private Button cancelButton, okButton;
    private TextView messageView;
    private Vibrator vibrator;
    private long savedId = 0; // No se usa de momento, pero ten reservado el
    // espacio
    private int dbVersion;


    /**
     * This stays null until loadRecipes succeeds. The OK handler iterates over it, and
     * onActivityCreated hides OK while it is null.
     */
    ArrayList<Flavor> recipes;


    /**
     * Called from onActivityCreated, after onCreateView has set okButton and while getActivity is
     * non-null; the missing-file branch and the legacy conversion both need this. It returns the
     * number of recipes read, or 0 when the file is missing, the read throws or the version has no
     * reader.
     */
    private int loadRecipes() { //Returns the number of recipes to import

            String dbPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/easyejuice.data";

            boolean databaseExists = databaseExists(getActivity(), dbPath);
            int result = 0;

            if (databaseExists) {

                SQLiteDatabase exporterDB = null;
                try {

                    // Opened read-only, so reading does not write to the exported file.
                    exporterDB = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
                    dbVersion = exporterDB.getVersion();

                    // Example: a file at version 3 takes the MixRepository branch. A file at
                    // version 4 matches no branch, so recipes stays null, result stays 0, the
                    // message shows 0 and OK is hidden.
                    if (dbVersion == 1) {
                        // Version 1 is the only version that needs converting; the reader is given
                        // the activity and the opened file.
                        LegacyRecipeReader myDb = new LegacyRecipeReader(getActivity(), exporterDB);
                        ArrayList<LegacyRecipe> exportedRecipes = myDb.readAll();
                        // convertLegacyRecipes reads string resources through getActivity, so this
                        // branch needs the fragment to be attached.
                        recipes = convertLegacyRecipes(exportedRecipes);
                        // The file is closed once the list is built, and the size is then taken
                        // from the in-memory list.
                        exporterDB.close();
                        result = recipes.size();
                    } else if (dbVersion == 2) {
                        // Versions 2 and 3 share this identical branch, so a change to one has to
                        // be copied to the other.
                        MixRepository myDb = new MixRepository(getActivity(), exporterDB);
                        recipes = myDb.getAll();
                        exporterDB.close();
                        result = recipes.size();
                    } else if (dbVersion == 3) {
                        MixRepository myDb = new MixRepository(getActivity(), exporterDB);
                        recipes = myDb.getAll();
                        exporterDB.close();
                        result = recipes.size();
                    }
                } catch (Exception e) {
                    // Any exception from opening or reading lands here and is only printed. The
                    // method then returns 0, and recipes keeps its previous value.
                    System.err.println("Doesn't exist");
                } finally {
                    // A failed read, or a version that no reader takes, leaves the file open here
                    if (exporterDB != null && exporterDB.isOpen()) {
                        exporterDB.close();
                    }
                }

            } else {
                // okButton is already set because onCreateView runs before onActivityCreated. The
                // toast uses the noExisteDbAImportar string.
                okButton.setVisibility(View.GONE);
                Toast.makeText(getActivity(), getResources().getString(R.string.noExisteDbAImportar), Toast.LENGTH_SHORT).show();
            }

            return result;
    }

    private static boolean databaseExists(Context context, String databaseName) {
        // The absolute path is passed to getDatabasePath, and the resulting File's existence
        // decides whether loadRecipes tries to open it.
        File dbFile = context.getDatabasePath(databaseName);
        return dbFile.exists();
    }


    /**
     * Builds one Flavor per legacy recipe, in the same order, with the values that
     * DatabaseHelper.copyLegacyRecipes gives it. An empty input gives an empty list.
     * Fields the legacy format lacks get defaults: "" for the flavour percents 11 to 20 and several
     * text fields, and "0" for the base and nicotine controls 14 to 23.
     */
    ArrayList<Flavor> convertLegacyRecipes(ArrayList<LegacyRecipe> legacyRecipes) {

        // A new list is built on each call, and the input list is not modified.
        ArrayList<Flavor> convertedRecipes = new ArrayList<Flavor>();

        // Each legacy recipe supplies ten flavor percents, ten flavor names, thirteen base
        // controls, thirteen nicotine controls, seven flavor amounts and five extras. The
        // positions after these groups take fixed "" or "0" values, with thirteen "" after
        // getFlavorAmount7 and five "" after getExtra5.
        for (int i = 0; i < legacyRecipes.size(); i++) {
            // Arguments are positional and mostly Strings of the same type. Two swapped neighbours
            // still compile, so this order must follow the Flavor constructor exactly.
            Flavor newRecipe = new Flavor(legacyRecipes.get(i).getTotal(),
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
                    // The name slots 11 to 20 take the localized strings sabor11 to sabor20, not
                    // values from the file. This needs the fragment to be attached, so that
                    // getActivity() is set.
                    getActivity().getResources().getString(R.string.sabor11),
                    getActivity().getResources().getString(R.string.sabor12),
                    getActivity().getResources().getString(R.string.sabor13),
                    getActivity().getResources().getString(R.string.sabor14),
                    getActivity().getResources().getString(R.string.sabor15),
                    getActivity().getResources().getString(R.string.sabor16),
                    getActivity().getResources().getString(R.string.sabor17),
                    getActivity().getResources().getString(R.string.sabor18),
                    getActivity().getResources().getString(R.string.sabor19),
                    getActivity().getResources().getString(R.string.sabor20),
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
            // Appending at the end keeps each output index equal to the input index i.
            convertedRecipes.add(newRecipe);
        }
        return convertedRecipes;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The Vibrator is fetched before any button can be tapped, and both click handlers use it.
        this.vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        // loadRecipes relies on okButton from onCreateView. It runs again whenever
        // onActivityCreated does, for example after the fragment is recreated, and reloads the
        // file each time.
        int numberToImport = loadRecipes();
        // A file that could not be read leaves recipes null: only cancel stays on offer.
        if (recipes == null) {
            okButton.setVisibility(View.GONE);
        }
        // Example: five loaded recipes show "5 " followed by the dialogoImportarAddOr string; a
        // missing file or a failed read shows 0.
        messageView.setText(numberToImport + " " + getResources().getString(R.string.dialogoImportarAddOr));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when no Bundle was supplied, so the dialog must be created with
        // one. Absent keys give 0 for "numero" and null for "datos".
        number = getArguments().getInt("numero");
        data = getArguments().getString("datos");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialogo_importar_recetas, container);
        // This is requested before DialogFragment sets the returned view as the dialog's content,
        // while a window feature can still take effect.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE); // Removes title, leaves the body

        messageView = v.findViewById(R.id.textViewImportarRecetas);
        cancelButton = v.findViewById(R.id.botonImportarCancelar);
        okButton = v.findViewById(R.id.botonImportarOk);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The host activity must implement OnImportRecipesListener, or this cast throws.
                // The host is told of the confirmation before the inserts, so it hears of it even
                // if they fail.
                OnImportRecipesListener listener = (OnImportRecipesListener) getActivity();
                listener.onImportRecipesConfirmed();
                vibrator.vibrate(20);

                boolean anadeNegativo = false;
                // Inserts go through this repository, which is built from the activity. It is
                // separate from the one that wrapped the read-only export file in loadRecipes.
                MixRepository db = new MixRepository(getActivity(), 1);

                // Every loaded recipe is inserted as is. A -1 from insert marks a failure.
                // One failure switches the toast to the negative message, but the remaining
                // recipes are still tried.
                for (int i = 0; i < recipes.size(); i++) {
                    if (db.insert(recipes.get(i)) == -1) {
                        anadeNegativo = true;
                    }
                }
                // The repository is closed after the loop, once every insert has been attempted.
                db.close();

                // The toast shows importarNegativo if any insert failed and importarPositivo
                // otherwise. Neither message includes a count, unlike the flavor import.
                if (anadeNegativo) {
                    Toast.makeText(getActivity(),
                            getResources().getString(R.string.importarNegativo), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), getResources().getString( R.string.importarPositivo), Toast.LENGTH_SHORT).show();
                }

                dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Cancel neither notifies the host nor touches recipes.
                vibrator.vibrate(20);
                dismiss();
            }
        });

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // getAttributes returns WindowManager.LayoutParams, so the cast back succeeds. Writing the
        // attributes again applies the full width on every resume.
        ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
    }

    public interface OnImportRecipesListener {
        /**
         * Called on the host when OK is tapped, before any recipe is inserted.
         */
        void onImportRecipesConfirmed();
    }
}
