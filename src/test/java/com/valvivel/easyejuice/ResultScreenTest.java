/*
 * Drives the running activity under Robolectric the way a user would: fill in a recipe, open the
 * result from the menu, then check the texts, visibilities and started intents. Every tap, menu
 * pick and back press is followed by idling the main looper, so posted work and fragment
 * transactions finish before the assertions. The share tests go through the image dialog's choices
 * and the storage permission answer, and check that sections hidden for the image come back
 * whatever the outcome.
 */
package com.valvivel.easyejuice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/**
 * The result screen of the calculator's recipe, sharing it as an image and the flavour strip's
 * detail, driven from MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultScreenTest extends AppTest {

    private void tocar(View vista) {
        // A click alone may only post work; idling the looper lets that work run before the caller
        // looks at the views.
        vista.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Row 0 VG, 1 PG, 2 nicotine, 3.. flavours: selects its percent cell and types the amount
    private void porcentaje(int fila, String cantidad) {
        // Column 1 of each table row is its percent cell. With an empty amount the call only
        // selects the row, so the following taps apply to it.
        ViewGroup tabla = activity.findViewById(R.id.tablaReceta);
        ((ViewGroup) tabla.getChildAt(fila)).getChildAt(1).performClick();
        teclear(cantidad);
    }

    /**
     * 60 ml: VG 45 %, PG 30 %, nicotine (VG, 18 mg/ml) 10 %, flavour 1 (PG) 10 %, flavour 2 (50/50)
     * 5 %, typed as VG 57.5 % and PG 42.5 % in the mix.
     */
    private void recetaCompleta() {
        escribirTotal("60");
        tocar(vista("facilitador", R.id.tVSabor2));
        // These add up from the recipe: VG 45 + nicotine 10 + half of flavour 2's 5 = 57.5, and PG
        // 30 + flavour 1's 10 + the other 2.5 = 42.5.
        porcentaje(0, "57.5");
        porcentaje(1, "42.5");
        porcentaje(2, "");
        // Nicotine row: pick its base and strength options, then type its 10 %.
        tocar(vista("facilitador", R.id.linFacEspacio1));
        tocar(vista("facilitador", R.id.linFacEspacio1NN));
        teclear("10");
        porcentaje(3, "");
        // Flavour 1 gets its own options and 10 %, then flavour 2 below gets 5 %.
        tocar(vista("facilitador", R.id.linFacEspacio2));
        tocar(vista("facilitador", R.id.linFacEspacio3NF));
        teclear("10");
        porcentaje(4, "");
        tocar(vista("facilitador", R.id.linFacEspacio3));
        tocar(vista("facilitador", R.id.linFacEspacio3NF));
        teclear("5");
    }

    private void abrirResultado() {
        // The result screen is opened through the options menu, as a user would, rather than by
        // calling its code directly.
        shadowOf(activity).clickMenuItem(R.id.menuMezcla100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void cerrarResultado() {
        // Back leaves the result so the next porcentaje call reaches the recipe table again.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void resultScreenShowsMlPercentagesAndDropsOfTheRecipe() {
        recetaCompleta();
        abrirResultado();

        // Trace: 45 % of 60 ml is 27 ml, and at 20 drops per ml that is 540 drops. Flavour 1 is 10
        // % = 6 ml = 120 drops; flavour 2 is 5 % = 3 ml.
        assertEquals("27", texto("tagMezcla100", R.id.textView100VgMililitros));
        assertEquals("45", texto("tagMezcla100", R.id.textView100VgPorcentaje));
        assertEquals("540", texto("tagMezcla100", R.id.textView100VgGotas));
        assertEquals(activity.getString(R.string.sabor1), texto("tagMezcla100", R.id.textView100Sabor1Nombre));
        assertEquals("6", texto("tagMezcla100", R.id.textView100Sabor1Mililitros));
        assertEquals("10", texto("tagMezcla100", R.id.textView100Sabor1Porcentaje));
        assertEquals("120", texto("tagMezcla100", R.id.textView100Sabor1Gotas));
        assertEquals("3", texto("tagMezcla100", R.id.textView100Sabor2Mililitros));
        assertEquals("60", texto("tagMezcla100", R.id.textView100TotalesMililitros));
        assertEquals("100", texto("tagMezcla100", R.id.textView100TotalesPorcentaje));
        // Drops per ml of the bases from the valores row
        assertEquals(activity.getString(R.string.baseVg) + " 20", texto("tagMezcla100", R.id.textView100GotasVg));
        // Unused flavour rows are hidden; at 100 % the share icon shows instead of a warning
        assertEquals(View.GONE, vista("tagMezcla100", R.id.linear100Sabor3Sustancias).getVisibility());
        assertEquals(View.VISIBLE, vista("tagMezcla100", R.id.imageCompartir).getVisibility());
        assertEquals(View.GONE, vista("tagMezcla100", R.id.linearMix100Advertencia).getVisibility());
    }

    @Test
    public void resultScreenWarnsBelowAboveAndAtOneHundredWithoutVolume() {
        // VG alone at 45 % falls short of 100, which shows the first warning and hides the share
        // icon.
        porcentaje(0, "45");
        abrirResultado();
        assertEquals(activity.getString(R.string.mix100AdvertenciaSinTerminar),
                texto("tagMezcla100", R.id.textViewMix100advertencia));
        assertEquals(View.GONE, vista("tagMezcla100", R.id.imageCompartir).getVisibility());
        cerrarResultado();

        // 45 + 60 = 105 % goes over, giving the second warning. Retyping PG as 55 reaches 100 %,
        // but with no total volume entered the third warning still shows.
        porcentaje(1, "60");
        abrirResultado();
        assertEquals(activity.getString(R.string.mix100AdvertenciaSinTerminar2),
                texto("tagMezcla100", R.id.textViewMix100advertencia));
        cerrarResultado();

        porcentaje(1, "55");
        abrirResultado();
        assertEquals(activity.getString(R.string.mix100AdvertenciaSinTerminar3),
                texto("tagMezcla100", R.id.textViewMix100advertencia));
        assertEquals(View.VISIBLE, vista("tagMezcla100", R.id.linearMix100Advertencia).getVisibility());
    }

    @Test
    public void newMixIsNamedAndItsFlavourLineHidden() {
        recetaCompleta();
        abrirResultado();
        assertEquals(activity.getString(R.string.nombraTuMezclaMezclada),
                texto("tagMezcla100", R.id.textViewMezcla100NombreReceta));
        // Tapping the name opens its edit field; the name only changes once the button beside it
        // confirms the text.
        tocar(vista("tagMezcla100", R.id.textViewMezcla100NombreReceta));
        ((TextView) vista("tagMezcla100", R.id.eTnombraTuMezclaMezclada)).setText("Fresa");
        tocar(vista("tagMezcla100", R.id.iBnombraTuMezclaMezclada));
        assertEquals("Fresa", texto("tagMezcla100", R.id.textViewMezcla100NombreReceta));

        tocar(vista("tagMezcla100", R.id.linear100SaborizadoMix));
        // INVISIBLE rather than GONE keeps the hidden line's space. Tapping the nicotine line
        // brings the flavour line back.
        assertEquals(View.INVISIBLE, vista("tagMezcla100", R.id.linear100SaborizadoMix).getVisibility());
        tocar(vista("tagMezcla100", R.id.linear100NicoMix));
        assertEquals(View.VISIBLE, vista("tagMezcla100", R.id.linear100SaborizadoMix).getVisibility());
    }

    @Test
    public void cancellingTheShareShowsTheSectionsAgain() {
        recetaCompleta();
        abrirResultado();
        tocar(vista("tagMezcla100", R.id.imageCompartir));
        Fragment dialogo = activity.getFragmentManager().findFragmentByTag("dialogoCompartirImagen");
        // Choosing to leave section 1 out hides it at once as a preview.
        tocar(dialogo.getView().findViewById(R.id.incluirSi1));
        assertEquals(View.GONE, vista("tagMezcla100", R.id.seccionMezcla1).getVisibility());
        tocar(dialogo.getView().findViewById(R.id.botonCancelarMejor));
        assertEquals(View.VISIBLE, vista("tagMezcla100", R.id.seccionMezcla1).getVisibility());
        // Cancel must restore the section and start no share activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void refusedPermissionLeavesEverySectionInSight() {
        recetaCompleta();
        abrirResultado();
        tocar(vista("tagMezcla100", R.id.imageCompartir));
        Fragment dialogo = activity.getFragmentManager().findFragmentByTag("dialogoCompartirImagen");
        tocar(dialogo.getView().findViewById(R.id.incluirSi1));
        // Without the storage permission, OK asks for it. The denial is fed back with the same
        // request code, and section 1 must show again.
        tocar(dialogo.getView().findViewById(R.id.botonOkPues));
        ShadowActivity.PermissionsRequest pedido = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(pedido.requestCode, pedido.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(View.VISIBLE, vista("tagMezcla100", R.id.seccionMezcla1).getVisibility());

        // Turned while the question is up, the new screen still gets the answer and its notice
        tocar(vista("tagMezcla100", R.id.imageCompartir));
        tocar(activity.getFragmentManager().findFragmentByTag("dialogoCompartirImagen").getView().findViewById(R.id.botonOkPues));
        // The request code from the first request is reused after recreation, so the rebuilt
        // activity must still accept the answer and restore its sections.
        recrear();
        activity.onRequestPermissionsResult(pedido.requestCode, pedido.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(View.VISIBLE, vista("tagMezcla100", R.id.seccionMezcla1).getVisibility());
    }

    @Test
    public void shareAsImageSendsTheImageThroughTheProvider() {
        recetaCompleta();
        abrirResultado();
        // The permission is granted up front, so OK goes straight to making and sending the image.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        tocar(vista("tagMezcla100", R.id.imageCompartir));
        Fragment dialogo = activity.getFragmentManager().findFragmentByTag("dialogoCompartirImagen");
        tocar(dialogo.getView().findViewById(R.id.botonColor2));
        // The chosen colour number is written into paraElQueColor, and choosing to leave out
        // section 3 hides it right away.
        assertEquals("2", texto("tagMezcla100", R.id.paraElQueColor));
        tocar(dialogo.getView().findViewById(R.id.incluirSi3));
        assertEquals(View.GONE, vista("tagMezcla100", R.id.seccionGotasPesos3).getVisibility());
        tocar(dialogo.getView().findViewById(R.id.botonOkPues));

        Intent selector = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, selector.getAction());
        Intent envio = selector.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, envio.getAction());
        assertEquals("image/*", envio.getType());
        Uri imagen = envio.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.valvivel.easyejuice.provider", imagen.getAuthority());
        File archivo = new File(Environment.getExternalStorageDirectory(), "screenshot.png");
        assertTrue(archivo.length() > 0);
        assertTrue(envio.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getString(R.string.linkMiAppPlay)));
        // The section left out of the image shows again
        assertEquals(View.VISIBLE, vista("tagMezcla100", R.id.seccionGotasPesos3).getVisibility());
    }

    @Test
    public void flavourCardOpensItsDetail() {
        recetaCompleta();
        RecyclerView tira = (RecyclerView) vista("sabores", R.id.recyclerSaborcito);
        // A RecyclerView creates no child views until it is measured and laid out, so fixed bounds
        // are given to get the first card.
        tira.measure(0, 0);
        tira.layout(0, 0, 1000, 400);
        tocar(tira.getChildAt(0).findViewById(R.id.cardViewSaborcitos));

        Fragment detalle = activity.getFragmentManager().findFragmentByTag("dialogoSaborcito");
        // The detail dialog must show flavour 1 of the recipe: its name, 10 % and PG base.
        assertEquals(activity.getString(R.string.sabor1),
                ((TextView) detalle.getView().findViewById(R.id.tvsaborcitoNombreSaborD)).getText().toString());
        assertEquals("10", ((TextView) detalle.getView().findViewById(R.id.tvSaborcitoPorcentajeUpD)).getText().toString());
        assertEquals(activity.getString(R.string.basePg),
                ((TextView) detalle.getView().findViewById(R.id.tvBaseUpD)).getText().toString());
    }
}
