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

/**
 * Reads recipes from a database file on external storage and shows how many were found. On OK, it
 * inserts all of them into the app's recipe database. The host must implement
 * OnImportRecipesListener.
 */
public class ImportRecipesDialog extends DialogFragment {
    /**
     * This field and data are filled from the "numero" and "datos" arguments in onCreate.
     */
    private int number = 0;
    private String data = "";
    private Button cancelButton, okButton;
    private TextView messageView;
    private Vibrator vibrator;
    private long savedId = 0; // No se usa de momento, pero ten reservado el
    // espacio
    private int dbVersion;


    /**
     * Set by loadRecipes only when the file opens and its version is 1, 2 or 3. The OK handler
     * reads it.
     */
    ArrayList<Flavor> recipes;


    /**
     * The result is 0 when the file is missing, fails to open or read, or has a version other than
     * 1 to 3.
     */
    private int loadRecipes() { //Returns the number of recipes to import

        Environment.getExternalStorageDirectory();

            // The import file is expected as easyejuice.data in the root of external storage.
            String dbPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/easyejuice.data";

            boolean databaseExists = databaseExists(getActivity(), dbPath);
            int result = 0;

            if (databaseExists) {

                SQLiteDatabase exporterDB = null;
                try {

                    // The file is opened read-only, so importing never changes the source.
                    exporterDB = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
                    // getVersion reads the SQLite user_version. Version 1 uses the legacy schema
                    // and is converted, while 2 and 3 share the current reader.
                    dbVersion = exporterDB.getVersion();

                    if (dbVersion == 1) {
                        LegacyRecipeReader myDb = new LegacyRecipeReader(getActivity(), exporterDB);
                        ArrayList<LegacyRecipe> exportedRecipes = myDb.readAll();
                        recipes = convertLegacyRecipes(exportedRecipes);
                        // The database is closed right after reading. The recipes stay in memory
                        // for the OK handler.
                        exporterDB.close();
                        result = recipes.size();
                    } else if (dbVersion == 2) {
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
                    // Any failure while opening or reading only logs, and the count stays 0.
                    System.err.println("Doesn't exist");
                } finally {
                    // A failed read, or a version that no reader takes, leaves the file open here
                    if (exporterDB != null && exporterDB.isOpen()) {
                        exporterDB.close();
                    }
                }

            } else {
                // okButton is already set here, because onCreateView runs before onActivityCreated
                // calls this method. With no file, only cancel remains.
                okButton.setVisibility(View.GONE);
                Toast.makeText(getActivity(), getResources().getString(R.string.noExisteDbAImportar), Toast.LENGTH_SHORT).show();
            }

            return result;
    }

    private static boolean databaseExists(Context context, String databaseName) {
        File dbFile = context.getDatabasePath(databaseName);
        return dbFile.exists();
    }


    /**
     * Builds one Flavor per legacy recipe, in the same order, with the values that
     * DatabaseHelper.copyLegacyRecipes gives it. An empty input gives an empty list.
     * Fields the legacy format lacks get defaults: "" for flavor5 to flavor14 and several text
     * fields, and "0" for the fVol and sF slots.
     */
    ArrayList<Flavor> convertLegacyRecipes(ArrayList<LegacyRecipe> legacyRecipes) {

        ArrayList<Flavor> convertedRecipes = new ArrayList<Flavor>();

        for (int i = 0; i < legacyRecipes.size(); i++) {
            String name = legacyRecipes.get(i).getTotal();
            String bpm = legacyRecipes.get(i).getVgPercent();
            String bn = legacyRecipes.get(i).getPgPercent();
            String bp = legacyRecipes.get(i).getNicotinePercent();
            String gv = legacyRecipes.get(i).getFlavorPercent1();
            String pg = legacyRecipes.get(i).getFlavorPercent2();
            String nicVol = legacyRecipes.get(i).getFlavorPercent3();
            String nicCon = legacyRecipes.get(i).getFlavorPercent4();
            String total = legacyRecipes.get(i).getFlavorPercent5();
            String mlBot = legacyRecipes.get(i).getFlavorPercent6();
            String flavor1 = legacyRecipes.get(i).getFlavorPercent7();
            String flavor2 = legacyRecipes.get(i).getFlavorPercent8();
            String flavor3 = legacyRecipes.get(i).getFlavorPercent9();
            String flavor4 = legacyRecipes.get(i).getFlavorPercent10();
            String flavor5 = "";
            String flavor6 = "";
            String flavor7 = "";
            String flavor8 = "";
            String flavor9 = "";
            String flavor10 = "";
            String flavor11 = "";
            String flavor12 = "";
            String flavor13 = "";
            String flavor14 = "";
            String shot = legacyRecipes.get(i).getFlavorName1();
            String drips = legacyRecipes.get(i).getFlavorName2();
            String flav1 = legacyRecipes.get(i).getFlavorName3();
            String flav2 = legacyRecipes.get(i).getFlavorName4();
            String flav3 = legacyRecipes.get(i).getFlavorName5();
            String flav4 = legacyRecipes.get(i).getFlavorName6();
            String volMl = legacyRecipes.get(i).getFlavorName7();
            String volBase = legacyRecipes.get(i).getFlavorName8();
            String pgVg = legacyRecipes.get(i).getFlavorName9();
            String pContr = legacyRecipes.get(i).getFlavorName10();
            // The sab1 to sab10 slots take the localized strings sabor11 to sabor20, not values
            // from the file. This needs the fragment to be attached, so that getActivity() is set.
            String sab1 = getActivity().getResources().getString(R.string.sabor11);
            String sab2 = getActivity().getResources().getString(R.string.sabor12);
            String sab3 = getActivity().getResources().getString(R.string.sabor13);
            String sab4 = getActivity().getResources().getString(R.string.sabor14);
            String sab5 = getActivity().getResources().getString(R.string.sabor15);
            String sab6 = getActivity().getResources().getString(R.string.sabor16);
            String sab7 = getActivity().getResources().getString(R.string.sabor17);
            String sab8 = getActivity().getResources().getString(R.string.sabor18);
            String sab9 = getActivity().getResources().getString(R.string.sabor19);
            String sab10 = getActivity().getResources().getString(R.string.sabor20);
            String nic = legacyRecipes.get(i).getBaseControl1();
            String cat = legacyRecipes.get(i).getBaseControl2();
            String ref = legacyRecipes.get(i).getBaseControl3();
            String mente = legacyRecipes.get(i).getBaseControl4();
            String vol1 = legacyRecipes.get(i).getBaseControl5();
            String vol2 = legacyRecipes.get(i).getBaseControl6();
            String podc = legacyRecipes.get(i).getBaseControl7();
            String killer = legacyRecipes.get(i).getBaseControl8();
            String bott = legacyRecipes.get(i).getBaseControl9();
            String obs = legacyRecipes.get(i).getBaseControl10();
            String sG = legacyRecipes.get(i).getBaseControl11();
            String sP = legacyRecipes.get(i).getBaseControl12();
            String sV = legacyRecipes.get(i).getBaseControl13();
            String fVol1 = "0";
            String fVol2 = "0";
            String fVol3 = "0";
            String fVol4 = "0";
            String fVol5 = "0";
            String fVol6 = "0";
            String fVol7 = "0";
            String fVol8 = "0";
            String fVol9 = "0";
            String fVol10 = "0";
            String bv = legacyRecipes.get(i).getNicotineControl1();
            String bvv = legacyRecipes.get(i).getNicotineControl2();
            String bvax = legacyRecipes.get(i).getNicotineControl3();
            String pgBasET = legacyRecipes.get(i).getNicotineControl4();
            String nazu = legacyRecipes.get(i).getNicotineControl5();
            String salid = legacyRecipes.get(i).getNicotineControl6();
            String mandar = legacyRecipes.get(i).getNicotineControl7();
            String extra1 = legacyRecipes.get(i).getNicotineControl8();
            String extra2 = legacyRecipes.get(i).getNicotineControl9();
            String olv = legacyRecipes.get(i).getNicotineControl10();
            String vez = legacyRecipes.get(i).getNicotineControl11();
            String baseStyle = legacyRecipes.get(i).getNicotineControl12();
            String baseTank = legacyRecipes.get(i).getNicotineControl13();
            String sF1 = "0";
            String sF2 = "0";
            String sF3 = "0";
            String sF4 = "0";
            String sF5 = "0";
            String sF6 = "0";
            String sF7 = "0";
            String sF8 = "0";
            String sF9 = "0";
            String sF10 = "0";
            String eFlav1 = legacyRecipes.get(i).getVgMix();
            String eFlav2 = legacyRecipes.get(i).getPgMix();
            String shotSer = legacyRecipes.get(i).getWaterMix();
            String dripSpeed = legacyRecipes.get(i).getAlcoholMix();
            String custDripSettings = legacyRecipes.get(i).getOtherMix();
            String dripWidth = legacyRecipes.get(i).getNicotineMix();
            String dripDepth = legacyRecipes.get(i).getFlavoredMix();
            String vegG = legacyRecipes.get(i).getModifiedDate();
            String pot = legacyRecipes.get(i).getRecipeName();
            String flav = legacyRecipes.get(i).getVgAmount();
            String strl = legacyRecipes.get(i).getPgAmount();
            String notes = legacyRecipes.get(i).getNicotineAmount();
            String bbv1 = legacyRecipes.get(i).getFlavorAmount1();
            String bbv2 = legacyRecipes.get(i).getFlavorAmount2();
            String bbflav1 = legacyRecipes.get(i).getFlavorAmount3();
            String bbflav2 = legacyRecipes.get(i).getFlavorAmount4();
            String bbMl = legacyRecipes.get(i).getFlavorAmount5();
            String bbMlBot = legacyRecipes.get(i).getFlavorAmount6();
            String ready = legacyRecipes.get(i).getFlavorAmount7();
            String shakeStyle = "";
            String botStyle = "";
            String batientan = "";
            String tinte = "";
            String color = "";
            String peta = "";
            String drip_tip_seal = "";
            String tp_desig = "";
            String tp_desc = "";
            String tp_extra1 = "";
            String tp_extra2 = "";
            String tp_extra3 = "";
            String tp_extra4 = "";
            String sub = legacyRecipes.get(i).getTotalsSetting();
            String more_sub1 = legacyRecipes.get(i).getExtra1();
            String more_sub2 = legacyRecipes.get(i).getExtra2();
            String more_sub3 = legacyRecipes.get(i).getExtra3();
            String more_sub4 = legacyRecipes.get(i).getExtra4();
            String more_sub5 = legacyRecipes.get(i).getExtra5();
            String concepto = "";
            String segundo = "";
            String primero = "";
            String bola_helada = "";
            String gresca = "";
            String sub1Inutil1 = legacyRecipes.get(i).getDropsWeightsId();
            String sub2Inutil2 = legacyRecipes.get(i).getDropsWeightsName();
            String sub3DeLaMuerte = legacyRecipes.get(i).getVgWeight();
            String ejercito = legacyRecipes.get(i).getPgWeight();
            String havana = legacyRecipes.get(i).getAlcoholWeight();
            String havana_propylene_ratio = legacyRecipes.get(i).getWaterWeight();
            String goddess = legacyRecipes.get(i).getOtherWeight();
            String cinco = legacyRecipes.get(i).getVgDrops();
            String flavor_percent_1 = legacyRecipes.get(i).getPgDrops();
            String flavor_percent_2 = legacyRecipes.get(i).getAlcoholDrops();
            String flavor_percent_3 = legacyRecipes.get(i).getWaterDrops();
            String flavor_percent_4 = legacyRecipes.get(i).getOtherDrops();

            // Arguments are positional and mostly Strings of the same type. Two swapped neighbours
            // still compile, so this order must follow the Flavor constructor exactly.
            Flavor newRecipe = new Flavor(name, bpm, bn, bp, gv, pg, nicVol, nicCon,
                    total, mlBot, flavor1, flavor2, flavor3, flavor4,
                    flavor5, flavor6, flavor7, flavor8, flavor9, flavor10,
                    flavor11, flavor12, flavor13, flavor14, shot, drips,
                    flav1, flav2, flav3, flav4, volMl, volBase, pgVg,
                    pContr, sab1, sab2, sab3, sab4, sab5, sab6, sab7,
                    sab8, sab9, sab10, nic, cat, ref, mente, vol1, vol2,
                    podc, killer, bott, obs, sG, sP, sV, fVol1, fVol2,
                    fVol3, fVol4, fVol5, fVol6, fVol7, fVol8, fVol9,
                    fVol10, bv, bvv, bvax, pgBasET, nazu, salid, mandar,
                    extra1, extra2, olv, vez, baseStyle, baseTank, sF1,
                    sF2, sF3, sF4, sF5, sF6, sF7, sF8, sF9, sF10, eFlav1,
                    eFlav2, shotSer, dripSpeed, custDripSettings, dripWidth, dripDepth, vegG, pot, flav, strl, notes, bbv1, bbv2, bbflav1, bbflav2, bbMl, bbMlBot, ready,
                    shakeStyle, botStyle, batientan, tinte, color, peta, drip_tip_seal, tp_desig, tp_desc, tp_extra1, tp_extra2, tp_extra3, tp_extra4,
                    sub, more_sub1, more_sub2, more_sub3, more_sub4, more_sub5,
                    concepto, segundo, primero, bola_helada, gresca,
                    sub1Inutil1, sub2Inutil2, sub3DeLaMuerte, ejercito,
                    havana, havana_propylene_ratio, goddess, cinco,
                    flavor_percent_1, flavor_percent_2, flavor_percent_3, flavor_percent_4);
            convertedRecipes.add(newRecipe);
        }
        return convertedRecipes;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        // Must run after onCreateView, because loadRecipes may hide okButton and its count is
        // written into messageView.
        int numberToImport = loadRecipes();
        // A file that could not be read leaves recipes null: only cancel stays on offer.
        if (recipes == null) {
            okButton.setVisibility(View.GONE);
        }
        // For example, 3 recipes found shows "3 " followed by the dialogoImportarAddOr text.
        // Nothing found shows "0 ".
        messageView.setText(numberToImport + " " + getResources().getString(R.string.dialogoImportarAddOr));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Callers must supply arguments. Without them, getArguments() returns null and this throws
        // NullPointerException.
        number = getArguments().getInt("numero");
        data = getArguments().getString("datos");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialogo_importar_recetas, container);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE); // Removes title, leaves the body

        messageView = v.findViewById(R.id.textViewImportarRecetas);
        cancelButton = v.findViewById(R.id.botonImportarCancelar);
        okButton = v.findViewById(R.id.botonImportarOk);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The host is told of the confirmation before any recipe is written.
                OnImportRecipesListener listener = (OnImportRecipesListener) getActivity();
                listener.onImportRecipesConfirmed();
                vibrator.vibrate(20);

                boolean anadeNegativo = false;
                MixRepository db = new MixRepository(getActivity(), 1);

                // Every loaded recipe is inserted as is. A -1 from insert marks a failure.
                // One failure switches the toast to the negative message, but the remaining
                // recipes are still tried.
                for (int i = 0; i < recipes.size(); i++) {
                    if (db.insert(recipes.get(i)) == -1) {
                        anadeNegativo = true;
                    }
                }
                // The database is closed only after all inserts finish.
                db.close();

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
                vibrator.vibrate(20);
                dismiss();
            }
        });

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
    }

    public interface OnImportRecipesListener {
        void onImportRecipesConfirmed();
    }
}
