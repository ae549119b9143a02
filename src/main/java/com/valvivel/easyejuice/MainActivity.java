/*
 * Keeps the calculator's recipe as parallel per-row arrays (percentage, base code, nicotine code,
 * name) over 23 rows: VG, PG, nicotine and up to 20 flavours. Any change to the total, an amount,
 * a code or the flavour count ends in calcular, which derives the VG and PG rows from the targets,
 * runs MixCalculator, fills ml, drops and weight, and pushes the results to the hosted fragments.
 * Keypad keys, base and nicotine choices, list taps and the guided recipe's steps are routed
 * between those fragments through the many listener methods. Recipes are saved to and loaded from
 * twin rows in recetas and recetasDos, matched by their save date. Config, stats, targets, totals
 * and the tutorial state sit in static fields that iniciarDatos loads before anything reads them,
 * and storage permissions gate the share, import and export flows.
 */
package com.valvivel.easyejuice;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's only Activity: the calculator screen, and the host of every fragment and dialog.
 */
public class MainActivity extends BasePermissionActivity implements RecipeView, ControlView, ResultView,
        PositionListener, ItemMoveListener, ConfigStateListener, Marker, DatabaseHelper.MainHost,
        AutoModeFragment.OnFragmentInteractionListener, GeneralSettingsFragment.FragmentInteractionListener,
        ConfigurablesFragment.FragmentInteractionListener, ImportExportFragment.FragmentInteractionListener,
        Mix100ResultFragment.OnFragmentInteractionListener, MixesFragment.OnFragmentInteractionListener,
        MixListFragment.OnFragmentInteractionListener, Fragment_SaboresMix.OnFragmentInteractionListener,
        MixAdapter.AdapterCallback, MixListAdapter.AdapterCallback, FlavorAdapter.AdapterCallback,
        SaborcitoAdapter.AdapterCallback, FlavorPickerDialog.OnFlavorSelectedListener,
        DropWarningDialog.DropWarningListener, PopularRecipesDialog.PopularRecipesListener,
        EditRecipeDialogFragment.EditRecipeListener, ShareImageDialog.ShareImageListener,
        WelcomeDialog.WelcomeListener, RateUsDialog.RateUsListener, EasyWayDialog.EasyWayListener,
        FullVersionDialog.OnFullVersionListener, ExportRecipesDialog.OnExportRecipesListener,
        ExportFlavorsDialog.OnExportFlavorsListener, ImportRecipesDialog.OnImportRecipesListener,
        ImportFlavorsDialog.OnImportFlavorsListener, BillingManager.AdapterCallback,
        BillingManager.BillingCallback, BillingPurchaseListener.PurchaseCallback {

    // Start

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // iniciarDatos must run first: it loads config and the drops and weights per ml that the
        // calcular inside iniciarCalculadora uses. Only a start without saved state counts as a
        // start in the stats.
        iniciarDatos(savedInstanceState == null);
        iniciarCalculadora(savedInstanceState);
        // Read from config's fourth amount, so this needs the config row that iniciarDatos loaded.
        switchState = filtros.parseInteger(config.getAmount4());
        // The purchase listener exists before the billing manager, because onPurchases hands every
        // result from the manager to it.
        purchaseListener = new BillingPurchaseListener(this);
        billingManager = new BillingManager(this, this);
        // A new start runs no guided recipe, whatever the last run left, nor does a re-creation,
        // whose views hold none of its steps
        tutorialMode = 0;
        if (savedInstanceState == null) {
            // A rotation or other re-creation never reopens the welcome.
            showWelcomeOnFirstStart();
        }
    }

    // The calculator's recipe, which a re-creation gives back to iniciarCalculadora
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the recipe is kept: the selected cell, the typed flavour text and the unit mode
        // start again at their defaults after a re-creation.
        outState.putDouble("volumenTotal", volumenTotal);
        outState.putInt("cuantosSabores", cuantosSabores);
        outState.putDoubleArray("porcentajes", porcentajes);
        outState.putIntArray("bases", bases);
        outState.putIntArray("nicotinas", nicotinas);
        outState.putStringArray("nombres", nombres);
        // targetVg and targetPg are static, yet iniciarDatos zeroes them on every onCreate, so
        // they come back from here; iniciarCalculadora reads them after iniciarDatos has run.
        outState.putDouble("targetVg", targetVg);
        outState.putDouble("targetPg", targetPg);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // One line a menu item: if (item.getItemId() == R.id.x) { ...; return true; }
        if (item.getItemId() == R.id.menuModoAutomatico) { abrirModoAutomatico(); return true; }
        // The third argument of showScreen is the estadisticas counter that the entry bumps; -1
        // counts nothing, as for help and the full version page.
        if (item.getItemId() == R.id.menuGenerales) { showScreen(new GeneralSettingsFragment(), "tagGenerales", 5); return true; }
        if (item.getItemId() == R.id.menuPesosGotas) { showScreen(new ConfigurablesFragment(), "tagPesosGotas", 6); return true; }
        if (item.getItemId() == R.id.menuImportarExportar) { showImportExport(); return true; }
        if (item.getItemId() == R.id.menuAyuda) { showScreen(new HelpFragment(), "tagAyuda", -1); return true; }
        if (item.getItemId() == R.id.menuVersionCompleta) { showScreen(new FullVersionFragment(), "tagVersionCompleta", -1); return true; }
        if (item.getItemId() == R.id.menuVideos) { new EasyWayDialog().show(getFragmentManager(), "dialogoEasyWay"); return true; }
        if (item.getItemId() == R.id.menuCalificanos) { new RateUsDialog().show(getFragmentManager(), "dialogoCalificanos"); return true; }
        if (item.getItemId() == R.id.menuMezcla100) { showScreen(new Mix100ResultFragment(), "tagMezcla100", 7); return true; }
        if (item.getItemId() == R.id.menuGuardarReceta) { guardarReceta(); return true; }
        // abrirLista passes the selected group along, so a recipe or flavour tapped in a list
        // knows which cell it was opened for.
        if (item.getItemId() == R.id.menuMisRecetas) { abrirLista(new MixesFragment(), "tag"); return true; }
        if (item.getItemId() == R.id.menuMisRecetasDos) { abrirLista(new MixListFragment(), "tagDos"); return true; }
        if (item.getItemId() == R.id.menuMisSabores) { abrirLista(new SavedFlavorsFragment(), "fragmentinSabGuard"); return true; }
        return super.onOptionsItemSelected(item);
    }

    // Calculator

    // Config row 1 (configuraciones): columna3 the total's unit mode (TotalFragment), columna5 the
    // drops warning, "1" once its "don't show again" was ticked.
    private static RecipeAmounts config;
    /**
     * totalMode and dropsHintCount mirror config amounts 3 and 5, parsed in iniciarDatos;
     * setTotalMode and setFirstNoticeState change them from outside.
     */
    private static int totalMode = 0;
    private static int dropsHintCount = 0;
    /**
     * The VG and PG percentages wanted in the finished mix, not the amounts poured: ajustarVgPg
     * turns them into rows 0 and 1. Both are set by a typed VG or PG amount, automatic mode or a
     * loaded recipe.
     */
    private static Double targetVg = 0.0;
    private static Double targetPg = 0.0;
    /**
     * Set only by an accepted automatic mode: nicotine in mg/ml and the base and nicotine codes
     * chosen there, reset to 0 on each onCreate.
     */
    private static Double targetNicotine = 0.0;
    private static int baseIdentity = 0;
    private static int nicotineIdentity = 0;
    // Last computeTotals result: VG %, PG %, nicotine mg/ml, flavour %, water %, alcohol %, other %,
    // total ml
    private static List<Double> totales = new ArrayList<>();

    // Rows of the recipe table: 0 VG, 1 PG, 2 nicotine, 3.. flavour 1 to 20
    private static final int FILAS = 23;
    /**
     * Default names of flavour rows 3 to 22. A flavour whose name still equals its default counts
     * as unnamed: it is not highlighted, not stored in saboresricos and, in an old recipe, does
     * not extend the flavour count.
     */
    private static final int[] NOMBRES_SABOR = {R.string.sabor1, R.string.sabor2, R.string.sabor3,
            R.string.sabor4, R.string.sabor5, R.string.sabor6, R.string.sabor7, R.string.sabor8,
            R.string.sabor9, R.string.sabor10, R.string.sabor11, R.string.sabor12, R.string.sabor13,
            R.string.sabor14, R.string.sabor15, R.string.sabor16, R.string.sabor17, R.string.sabor18,
            R.string.sabor19, R.string.sabor20};
    // Percentage of the total, base code and nicotine code of each row (Nicotina_picker codes)
    private double[] porcentajes = new double[FILAS];
    /**
     * Base codes as porMl and textoBase read them: 1 VG, 2 PG, 3 water, 4 alcohol, 6 to 104 a
     * VG/PG mix with VG percent equal to code minus 5, anything else other. Rows 0 and 1 are set
     * to 1 and 2 in iniciarCalculadora.
     */
    private int[] bases = new int[FILAS];
    /**
     * A nicotine code above 1 means code minus 1 mg/ml, so 4 is 3 mg/ml; 0 and 1 mean no nicotine.
     */
    private int[] nicotinas = new int[FILAS];
    private String[] nombres = new String[FILAS];
    // ml, drops and weight of each row, from the last calculation
    private double[][] cantidades = new double[FILAS][3];
    /**
     * Between 1 and 20; the table always shows VG, PG and nicotine plus this many flavour rows.
     */
    private int cuantosSabores = 1;
    private double volumenTotal = 0.0;
    // Group of the selected cell (FacilitatorFragment numbering), 0 for none
    private int grupoSeleccionado = 0;
    // Text typed on the keypad into a flavour's cell
    private String textoSabor = "";
    // 1 pipette (ml), 2 drops, 3 weight, 4 pipette2 (all three)
    private int modoUnidad = 1;
    private int campoActivo = 0;
    /**
     * False until onPostCreate. calcular stops before touching the fragments while it is false,
     * since their views do not exist yet during onCreate.
     */
    private boolean vistasListas = false;
    // Drops and weight (g) per ml of VG, PG, alcohol, water and other, from the valores row
    private double[] gotasPorMl = {20, 20, 20, 20, 20};
    /**
     * Indexes follow the valores row: 0 VG, 1 PG, 2 alcohol, 3 water, 4 other. cargarValores
     * replaces these defaults before any calculation.
     */
    private double[] pesosPorMl = {1.26, 1.038, 1, 1, 1};
    /**
     * Each cell's group is 4 × row + column + 1, column 0 percent to 3 weight: VG percent is 1,
     * flavour 1 percent is 13, flavour 20 weight is 92.
     */
    private TextView[][] celdas = new TextView[FILAS][4];
    private TextView[] etiquetas = new TextView[FILAS];
    private DecimalInputFilters filtros = new DecimalInputFilters();
    private TotalFragment totalFragment;
    private TotalesFragment totalesFragment;
    private FacilitatorFragment facilitatorFragment;
    private TecladoFragment tecladoFragment;
    private Fragment_SaboresMix saboresFragment;
    private Nicotina_picker nicotinaPicker;
    private AutoModeFragment autoModeFragment;

    /**
     * Both getters hand out the same cached config object, so a change made through either is seen
     * by this class at once.
     */
    public static RecipeAmounts getRecipeAmounts() {
        return config;
    }

    public static RecipeAmounts getConfig() {
        return config;
    }

    public static int getTotalMode() {
        return totalMode;
    }

    public static void setTotalMode(int mode) {
        totalMode = mode;
    }

    public static int getDropsHintCount() {
        return dropsHintCount;
    }

    public static Double getTargetVg() {
        return targetVg;
    }

    public static Double getTargetPg() {
        return targetPg;
    }

    public static Double getTargetNicotine() {
        return targetNicotine;
    }

    public static int getBaseIdentity() {
        return baseIdentity;
    }

    public static int getNicotineIdentity() {
        return nicotineIdentity;
    }

    /**
     * Seeds the valores, configuraciones and estadisticas tables on a fresh install, loads the
     * config and the drops and weights, and counts the start, not a re-creation.
     */
    private void iniciarDatos(boolean arranque) {
        // Each helper here is opened, used and closed within this method, so no database handle
        // outlives onCreate.
        ConfigDao configDao = new ConfigDao(this, 1);
        Cursor filas = configDao.queryIds();
        // An empty configuraciones table means a fresh install; the default row must exist before
        // readConfig runs.
        if (filas.getCount() == 0) {
            configDao.insertDefault();
        }
        filas.close();
        config = configDao.readConfig();
        configDao.close();
        totalMode = filtros.parseInteger(config.getAmount3());
        dropsHintCount = filtros.parseInteger(config.getAmount5());

        StatsDao statsDao = new StatsDao();
        statsDao.open(this);
        filas = statsDao.queryTimesStarted();
        // The stats row must exist before countStat, which parses and rewrites all eleven counters
        // of that row.
        if (filas.getCount() == 0) {
            statsDao.insertDefault();
        }
        filas.close();
        statsDao.close();
        if (arranque) {
            // Counter 3 counts real starts only; arranque is false on a re-creation.
            countStat(3);
        }

        ValuesDatabase valores = new ValuesDatabase();
        valores.openWritable(this);
        // The valores row is seeded before cargarValores reads its positions 2 to 11.
        if (valores.readRow().isEmpty()) {
            valores.insertDefault();
        }
        valores.close();
        cargarValores();

        // The targets and totals start empty on each onCreate; totales stays empty only until the
        // calcular at the end of iniciarCalculadora fills it.
        targetVg = 0.0;
        targetPg = 0.0;
        targetNicotine = 0.0;
        baseIdentity = 0;
        nicotineIdentity = 0;
        totales = new ArrayList<>();
    }

    // Reads drops and weights per ml from the valores row
    private void cargarValores() {
        ValuesDatabase valores = new ValuesDatabase();
        valores.openReadable(this);
        ArrayList<String> fila = valores.readRow();
        valores.close();
        // Positions 2 to 6 are weights and 7 to 11 drops, in the order of pesosPorMl and
        // gotasPorMl: fila.get(2) is VG weight, fila.get(7) VG drops.
        for (int i = 0; i < 5; i++) {
            pesosPorMl[i] = filtros.parseDouble(fila.get(2 + i));
            gotasPorMl[i] = filtros.parseDouble(fila.get(7 + i));
        }
    }

    // Adds the calculator's fragments, or finds them and the recipe again after a re-creation
    private void iniciarCalculadora(Bundle savedInstanceState) {
        // Set before a restore, which replaces the whole arrays with the saved ones; on a fresh
        // start they make porMl and fraccion treat row 0 as VG and row 1 as PG.
        bases[0] = 1;
        bases[1] = 2;
        for (int i = 0; i < 20; i++) {
            nombres[i + 3] = getString(NOMBRES_SABOR[i]);
        }
        // Fragments added with tags on a fresh start; after a re-creation the FragmentManager
        // brings them back itself and they are found again by the same tags.
        if (savedInstanceState == null) {
            totalFragment = new TotalFragment();
            totalesFragment = new TotalesFragment();
            saboresFragment = new Fragment_SaboresMix();
            facilitatorFragment = new FacilitatorFragment();
            tecladoFragment = new TecladoFragment();
            getFragmentManager().beginTransaction()
                    .add(R.id.contenedorTotal, totalFragment, "total")
                    .add(R.id.contenedorTotales, totalesFragment, "totales")
                    .add(R.id.contenedorSabores, saboresFragment, "sabores")
                    .add(R.id.contenedorFacilitador, facilitatorFragment, "facilitador")
                    .add(R.id.contenedorTeclado, tecladoFragment, "teclado")
                    .commit();
        } else {
            totalFragment = (TotalFragment) getFragmentManager().findFragmentByTag("total");
            totalesFragment = (TotalesFragment) getFragmentManager().findFragmentByTag("totales");
            saboresFragment = (Fragment_SaboresMix) getFragmentManager().findFragmentByTag("sabores");
            facilitatorFragment = (FacilitatorFragment) getFragmentManager().findFragmentByTag("facilitador");
            tecladoFragment = (TecladoFragment) getFragmentManager().findFragmentByTag("teclado");
            volumenTotal = savedInstanceState.getDouble("volumenTotal");
            cuantosSabores = savedInstanceState.getInt("cuantosSabores");
            porcentajes = savedInstanceState.getDoubleArray("porcentajes");
            bases = savedInstanceState.getIntArray("bases");
            nicotinas = savedInstanceState.getIntArray("nicotinas");
            nombres = savedInstanceState.getStringArray("nombres");
            targetVg = savedInstanceState.getDouble("targetVg");
            targetPg = savedInstanceState.getDouble("targetPg");
        }
        // Builds the rows for the restored flavour count before calcular writes into them.
        construirTabla();
        // A result screen restored after a rotation reads the totals before onPostCreate
        calcular();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The fragments' views exist from here on
        vistasListas = true;
        // A re-creation gives the sum switch its state back, not the sum panel: sum mode ends
        facilitatorFragment.setSumMode(false, 0);
        facilitatorFragment.resetToFlavorCount();
        // Runs again now that vistasListas is true, so the fragments receive the totals computed
        // during onCreate.
        calcular();
    }

    // One row a component: its name and a cell for percent, ml, drops and weight
    private void construirTabla() {
        LinearLayout tabla = findViewById(R.id.tablaReceta);
        tabla.removeAllViews();
        // Every build throws the old rows away, so etiquetas and celdas are only valid below 3 +
        // cuantosSabores; every loop over them must keep within that bound.
        for (int fila = 0; fila < 3 + cuantosSabores; fila++) {
            LinearLayout renglon = new LinearLayout(this);
            renglon.setOrientation(LinearLayout.HORIZONTAL);
            etiquetas[fila] = new TextView(this);
            etiquetas[fila].setTextColor(getResources().getColor(colorTexto(fila)));
            etiquetas[fila].setBackgroundColor(getResources().getColor(colorFondo(fila)));
            etiquetas[fila].setPadding(8, 12, 8, 12);
            renglon.addView(etiquetas[fila], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2));
            for (int c = 0; c < 4; c++) {
                TextView celda = new TextView(this);
                // Example: nicotine row 2, ml column 1 gives group 10.
                final int grupo = 4 * fila + c + 1;
                celda.setTag(grupo);
                celda.setGravity(Gravity.CENTER);
                celda.setPadding(4, 12, 4, 12);
                // Focusable, so that a selected flavour cell holds the keypad's focus
                celda.setFocusableInTouchMode(true);
                celda.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        // seleccionarGrupo itself requests focus on the cell; because
                        // grupoSeleccionado is already set by then, that focus change does not
                        // select the group a second time.
                        if (hasFocus && grupo != grupoSeleccionado) {
                            seleccionarGrupo(grupo);
                        }
                    }
                });
                celda.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A click selects even an already focused cell, which redraws its panel
                        // and can advance the guided recipe.
                        seleccionarGrupo(grupo);
                    }
                });
                celdas[fila][c] = celda;
                renglon.addView(celda, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
            tabla.addView(renglon);
        }
        mostrarTabla();
    }

    // The row colours of FacilitatorFragment's header for the same component
    private int colorFondo(int fila) {
        if (fila == 0) {
            return R.color.textoEncabezadoVg;
        } else if (fila == 1) {
            return R.color.textoEncabezadoPg;
        } else if (fila == 2) {
            return R.color.textoEncabezadoNico;
        }
        return R.color.textoEncabezado;
    }

    private int colorTexto(int fila) {
        if (fila == 0) {
            return R.color.vgContenido;
        } else if (fila == 1) {
            return R.color.pgContenido;
        } else if (fila == 2) {
            return R.color.nicoContenido;
        }
        return R.color.todoContenidoSabores;
    }

    private String titulo(int fila) {
        if (fila == 0) {
            return getString(R.string.vg);
        } else if (fila == 1) {
            return getString(R.string.pg);
        } else if (fila == 2) {
            return getString(R.string.nicotineB);
        }
        return nombres[fila];
    }

    // Writes the row names and amounts; the unit mode decides which of ml, drops and weight show
    private void mostrarTabla() {
        // Two decimals at most with no trailing zeros: 12.50 shows as 12.5 and 3.0 as 3.
        DecimalFormat formato = new DecimalFormat("#.##");
        String[] unidades = {getString(R.string.tablaPorc), getString(R.string.tablaMl),
                getString(R.string.tablaGotas), getString(R.string.tablaPeso)};
        for (int fila = 0; fila < 3 + cuantosSabores; fila++) {
            etiquetas[fila].setText(titulo(fila));
            for (int c = 0; c < 4; c++) {
                TextView celda = celdas[fila][c];
                int grupo = 4 * fila + c + 1;
                // Column 0 shows the row's percentage; columns 1 to 3 map onto cantidades 0 to 2.
                double valor = c == 0 ? porcentajes[fila] : cantidades[fila][c - 1];
                // While a flavour amount is being typed its raw text shows, so an entry such as
                // "1." keeps its point instead of being formatted back to "1".
                if (grupo == grupoSeleccionado && fila > 2 && !textoSabor.isEmpty()) {
                    celda.setText(textoSabor + " " + unidades[c]);
                } else {
                    celda.setText(formato.format(valor) + " " + unidades[c]);
                }
                // The percent column always shows; mode 4 shows all columns, modes 1 to 3 only the
                // matching one, so mode 2 shows percent and drops.
                celda.setVisibility(c == 0 || modoUnidad == 4 || modoUnidad == c ? View.VISIBLE : View.GONE);
                celda.setBackgroundColor(grupo == grupoSeleccionado
                        ? getResources().getColor(colorFondo(fila)) : Color.TRANSPARENT);
                celda.setTextColor(grupo == grupoSeleccionado
                        ? getResources().getColor(colorTexto(fila)) : Color.DKGRAY);
            }
        }
    }

    /**
     * Selects a cell's group and shows its helper panel: for nicotine and flavours variant is the
     * base code and mode the nicotine code; VG and PG go straight to the desired amount.
     */
    private void seleccionarGrupo(int grupo) {
        grupoSeleccionado = grupo;
        // The typed text belongs to the previous cell; typing into the new one starts from
        // nothing.
        textoSabor = "";
        // Example: group 14 is row 3, column 1, the ml cell of flavour 1.
        int fila = (grupo - 1) / 4;
        celdas[fila][(grupo - 1) % 4].requestFocus();
        // A flavour's naming prompt shows again only for a flavour's own row
        facilitatorFragment.hideInfoPanel(grupo);
        // VG and PG pass codes 0 because their base is fixed; the keypad backgrounds are 4 VG, 5
        // PG, 3 nicotine and 2 flavour.
        if (fila < 2) {
            facilitatorFragment.updateFlavorView(titulo(fila), grupo, 0, 0);
            tecladoFragment.setKeyboardBackground(fila == 0 ? 4 : 5);
        } else {
            facilitatorFragment.updateFlavorView(titulo(fila), grupo, nicotinas[fila], bases[fila]);
            tecladoFragment.setKeyboardBackground(fila == 2 ? 3 : 2);
        }
        // The desired amount shows for VG, PG and a nicotine base with nicotine
        if ((fila < 2 || (fila == 2 && bases[2] != 0 && nicotinas[2] > 1)) && !isTutorialActive()) {
            facilitatorFragment.focusInputField(0, 0);
        }
        mostrarTabla();
        // Comes last so that a tutorial step waiting for this cell advances only after the panel
        // and table are redrawn.
        continuarTutorialEnTabla(grupo);
    }

    private boolean esGrupoDeSabor(int grupo) {
        // Group 13 is flavour 1's percent cell; the upper bound drops rows beyond the flavours in
        // use, so with 2 flavours only groups 13 to 20 qualify.
        return grupo >= 13 && (grupo - 1) / 4 < 3 + cuantosSabores;
    }

    // Drops or weight per ml of a base code: VG, PG, their mixes, water, alcohol, other
    private double porMl(double[] valores, int base) {
        // Example: base 55 is half VG, so with the default weights it gives 0.5 × 1.26 + 0.5 ×
        // 1.038 = 1.149 g/ml. Water (3) reads index 3, alcohol (4) index 2, and 0, 5 or any
        // unknown code reads other.
        if (base == 1) {
            return valores[0];
        } else if (base == 2) {
            return valores[1];
        } else if (base >= 6 && base <= 104) {
            double vg = (base - 5) / 100.0;
            return vg * valores[0] + (1 - vg) * valores[1];
        } else if (base == 3) {
            return valores[3];
        } else if (base == 4) {
            return valores[2];
        }
        return valores[4];
    }

    // Share of VG (or PG) in a base code
    private double fraccion(int base, boolean vg) {
        // Example: base 75 gives 0.70 VG and 0.30 PG. Water, alcohol and other codes give 0 to
        // both, so they reduce neither row.
        if (base == 1) {
            return vg ? 1 : 0;
        } else if (base == 2) {
            return vg ? 0 : 1;
        } else if (base >= 6 && base <= 104) {
            return vg ? (base - 5) / 100.0 : (105 - base) / 100.0;
        }
        return 0;
    }

    /**
     * Recomputes the recipe with MixCalculator for the total volume and shows it: the table, the
     * totals, the total's drops and weight, the desired amount's warning and the flavour strip.
     */
    private void calcular() {
        // Must precede building the items, since it rewrites the VG and PG percentages that go
        // into them.
        ajustarVgPg();
        int n = 3 + cuantosSabores;
        List<Mixture> items = new ArrayList<>();
        List<Double> partes = new ArrayList<>();
        for (int fila = 0; fila < n; fila++) {
            items.add(new Mixture(titulo(fila), porcentajes[fila], 0.0, nicotinas[fila], bases[fila]));
            partes.add(porcentajes[fila]);
        }
        MixCalculator calculadora = new MixCalculator();
        calculadora.setItems(items);
        // The total ml scales the items, which calcular then reads back.
        calculadora.scaleItems(volumenTotal);
        calculadora.setCustomAmounts(partes, volumenTotal);
        totales = new ArrayList<>(calculadora.computeTotals(false));

        double gotas = 0.0, peso = 0.0, suma = 0.0;
        ArrayList<Mixture> sabores = new ArrayList<>();
        for (int fila = 0; fila < n; fila++) {
            // The row's ml is read from getPg of the item MixCalculator has worked on, not from
            // the percentage.
            double ml = items.get(fila).getPg();
            cantidades[fila][0] = ml;
            // Example: 10 ml of VG at 20 drops and 1.26 g per ml gives 200 drops and 12.6 g.
            cantidades[fila][1] = ml * porMl(gotasPorMl, bases[fila]);
            cantidades[fila][2] = ml * porMl(pesosPorMl, bases[fila]);
            gotas += cantidades[fila][1];
            peso += cantidades[fila][2];
            // Includes the derived VG and PG rows, so suma is the whole recipe's percentage.
            suma += porcentajes[fila];
            if (fila > 2) {
                sabores.add(items.get(fila));
            }
        }
        mostrarTabla();
        if (!vistasListas) {
            // Before onPostCreate only the table is refreshed; the totals stay in totales for a
            // restored result screen.
            return;
        }
        totalesFragment.setTotals(totales);
        totalesFragment.setSaboresText(totales.get(3), cuantosSabores);
        totalFragment.showResults(Arrays.asList(gotas, peso));
        // 0 when the recipe sums to 100 within 0.001, 1 above, 2 below: 60 + 30 + 5 + 4 = 99 gives
        // 2.
        facilitatorFragment.updateDesiredWarning(Math.abs(suma - 100) < 0.001 ? 0 : (suma > 100 ? 1 : 2));
        showRecipes(sabores);
    }

    /**
     * The VG and PG rows are what must be poured for the VG and PG wanted in the mix: the wanted
     * share less what the nicotine base and the flavours bring, never below 0.
     */
    private void ajustarVgPg() {
        double vg = 0.0, pg = 0.0;
        // Starts at row 2, so the nicotine base counts as well as the flavours.
        for (int fila = 2; fila < 3 + cuantosSabores; fila++) {
            vg += porcentajes[fila] * fraccion(bases[fila], true);
            pg += porcentajes[fila] * fraccion(bases[fila], false);
        }
        // Example: target VG 70 with 10% nicotine in VG base leaves 60% VG to pour; if the other
        // components already bring more than the target, the row clamps to 0.
        porcentajes[0] = Math.max(0, targetVg - vg);
        porcentajes[1] = Math.max(0, targetPg - pg);
    }

    // Turns an amount typed in a cell's unit into a percentage of the total
    private double aPorcentaje(double cantidad, int unidad, int base) {
        // Unit 1 (ml) keeps the amount as it is and falls through to the conversion below.
        double ml = cantidad;
        if (unidad == 0) {
            return cantidad;
        } else if (unidad == 2) {
            ml = cantidad / porMl(gotasPorMl, base);
        } else if (unidad == 3) {
            ml = cantidad / porMl(pesosPorMl, base);
        }
        // Example: 200 drops of VG at 20 drops per ml are 10 ml, which in a 100 ml total is 10%. A
        // zero or negative total gives 0 instead of dividing by it.
        return volumenTotal > 0 ? ml * 100 / volumenTotal : 0.0;
    }

    /**
     * Automatic mode: keeps the targets and sets the nicotine base, VG and PG so that the mix,
     * with its flavours as they are, has the target VG %, PG % and nicotine mg/ml.
     */
    @Override
    public void applyAutoMode(String vg, String pg, String nicotine, String baseCode, String nicotineCode, boolean accepted) {
        // A declined automatic mode changes nothing and only closes.
        if (accepted) {
            targetVg = filtros.parseDouble(vg);
            targetPg = filtros.parseDouble(pg);
            targetNicotine = filtros.parseDouble(nicotine);
            baseIdentity = filtros.parseInteger(baseCode);
            nicotineIdentity = filtros.parseInteger(nicotineCode);
            bases[2] = baseIdentity;
            nicotinas[2] = nicotineIdentity;
            double nicotinaSabores = 0.0;
            for (int fila = 3; fila < 3 + cuantosSabores; fila++) {
                // The mg/ml the flavours with nicotine already bring: percentage × strength / 100,
                // so 10% of a 4-code flavour brings 0.3 mg/ml.
                nicotinaSabores += nicotinas[fila] > 1 ? porcentajes[fila] * (nicotinas[fila] - 1) / 100 : 0;
            }
            // Example: target 6 mg/ml with base code 19 (18 mg/ml) and no nicotine in flavours
            // gives 6 × 100 / 18 = 33.33%. A code of 1 or less, or flavours already at the target,
            // give 0%.
            porcentajes[2] = nicotineIdentity > 1
                    ? Math.max(0, targetNicotine - nicotinaSabores) * 100 / (nicotineIdentity - 1) : 0.0;
            calcular();
        }
        cerrarModoAutomatico();
    }

    private void abrirModoAutomatico() {
        // Only one automatic mode panel at a time.
        if (autoModeFragment != null) {
            return;
        }
        autoModeFragment = new AutoModeFragment();
        findViewById(R.id.contenedorModoAuto).setVisibility(View.VISIBLE);
        getFragmentManager().beginTransaction().add(R.id.contenedorModoAuto, autoModeFragment, "modoAuto").commit();
        // Executed at once, so onKeyPressed and setBaseOrNicotine find the fragment attached
        // immediately.
        getFragmentManager().executePendingTransactions();
    }

    private void cerrarModoAutomatico() {
        if (autoModeFragment != null) {
            getFragmentManager().beginTransaction().remove(autoModeFragment).commit();
            getFragmentManager().executePendingTransactions();
            // Cleared so that keys, Back and the 500/501 codes stop going to the closed panel.
            autoModeFragment = null;
        }
        findViewById(R.id.contenedorModoAuto).setVisibility(View.GONE);
    }

    /**
     * A typed amount for the selected group: style 1 VG, 2 PG, 3 nicotine, 0 flavour. The
     * selected cell's unit (percent, ml, drops, weight) says what the amount is. VG and PG are
     * the shares wanted in the mix.
     */
    @Override
    public void setAmountAt(Double amount, int index) {
        // Flavour amounts (index 0) take their row from the selected group: group 17 gives row 4,
        // flavour 2.
        int fila = index == 1 ? 0 : (index == 2 ? 1 : (index == 3 ? 2 : (grupoSeleccionado - 1) / 4));
        // A flavour amount with no flavour cell selected is dropped.
        if (index == 0 && !esGrupoDeSabor(grupoSeleccionado)) {
            return;
        }
        // The unit is the selected cell's column only when that cell lies in the row being set;
        // otherwise the amount is a percentage. Example: VG's ml cell (group 2) selected and VG
        // typed gives unit 1.
        int unidad = (grupoSeleccionado - 1) / 4 == fila ? (grupoSeleccionado - 1) % 4 : 0;
        // A missing amount counts as 0.
        porcentajes[fila] = aPorcentaje(amount == null ? 0.0 : amount, unidad, bases[fila]);
        if (fila == 0) {
            // Typed VG and PG become the targets; ajustarVgPg in calcular then replaces these rows
            // with the target less what the other components bring.
            targetVg = porcentajes[0];
        } else if (fila == 1) {
            targetPg = porcentajes[1];
        }
        calcular();
    }

    // The flavour strip below the table
    @Override
    public void showRecipes(ArrayList<Mixture> list) {
        saboresFragment.showSabores(list);
    }

    @Override
    public void setActiveField(int field) {
        campoActivo = field;
    }

    @Override
    public void resetActiveField() {
        campoActivo = 0;
    }

    @Override
    public void showDialog() {
    }

    @Override
    public void hideDialog() {
    }

    // The total as it is typed, and as it is committed
    @Override
    public void setWeight(double weight) {
        // The total is one figure whatever its unit, so both setters store the same field and
        // recalculate.
        volumenTotal = weight;
        calcular();
    }

    @Override
    public void setVolume(double volume) {
        volumenTotal = volume;
        calcular();
    }

    @Override
    public void setFlavorsShown(Boolean shown) {
    }

    @Override
    public void setFlagBoxed(Boolean boxed) {
    }

    // A tap on the totals' flavour row shows or hides the flavour strip
    @Override
    public void toggleFlavors() {
        saboresFragment.toggleVisibility();
    }

    @Override
    public boolean isDirty() {
        return false;
    }

    @Override
    public void startTimer() {
    }

    @Override
    public void stopTimer() {
    }

    @Override
    public boolean isBusy() {
        return false;
    }

    @Override
    public void showDropsHint() {
        new DropWarningDialog().show(getFragmentManager(), "dialogoAdvertenciaGotas");
    }

    @Override
    public void onDropsAcceptConfirmed(boolean noVolver) {
        // A ticked box is written to the configuraciones row at once, so the warning stays away on
        // later starts.
        if (noVolver) {
            dropsHintCount = 1;
            config.setAmount5("1");
            ConfigDao configDao = new ConfigDao(this, 1);
            configDao.updateConfig("1", config);
            configDao.close();
        }
    }

    // RecipeView members that nothing calls
    @Override
    public void setNameAndValue(String name, String value) {
    }

    @Override
    public void setAmountList(Double amount, List<Double> amount1) {
    }

    @Override
    public void updateRow(String name, int row, int flag) {
    }

    @Override
    public void removeRow(String name, int row, int flag) {
    }

    @Override
    public void resetStepJ() {
    }

    @Override
    public void setStepJ(int index) {
    }

    @Override
    public void setStepL(int index) {
    }

    @Override
    public void setStepM(int index) {
    }

    @Override
    public void showError() {
    }

    @Override
    public void setAmountIndexed(Double amount, int index) {
    }

    @Override
    public void setAmounts(List<Double> amounts) {
    }

    @Override
    public void showStepA() {
    }

    @Override
    public void showStepB() {
    }

    @Override
    public void showStepC() {
    }

    @Override
    public void showStepD() {
    }

    @Override
    public void showStepE() {
    }

    @Override
    public void showStepF() {
    }

    @Override
    public void showStepG() {
    }

    @Override
    public void clearStepN() {
    }

    @Override
    public void clearStepO() {
    }

    @Override
    public void clearStepP() {
    }

    @Override
    public void clearStepQ() {
    }

    @Override
    public void clearStepR() {
    }

    @Override
    public void clearStepS() {
    }

    @Override
    public void clearStepT() {
    }

    @Override
    public void setAmountsList(List<Double> amounts) {
    }

    @Override
    public List<Double> getAmounts() {
        return null;
    }

    @Override
    public void setSubtitle(String taste) {
    }

    @Override
    public void setTitle(String navy) {
    }

    @Override
    public boolean isStepL() {
        return false;
    }

    @Override
    public boolean isStepH() {
        return false;
    }

    @Override
    public boolean isStepI() {
        return false;
    }

    // ControlView: keypad. Each fragment takes the token only while its own field has focus; a
    // flavour's amount is typed into its selected cell.
    @Override
    public void onKeyPressed(String message) {
        // Automatic mode, when open, takes the keys ahead of the table.
        if (autoModeFragment != null) {
            autoModeFragment.onKeyPressed(message);
        } else if (esGrupoDeSabor(grupoSeleccionado) && getWindow().getDecorView().findFocus() != null
                && getWindow().getDecorView().findFocus().getTag() instanceof Integer) {
            teclearSabor(message);
        }
        // Both fragments always receive the key as well.
        facilitatorFragment.appendDigit(message);
        totalFragment.onKeyInput(message);
    }

    // Edits the selected flavour's amount as FacilitatorFragment.appendDigit edits its own
    private void teclearSabor(String tecla) {
        // "retro" removes the last character and "next" adds nothing; any other key is appended
        // only if the filter accepts it.
        if (tecla.equals("retro")) {
            if (!textoSabor.isEmpty()) {
                textoSabor = textoSabor.substring(0, textoSabor.length() - 1);
            }
        } else if (!tecla.equals("next")) {
            SpannableStringBuilder anterior = new SpannableStringBuilder(textoSabor);
            // A percent cell takes at most 100, the ml, drops and weight cells more
            InputFilter filtro = (grupoSeleccionado - 1) % 4 == 0 ? filtros.getPercentFilter() : filtros.getDecimalFilter();
            // An Android InputFilter returns null to accept the text unchanged, so only then does
            // the key join textoSabor.
            if (filtro.filter(tecla, 0, tecla.length(), anterior,
                    textoSabor.length(), textoSabor.length()) == null) {
                textoSabor = textoSabor + tecla;
            }
        }
        // Every key, a deletion included, recalculates with the text typed so far.
        setAmountAt(filtros.parseDouble(textoSabor), 0);
    }

    // ControlView.setProgress(int) (TotalesFragment, 20 when its total gains focus) is served by
    // Activity's own final setProgress(int).

    // ResultView: the helper panel and the base/nicotine list
    @Override
    public void setResultsVisible(boolean visible, int flag) {
    }

    @Override
    public void showResults(List<String> names) {
    }

    // The "more flavours" icon offers up to 20
    @Override
    public void showFlavorPicker() {
        new FlavorPickerDialog().show(getFragmentManager(), "dialogoEscogerSabores");
    }

    @Override
    public void clearResults() {
    }

    // Number of flavours in use
    @Override
    public void setFlavorCount(int count) {
        cuantosSabores = count;
        // A selection whose row no longer exists is dropped: with group 21 (row 5) and the count
        // cut to 2, rows stop at 4.
        if ((grupoSeleccionado - 1) / 4 >= 3 + cuantosSabores) {
            grupoSeleccionado = 0;
        }
        construirTabla();
        calcular();
    }

    // Redraws the group's panel once a base or nicotine code has been stored
    @Override
    public void selectGroup(String group) {
        int grupo = filtros.parseInteger(group);
        // 92 is the weight cell of flavour 20; anything outside 1 to 92 is ignored.
        if (grupo >= 1 && grupo <= 92) {
            seleccionarGrupo(grupo);
        }
    }

    @Override
    public void onResultDetailAdded(String name, int index, int field, int value) {
    }

    @Override
    public void onResultMoved(int index) {
    }

    // A tap on the focused desired field: sum mode, the amounts to have in the bottle once this
    // component is added, in the unit shown
    @Override
    public void showSums(int group) {
        // The sums run in table order up to and including the group's row: group 9 (nicotine) adds
        // VG, PG and nicotine.
        int hasta = (group - 1) / 4;
        double ml = 0.0, gotas = 0.0, peso = 0.0;
        for (int fila = 0; fila <= hasta && fila < 3 + cuantosSabores; fila++) {
            ml += cantidades[fila][0];
            gotas += cantidades[fila][1];
            peso += cantidades[fila][2];
        }
        DecimalFormat formato = new DecimalFormat("#.##");
        facilitatorFragment.setSumLabels(Arrays.asList(formato.format(ml), formato.format(gotas), formato.format(peso)));
        // Mode 4 shows all columns, but the sum panel takes one unit, ml.
        facilitatorFragment.setSumMode(true, modoUnidad == 4 ? 1 : modoUnidad);
    }

    @Override
    public void onResultHighlighted(int index) {
    }

    // Sum mode switched off: the sum panel goes and the group's panel comes back
    @Override
    public void hideSums(String group) {
        facilitatorFragment.hideSumPanel();
        selectGroup(group);
    }

    /**
     * A base (kind 1) or nicotine (kind 2) code for a group, or, with 500 and 501, for automatic
     * mode. Closes the full list.
     */
    @Override
    public void setBaseOrNicotine(String group, int kind, int code) {
        int grupo = filtros.parseInteger(group);
        // A choice made in the full list closes it first; executing the removal at once brings the
        // calculator back before the new code is stored.
        if (getFragmentManager().findFragmentByTag("listaBases") != null) {
            finishScreen();
            getFragmentManager().executePendingTransactions();
        }
        // Groups 500 and 501 belong to automatic mode and never touch the recipe rows.
        if (grupo == 500 || grupo == 501) {
            if (autoModeFragment != null) {
                autoModeFragment.onValueSelected(group, kind, code);
            }
            return;
        }
        int fila = (grupo - 1) / 4;
        // Ignores groups below 1 and rows beyond the flavours in use.
        if (grupo < 1 || fila >= 3 + cuantosSabores) {
            return;
        }
        if (kind == 1) {
            bases[fila] = code;
        } else if (kind == 2) {
            nicotinas[fila] = code;
        }
        // A changed flavour or nicotine base changes what ajustarVgPg subtracts, so everything is
        // recalculated.
        calcular();
    }

    @Override
    public void onRangeChanged(int index, int field) {
    }

    @Override
    public void onResultRemovedAt(int index) {
    }

    // The full list of bases (kind 1) or nicotine strengths (kind 2)
    @Override
    public void showBaseList(String title, int group, int kind) {
        // A new picker each time, replacing whatever screen fills contenedorPantalla.
        nicotinaPicker = new Nicotina_picker();
        findViewById(R.id.mainCalculadora).setVisibility(View.GONE);
        getFragmentManager().beginTransaction().replace(R.id.contenedorPantalla, nicotinaPicker, "listaBases").commit();
        // Executed before showList, so the picker is attached when it is told what to list.
        getFragmentManager().executePendingTransactions();
        nicotinaPicker.showList(title, group, kind);
    }

    // Names a flavour
    @Override
    public void onResultRenameRequested(int index) {
        // index is a group: groups 13 to 16 are flavour 1; VG, PG, nicotine and unused rows cannot
        // be renamed.
        final int fila = (index - 1) / 4;
        if (fila < 3 || fila >= 3 + cuantosSabores) {
            return;
        }
        final EditText nombre = new EditText(this);
        nombre.setText(nombres[fila]);
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.quieresNombrarTuSabor) + " " + nombres[fila] + "?")
                .setView(nombre)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A blank entry keeps the old name.
                        if (!nombre.getText().toString().trim().isEmpty()) {
                            nombres[fila] = nombre.getText().toString().trim();
                        }
                        calcular();
                        // Reselects the flavour's percent cell, so its panel shows the new name.
                        seleccionarGrupo(4 * fila + 1);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void selectFlavor(int selectedFlavor) {
        // A count of 0 or less is ignored.
        if (selectedFlavor > 0) {
            setFlavorCount(selectedFlavor);
        }
    }

    @Override
    public void onPosition(int position) {
    }

    // ItemMoveListener: Totales' share of the screen and the total's unit mode
    @Override
    public void setZoneWeights(int totals, int table) {
        View totales = findViewById(R.id.zonaTotales);
        View tabla = findViewById(R.id.zonaTabla);
        // Height 0 with a weight lets totals and table share the height in the ratio given.
        totales.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, totals));
        tabla.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, table));
    }

    // 1 pipette (ml), 2 drops, 3 weight, 4 pipette2 (all three)
    @Override
    public void setUnitMode(int mode) {
        modoUnidad = mode;
        mostrarTabla();
    }

    // Result screen, share, tutorial

    /**
     * 0 while no guided recipe runs, 1 from its acceptance in WelcomeDialog to its last step.
     */
    private static int tutorialMode = 0;

    /**
     * Both names answer the same question; tutorialMode is static, so the fragments can ask
     * without a reference to this Activity.
     */
    public static boolean isTutorialActive() {
        return tutorialMode != 0;
    }

    public static boolean isTutorialRunning() {
        return isTutorialActive();
    }

    public static int getTutorialMode() {
        return tutorialMode;
    }

    /** The drawn slices of the pie: VG, PG, water, alcohol and other % of the mix. */
    public static Double getPieTotal() {
        // Needs at least seven totals, which calcular provides. Example: 60 + 30 + 0 + 0 + 0 gives
        // 90, the mix less nicotine and flavour.
        return totales.get(0) + totales.get(1) + totales.get(4) + totales.get(5) + totales.get(6);
    }

    /** The mix as computed last: VG %, PG %, nicotine mg/ml, flavour %, water, alcohol, other %. */
    public static List<Double> getPieValues() {
        return totales;
    }

    /**
     * The recipe as the result screen reads it: 0 names, 1 base texts, 2 nicotine (mg/ml), 3 %,
     * 4 ml, 5 drops, 6 weights, each for VG, PG, nicotine and flavours 1 to 20 (blank for a row
     * not in the recipe, which hides it); 7 the totals of ml, drops and weight; 8 the recipe's
     * name and total %; 9 the mix: VG %, PG %, nicotine mg/ml, flavour text, water, alcohol, other %.
     */
    @Override
    public ArrayList<ArrayList<String>> getCalculatedFlavors() {
        DecimalFormat formato = new DecimalFormat("#.##");
        ArrayList<ArrayList<String>> listas = new ArrayList<>();
        // Lists 0 to 6 always get 23 entries, one for every row, so positions line up with rows
        // whether or not a row is in the recipe.
        for (int i = 0; i < 10; i++) {
            listas.add(new ArrayList<String>());
        }
        double[] sumas = new double[4];
        for (int fila = 0; fila < FILAS; fila++) {
            // A row is shown only if it is in use and has a positive percentage; VG or PG at 0% is
            // blanked too.
            boolean enReceta = fila < 3 + cuantosSabores && porcentajes[fila] > 0;
            listas.get(0).add(enReceta ? titulo(fila) : "");
            listas.get(1).add(enReceta ? textoBase(bases[fila]) : "");
            // Example: nicotine code 4 is written as 3 mg/ml; codes 0 and 1 as 0.
            listas.get(2).add(enReceta ? String.valueOf(nicotinas[fila] > 1 ? nicotinas[fila] - 1 : 0) : "");
            listas.get(3).add(enReceta ? formato.format(porcentajes[fila]) : "");
            for (int c = 0; c < 3; c++) {
                listas.get(4 + c).add(enReceta ? formato.format(cantidades[fila][c]) : "");
                // The totals add only the rows shown, so hidden rows never change them.
                sumas[c] += enReceta ? cantidades[fila][c] : 0;
            }
            sumas[3] += enReceta ? porcentajes[fila] : 0;
        }
        for (int c = 0; c < 3; c++) {
            listas.get(7).add(formato.format(sumas[c]));
        }
        listas.get(8).add(nombreReceta);
        listas.get(8).add(formato.format(sumas[3]));
        for (int i = 0; i < 7; i++) {
            // Index 3 is a text with the flavour share between two labels; the other six are plain
            // numbers.
            listas.get(9).add(i == 3
                    ? getString(R.string.saborizado) + " " + formato.format(totales.get(3)) + " " + getString(R.string.inputPorc)
                    : formato.format(totales.get(i)));
        }
        return listas;
    }

    /**
     * 0 to 19: 1 for a flavour with a name of its own; 20: 1 for a new mix, which the result screen
     * lets the user name, 0 for a recipe opened from a list, which shows its own name.
     */
    @Override
    public ArrayList<Integer> getHighlights() {
        ArrayList<Integer> resaltados = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            // Compares with the default name of the same position, so renaming flavour 2 yields 1
            // at index 1.
            resaltados.add(nombres[i + 3].equals(getString(NOMBRES_SABOR[i])) ? 0 : 1);
        }
        // editMode is true for a recipe loaded from a list or saved, so index 20 is 0 then.
        resaltados.add(editMode ? 0 : 1);
        return resaltados;
    }

    private static final int PERMISO_COMPARTIR_IMAGEN = 61;
    /** The three section switches of the share confirmed last, kept until the permission is had. */
    private boolean[] shareSections = {true, true, true};

    private Mix100ResultFragment getResultScreen() {
        return (Mix100ResultFragment) getFragmentManager().findFragmentByTag("tagMezcla100");
    }

    @Override
    public void onShareClicked() {
        getResultScreen().showShareDialog();
    }

    @Override
    public void onCancel() {
        getResultScreen().resetBackgrounds();
    }

    @Override
    public void onShareConfirmed(boolean incluirImagen, boolean incluirReceta, boolean incluirResultados) {
        // Stored first, because the permission answer comes back later through
        // onPermissionsGranted, which reads them in shareResultImage.
        shareSections = new boolean[]{incluirImagen, incluirReceta, incluirResultados};
        checkAndRequestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                R.string.permisoCompartirImagen, PERMISO_COMPARTIR_IMAGEN);
    }

    // A refused storage permission ends the share: the result screen shows as before it
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result means the request was interrupted; it ends the share just as a refusal
        // does.
        if (requestCode == PERMISO_COMPARTIR_IMAGEN
                && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            onCancel();
        }
    }

    /** Called from onPermissionsGranted once the image may be written to external storage. */
    private void shareResultImage() {
        getResultScreen().shareMixImage(shareSections[0], shareSections[1], shareSections[2]);
    }

    @Override
    public void onColorSelected(int colorPos) {
        getResultScreen().applyColorTheme(colorPos);
    }

    @Override
    public void onIncludeSwitch1Changed(boolean enabled) {
        getResultScreen().setMixSectionVisible(enabled);
    }

    @Override
    public void onIncludeSwitch2Changed(boolean enabled) {
        getResultScreen().setIngredientsVisible(enabled);
    }

    @Override
    public void onIncludeSwitch3Changed(boolean enabled) {
        getResultScreen().setDropsVisible(enabled);
    }

    @Override
    public void onItemSelected(ArrayList<String> itemList) {
        FlavorDetailDialog detail = new FlavorDetailDialog();
        Bundle args = new Bundle();
        args.putStringArrayList("listaSaborcititito", itemList);
        detail.setArguments(args);
        detail.show(getFragmentManager(), "dialogoSaborcito");
    }

    /** Step of the guided recipe shown on the Activity's recipe table, 0 while a fragment's shows. */
    private int pasoTutorial = 0;
    /**
     * Set by each mostrarPasoTutorial; siguientePasoTutorial calls its a() before moving to the
     * next step.
     */
    private b.a.f tutorial;

    /** Opens the welcome at the layout given: 0 presentation, 1 guided recipe, 2 its end. */
    private void showWelcome(int comportamiento) {
        WelcomeDialog welcome = new WelcomeDialog();
        Bundle args = new Bundle();
        args.putInt("numeroComportamiento", comportamiento);
        welcome.setArguments(args);
        welcome.show(getFragmentManager(), "dialogoBienvenida");
    }

    /**
     * The welcome opens until it has been answered once; the answer is kept in configuraciones
     * row 1 columna1 ("1"), so it returns only on a fresh install.
     */
    private void showWelcomeOnFirstStart() {
        // "0" until saveWelcomeAnswered writes "1".
        if (config.getAmount1().equals("0")) {
            showWelcome(0);
        }
    }

    private void saveWelcomeAnswered() {
        // Written at once, whether the guided recipe was accepted or declined.
        config.setAmount1("1");
        ConfigDao configDao = new ConfigDao(this, 1);
        configDao.updateConfig("1", config);
        configDao.close();
    }

    @Override
    public void onTutorialAccepted() {
        saveWelcomeAnswered();
        // Set before the first step shows, so seleccionarGrupo already skips the desired amount's
        // focus during it.
        tutorialMode = 1;
        totalFragment.showTutorial();
    }

    @Override
    public void onTutorialDeclined() {
        saveWelcomeAnswered();
        tutorialMode = 0;
    }

    // The end layout's button: the guided recipe is already over, the dialog closes itself
    @Override
    public void onNext3Selected() {
    }

    /**
     * Shows a step of the guided recipe on a view of the recipe table, built as the fragments build
     * theirs. A tap on the tooltip goes on; on a step that asks for a cell, it selects that cell,
     * as a tap on the cell does.
     */
    private void mostrarPasoTutorial(int paso, View objetivo, int titulo, int texto) {
        // Stored before the tooltip is built: the tap handler reads pasoTutorial at tap time, not
        // the paso of this call.
        pasoTutorial = paso;
        Animation animacion = new TranslateAnimation(0, 0, 200, 0);
        animacion.setDuration(1000);
        animacion.setFillAfter(true);
        animacion.setInterpolator(new BounceInterpolator());
        b.a.e contenido = new b.a.e()
                .a(getString(titulo))
                .b(getString(texto))
                .b(getResources().getColor(R.color.tutoText))
                .a(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A step tied to a cell advances only through the cell's selection, which
                        // goes through continuarTutorialEnTabla; other steps advance on the tap
                        // itself.
                        if (grupoDelPaso(pasoTutorial) != 0) {
                            seleccionarGrupo(grupoDelPaso(pasoTutorial));
                        } else {
                            siguientePasoTutorial();
                        }
                    }
                })
                .a(getResources().getColor(R.color.tutoBack))
                .a(true)
                .c(Gravity.BOTTOM)
                .a(animacion);
        tutorial = b.a.f.a(this)
                .a(b.a.f.b_2.CLICK)
                .a(new b.a.c())
                .a(contenido)
                .a(new b.a.b_2())
                .a(objetivo);
    }

    // The cell group a step asks for: flavour 1 and 2 percent, nicotine, VG and PG percent
    private int grupoDelPaso(int paso) {
        switch (paso) {
            case 7:
                return 13;
            case 15:
                return 17;
            case 20:
                return 9;
            case 26:
                return 1;
            case 30:
                return 5;
        }
        return 0;
    }

    /** Called by seleccionarGrupo: the cell a step of the guided recipe asked for was selected. */
    private void continuarTutorialEnTabla(int grupo) {
        // Example: step 7 waits for group 13; selecting flavour 1's ml cell, group 14, leaves the
        // step as it is.
        if (isTutorialActive() && grupoDelPaso(pasoTutorial) == grupo) {
            siguientePasoTutorial();
        }
    }

    // Ends the Activity's step and shows the next one, the Activity's or a fragment's
    private void siguientePasoTutorial() {
        int paso = pasoTutorial;
        // Zeroed before the next step is chosen, so a late tap or a later selection of the same
        // cell cannot advance the same step twice.
        pasoTutorial = 0;
        tutorial.a();
        // Steps 5, 6, 13 and 14 continue on the table; steps 7, 10, 15, 20, 26 and 30 hand over to
        // a fragment, which calls back here when its own steps end.
        switch (paso) {
            case 5:
                mostrarPasoTutorial(6, etiquetas[3], R.string.tutoTitulo6, R.string.tuto6);
                break;
            case 6:
                mostrarPasoTutorial(7, celdas[3][0], R.string.tutoTitulo7, R.string.tuto7);
                break;
            case 7:
                tecladoFragment.showKey2Tutorial();
                break;
            case 10:
                facilitatorFragment.showTutorial11();
                break;
            case 13:
                mostrarPasoTutorial(14, etiquetas[4], R.string.tutoTitulo14, R.string.tuto14);
                break;
            case 14:
                mostrarPasoTutorial(15, celdas[4][0], R.string.tutoTitulo15, R.string.tuto15);
                break;
            case 15:
                facilitatorFragment.showTutorial16();
                break;
            case 20:
                facilitatorFragment.showTutorial21();
                break;
            case 26:
                facilitatorFragment.showTutorial27();
                break;
            case 30:
                facilitatorFragment.showTutorial31();
                break;
        }
    }

    // Step 1 (the total field) done: step 2, key 6
    @Override
    public void continueTutorial() {
        tecladoFragment.showKey6Tutorial();
    }

    // Step 3 done: step 4, the number of flavours
    @Override
    public void onTutorialKey0FirstPressed() {
        // The helper panel returns to the flavour count before step 4 points at it.
        facilitatorFragment.resetToFlavorCount();
        facilitatorFragment.showTutorial4();
    }

    // Step 4 done: steps 5 to 7 on the recipe table, then 8 and 9 on the keypad
    @Override
    public void continueFlavorCountTutorial() {
        mostrarPasoTutorial(5, findViewById(R.id.tablaReceta), R.string.tutoTitulo5, R.string.tuto5);
    }

    // Step 9 done: step 10 on flavour 1's row, then its base choices from step 11
    @Override
    public void onTutorialKey5Pressed() {
        mostrarPasoTutorial(10, etiquetas[3], R.string.tutoTitulo10, R.string.tuto10);
    }

    // Step 12 done: steps 13 to 15 lead to flavour 2, then its base from step 16
    @Override
    public void continueSpace2NfTutorial() {
        mostrarPasoTutorial(13, etiquetas[3], R.string.tutoTitulo13, R.string.tuto13);
    }

    // Step 17 done: step 18, key 3
    @Override
    public void continueSpace3NfTutorial() {
        tecladoFragment.showKey3Tutorial();
    }

    // Step 18 done: step 19, the PG total
    @Override
    public void onTutorialKey3Pressed() {
        totalesFragment.showPgTutorial();
    }

    // Step 19 done: step 20, the nicotine cell, then its base from step 21
    @Override
    public void continueTutorialFromPg() {
        mostrarPasoTutorial(20, celdas[2][0], R.string.tutoTitulo20, R.string.tuto20);
    }

    // Step 23 done: step 24, key 9
    @Override
    public void continueNicotineTutorial() {
        tecladoFragment.showKey9Tutorial();
    }

    // Step 24 done: step 25, the nicotine total
    @Override
    public void onTutorialKey9Pressed() {
        totalesFragment.showNicotinaTutorial();
    }

    // Step 25 done: step 26, the VG cell, then its desired amount at step 27
    @Override
    public void continueTutorialFromNicotina() {
        mostrarPasoTutorial(26, celdas[0][0], R.string.tutoTitulo26, R.string.tuto26);
    }

    // Step 27 done: steps 28 and 29, keys 6 and 0
    @Override
    public void continueVgTutorial() {
        tecladoFragment.showKey6SecondTutorial();
    }

    // Step 29 done: step 30, the PG cell, then its desired amount at step 31
    @Override
    public void onTutorialKey0SecondPressed() {
        mostrarPasoTutorial(30, celdas[1][0], R.string.tutoTitulo30, R.string.tuto30);
    }

    // Step 31 done: steps 32 and 33, keys 4 and 0
    @Override
    public void continuePgTutorial() {
        tecladoFragment.showKey4Tutorial();
    }

    // Step 33 done: the guided recipe is over and the welcome shows its end
    @Override
    public void onTutorialKey0ThirdPressed() {
        // Cleared before the end layout shows, so nothing after it counts as part of the guided
        // recipe.
        tutorialMode = 0;
        showWelcome(2);
    }

    // ControlView hand-back slots that nothing calls
    @Override
    public void showPanelAi() {
    }

    @Override
    public void showPanelAj() {
    }

    @Override
    public void showPanelAk() {
    }

    @Override
    public void showPanelAl() {
    }

    @Override
    public void showPanelAm() {
    }

    // Saved recipes and flavours

    // Times the full-version offer was shown from the saved recipes list in this run
    private static int counter = 0;
    // True while the calculator holds a recipe opened from a list (or saved from it)
    private boolean editMode = false;
    // That recipe's row, the table it was read from and its name
    private Flavor recetaAbierta;
    /**
     * The table the open recipe came from; actualizarReceta updates it by _id and the other table
     * by date.
     */
    private String tablaAbierta = "recetas";
    private String nombreReceta = "";

    public static int getCounter() {
        return counter;
    }

    // Config row 1, columna6: the popular recipes notice, "1" once its "don't show again" was ticked
    public static int getRecipePopupState() {
        // Parsed from the cached row on each call, so an unticked or reset notice reads as 0.
        return new DecimalInputFilters().parseInteger(config.getAmount6());
    }

    // The deletions counter and the saved flavours' names are read from the database where they
    // are needed; the Activity keeps no copy of them
    public static void updateMixCount(int count) {
    }

    public static void updateStatsCount(int count) {
    }

    public static void updateFlavorNames(ArrayList<String> names) {
    }

    @Override
    public void setEditMode(boolean state) {
        editMode = state;
    }

    /**
     * Opens a list over the calculator. elModo "1" makes a tapped card hand over its whole row;
     * elIngrediente is the selected group, the flavour a saved flavour is used for.
     */
    private void abrirLista(Fragment lista, String tag) {
        Bundle args = new Bundle();
        // "1" is the list mode in which a tapped card hands over its whole row.
        args.putString("elModo", "1");
        args.putString("elIngrediente", String.valueOf(grupoSeleccionado));
        lista.setArguments(args);
        // Both recipe lists count at counter 8; the saved flavours list counts nothing.
        showScreen(lista, tag, tag.equals("fragmentinSabGuard") ? -1 : 8);
    }

    private MixesFragment listaRecetas() {
        return (MixesFragment) getFragmentManager().findFragmentByTag("tag");
    }

    private MixListFragment listaRecetasDos() {
        return (MixListFragment) getFragmentManager().findFragmentByTag("tagDos");
    }

    private SavedFlavorsFragment listaSabores() {
        return (SavedFlavorsFragment) getFragmentManager().findFragmentByTag("fragmentinSabGuard");
    }

    // The adapters close their list themselves before they hand over what was tapped
    private void volverALaCalculadora() {
        findViewById(R.id.mainCalculadora).setVisibility(View.VISIBLE);
    }

    private void vibrar() {
        ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(20);
    }

    /**
     * Saves the calculator's recipe. One opened from a list is overwritten or saved anew through
     * EditRecipeDialogFragment; any other is named and saved as new.
     */
    private void guardarReceta() {
        if (editMode) {
            EditRecipeDialogFragment dialogo = new EditRecipeDialogFragment();
            Bundle args = new Bundle();
            args.putString("elCometin", comentario(recetaAbierta));
            dialogo.setArguments(args);
            dialogo.show(getFragmentManager(), "dialogoEditarReceta");
        } else {
            nombrarYGuardar("");
        }
    }

    private String comentario(Flavor receta) {
        // Position 123 holds the comment; a missing one is treated as empty.
        return receta.values[123] == null ? "" : receta.values[123];
    }

    private void nombrarYGuardar(final String comentario) {
        final EditText nombre = new EditText(this);
        // Prefilled with the open recipe's name, so a save as new starts from it.
        nombre.setText(nombreReceta);
        new AlertDialog.Builder(this)
                .setTitle(R.string.nombraTuReceta)
                .setView(nombre)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String elNombre = nombre.getText().toString().trim();
                        // A blank name saves under the app's unnamed-recipe text.
                        Flavor receta = recetaDeLaCalculadora(elNombre.isEmpty()
                                ? getString(R.string.mix100recetaSinNombre) : elNombre, comentario);
                        MixRepository recetas = new MixRepository(MainActivity.this, 1);
                        // The recetas row id becomes the recipe's id; the recetasDos copy is
                        // inserted with the same values, date included, which is how
                        // actualizarReceta later finds it.
                        receta.id = String.valueOf(recetas.insert(receta));
                        recetas.close();
                        MixRepository2 recetasDos = new MixRepository2(MainActivity.this, 1);
                        recetasDos.insert(receta);
                        recetasDos.close();
                        // Saved rows always come from recetas here, even when the open recipe came
                        // from recetasDos.
                        recetaGuardada(receta, "recetas");
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void onOverwriteRecipe(boolean deleteComment) {
        // Keeps the open recipe's name; the comment is kept or cleared as the dialog asked.
        Flavor receta = recetaDeLaCalculadora(nombreReceta, deleteComment ? "" : comentario(recetaAbierta));
        ContentValues valores = new ContentValues();
        for (int i = 0; i < Flavor.COLUMNS.length; i++) {
            valores.put(Flavor.COLUMNS[i], receta.values[i]);
        }
        // The old date finds the twin row; the new values carry a new date to both rows, so the
        // twins still share one.
        actualizarReceta(tablaAbierta, recetaAbierta.id, recetaAbierta.values[97], valores);
        receta.id = recetaAbierta.id;
        recetaGuardada(receta, tablaAbierta);
    }

    @Override
    public void onSaveAsNewRecipe(boolean deleteComment) {
        nombrarYGuardar(deleteComment ? "" : comentario(recetaAbierta));
    }

    /**
     * Writes values into a recipe's row and into its twin in the other list's table, which was
     * saved with the same date.
     */
    private void actualizarReceta(String tabla, String id, String fecha, ContentValues valores) {
        DatabaseHelper helper = new DatabaseHelper(this);
        SQLiteDatabase db = helper.getWritableDatabase();
        db.update(tabla, valores, "_id=?", new String[]{id});
        // Every row of the other table with that date is updated, since the date is the only link
        // between twins.
        db.update(tabla.equals("recetas") ? "recetasDos" : "recetas", valores, "laFechaModificado=?", new String[]{fecha});
        helper.close();
    }

    // The calculator now holds the saved recipe; its named flavours go to saboresricos
    private void recetaGuardada(Flavor receta, String tabla) {
        recetaAbierta = receta;
        tablaAbierta = tabla;
        nombreReceta = receta.values[98];
        setTitle((CharSequence) nombreReceta);
        // From now on a save offers overwrite or save as new for this recipe.
        setEditMode(true);
        guardarSabores();
        // Counter 9 counts saved recipes.
        countStat(9);
    }

    /**
     * The calculator's recipe as a recetas row: every component's percentage, name, base and
     * nicotine code and ml, the mix, the total and its unit mode, the number of flavours in use
     * (elExtra2), the comment (elExtra1), and the drops and weights the amounts rest on.
     */
    private Flavor recetaDeLaCalculadora(String nombre, String comentario) {
        String[] v = new String[Flavor.COLUMNS.length];
        Arrays.fill(v, "");
        // Layout: 0 total, 1 to 23 percentages, 24 to 43 flavour names, 44 to 66 base codes, 67 to
        // 89 nicotine codes, 90 to 96 the mix, 97 date, 98 name, 99 to 121 ml, then the fields
        // below; positions not written stay empty.
        v[0] = String.valueOf(volumenTotal);
        for (int fila = 0; fila < FILAS; fila++) {
            v[1 + fila] = String.valueOf(porcentajes[fila]);
            v[44 + fila] = String.valueOf(bases[fila]);
            v[67 + fila] = String.valueOf(nicotinas[fila]);
            v[99 + fila] = String.valueOf(cantidades[fila][0]);
            if (fila > 2) {
                v[21 + fila] = nombres[fila];
            }
        }
        // VG, PG, water, alcohol, other, nicotine, flavour, from totales' order
        int[] mezcla = {0, 1, 4, 5, 6, 2, 3};
        // The mix is written only once calcular has filled at least seven totals; before that
        // these positions stay empty.
        for (int i = 0; i < mezcla.length && totales.size() > 6; i++) {
            v[90 + i] = String.valueOf(totales.get(mezcla[i]));
        }
        // The save time in milliseconds doubles as the key that pairs the recetas and recetasDos
        // copies.
        v[97] = String.valueOf(System.currentTimeMillis());
        v[98] = nombre;
        v[122] = String.valueOf(totalMode);
        v[123] = comentario;
        v[124] = String.valueOf(cuantosSabores);
        ValuesDatabase valores = new ValuesDatabase();
        valores.openReadable(this);
        ArrayList<String> fila = valores.readRow();
        valores.close();
        // Positions 0 and 1 of the valores row are copied as stored, next to the drops and weights
        // the amounts were computed with.
        v[133] = fila.get(0);
        v[134] = fila.get(1);
        for (int i = 0; i < 5; i++) {
            v[135 + i] = String.valueOf(pesosPorMl[i]);
            v[140 + i] = String.valueOf(gotasPorMl[i]);
        }
        return new Flavor(v);
    }

    /**
     * Records the calculator's named flavours in saboresricos, each flavour (name, base and
     * nicotine code) once, as DatabaseHelper does for the flavours of older recipes.
     */
    private void guardarSabores() {
        FlavorDao sabores = new FlavorDao(this, 1);
        ArrayList<Flavor2> guardados = sabores.getFlavorSummaries();
        long ahora = System.currentTimeMillis();
        String fecha = new SimpleDateFormat("EEEE d\nMMMM yyyy").format(ahora);
        for (int fila = 3; fila < 3 + cuantosSabores; fila++) {
            if (nombres[fila].equals(getString(NOMBRES_SABOR[fila - 3]))) {
                continue;
            }
            Flavor2 sabor = new Flavor2(nombres[fila], String.valueOf(bases[fila]), String.valueOf(nicotinas[fila]),
                    textoBase(bases[fila]), nicotinas[fila] <= 1 ? "0" : String.valueOf(nicotinas[fila] - 1),
                    fecha, String.valueOf(ahora), "");
            if (!guardados.contains(sabor)) {
                sabores.insertFlavor(sabor);
                guardados.add(sabor);
            }
        }
        sabores.close();
    }

    // A base code as text, as DatabaseHelper writes it for the flavours of older recipes
    private String textoBase(int base) {
        if (base == 1) {
            return getString(R.string.baseVg);
        } else if (base == 2) {
            return getString(R.string.basePg);
        } else if (base >= 6 && base <= 104) {
            return getString(R.string.baseVg) + "/" + getString(R.string.basePg) + "\n" + (base - 5) + "/" + (105 - base);
        } else if (base == 0 || base == 5) {
            return getString(R.string.baseOtro);
        } else if (base == 3) {
            return getString(R.string.baseAgua);
        } else if (base == 4) {
            return getString(R.string.baseAlcohol);
        }
        return "";
    }

    /**
     * Loads a saved recipe into the calculator: its total, components, amounts and name. Recipes
     * saved before the number of flavours was kept show up to their last named or used flavour.
     */
    private void cargarReceta(Flavor receta, String tabla) {
        String[] v = receta.values;
        volumenTotal = filtros.parseDouble(v[0]);
        for (int fila = 0; fila < FILAS; fila++) {
            porcentajes[fila] = filtros.parseDouble(v[1 + fila]);
            bases[fila] = filtros.parseInteger(v[44 + fila]);
            nicotinas[fila] = filtros.parseInteger(v[67 + fila]);
            if (fila > 2) {
                nombres[fila] = v[21 + fila];
            }
        }
        // The mix's VG and PG become the targets again, so ajustarVgPg rebuilds rows 0 and 1 from
        // them.
        targetVg = filtros.parseDouble(v[90]);
        targetPg = filtros.parseDouble(v[91]);
        cuantosSabores = filtros.parseInteger(v[124]);
        // A missing or zero flavour count is rebuilt from row 22 downward: the first row with a
        // percentage or a name of its own sets the count, so a used row 6 gives 4 flavours. Row 3
        // needs no test, as the floor below gives 1.
        for (int fila = FILAS - 1; cuantosSabores < 1 && fila > 3; fila--) {
            if (porcentajes[fila] > 0 || !nombres[fila].equals(getString(NOMBRES_SABOR[fila - 3]))) {
                cuantosSabores = fila - 2;
            }
        }
        cuantosSabores = Math.max(1, cuantosSabores);
        recetaAbierta = receta;
        tablaAbierta = tabla;
        // A missing name is shown as an empty title.
        nombreReceta = v[98] == null ? "" : v[98];
        setTitle((CharSequence) nombreReceta);
        // The old selection and typed text may not fit the loaded recipe, so both are cleared
        // before the table is rebuilt.
        grupoSeleccionado = 0;
        textoSabor = "";
        // The total field shows the loaded total with two decimals at most.
        totalFragment.setFormattedText(new DecimalFormat("#.##").format(volumenTotal));
        facilitatorFragment.resetToFlavorCount();
        construirTabla();
        calcular();
        setEditMode(true);
    }

    private void cargarRecetaPorId(String id, String tabla) {
        // Both repositories are used through MixRepository, so one lookup serves either table.
        MixRepository recetas = tabla.equals("recetas") ? new MixRepository(this, 1) : new MixRepository2(this, 1);
        ArrayList<Flavor> encontradas = recetas.loadFlavorsById(id);
        recetas.close();
        // An id no longer in the table leaves the calculator as it was.
        if (!encontradas.isEmpty()) {
            cargarReceta(encontradas.get(0), tabla);
        }
    }

    @Override
    public void onBannerClicked() {
        new FullVersionDialog().show(getFragmentManager(), "dialogoVersionCompleta");
    }

    @Override
    public boolean shouldShowAds() {
        // fullVersion is false until a purchase result says otherwise, so ads show by default.
        return !fullVersion;
    }

    @Override
    public boolean areAdsEnabled() {
        return shouldShowAds();
    }

    // The free version's first visit to the saved recipes in a run offers the full version
    @Override
    public void onCounterZero() {
        if (shouldShowAds()) {
            // Counts each offer made this run.
            counter++;
            onBannerClicked();
        }
    }

    @Override
    public void onRecipesShared() {
        listaRecetas().exitSelectionMode();
    }

    // onMixesRefreshed, from the adapter's delete, has read the list again
    @Override
    public void onRecipesDeleted() {
    }

    @Override
    public void onAcceptConfirmed(boolean noVolver) {
        if (noVolver) {
            config.setAmount6("1");
            ConfigDao configDao = new ConfigDao(this, 1);
            configDao.updateConfig("1", config);
            configDao.close();
        }
    }

    // MixListAdapter.AdapterCallback (MixesFragment, tag "tag")
    @Override
    public void onSelectionChanged(int count, ArrayList<String> ids, ArrayList<Integer> positions) {
        listaRecetas().setSelection(count, ids, positions);
    }

    @Override
    public void onTap() {
        vibrar();
    }

    // Nothing to overwrite is left: edit mode ended when the list opened
    @Override
    public void onMixRemoved(int id) {
    }

    @Override
    public void showTitle(String text) {
        listaRecetas().setOrderText(text);
    }

    @Override
    public void onSelectionCountChanged(ArrayList<String> ids, int count, ArrayList<Integer> positions) {
        listaRecetas().updateSelection(ids, count, positions);
    }

    // After a delete, from the selection or from a card, the list's own copy is read again, so
    // that a search no longer finds the deleted recipes
    @Override
    public void onMixesRefreshed(ArrayList<Mix> mixes) {
        // The list handed in is not used; the fragment reads its own list again in its current
        // order.
        MixesFragment lista = listaRecetas();
        lista.loadMixes(lista.getSortOrder());
    }

    @Override
    public void onMixesLoaded(ArrayList<Mix> mixes) {
        // Only the first recipe handed over is loaded.
        if (!mixes.isEmpty()) {
            cargarRecetaPorId(mixes.get(0).getId(), "recetas");
        }
    }

    @Override
    public void onFlavorsLoaded(ArrayList<Flavor> flavors, String name) {
        if (!flavors.isEmpty()) {
            cargarReceta(flavors.get(0), "recetas");
        }
    }

    /**
     * Edits a recipe's comment (elExtra1) in both tables, then shows the list read again, as
     * searched, with the card redrawn.
     */
    @Override
    public void onCommentRequested(final String id, final String name, String description, final int position) {
        final EditText comentario = new EditText(this);
        comentario.setText(description);
        new AlertDialog.Builder(this)
                .setTitle(name)
                .setView(comentario)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MixRepository recetas = new MixRepository(MainActivity.this, 1);
                        // The recetas row's date is needed to reach its twin in recetasDos.
                        String fecha = recetas.loadFlavorsById(id).get(0).values[97];
                        recetas.close();
                        ContentValues valores = new ContentValues();
                        valores.put("elExtra1", comentario.getText().toString());
                        actualizarReceta("recetas", id, fecha, valores);
                        MixesFragment lista = listaRecetas();
                        // Reloads, reapplies the search text and redraws the edited card, so the
                        // list shows the new comment where it was.
                        lista.loadMixes(lista.getSortOrder());
                        lista.filterMixes(lista.searchView.getQuery().toString().toLowerCase());
                        lista.notifyItem(name, position);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void dismissFragment() {
        volverALaCalculadora();
    }

    @Override
    public ArrayList<String> getMixListLabels() {
        return listaRecetas().getOrderLabels();
    }

    // MixAdapter.AdapterCallback (MixListFragment, tag "tagDos")
    @Override
    public void onSelectionChanged(ArrayList<String> selectedIds, int selectedCount, ArrayList<Integer> selectedPositions) {
        listaRecetasDos().updateSelection(selectedIds, selectedCount, selectedPositions);
    }

    @Override
    public void onSelectionUpdated(int selectedCount, ArrayList<String> selectedIds, ArrayList<Integer> selectedPositions) {
        listaRecetasDos().setSelection(selectedCount, selectedIds, selectedPositions);
    }

    @Override
    public void updateMixes(ArrayList<Mix> mixesUpdated) {
        MixListFragment lista = listaRecetasDos();
        lista.loadRecipes(lista.getSortMode());
    }

    @Override
    public void onOrderChanged(String orderLabel) {
        listaRecetasDos().setOrderText(orderLabel);
    }

    @Override
    public ArrayList<String> getSavedState() {
        return listaRecetasDos().getFilterValues();
    }

    @Override
    public void showMixes(ArrayList<Mix> mixesSelected) {
        if (!mixesSelected.isEmpty()) {
            cargarRecetaPorId(mixesSelected.get(0).getId(), "recetasDos");
        }
    }

    @Override
    public void showFlavors(ArrayList<Flavor> flavors, String flavor) {
        if (!flavors.isEmpty()) {
            cargarReceta(flavors.get(0), "recetasDos");
        }
    }

    // A card's link: that recipe alone goes through the list's share
    @Override
    public void onLinkClicked(String id) {
        MixListFragment lista = listaRecetasDos();
        // A one-recipe selection is set, the list's own share button is clicked, then the
        // selection is cleared again, so the share reads exactly that recipe.
        lista.setSelection(1, new ArrayList<>(Arrays.asList(id)), new ArrayList<Integer>());
        lista.getView().findViewById(R.id.iVCardviewConfirmarCompartirMultiple).performClick();
        lista.setSelection(0, new ArrayList<String>(), new ArrayList<Integer>());
    }

    // FlavorAdapter.AdapterCallback (SavedFlavorsFragment, tag "fragmentinSabGuard")
    @Override
    public void updateSelection(int count, ArrayList<String> names, ArrayList<Integer> indices) {
        listaSabores().setSelection(count, names, indices);
    }

    @Override
    public void updateSelectionCount(ArrayList<String> names, int count, ArrayList<Integer> indices) {
        listaSabores().updateSelection(names, count, indices);
    }

    @Override
    public ArrayList<String> getFlavorListLabels() {
        return listaSabores().getOrderLabels();
    }

    // The chosen saved flavour becomes the flavour of the group the list was opened for
    @Override
    public void updateItems(ArrayList<Flavor2> items, String listType) {
        // listType is the group the list was opened for, which abrirLista sent as elIngrediente; a
        // group that is not a flavour cell takes nothing.
        int grupo = filtros.parseInteger(listType);
        if (items.isEmpty() || !esGrupoDeSabor(grupo)) {
            return;
        }
        int fila = (grupo - 1) / 4;
        nombres[fila] = items.get(0).getName();
        bases[fila] = filtros.parseInteger(items.get(0).getBaseNumber());
        nicotinas[fila] = filtros.parseInteger(items.get(0).getNicotineNumber());
        calcular();
        // Reselects the flavour's percent cell, so its panel shows the chosen flavour's name and
        // codes.
        seleccionarGrupo(4 * fila + 1);
    }

    @Override
    public void onFlavorsRefreshed(ArrayList<Flavor2> items) {
        SavedFlavorsFragment lista = listaSabores();
        lista.loadFlavors(lista.getSortOrder());
    }

    @Override
    public void showOrderSummary(String summary) {
        listaSabores().setOrderText(summary);
    }

    // Settings, import/export, billing

    // Request codes of the storage permission, one for each import/export job
    private static final int PERMISO_EXPORTAR_RECETAS = 81;
    private static final int PERMISO_IMPORTAR_RECETAS = 82;
    private static final int PERMISO_EXPORTAR_SABORES = 83;
    private static final int PERMISO_IMPORTAR_SABORES = 84;

    // Stored in config row 1 by GeneralSettingsFragment: 0 is on, 1 is off
    private static int switchState = 0;
    private BillingManager billingManager;
    private BillingPurchaseListener purchaseListener;
    // Made true only by onPurchaseResult; shouldShowAds and areAdsEnabled read it
    private boolean fullVersion = false;

    public static void setSwitchState(int state) {
        switchState = state;
    }

    public static int getSwitchState() {
        return switchState;
    }

    // The first notice is the drops warning (columna5), the second the popular recipes one (columna6)
    public static void setFirstNoticeState(int state) {
        dropsHintCount = state;
        // Changes only dropsHintCount and the cached row; nothing is written to the database here.
        config.setAmount5(String.valueOf(state));
    }

    public static void setSecondNoticeState(int state) {
        config.setAmount6(String.valueOf(state));
    }

    /**
     * Shows a screen over the calculator, which stays hidden until finishScreen or Back. position
     * is the estadisticas counter that counts entries to the screen (toContentValues order), or -1.
     */
    public void showScreen(Fragment screen, String tag, int position) {
        // replace swaps out any screen already shown, so only one screen covers the calculator at
        // a time.
        findViewById(R.id.mainCalculadora).setVisibility(View.GONE);
        getFragmentManager().beginTransaction().replace(R.id.contenedorPantalla, screen, tag).commit();
        if (position >= 0) {
            countStat(position);
        }
    }

    @Override
    public void finishScreen() {
        Fragment screen = getFragmentManager().findFragmentById(R.id.contenedorPantalla);
        if (screen != null) {
            getFragmentManager().beginTransaction().remove(screen).commit();
        }
        findViewById(R.id.mainCalculadora).setVisibility(View.VISIBLE);
        // The drops and weights may have been saved on the screen that closes
        cargarValores();
        calcular();
    }

    @Override
    public void onBackPressed() {
        // Back closes automatic mode first, but only while no screen covers it; then any screen;
        // only then does the Activity handle Back.
        if (autoModeFragment != null && getFragmentManager().findFragmentById(R.id.contenedorPantalla) == null) {
            cerrarModoAutomatico();
            return;
        }
        if (getFragmentManager().findFragmentById(R.id.contenedorPantalla) != null) {
            finishScreen();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Adds one to the estadisticas counter at position (0 vecesImportadosDatos ... 10
     * vecesEliminadaMezcla).
     */
    private void countStat(int position) {
        StatsDao statsDao = new StatsDao();
        statsDao.open(this);
        MixRecord stats = statsDao.getStatistics();
        List<String> values = new ArrayList<>(Arrays.asList(stats.getStat1(), stats.getStat2(),
                stats.getStat3(), stats.getStat4(), stats.getStat5(), stats.getStat6(), stats.getStat7(),
                stats.getStat8(), stats.getStat9(), stats.getStat10(), stats.getStat11()));
        // Example: countStat(3) turns a stored "4" into "5". Integer.parseInt throws
        // NumberFormatException on a value that is not a whole number, and a position outside 0 to
        // 10 throws as well.
        values.set(position, String.valueOf(Integer.parseInt(values.get(position)) + 1));
        statsDao.updateStats("1", values);
        statsDao.close();
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
        // Each request code leads to its own dialog once storage access is granted.
        if (requestCode == PERMISO_EXPORTAR_RECETAS) {
            new ExportRecipesDialog().show(getFragmentManager(), "dialogoExportarRecetas");
        } else if (requestCode == PERMISO_IMPORTAR_RECETAS) {
            showImportDialog(new ImportRecipesDialog(), "dialogoImportarRecetas");
        } else if (requestCode == PERMISO_EXPORTAR_SABORES) {
            new ExportFlavorsDialog().show(getFragmentManager(), "dialogoExportarSabores");
        } else if (requestCode == PERMISO_IMPORTAR_SABORES) {
            showImportDialog(new ImportFlavorsDialog(), "dialogoImportarSabores");
        } else if (requestCode == PERMISO_COMPARTIR_IMAGEN) {
            shareResultImage();
        }
    }

    // The import dialogs read their "numero" and "datos" arguments in onCreate
    private void showImportDialog(DialogFragment dialog, String tag) {
        Bundle args = new Bundle();
        // Fixed starting arguments; the dialogs read both in onCreate.
        args.putInt("numero", 0);
        args.putString("datos", "");
        dialog.setArguments(args);
        dialog.show(getFragmentManager(), tag);
    }

    private void askStoragePermission(int requestCode) {
        checkAndRequestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                R.string.permisoAlmacenamiento, requestCode);
    }

    // The cached row is current: every change to it is written at once, or by TotalFragment on
    // pause. Reading the table again would take up what resetData zeroes beyond the two notices
    // (the welcome's answer), which the cache keeps.
    @Override
    public void prepareConfig() {
    }

    @Override
    public void showImportExport() {
        showScreen(new ImportExportFragment(), "tagImportarExportar", -1);
    }

    // The general switch's state is kept by setSwitchState; no other screen reads it
    @Override
    public void setEnabled(boolean enabled) {
    }

    // Export recipes (ImportExportFragment and GeneralSettingsFragment)
    @Override
    public void exportRecipes() {
        askStoragePermission(PERMISO_EXPORTAR_RECETAS);
    }

    // Import recipes
    @Override
    public void importRecipes() {
        askStoragePermission(PERMISO_IMPORTAR_RECETAS);
    }

    // Export flavours
    @Override
    public void exportFlavors() {
        askStoragePermission(PERMISO_EXPORTAR_SABORES);
    }

    // Import flavours
    @Override
    public void importFlavors() {
        askStoragePermission(PERMISO_IMPORTAR_SABORES);
    }

    @Override
    public void goToFullVersion() {
        // A one-time in-app product; the outcome returns through onPurchases and onPurchaseResult.
        billingManager.launchPurchaseFlow("com.valvivel.easyejuice.pro", null, BillingClient.SkuType.INAPP);
    }

    @Override
    public void onDropsInfoClicked() {
        showScreen(new ConfigurablesFragment(), "tagPesosGotas", 6);
    }

    /**
     * Writes easyejuice.data at the root of external storage as a copy of the app's database,
     * which ImportRecipesDialog reads by its version.
     */
    @Override
    public void onExportConfirmed() {
        File exportado = new File(Environment.getExternalStorageDirectory(), "easyejuice.data");
        try {
            // The live database file is copied as raw bytes, buffer by buffer, until read reports
            // no more.
            InputStream in = new FileInputStream(getDatabasePath("easyejuice.data"));
            OutputStream out = new FileOutputStream(exportado);
            byte[] buffer = new byte[8192];
            int leidos;
            while ((leidos = in.read(buffer)) > 0) {
                out.write(buffer, 0, leidos);
            }
            in.close();
            out.close();
            // Counter 1 counts exports, made here only after both streams have closed.
            countStat(1);
            Toast.makeText(this, getString(R.string.exportarPositivo) + "\n" + exportado.getAbsolutePath(), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(this, getString(R.string.exportarNegativo), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes easyeJuice.Flavors at the root of external storage: a database holding only the
     * saboresricos table, which ImportFlavorsDialog reads.
     */
    @Override
    public void onExportFlavorsConfirmed() {
        File exportado = new File(Environment.getExternalStorageDirectory(), "easyeJuice.Flavors");
        // A file left by an earlier export is removed first, since CREATE TABLE fails when the
        // attached file already has saboresricos.
        exportado.delete();
        DatabaseHelper helper = new DatabaseHelper(this);
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            // SQLite creates the attached file if it does not exist, so the export becomes a
            // database of its own.
            db.execSQL("ATTACH DATABASE ? AS exportado", new Object[]{exportado.getAbsolutePath()});
            db.execSQL("CREATE TABLE exportado.saboresricos AS SELECT * FROM saboresricos");
            db.execSQL("DETACH DATABASE exportado");
            countStat(1);
            Toast.makeText(this, getString(R.string.exportarPositivo) + "\n" + exportado.getAbsolutePath(), Toast.LENGTH_SHORT).show();
        } catch (SQLException e) {
            Toast.makeText(this, getString(R.string.exportarNegativo), Toast.LENGTH_SHORT).show();
        }
        // Closed whatever the outcome, after the detach or the failure.
        helper.close();
    }

    @Override
    public void onImportRecipesConfirmed() {
        // Counter 0 counts imports, recipes and flavours alike.
        countStat(0);
    }

    @Override
    public void onImportFlavorsConfirmed() {
        countStat(0);
    }

    @Override
    public void onRateConfirmed() {
        openLink(getString(R.string.linkMiAppPlay));
    }

    @Override
    public void onRateImagesClicked() {
        openLink(getString(R.string.linkMiAppPlay));
    }

    @Override
    public void onAutomaticVideoClicked() {
        openLink(getString(R.string.linkVideoAutomatico));
    }

    @Override
    public void onDynamicVideoClicked() {
        openLink(getString(R.string.linkVideoDinamico));
    }

    private void openLink(String link) {
        try {
            // A device with no app for the link just does nothing.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (ActivityNotFoundException e) {
            // No app on the device opens links
        }
    }

    // The free version goes on as it is, with ads
    @Override
    public void onFreeVersionChosen() {
    }

    @Override
    public void onBuyFullVersion() {
        goToFullVersion();
    }

    @Override
    public void onPurchases(List<Purchase> purchases) {
        // No purchase list, or an empty one, tells the listener there is none.
        if (purchases == null || purchases.isEmpty()) {
            purchaseListener.onNoPurchases();
        } else {
            purchaseListener.onPurchasesUpdated(purchases);
        }
    }

    @Override
    public void onInventoryReady() {
        // Inventory is queried only once the billing manager reports itself ready.
        billingManager.queryInventory();
    }

    @Override
    public void onNoProPurchase() {
        fullVersion = false;
    }

    @Override
    public void onPurchaseResult(String purchaseToken, Boolean removeAds) {
        // The purchase result alone decides whether ads show from now on.
        fullVersion = removeAds;
    }
}
