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
    ArrayList<Recipe> recipes;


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

                try {

                    // The file is opened read-only, so importing never changes the source.
                    SQLiteDatabase exporterDB = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
                    // getVersion reads the SQLite user_version. Version 1 uses the legacy schema
                    // and is converted, while 2 and 3 share the current reader.
                    dbVersion = exporterDB.getVersion();

                    if (dbVersion == 1) {
                        LegacyRecipeDatabase myDb = new LegacyRecipeDatabase();
                        ArrayList<LegacyRecipe> exportedRecipes = myDb.readRecipes(exporterDB);
                        recipes = convertLegacyRecipes(exportedRecipes);
                        // The database is closed right after reading. The recipes stay in memory
                        // for the OK handler.
                        exporterDB.close();
                        result = recipes.size();
                    } else if (dbVersion == 2) {
                        RecipeDatabase myDb = new RecipeDatabase();
                        recipes = myDb.readRecipes(exporterDB);
                        exporterDB.close();
                        result = recipes.size();
                    } else if (dbVersion == 3) {
                        RecipeDatabase myDb = new RecipeDatabase();
                        recipes = myDb.readRecipes(exporterDB);
                        exporterDB.close();
                        result = recipes.size();
                    }
                } catch (Exception e) {
                    // Any failure while opening or reading only logs, and the count stays 0.
                    System.err.println("Doesn't exist");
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
     * Builds one Recipe per legacy recipe, in the same order. An empty input gives an empty list.
     * Fields the legacy format lacks get defaults: "" for flavor5 to flavor14 and several text
     * fields, and "0" for the fVol and sF slots.
     */
    ArrayList<Recipe> convertLegacyRecipes(ArrayList<LegacyRecipe> legacyRecipes) {

        ArrayList<Recipe> convertedRecipes = new ArrayList<Recipe>();

        for (int i = 0; i < legacyRecipes.size(); i++) {
            String name = legacyRecipes.get(i).getName();
            int bpm = legacyRecipes.get(i).getBpm();
            int bn = legacyRecipes.get(i).getBn();
            int bp = legacyRecipes.get(i).getBp();
            int gv = legacyRecipes.get(i).getGv();
            int pg = legacyRecipes.get(i).getPg();
            int nicVol = legacyRecipes.get(i).getNicVol();
            int nicCon = legacyRecipes.get(i).getNicCon();
            int total = legacyRecipes.get(i).getTotal();
            int mlBot = legacyRecipes.get(i).getMlBot();
            int flavor1 = legacyRecipes.get(i).getFlavor1();
            int flavor2 = legacyRecipes.get(i).getFlavor2();
            int flavor3 = legacyRecipes.get(i).getFlavor3();
            int flavor4 = legacyRecipes.get(i).getFlavor4();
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
            int shot = legacyRecipes.get(i).getShot();
            int drips = legacyRecipes.get(i).getDrips();
            String flav1 = legacyRecipes.get(i).getFlav1();
            String flav2 = legacyRecipes.get(i).getFlav2();
            String flav3 = legacyRecipes.get(i).getFlav3();
            String flav4 = legacyRecipes.get(i).getFlav4();
            int volMl = legacyRecipes.get(i).getVolMl();
            int volBase = legacyRecipes.get(i).getVolBase();
            String pgVg = legacyRecipes.get(i).getPgVg();
            String pContr = legacyRecipes.get(i).getPContr();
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
            String nic = legacyRecipes.get(i).getNic();
            String cat = legacyRecipes.get(i).getCat();
            String ref = legacyRecipes.get(i).getRef();
            String mente = legacyRecipes.get(i).getMente();
            String vol1 = legacyRecipes.get(i).getVol1();
            String vol2 = legacyRecipes.get(i).getVol2();
            String podc = legacyRecipes.get(i).getPodc();
            String killer = legacyRecipes.get(i).getKiller();
            String bott = legacyRecipes.get(i).getBott();
            String obs = legacyRecipes.get(i).getObs();
            String sG = legacyRecipes.get(i).getSG();
            String sP = legacyRecipes.get(i).getSP();
            String sV = legacyRecipes.get(i).getSV();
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
            String bv = legacyRecipes.get(i).getBv();
            String bvv = legacyRecipes.get(i).getBvv();
            String bvax = legacyRecipes.get(i).getBvax();
            String pgBasET = legacyRecipes.get(i).getPgBasET();
            String nazu = legacyRecipes.get(i).getNazu();
            String salid = legacyRecipes.get(i).getSalid();
            String mandar = legacyRecipes.get(i).getMandar();
            String extra1 = legacyRecipes.get(i).getExtra1();
            String extra2 = legacyRecipes.get(i).getExtra2();
            String olv = legacyRecipes.get(i).getOlv();
            String vez = legacyRecipes.get(i).getVez();
            String baseStyle = legacyRecipes.get(i).getBaseStyle();
            String baseTank = legacyRecipes.get(i).getBaseTank();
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
            String eFlav1 = legacyRecipes.get(i).getEFlav1();
            String eFlav2 = legacyRecipes.get(i).getEFlav2();
            String shotSer = legacyRecipes.get(i).getShotSer();
            String dripSpeed = legacyRecipes.get(i).getDripSpeed();
            boolean custDripSettings = legacyRecipes.get(i).isCustDripSettings();
            String dripWidth = legacyRecipes.get(i).getDripWidth();
            String dripDepth = legacyRecipes.get(i).getDripDepth();
            String vegG = legacyRecipes.get(i).getVegG();
            String pot = legacyRecipes.get(i).getPot();
            String flav = legacyRecipes.get(i).getFlav();
            String strl = legacyRecipes.get(i).getStrl();
            String notes = legacyRecipes.get(i).getNotes();
            String bbv1 = legacyRecipes.get(i).getBbv1();
            String bbv2 = legacyRecipes.get(i).getBbv2();
            String bbflav1 = legacyRecipes.get(i).getBbflav1();
            String bbflav2 = legacyRecipes.get(i).getBbflav2();
            String bbMl = legacyRecipes.get(i).getBbMl();
            String bbMlBot = legacyRecipes.get(i).getBbMlBot();
            String ready = legacyRecipes.get(i).getReady();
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
            String sub = legacyRecipes.get(i).getSub();
            String more_sub1 = legacyRecipes.get(i).getMoreSub1();
            String more_sub2 = legacyRecipes.get(i).getMoreSub2();
            String more_sub3 = legacyRecipes.get(i).getMoreSub3();
            String more_sub4 = legacyRecipes.get(i).getMoreSub4();
            String more_sub5 = legacyRecipes.get(i).getMoreSub5();
            String concepto = "";
            String segundo = "";
            String primero = "";
            String bola_helada = "";
            String gresca = "";
            String sub1Inutil1 = legacyRecipes.get(i).getSub1Inutil1();
            String sub2Inutil2 = legacyRecipes.get(i).getSub2Inutil2();
            String sub3DeLaMuerte = legacyRecipes.get(i).getSub3DeLaMuerte();
            String ejercito = legacyRecipes.get(i).getFlavorPercent1();
            String havana = legacyRecipes.get(i).getFlavorPercent2();
            String havana_propylene_ratio = legacyRecipes.get(i).getFlavorPercent3();
            String goddess = legacyRecipes.get(i).getFlavorPercent4();
            String cinco = legacyRecipes.get(i).getCinco();
            String flavor_percent_1 = legacyRecipes.get(i).getFlavorPercent1();
            String flavor_percent_2 = legacyRecipes.get(i).getFlavorPercent2();
            String flavor_percent_3 = legacyRecipes.get(i).getFlavorPercent3();
            String flavor_percent_4 = legacyRecipes.get(i).getFlavorPercent4();

            // Arguments are positional and mostly Strings of the same type. Two swapped neighbours
            // still compile, so this order must follow the Recipe constructor exactly.
            Recipe newRecipe = new Recipe(name, bpm, bn, bp, gv, pg, nicVol, nicCon,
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

        messageView = (TextView) v.findViewById(R.id.textViewImportarRecetas);
        cancelButton = (Button) v.findViewById(R.id.botonImportarCancelar);
        okButton = (Button) v.findViewById(R.id.botonImportarOk);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The host is told of the confirmation before any recipe is written.
                OnImportRecipesListener listener = (OnImportRecipesListener) getActivity();
                listener.onImportRecipesConfirmed();
                vibrator.vibrate(20);

                boolean anadeNegativo = false;
                RecipeDatabase db = new RecipeDatabase(getActivity(), 1);

                // Every loaded recipe is inserted as is. A -1 from insertRecipe marks a failure.
                // One failure switches the toast to the negative message, but the remaining
                // recipes are still tried.
                for (int i = 0; i < recipes.size(); i++) {
                    if (db.insertRecipe(recipes.get(i)) == -1) {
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
