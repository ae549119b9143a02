/*
 * Drives the welcome dialog and the guided recipe through MainActivity under Robolectric, checking
 * that each step's notice is on screen before its tap and gone after it, and that the finished
 * recipe gives the expected totals. The AppTest members (activity, vista, texto, menu, recrear,
 * TECLAS) are used as they stand, but tocar and teclear are overridden so every tap also advances
 * the main looper by 100 ms. A notice is found by walking the decor view for a TextView whose text
 * equals that step's string, so a step is recognised by its text alone. Each test reads
 * MainActivity's static isTutorialActive to see whether the tour is still running.
 */
package com.valvivel.easyejuice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The welcome and the guided recipe, driven from MainActivity with the taps each step asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest extends AppTest {

    // A tap, then the 100 ms after which the helper panel builds its next step
    private void tocar(View vista) {
        vista.performClick();
        // idleFor moves the paused main-looper clock forward and runs only what was posted inside
        // that window, so a step scheduled later than 100 ms would still be missing afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    // Not the base's: waits the 100 ms too
    @Override
    protected void tocar(String fragmento, int id) {
        tocar(vista(fragmento, id));
    }

    /**
     * Some steps start on a focus change rather than a click (the total field and the
     * wanted-percentage field), so the same 100 ms wait follows the request.
     */
    private void enfocar(String fragmento, int id) {
        vista(fragmento, id).requestFocus();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    // Not the base's: digits only, each tap waiting the 100 ms
    @Override
    protected void teclear(String texto) {
        for (char c : texto.toCharArray()) {
            // c - '0' turns a digit into its index in TECLAS, so '6' taps TECLAS[6]; a non-digit
            // such as '.' gives -2 and throws ArrayIndexOutOfBoundsException.
            tocar("teclado", TECLAS[c - '0']);
        }
    }

    /**
     * Each row of tablaReceta is a ViewGroup whose child 1 is the value cell; as the steps below
     * use them, row 0 is VG, 1 PG, 2 nicotine, 3 flavour 1 and 4 flavour 2.
     */
    private View celda(int fila) {
        ViewGroup tabla = activity.findViewById(R.id.tablaReceta);
        return ((ViewGroup) tabla.getChildAt(fila)).getChildAt(1);
    }

    /**
     * Depth-first, children in index order, returning the first TextView whose whole text equals
     * texto exactly; a partial match returns null, and since buttons are TextViews they can match
     * too.
     */
    private View buscarTexto(View vista, String texto) {
        if (vista instanceof TextView && ((TextView) vista).getText().toString().equals(texto)) {
            return vista;
        }
        if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                View encontrada = buscarTexto(((ViewGroup) vista).getChildAt(i), texto);
                if (encontrada != null) {
                    return encontrada;
                }
            }
        }
        return null;
    }

    private View aviso(int descripcion) {
        // The whole decor view is searched because that is where the tour layer is added, so a
        // notice counts as shown while the layer holding its description is attached.
        return buscarTexto(activity.getWindow().getDecorView(), activity.getString(descripcion));
    }

    // Taps the tooltip of the Activity's step with this description, or the view it points at
    private void tocarAviso(int descripcion, View objetivo) {
        assertNotNull(activity.getString(descripcion), aviso(descripcion));
        // With no objetivo, the parent of the description text is the tooltip layout that carries
        // the tap listener; the assertNull after the tap proves the step took the tap and removed
        // its notice.
        tocar(objetivo != null ? objetivo : (View) aviso(descripcion).getParent());
        assertNull(activity.getString(descripcion), aviso(descripcion));
    }

    // Digits of guided steps, each key's notice shown before its tap
    private void teclearGuiado(String texto, int... avisos) {
        for (int i = 0; i < texto.length(); i++) {
            // avisos[i] pairs with the i-th digit, so each key's notice must be visible before
            // that key is pressed; passing fewer avisos than digits throws
            // ArrayIndexOutOfBoundsException.
            assertNotNull(activity.getString(avisos[i]), aviso(avisos[i]));
            tocar("teclado", TECLAS[texto.charAt(i) - '0']);
        }
    }

    private View bienvenida(int id) {
        // findFragmentByTag returns null once the welcome is dismissed, so this throws
        // NullPointerException unless the dialog is still up.
        DialogFragment dialogo = (DialogFragment) activity.getFragmentManager().findFragmentByTag("dialogoBienvenida");
        return dialogo.getView().findViewById(id);
    }

    @Test
    public void guidedRecipeRunsFromTheWelcomeToItsEnd() {
        assertEquals(View.VISIBLE, bienvenida(R.id.linearBienvenidaPresentacion).getVisibility());
        tocar(bienvenida(R.id.botonBienvenidoNext));
        tocar(bienvenida(R.id.botonBienvenidoNext2));
        assertTrue(MainActivity.isTutorialActive());
        // The PG row before its step leaves the recipe where it is
        tocar("totales", R.id.totalesLinPg);

        // Total 60 ml and two flavours
        enfocar("total", R.id.frToTvTotal);
        // Typing 60 in the total is two steps, one notice for each digit.
        teclearGuiado("60", R.string.tuto2, R.string.tuto3);
        tocar("facilitador", R.id.tVSabor2);
        // Flavour 1: 25 %, VG/PG 50/50 with 18 mg/ml
        tocarAviso(R.string.tuto5, null);
        tocarAviso(R.string.tuto6, null);
        // Steps 7, 15, 20, 26 and 30 are answered by tapping the recipe row or panel space the
        // notice points at, not the notice itself.
        tocarAviso(R.string.tuto7, celda(3));
        teclearGuiado("25", R.string.tuto8, R.string.tuto9);
        tocarAviso(R.string.tuto10, null);
        tocar("facilitador", R.id.linFacEspacio3);
        tocar("facilitador", R.id.linFacEspacio2NF);
        // Flavour 2: PG, no nicotine, 3 %
        tocarAviso(R.string.tuto13, null);
        tocarAviso(R.string.tuto14, null);
        tocarAviso(R.string.tuto15, celda(4));
        tocarAviso(R.string.tuto16, vista("facilitador", R.id.linFacEspacio2));
        tocarAviso(R.string.tuto17, vista("facilitador", R.id.linFacEspacio3NF));
        teclearGuiado("3", R.string.tuto18);
        tocar("totales", R.id.totalesLinPg);
        // Nicotine: VG, 100 mg/ml, 9 %
        tocarAviso(R.string.tuto20, celda(2));
        tocarAviso(R.string.tuto21, vista("facilitador", R.id.linFacEspacio1));
        tocarAviso(R.string.tuto22, vista("facilitador", R.id.linFacEspacio2NN));
        enfocar("facilitador", R.id.tETFacilitadorDeseados);
        teclearGuiado("9", R.string.tuto24);
        tocar("totales", R.id.totalesLinNico);
        // VG 60 %, PG 40 %
        tocarAviso(R.string.tuto26, celda(0));
        enfocar("facilitador", R.id.tETFacilitadorDeseados);
        teclearGuiado("60", R.string.tuto28, R.string.tuto29);
        tocarAviso(R.string.tuto30, celda(1));
        assertNotNull(activity.getString(R.string.tuto31), aviso(R.string.tuto31));
        enfocar("facilitador", R.id.tETFacilitadorDeseados);
        teclearGuiado("40", R.string.tuto32, R.string.tuto33);

        assertFalse(MainActivity.isTutorialActive());
        assertEquals(View.VISIBLE, bienvenida(R.id.linearBienvenidaRecetaGuiadaFinal).getVisibility());
        // 9 % of 100 mg/ml and 25 % of 18 mg/ml
        assertEquals("13.5", texto("totales", R.id.tvTNicotinaE));
        // VG and PG wanted in the mix: VG 60 - 25 / 2 - 9 and PG 40 - 25 / 2 - 3 are poured
        assertEquals("60", texto("totales", R.id.tvTVGE));
        assertEquals("40", texto("totales", R.id.tvTPGE));
        // The VG cell's first word is what is poured: 60 - 12.5 - 9 = 38.5, taking away half of
        // flavour 1 and all of the VG nicotine.
        assertEquals("38.5", ((TextView) celda(0)).getText().toString().split(" ")[0]);
        tocar(bienvenida(R.id.botonBienvenidoNext3));
        assertNull(activity.getFragmentManager().findFragmentByTag("dialogoBienvenida"));
        menu(R.id.menuMezcla100);
        assertEquals("100", texto("tagMezcla100", R.id.textView100TotalesPorcentaje));
        assertEquals(View.VISIBLE, vista("tagMezcla100", R.id.imageCompartir).getVisibility());
        assertEquals(View.GONE, vista("tagMezcla100", R.id.linearMix100Advertencia).getVisibility());
        activity.onBackPressed();

        // A changed flavour keeps the mix at VG 60 / PG 40
        tocar(celda(4));
        teclear("5");
        assertEquals("60", texto("totales", R.id.tvTVGE));
        assertEquals("40", texto("totales", R.id.tvTPGE));
        // Flavour 2 going from 3 to 5 lowers the PG poured by 2, so 40 - 12.5 - 5 = 22.5, while
        // the wanted totals stay 60 and 40.
        assertEquals("22.5", ((TextView) celda(1)).getText().toString().split(" ")[0]);

        // The welcome was answered: the next start opens none
        MainActivity otra = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(otra.getFragmentManager().findFragmentByTag("dialogoBienvenida"));
    }

    @Test
    public void recreationEndsTheGuidedRecipeCleanly() {
        tocar(bienvenida(R.id.botonBienvenidoNext));
        tocar(bienvenida(R.id.botonBienvenidoNext2));
        assertTrue(MainActivity.isTutorialActive());

        // Recreating mid-tour must clear the static flag; the four digits then reaching the total
        // unchanged show that no leftover step is taking the key taps.
        recrear();
        assertFalse(MainActivity.isTutorialActive());
        enfocar("total", R.id.frToTvTotal);
        teclear("5293");
        assertEquals("5293", texto("total", R.id.frToTvTotal));
    }

    @Test
    public void decliningTheGuidedRecipeEndsIt() {
        tocar(bienvenida(R.id.botonBienvenidoNext));
        // Next2No declines on the second page, and neither this activity nor a newly started one
        // shows the welcome afterwards.
        tocar(bienvenida(R.id.botonBienvenidoNext2No));

        assertFalse(MainActivity.isTutorialActive());
        assertNull(activity.getFragmentManager().findFragmentByTag("dialogoBienvenida"));
        MainActivity otra = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(otra.getFragmentManager().findFragmentByTag("dialogoBienvenida"));
    }
}
