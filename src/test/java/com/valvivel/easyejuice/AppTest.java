/*
 * Starts MainActivity under Robolectric before each test and gives the tests shared helpers. The
 * helpers find views inside fragments by their tags, click them and let the main looper run, type
 * numbers on the in-app keypad, and read the recipe table's cells. A test can also re-create the
 * Activity.
 */
package com.valvivel.easyejuice;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The start of MainActivity and the small helpers the tests that drive it share.
 */
public abstract class AppTest {

    /**
     * Indexed by digit, so TECLAS[7] is the 7 key.
     */
    protected static final int[] TECLAS = {R.id.iBKey0, R.id.iBKey1, R.id.iBKey2, R.id.iBKey3, R.id.iBKey4,
            R.id.iBKey5, R.id.iBKey6, R.id.iBKey7, R.id.iBKey8, R.id.iBKey9};
    protected ActivityController<MainActivity> controlador;
    protected MainActivity activity;

    /** Starts MainActivity as on a phone, whose screen is touched: nothing takes focus at the start. */
    static ActivityController<MainActivity> arrancar() {
        // Touch mode must be set before the Activity is built to take effect at start.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Before
    public void setUp() {
        iniciar();
    }

    protected void iniciar() {
        controlador = arrancar();
        enfocarVentana();
    }

    // The host's getCurrentFocus() answers what a test sets; the fragments read its window token
    private void enfocarVentana() {
        activity = controlador.get();
        shadowOf(activity).setCurrentFocus(activity.getWindow().getDecorView());
    }

    /** Re-creates MainActivity, as turning the phone does. */
    protected void recrear() {
        controlador.recreate();
        enfocarVentana();
    }

    protected void idle() {
        // Runs the tasks posted to the main looper, such as fragment transactions started by a
        // click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected View vista(String fragmento, int id) {
        // Throws if no fragment has that tag or its view isn't created yet.
        return activity.getFragmentManager().findFragmentByTag(fragmento).getView().findViewById(id);
    }

    protected String texto(String fragmento, int id) {
        return ((TextView) vista(fragmento, id)).getText().toString();
    }

    protected void tocar(String fragmento, int id) {
        vista(fragmento, id).performClick();
        idle();
    }

    protected void teclear(String texto) {
        for (char c : texto.toCharArray()) {
            // c - '0' turns a digit into its key index, e.g. '4' to 4; any character other than a
            // digit or '.' falls outside TECLAS.
            tocar("teclado", c == '.' ? R.id.iBKeyPunto : TECLAS[c - '0']);
        }
    }

    // Row 0 VG, 1 PG, 2 nicotine, 3.. flavours; cell 0 %, 1 ml, 2 drops, 3 weight
    protected TextView celda(int fila, int c) {
        ViewGroup tabla = activity.findViewById(R.id.tablaReceta);
        // Child 0 of a row holds the row's name, so data cell c is child 1 + c.
        return (TextView) ((ViewGroup) tabla.getChildAt(fila)).getChildAt(1 + c);
    }

    protected void escribirTotal(String total) {
        // The keypad types into the focused field, so the total field takes focus before the
        // digits.
        vista("total", R.id.frToTvTotal).requestFocus();
        teclear(total);
    }

    protected void menu(int id) {
        shadowOf(activity).clickMenuItem(id);
        idle();
    }
}
