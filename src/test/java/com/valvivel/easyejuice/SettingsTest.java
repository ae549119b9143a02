/*
 * Drives the settings screens through MainActivity's menu: general settings, drops and weights,
 * import and export, help, links and the full version. Screens are fragments in contenedorPantalla
 * and dialogs are fragments found by tag; pantalla, enPantalla and enDialogo reach both. reiniciar
 * tears the activity down and starts a new one on the same database. instalacionNueva also deletes
 * the app database, but files written to external storage stay, which is how the export tests
 * carry data into a fresh install. The database is read directly to check tables and statistics.
 */
package com.valvivel.easyejuice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Settings, drops and weights, import and export, help, links and the full version, driven from
 * MainActivity's action bar.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTest {

    // Instead of the base's: the storage, permission and purchases are set before the start
    @Before
    @Override
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Each test starts with no purchase recorded, so the ad-supported state is the default
        // unless a test records one.
        BillingClient.clearPurchases();
        iniciar();
    }

    @Override
    protected void iniciar() {
        super.iniciar();
        // Startup work posted to the main looper, such as dialogs and loaded settings, completes
        // before a test acts.
        esperar();
    }

    private void reiniciar() {
        // Runs the full pause, stop and destroy so anything written on the way down is stored
        // before the new start.
        controlador.pause().stop().destroy();
        iniciar();
    }

    private void instalacionNueva() {
        controlador.pause().stop().destroy();
        // Only the app's own database goes; an exported file of the same name on external storage
        // is kept.
        RuntimeEnvironment.getApplication().deleteDatabase("easyejuice.data");
        iniciar();
    }

    private static void esperar() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment pantalla() {
        // Null once the screen has been closed, which the tests check after going back.
        return activity.getFragmentManager().findFragmentById(R.id.contenedorPantalla);
    }

    private View enPantalla(int id) {
        return pantalla().getView().findViewById(id);
    }

    private View enDialogo(String tag, int id) {
        // The cast throws if the tag names a fragment that is not a DialogFragment, and a missing
        // tag gives a NullPointerException.
        return ((DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)).getView().findViewById(id);
    }

    private void pulsar(View vista) {
        vista.performClick();
        esperar();
    }

    // The settings rows act on the release of a touch
    private void tocar(View fila) {
        long t = SystemClock.uptimeMillis();
        // Both events share one time and position (0, 0), so they form a tap with no movement.
        fila.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        fila.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        esperar();
    }

    private String texto(int id) {
        return activity.getString(id);
    }

    private MixRecord estadisticas() {
        // Opens and closes a StatsDao around a single read.
        StatsDao dao = new StatsDao();
        dao.open(activity);
        MixRecord record = dao.getStatistics();
        dao.close();
        return record;
    }

    private List<ContentValues> filas(String tabla) {
        DatabaseHelper helper = new DatabaseHelper(activity);
        // Every column is read as a string and rows are ordered by _id, so two lists compare equal
        // only when every row, _id included, matches in order.
        Cursor c = helper.getReadableDatabase().query(tabla, null, null, null, null, null, "_id");
        List<ContentValues> filas = new ArrayList<>();
        while (c.moveToNext()) {
            ContentValues fila = new ContentValues();
            for (int i = 0; i < c.getColumnCount(); i++) fila.put(c.getColumnName(i), c.getString(i));
            filas.add(fila);
        }
        c.close();
        helper.close();
        return filas;
    }

    private void abrirImportacion(int fila) {
        menu(R.id.menuImportarExportar);
        tocar(enPantalla(fila));
    }

    private String ultimoEnlace() {
        // Consumes the next started activity and checks it is a view intent before returning its
        // data string.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void cadaPantallaAbreDesdeElMenuYVuelveALaCalculadora() {
        int[] menus = {R.id.menuGenerales, R.id.menuPesosGotas, R.id.menuImportarExportar, R.id.menuAyuda,
                R.id.menuVersionCompleta};
        Class<?>[] pantallas = {GeneralSettingsFragment.class, ConfigurablesFragment.class,
                ImportExportFragment.class, HelpFragment.class, FullVersionFragment.class};
        for (int i = 0; i < menus.length; i++) {
            menu(menus[i]);
            assertTrue(pantallas[i].isInstance(pantalla()));
            assertEquals(View.GONE, activity.findViewById(R.id.mainCalculadora).getVisibility());
            // Back removes the screen and shows the calculator again, which the loop checks after
            // every menu item.
            activity.onBackPressed();
            esperar();
            assertNull(pantalla());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.mainCalculadora).getVisibility());
        }
        menu(R.id.menuPesosGotas);
        pulsar(enPantalla(R.id.fraConfIBRegresar));
        assertNull(pantalla());
        menu(R.id.menuGenerales);
        // The general settings row opens import and export directly.
        tocar(enPantalla(R.id.linearConfGenImportaExporta));
        assertTrue(pantalla() instanceof ImportExportFragment);

        MixRecord stats = estadisticas();
        // In this test the drops/weights, general and import/export screens are each opened twice,
        // and these two counters are expected to read 2.
        assertEquals("2", stats.getStat6());
        assertEquals("2", stats.getStat7());
    }

    @Test
    public void gotasYPesosGuardadosLlegan() {
        // 10 ml, all VG
        activity.getFragmentManager().findFragmentByTag("total").getView().findViewById(R.id.frToTvTotal).requestFocus();
        teclear("10");
        celda(0, 0).performClick();
        teclear("100");
        // 10 ml of VG at the default 20 drops per ml gives 200 drops.
        assertEquals("200", celda(0, 2).getText().toString().split(" ")[0]);

        menu(R.id.menuPesosGotas);
        ((EditText) enPantalla(R.id.ETgotasVG)).setText("25");
        // Editing a value shows the save bar.
        assertEquals(View.VISIBLE, enPantalla(R.id.linearSalvarGotas).getVisibility());
        pulsar(enPantalla(R.id.botonSalvarGotas));
        // Saving the drops closes the screen.
        assertNull(pantalla());
        menu(R.id.menuPesosGotas);
        ((EditText) enPantalla(R.id.ETpesoVG)).setText("1.5");
        pulsar(enPantalla(R.id.botonSalvarPesos));

        // After saving, the calculator uses the new values: 25 drops × 10 ml = 250, and 1.5 × 10
        // ml = 15 by weight.
        assertEquals("250", celda(0, 2).getText().toString().split(" ")[0]);
        assertEquals("15", celda(0, 3).getText().toString().split(" ")[0]);

        menu(R.id.menuMezcla100);
        // The 100 ml screen shows the stored values after the VG label.
        assertEquals(texto(R.string.baseVg) + " 25", ((TextView) enPantalla(R.id.textView100GotasVg)).getText().toString());
        assertEquals(texto(R.string.baseVg) + " 1.5", ((TextView) enPantalla(R.id.textView100PesosVg)).getText().toString());

        // A long press puts the defaults back in the inputs, unsaved
        activity.onBackPressed();
        menu(R.id.menuPesosGotas);
        assertEquals("25", ((EditText) enPantalla(R.id.ETgotasVG)).getText().toString());
        enPantalla(R.id.reiniciarGotas).performLongClick();
        // The long press puts 20 back in the input without saving it, so the save bar shows again.
        assertEquals("20", ((EditText) enPantalla(R.id.ETgotasVG)).getText().toString());
        assertEquals(View.VISIBLE, enPantalla(R.id.linearSalvarGotas).getVisibility());
    }

    @Test
    public void elInterruptorSobreviveAUnReinicio() {
        menu(R.id.menuGenerales);
        Switch interruptor = (Switch) enPantalla(R.id.confGenSwitch);
        // The switch starts on; one click turns it off, and the restart shows that state was
        // stored.
        assertTrue(interruptor.isChecked());
        interruptor.performClick();
        reiniciar();
        menu(R.id.menuGenerales);
        assertFalse(((Switch) enPantalla(R.id.confGenSwitch)).isChecked());
    }

    @Test
    public void mostrarAyudasDeNuevoTraeLosAvisos() {
        activity.showDropsHint();
        esperar();
        ((CheckBox) enDialogo("dialogoAdvertenciaGotas", R.id.checkBoxNoVolverAMostrarAdvGotas)).setChecked(true);
        pulsar(enDialogo("dialogoAdvertenciaGotas", R.id.botonSiEntendidoAdvGotas));
        reiniciar();
        // Ticking the box and confirming leaves the drops hint count at 1 after a restart.
        assertEquals(1, MainActivity.getDropsHintCount());

        menu(R.id.menuGenerales);
        tocar(enPantalla(R.id.linearConfGenVolverAMostrarAyudas));
        pulsar(enDialogo("dialogoReiniciar", R.id.botonReiniciarAyudasSi));
        assertEquals(texto(R.string.resetDoneAvisos), ShadowToast.getTextOfLatestToast());
        // Resetting the hints sets the count to 0 and shows a toast; the second restart shows the
        // 0 was stored.
        assertEquals(0, MainActivity.getDropsHintCount());
        reiniciar();
        assertEquals(0, MainActivity.getDropsHintCount());
    }

    @Test
    public void recetasExportadasSeImportanEnUnaInstalacionNueva() {
        DatabaseHelper helper = new DatabaseHelper(activity);
        // Two rows with every v2 column filled, tagged "a" and "b", so the exported and imported
        // rows can be compared in full.
        helper.getWritableDatabase().insert("recetas", null, DataLayerTest.taggedRow(DataLayerTest.versionTwoColumns(), "a"));
        helper.getWritableDatabase().insert("recetas", null, DataLayerTest.taggedRow(DataLayerTest.versionTwoColumns(), "b"));
        helper.close();
        List<ContentValues> antes = filas("recetas");

        menu(R.id.menuImportarExportar);
        tocar(enPantalla(R.id.linearExportarRecetas));
        pulsar(enDialogo("dialogoExportarRecetas", R.id.botonExportarOk));
        // getStat2 counts exports.
        assertEquals("1", estadisticas().getStat2());

        instalacionNueva();
        abrirImportacion(R.id.linearImportarRecetas);
        // The import dialog reports the 2 recipes found in the exported file.
        assertEquals("2 " + texto(R.string.dialogoImportarAddOr),
                ((TextView) enDialogo("dialogoImportarRecetas", R.id.textViewImportarRecetas)).getText().toString());
        pulsar(enDialogo("dialogoImportarRecetas", R.id.botonImportarOk));
        // Imported rows match the originals column for column, _id included.
        assertEquals(antes, filas("recetas"));
        assertEquals("1", estadisticas().getStat1());
    }

    @Test
    public void unArchivoDeVersionUnoSeImporta() {
        File archivo = new File(Environment.getExternalStorageDirectory(), "easyejuice.data");
        SQLiteDatabase viejo = SQLiteDatabase.openOrCreateDatabase(archivo, null);
        // Version 1 with the v1 columns makes the file look like an old export.
        viejo.setVersion(1);
        DataLayerTest.createRecipeTable(viejo, "recetas", DataLayerTest.versionOneColumns());
        viejo.insert("recetas", null, DataLayerTest.taggedRow(DataLayerTest.versionOneColumns(), "v1"));
        viejo.close();

        abrirImportacion(R.id.linearImportarRecetas);
        pulsar(enDialogo("dialogoImportarRecetas", R.id.botonImportarOk));
        List<ContentValues> recetas = filas("recetas");
        assertEquals(1, recetas.size());
        // Each value is its column name plus "-v1", so every assertion shows the value landed in
        // the same-named column.
        assertEquals("elNombreDeReceta-v1", recetas.get(0).getAsString("elNombreDeReceta"));
        assertEquals("elPorcentajeSabor10-v1", recetas.get(0).getAsString("elPorcentajeSabor10"));
        assertEquals("gotasPesosGotasVg-v1", recetas.get(0).getAsString("gotasPesosGotasVg"));
    }

    @Test
    public void unArchivoIlegibleSoloDejaCancelar() throws Exception {
        FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "easyejuice.data"));
        out.write("no es una base de datos".getBytes());
        out.close();
        abrirImportacion(R.id.linearImportarRecetas);
        // An unreadable file hides the OK button, so the dialog can only be cancelled.
        assertEquals(View.GONE, enDialogo("dialogoImportarRecetas", R.id.botonImportarOk).getVisibility());
        out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "easyeJuice.Flavors"));
        out.write("no es una base de datos".getBytes());
        out.close();
        abrirImportacion(R.id.linearImportarSabores);
        assertEquals(View.GONE, enDialogo("dialogoImportarSabores", R.id.botonImportarSaboresOk).getVisibility());
    }

    @Test
    public void saboresExportadosSoloAnadenLosNuevos() {
        FlavorDao dao = new FlavorDao(activity, 1);
        // Two flavours are exported: Fresa and Menta.
        dao.insertFlavor(new Flavor2("Fresa", "1", "0", "VG", "0", "hoy", "1", ""));
        dao.insertFlavor(new Flavor2("Menta", "2", "3", "PG", "3", "hoy", "1", ""));
        dao.close();
        menu(R.id.menuImportarExportar);
        tocar(enPantalla(R.id.linearExportarSabores));
        pulsar(enDialogo("dialogoExportarSabores", R.id.botonExportarSaboresOk));

        instalacionNueva();
        dao = new FlavorDao(activity, 1);
        // The fresh install already holds Fresa with other values.
        dao.insertFlavor(new Flavor2("Fresa", "1", "0", "VG", "0", "ayer", "0", ""));
        dao.close();
        abrirImportacion(R.id.linearImportarSabores);
        assertEquals("2 " + texto(R.string.dialogoImportarAddOrSabores),
                ((TextView) enDialogo("dialogoImportarSabores", R.id.textViewImportarSabores)).getText().toString());
        pulsar(enDialogo("dialogoImportarSabores", R.id.botonImportarSaboresOk));
        // The dialog counts 2 flavours in the file, but only 1 is added: Menta. The existing Fresa
        // is not duplicated.
        assertEquals("1 " + texto(R.string.importarPositivoFlavors), ShadowToast.getTextOfLatestToast());
        List<ContentValues> sabores = filas("saboresricos");
        assertEquals(2, sabores.size());
        // Ordered by _id, the local Fresa comes first and the imported Menta second.
        assertEquals("Menta", sabores.get(1).getAsString("saborNombre"));
    }

    @Test
    public void videosYCalificarAbrenSusEnlaces() {
        menu(R.id.menuVideos);
        pulsar(enDialogo("dialogoEasyWay", R.id.irAYoutubeAut));
        // Each button starts a view intent whose data is the link from its string resource.
        assertEquals(texto(R.string.linkVideoAutomatico), ultimoEnlace());
        pulsar(enDialogo("dialogoEasyWay", R.id.irAYoutubeDin));
        assertEquals(texto(R.string.linkVideoDinamico), ultimoEnlace());
        menu(R.id.menuCalificanos);
        pulsar(enDialogo("dialogoCalificanos", R.id.imagenesCalificar));
        assertEquals(texto(R.string.linkMiAppPlay), ultimoEnlace());
    }

    @Test
    public void sinCompraLaVersionCompletaNoPasaYQuedaElBanner() {
        menu(R.id.menuVersionCompleta);
        // Without a recorded purchase, the attempt does not unlock the full version.
        pulsar(enPantalla(R.id.IrFull));
        menu(R.id.menuMisRecetas);
        pulsar(enPantalla(R.id.iBBannerMio3));
        pulsar(enDialogo("dialogoVersionCompleta", R.id.bTNoTengoFullPeroQuiero));
        // Declining the offer keeps ads on and the house banner visible.
        assertTrue(activity.shouldShowAds());
        assertEquals(View.VISIBLE, enPantalla(R.id.iBBannerMio3).getVisibility());
    }

    @Test
    public void unaCompraRegistradaQuitaElBanner() {
        // The purchase is recorded before the restart, so it is read when the activity starts.
        BillingClient.recordPurchase("com.valvivel.easyejuice.pro", "token");
        reiniciar();
        menu(R.id.menuMisRecetas);
        // With the purchase, the house banner is gone and ads are disabled.
        assertEquals(View.GONE, enPantalla(R.id.iBBannerMio3).getVisibility());
        assertFalse(activity.areAdsEnabled());
    }
}
