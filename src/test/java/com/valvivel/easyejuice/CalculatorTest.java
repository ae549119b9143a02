/*
 * Drives the calculator through MainActivity's fragments and checks what it shows. Each test types
 * a total, picks table cells, sets a component's base and nicotine through the helper panel, then
 * types amounts on the keypad. The expected values are computed in the test from percentages and
 * per-ml factors. Other tests check the database rows seeded at first start, state kept across
 * re-creation, base choice from the full list, automatic mode and the switch between ml, drops and
 * weight.
 */
package com.valvivel.easyejuice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.DecimalFormat;

/**
 * The calculator driven from MainActivity: start, keypad entry, components, automatic mode and
 * the unit mode.
 */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTest extends AppTest {

    /**
     * At most two decimals and no trailing zeros, e.g. 27.0 gives "27" and 3.447 gives "3.45"; the
     * expected texts assume a dot as the decimal separator.
     */
    private final DecimalFormat formato = new DecimalFormat("#.##");

    private void seleccionar(int fila, int c) {
        celda(fila, c).performClick();
    }

    private void elegirDeLista(int posicion) {
        ListView lista = (ListView) vista("listaBases", R.id.lvListaNico);
        // The item view comes from the adapter itself, because the list may not have laid out its
        // rows.
        lista.performItemClick(lista.getAdapter().getView(posicion, null, lista), posicion, lista.getAdapter().getItemId(posicion));
        // Choosing an item closes the list fragment through a posted transaction, which only
        // completes once the looper runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int filas(String tabla) {
        SQLiteDatabase db = new DatabaseHelper(activity).getReadableDatabase();
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + tabla, null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    @Test
    public void startsOnTheCalculatorWithSeededRows() {
        // A fresh start leaves exactly one row in each of these tables.
        assertEquals(1, filas("valores"));
        assertEquals(1, filas("configuraciones"));
        assertEquals(1, filas("estadisticas"));
        StatsDao stats = new StatsDao();
        stats.open(activity);
        Cursor c = stats.queryTimesStarted();
        c.moveToFirst();
        // Column 1 holds the number of starts, "1" after this first start.
        assertEquals("1", c.getString(1));
        c.close();
        stats.close();
        assertNotNull(MainActivity.getRecipeAmounts());
        ViewGroup tabla = activity.findViewById(R.id.tablaReceta);
        // Four rows: VG, PG, nicotine and one flavour.
        assertEquals(4, tabla.getChildCount());
    }

    @Test
    public void keypadEntryGivesMlDropsAndWeightOfEachComponent() {
        escribirTotal("60");
        tocar("facilitador", R.id.tVSabor2);
        // VG and PG wanted in the mix, VG typed in ml: 34.5 of 60 (57.5 %); nicotine and flavours
        // bring 12.5 % of VG and PG, so 45 % of VG and 30 % of PG are poured
        seleccionar(0, 1);
        teclear("34.5");
        seleccionar(1, 0);
        teclear("42.5");
        // Nicotine: VG base, 18 mg/ml, 10 %
        seleccionar(2, 0);
        tocar("facilitador", R.id.linFacEspacio1);
        tocar("facilitador", R.id.linFacEspacio1NN);
        teclear("10");
        // Flavour 1: PG, no nicotine, 10 %; flavour 2: VG/PG 50/50, no nicotine
        seleccionar(3, 0);
        tocar("facilitador", R.id.linFacEspacio2);
        tocar("facilitador", R.id.linFacEspacio3NF);
        teclear("10");
        // Flavour 2 typed in drops: 60 drops of 20 a ml are 3 ml
        seleccionar(4, 2);
        tocar("facilitador", R.id.linFacEspacio3);
        tocar("facilitador", R.id.linFacEspacio3NF);
        teclear("60");

        // Each row's share of 60 ml, e.g. VG at 45 % is 27 ml, 540 drops and 34.02 in weight.
        double[] porcentajes = {45, 30, 10, 10, 5};
        // VG counts 1.26 and PG 1.038 per ml; the 50/50 flavour takes their mean, 1.149, so its 3
        // ml give 3.45.
        double[] pesoPorMl = {1.26, 1.038, 1.26, 1.038, (1.26 + 1.038) / 2};
        double gotas = 0, peso = 0;
        for (int fila = 0; fila < 5; fila++) {
            double ml = 60 * porcentajes[fila] / 100;
            // Cells show a unit after a space, so only the number before it is compared.
            assertEquals(formato.format(ml), celda(fila, 1).getText().toString().split(" ")[0]);
            assertEquals(formato.format(ml * 20), celda(fila, 2).getText().toString().split(" ")[0]);
            assertEquals(formato.format(ml * pesoPorMl[fila]), celda(fila, 3).getText().toString().split(" ")[0]);
            gotas += ml * 20;
            peso += ml * pesoPorMl[fila];
        }
        // 60 ml at 20 drops a ml gives 1200 drops in all, and the five weights add up to 69.939,
        // shown as "69.94".
        assertEquals(formato.format(gotas), ((TextView) vista("total", R.id.tVTotalesGotas)).getText().toString());
        assertEquals(formato.format(peso), ((TextView) vista("total", R.id.tVTotalesMg)).getText().toString());
        // 10 % of an 18 mg/ml base
        assertEquals("1.8", ((TextView) vista("totales", R.id.tvTNicotinaE)).getText().toString());
    }

    @Test
    public void mlDropsAndWeightCellsTakeOneHundredAndMore() {
        escribirTotal("60");
        // In drops: a flavour's drops cell, and VG's, typed through the helper's desired field
        tocar("total", R.id.imageView);
        seleccionar(3, 2);
        teclear("150");
        assertEquals("150", celda(3, 2).getText().toString().split(" ")[0]);
        seleccionar(0, 2);
        teclear("150");
        assertEquals("150", celda(0, 2).getText().toString().split(" ")[0]);
        // A percent cell stops at 100
        seleccionar(1, 0);
        teclear("150");
        // Typing "150" into a percent cell keeps "15", because the last digit would take it past
        // 100.
        assertEquals("15", celda(1, 0).getText().toString().split(" ")[0]);
    }

    @Test
    public void sumModeOffGivesTheGroupsPanelBack() {
        escribirTotal("60");
        // Flavour 1 with its base and nicotine asks to be named; PG's row doesn't keep that prompt
        seleccionar(3, 0);
        tocar("facilitador", R.id.linFacEspacio2);
        tocar("facilitador", R.id.linFacEspacio3NF);
        assertEquals(View.VISIBLE, vista("facilitador", R.id.linearInfoGeneral).getVisibility());
        seleccionar(1, 0);
        assertEquals(View.GONE, vista("facilitador", R.id.linearInfoGeneral).getVisibility());

        // A tap on the focused desired field starts sum mode
        tocar("facilitador", R.id.tETFacilitadorDeseados);
        assertEquals(View.VISIBLE, vista("facilitador", R.id.linearSumarCantidades).getVisibility());
        assertEquals(View.GONE, vista("facilitador", R.id.lLFacilitadorDeseados).getVisibility());
        tocar("facilitador", R.id.sWSumandoControl);
        assertEquals(View.GONE, vista("facilitador", R.id.linearSumarCantidades).getVisibility());
        assertEquals(View.VISIBLE, vista("facilitador", R.id.lLFacilitadorDeseados).getVisibility());
        teclear("40");
        // With sum mode off, the 40 typed goes to PG's percent and VG's percent reads "0".
        assertEquals("40", celda(1, 0).getText().toString().split(" ")[0]);
        assertEquals("0", celda(0, 0).getText().toString().split(" ")[0]);
    }

    @Test
    public void recreatedActivityKeepsTheRecipe() {
        escribirTotal("60");
        tocar("facilitador", R.id.tVSabor2);
        seleccionar(0, 0);
        teclear("55");
        // Flavour 1: VG, 6 mg/ml, 10 %, named
        seleccionar(3, 0);
        tocar("facilitador", R.id.linFacEspacio1);
        tocar("facilitador", R.id.linFacEspacio1NF);
        teclear("10");
        tocar("facilitador", R.id.tVNombraTuSabor);
        AlertDialog nombre = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(nombre).getView()).setText("Fresa");
        nombre.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Re-created in sum mode
        seleccionar(0, 0);
        // Enters sum mode just before re-creation, so that state goes through the restart too.
        tocar("facilitador", R.id.tETFacilitadorDeseados);

        recrear();
        // Five rows: the row added with tVSabor2 survives re-creation.
        assertEquals(5, ((ViewGroup) activity.findViewById(R.id.tablaReceta)).getChildCount());
        // VG was typed as 55 %, but the flavour brings 10 % of VG, so 45 % is poured.
        assertEquals("45", celda(0, 0).getText().toString().split(" ")[0]);
        assertEquals("10", celda(3, 0).getText().toString().split(" ")[0]);
        assertEquals("Fresa", ((TextView) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.tablaReceta))
                .getChildAt(3)).getChildAt(0)).getText().toString());
        assertEquals("55", texto("totales", R.id.tvTVGE));
        // 10 % of a 6 mg/ml base is 0.6, shown as ".6" in the totals.
        assertEquals(".6", texto("totales", R.id.tvTNicotinaE));
        seleccionar(1, 0);
        teclear("45");
        // PG at 45 % of 60 ml is 27 ml.
        assertEquals("27", celda(1, 1).getText().toString().split(" ")[0]);
        // Counted as one start
        StatsDao stats = new StatsDao();
        stats.open(activity);
        Cursor c = stats.queryTimesStarted();
        c.moveToFirst();
        // Re-creation doesn't add a start, so the count stays "1".
        assertEquals("1", c.getString(1));
        c.close();
        stats.close();
    }

    @Test
    public void baseFromTheFullListReachesTheComponent() {
        escribirTotal("100");
        seleccionar(3, 0);
        tocar("facilitador", R.id.linFacEspacio4);
        assertEquals(View.GONE, activity.findViewById(R.id.mainCalculadora).getVisibility());
        // Position 69 is code 70, VG/PG 65/35
        elegirDeLista(69);
        assertNull(activity.getFragmentManager().findFragmentByTag("listaBases"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mainCalculadora).getVisibility());
        // Its nicotine comes next
        assertEquals(View.VISIBLE, vista("facilitador", R.id.linearSetNicoSabor).getVisibility());
        teclear("10");
        // 10 ml of a 65/35 base weighs 10 × (0.65 × 1.26 + 0.35 × 1.038) = 11.82.
        assertEquals(formato.format(10 * (0.65 * 1.26 + 0.35 * 1.038)), celda(3, 3).getText().toString().split(" ")[0]);
    }

    private void abrirModoAutomatico(String nicotina, String vg, String pg) {
        // The menu is clicked without idling; the next steps only need the modoAuto fragment's
        // fields.
        shadowOf(activity).clickMenuItem(R.id.menuModoAutomatico);
        vista("modoAuto", R.id.targetNicotineTIET).requestFocus();
        teclear(nicotina);
        // The next key moves typing to the following target field: nicotine, then VG, then PG.
        tocar("teclado", R.id.iBKeyNext);
        teclear(vg);
        tocar("teclado", R.id.iBKeyNext);
        teclear(pg);
    }

    @Test
    public void automaticModeMeetsItsTargets() {
        escribirTotal("100");
        seleccionar(3, 0);
        tocar("facilitador", R.id.linFacEspacio2);
        tocar("facilitador", R.id.linFacEspacio3NF);
        teclear("10");
        abrirModoAutomatico("3", "70", "30");
        tocar("modoAuto", R.id.modoAutolinearBaseNicotine);
        elegirDeLista(0);
        tocar("modoAuto", R.id.modoAutolinearNicoNicotine);
        // Position 18 is expected to be nicotine identity 19, one more than the position, as
        // position 69 is code 70.
        elegirDeLista(18);
        tocar("modoAuto", R.id.botonAutomaticoGuardar);

        assertNull(activity.getFragmentManager().findFragmentByTag("modoAuto"));
        assertEquals("70", ((TextView) vista("totales", R.id.tvTVGE)).getText().toString());
        assertEquals("30", ((TextView) vista("totales", R.id.tvTPGE)).getText().toString());
        assertEquals("3", ((TextView) vista("totales", R.id.tvTNicotinaE)).getText().toString());
        assertEquals(70.0, MainActivity.getTargetVg(), 0);
        assertEquals(19, MainActivity.getNicotineIdentity());
    }

    @Test
    public void automaticModeRefusesMoreThanOneHundredPercent() {
        // 70 % VG plus 40 % PG is 110 %, so saving must be refused with the warning.
        abrirModoAutomatico("0", "70", "40");
        tocar("modoAuto", R.id.botonAutomaticoGuardar);
        assertEquals(activity.getString(R.string.modoAutomaticoAvisoMasDeCienPorciento), ShadowToast.getTextOfLatestToast());
        // The fragment stays open after the refusal, so the targets can be corrected.
        assertNotNull(activity.getFragmentManager().findFragmentByTag("modoAuto"));
    }

    @Test
    public void unitModeChangesTheAmountsShown() {
        // Start state: ml cells shown, drops cells hidden.
        assertEquals(View.VISIBLE, celda(0, 1).getVisibility());
        assertEquals(View.GONE, celda(0, 2).getVisibility());
        // Pipette to drops: the drops show and, the first time, the drops warning
        tocar("total", R.id.imageView);
        assertEquals(View.GONE, celda(0, 1).getVisibility());
        assertEquals(View.VISIBLE, celda(0, 2).getVisibility());
        DialogFragment aviso = (DialogFragment) activity.getFragmentManager().findFragmentByTag("dialogoAdvertenciaGotas");
        ((CheckBox) aviso.getView().findViewById(R.id.checkBoxNoVolverAMostrarAdvGotas)).setChecked(true);
        aviso.getView().findViewById(R.id.botonSiEntendidoAdvGotas).performClick();
        // Ticking "don't show again" before confirming is expected to record one hint and to store
        // "1" in amount5 of the saved configuration.
        assertEquals(1, MainActivity.getDropsHintCount());
        assertEquals("1", new ConfigDao(activity, 0).readConfig().getAmount5());
        // Drops to weight
        tocar("total", R.id.imageView);
        assertEquals(View.GONE, celda(0, 2).getVisibility());
        assertEquals(View.VISIBLE, celda(0, 3).getVisibility());
        // In weight mode only the percent and weight columns are shown.
        assertFalse(celda(0, 1).getVisibility() == View.VISIBLE);
        assertTrue(celda(0, 0).getVisibility() == View.VISIBLE);
    }
}
