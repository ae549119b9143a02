/*
 * Drives the saved-recipe and saved-flavour screens through MainActivity under Robolectric. Each
 * test builds a recipe in the calculator, saves it through the name dialog, then checks three
 * things: the lists, the SQLite tables, and the statistics row. The helpers build on each other:
 * receta fills the calculator, guardar and otroSabor reuse aceptarDialogo, and tarjeta binds a
 * card straight through a list's adapter. filas and valor read the tables through a new
 * DatabaseHelper, so the assertions see what was stored and not only what is shown.
 */
package com.valvivel.easyejuice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Saved recipes and flavours driven from MainActivity: save, the two lists, search, sort, delete,
 * open, overwrite, share and the saved flavours.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedRecipesTest extends AppTest {

    /**
     * Keeps only the first space-separated word of a cell, so a cell showing a number followed by
     * a unit yields just the number.
     */
    private String texto(int fila, int c) {
        return celda(fila, c).getText().toString().split(" ")[0];
    }

    private void aceptarDialogo(String texto) {
        // Assumes the latest alert dialog's custom view is exactly an EditText; a dialog built
        // around any other view makes the cast throw.
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialogo).getView()).setText(texto);
        dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the main looper's pending work, so the save or rename the click started is finished
        // before the caller checks tables or lists.
        idle();
    }

    // Total, VG %, and flavour 1 (PG, no nicotine) with its name and %
    private void receta(String total, String vg, String sabor, String porcentaje) {
        // Each value goes into whatever field was focused or clicked just before it, so every
        // requestFocus or click must stay paired with the teclear that follows it.
        vista("total", R.id.frToTvTotal).requestFocus();
        teclear(total);
        celda(0, 0).performClick();
        teclear(vg);
        celda(3, 0).performClick();
        tocar("facilitador", R.id.linFacEspacio2);
        tocar("facilitador", R.id.linFacEspacio3NF);
        teclear(porcentaje);
        tocar("facilitador", R.id.tVNombraTuSabor);
        aceptarDialogo(sabor);
    }

    // Another percentage and name for flavour 1
    private void otroSabor(String sabor, String porcentaje) {
        celda(3, 0).performClick();
        teclear(porcentaje);
        tocar("facilitador", R.id.tVNombraTuSabor);
        aceptarDialogo(sabor);
    }

    private void guardar(String nombre) {
        menu(R.id.menuGuardarReceta);
        aceptarDialogo(nombre);
    }

    private RecyclerView lista(String tag) {
        return (RecyclerView) vista(tag, R.id.recyclerMezclas);
    }

    // A card of the list, bound as the list binds it
    private RecyclerView.ViewHolder tarjeta(String tag, int posicion) {
        // Builds a fresh holder with view type 0 and binds it at the position, outside the
        // RecyclerView's own layout; clicks on its views still reach the listeners set during
        // binding. A holder shows the data as of its bind, which is why the tests fetch cards
        // again after each change.
        RecyclerView recycler = lista(tag);
        RecyclerView.Adapter adapter = recycler.getAdapter();
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(recycler, 0);
        adapter.onBindViewHolder(holder, posicion);
        return holder;
    }

    private String nombre(int posicion) {
        // Only valid for the "tag" list: the cast to MixListAdapter.MixViewHolder fails for the
        // other adapters.
        return ((MixListAdapter.MixViewHolder) tarjeta("tag", posicion)).nameText.getText().toString();
    }

    // The card of the named recipe, or flavour, in the list
    private RecyclerView.ViewHolder tarjeta(String tag, String nombre) {
        // Linear scan that binds every card until one's name matches; the loop re-reads the item
        // count on each pass.
        for (int i = 0; i < lista(tag).getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = tarjeta(tag, i);
            // The name view depends on the tag: "tag" uses the recipe card's name field, and every
            // other tag uses the flavour card's.
            int id = tag.equals("tag") ? R.id.cardViewTVNombreMezcla : R.id.cardViewTVNombreSabor;
            if (((TextView) holder.itemView.findViewById(id)).getText().toString().equals(nombre)) {
                return holder;
            }
        }
        // No match gives null, so a caller that then touches the card fails with a
        // NullPointerException rather than an assertion message.
        return null;
    }

    private int filas(String tabla) {
        // Opens a new readable database on every call; only the cursor is closed here.
        SQLiteDatabase db = new DatabaseHelper(activity).getReadableDatabase();
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + tabla, null);
        // COUNT(*) always returns exactly one row, so moveToFirst needs no check.
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    private String valor(String tabla, String columna) {
        SQLiteDatabase db = new DatabaseHelper(activity).getReadableDatabase();
        // No selection or ordering: the value comes from whichever row comes first. The tests call
        // this only where the table holds one row. On an empty table moveToFirst is false and
        // getString throws.
        Cursor c = db.query(tabla, new String[]{columna}, null, null, null, null, null);
        c.moveToFirst();
        String v = c.getString(0);
        c.close();
        return v;
    }

    private String estadistica(String columna) {
        return valor("estadisticas", columna);
    }

    private Intent compartido() {
        // Consumes the next started activity, so each share needs its own call, in the order the
        // shares happen.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent envio = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, envio.getAction());
        assertEquals("text/plain", envio.getType());
        return envio;
    }

    @Test
    public void savedRecipesShowInBothListsAndCountTheSaves() {
        receta("30", "60", "Fresa", "10");
        guardar("Alfa");
        otroSabor("Menta", "5");
        // Saving while the calculator holds an opened recipe brings up dialogoEditarReceta instead
        // of the plain name dialog.
        menu(R.id.menuGuardarReceta);
        // The calculator holds the saved recipe now: save it as new
        activity.getFragmentManager().findFragmentByTag("dialogoEditarReceta").getView()
                .findViewById(R.id.imageViewSalvarRecetaComoNueva).performClick();
        aceptarDialogo("Beta");

        // Each save writes one row to both recetas and recetasDos, so two saves give two rows in
        // each table.
        assertEquals(2, filas("recetas"));
        assertEquals(2, filas("recetasDos"));
        assertEquals("2", estadistica("vecesGuardadaMezcla"));
        menu(R.id.menuMisRecetas);
        assertEquals(2, lista("tag").getAdapter().getItemCount());
        // Opening the first list once sets its entry counter to 1; the second list's visit is
        // checked only through its item count.
        assertEquals("1", estadistica("entradaSeccionMezclasGuardadas"));
        menu(R.id.menuMisRecetasDos);
        assertEquals(2, lista("tagDos").getAdapter().getItemCount());
    }

    @Test
    public void searchAndSortTheSavedRecipes() {
        receta("30", "60", "Fresa", "10");
        guardar("Beta");
        // Leaving edit mode makes the next save create a new row under a new name instead of
        // offering to edit Alfa.
        activity.setEditMode(false);
        guardar("Alfa");
        menu(R.id.menuMisRecetas);

        SearchView buscador = (SearchView) vista("tag", R.id.simpleSearchView);
        // "ALF" still finds "Alfa", so the search ignores case.
        buscador.setQuery("ALF", false);
        assertEquals(1, lista("tag").getAdapter().getItemCount());
        assertEquals("Alfa", nombre(0));
        // By name, from the arrow's direction (up: descending), then flipped; the query stays
        buscador.setQuery("", false);
        tocar("tag", R.id.tVOrdenarPorNombre);
        assertEquals("Beta", nombre(0));
        tocar("tag", R.id.tVOrdenarPorNombre);
        assertEquals("Alfa", nombre(0));
        // "fresa" matches both cards: both recipes use that flavour, so the search also covers
        // flavour names. After this tap the order flips from ascending back to descending, and
        // Beta leads again.
        buscador.setQuery("fresa", false);
        tocar("tag", R.id.iVOrdenarPorNombre);
        assertEquals(2, lista("tag").getAdapter().getItemCount());
        assertEquals("Beta", nombre(0));
    }

    @Test
    public void deleteTakesTwoStepsAndCountsTheDeletions() {
        receta("30", "60", "Fresa", "10");
        guardar("Alfa");
        activity.setEditMode(false);
        guardar("Beta");
        menu(R.id.menuMisRecetas);

        // A long press starts a selection holding only Beta and shows the selection bar.
        tarjeta("tag", "Beta").itemView.findViewById(R.id.cardViewMezclas).performLongClick();
        assertEquals(View.VISIBLE, vista("tag", R.id.lLCardviewComprobarEliminarMuchos).getVisibility());
        tocar("tag", R.id.iVCardviewConfirmarEliminarSiMultiple);
        assertEquals(View.VISIBLE, vista("tag", R.id.linearConfirmarEliminacionMultiple).getVisibility());
        // The question, with its count, shows before the second tap
        assertTrue(vista("tag", R.id.ivCardViewMensajeEliminacionMultiple).isShown());
        // With one card selected, the count in the question reads 1, between the two string
        // resources.
        assertEquals(activity.getString(R.string.cuantasRecetasEliminar1) + " 1 "
                + activity.getString(R.string.cuantasRecetasEliminar2), texto("tag", R.id.ivCardViewMensajeEliminacionMultiple));
        // "No" stays on offer while the confirmation shows, and only closes it
        assertTrue(vista("tag", R.id.iVCardviewConfirmarEliminarNoMultiple).isShown());
        tocar("tag", R.id.iVCardviewConfirmarEliminarNoMultiple);
        assertEquals(View.GONE, vista("tag", R.id.linearConfirmarEliminacionMultiple).getVisibility());
        tocar("tag", R.id.iVCardviewConfirmarEliminarSiMultiple);
        // Nothing is deleted before the final confirmation: both rows are still there.
        assertEquals(2, filas("recetas"));
        tocar("tag", R.id.iVCardviewConfirmarLaEliminacion);

        assertEquals(1, filas("recetas"));
        assertEquals(1, lista("tag").getAdapter().getItemCount());
        assertEquals("Alfa", nombre(0));
        assertEquals("1", estadistica("vecesEliminadaMezcla"));
        // Once the deletion is done the search bar is visible again.
        assertEquals(View.VISIBLE, vista("tag", R.id.linearMezclasBuscador).getVisibility());

        // The other list, over recetasDos, starts its selection with a long press too
        menu(R.id.menuMisRecetasDos);
        tarjeta("tagDos", 0).itemView.findViewById(R.id.cardViewMezclas).performLongClick();
        tocar("tagDos", R.id.iVCardviewConfirmarEliminarSiMultiple);
        tocar("tagDos", R.id.iVCardviewConfirmarLaEliminacion);
        // The earlier deletion from the first list left recetasDos untouched, so this one takes it
        // from 2 rows to 1. The deletion counter is shared by both lists and reaches 2.
        assertEquals(1, filas("recetasDos"));
        assertEquals(1, lista("tagDos").getAdapter().getItemCount());
        assertEquals("2", estadistica("vecesEliminadaMezcla"));
    }

    @Test
    public void aCardsOwnDeleteTakesThatRecipeAlone() {
        receta("30", "60", "Fresa", "10");
        guardar("Alfa");
        activity.setEditMode(false);
        guardar("Beta");
        menu(R.id.menuMisRecetas);

        // Trash, then No, leaves the selection as it was: a long press starts one of 1
        MixListAdapter.MixViewHolder beta = (MixListAdapter.MixViewHolder) tarjeta("tag", "Beta");
        beta.deleteButton.performClick();
        beta.confirmNoButton.performClick();
        // If the trash-then-No had left Beta selected, this long press would report 2; the message
        // shows 1.
        tarjeta("tag", "Alfa").itemView.findViewById(R.id.cardViewMezclas).performLongClick();
        assertEquals(View.VISIBLE, vista("tag", R.id.lLCardviewComprobarEliminarMuchos).getVisibility());
        assertEquals("1 " + activity.getString(R.string.cuantasRecetasSeleccionadas),
                texto("tag", R.id.ivCardViewMensajeEliminacionMultiple));

        // Trash, then Yes, deletes that card's recipe alone
        beta = (MixListAdapter.MixViewHolder) tarjeta("tag", "Beta");
        beta.deleteButton.performClick();
        beta.confirmYesButton.performClick();
        // The deletion finishes on the main looper before the table is read.
        idle();
        assertEquals(1, filas("recetas"));
        assertEquals("Alfa", valor("recetas", "elNombreDeReceta"));
        assertEquals(1, lista("tag").getAdapter().getItemCount());
        assertEquals("Alfa", nombre(0));
        assertEquals("1", estadistica("vecesEliminadaMezcla"));

        // The same in the other list
        menu(R.id.menuMisRecetasDos);
        // The second list uses MixAdapter, whose holder names its buttons differently.
        MixAdapter.MixViewHolder otra = (MixAdapter.MixViewHolder) tarjeta("tagDos", 0);
        otra.deleteIcon.performClick();
        otra.confirmYesIcon.performClick();
        idle();
        assertEquals(1, filas("recetasDos"));
        assertEquals(1, lista("tagDos").getAdapter().getItemCount());
        assertEquals("2", estadistica("vecesEliminadaMezcla"));
    }

    @Test
    public void openingASavedRecipeBringsItsAmountsBack() {
        receta("30", "60", "Fresa", "10");
        guardar("Alfa");
        vista("total", R.id.frToTvTotal).requestFocus();
        // The digit is added to the saved 30, giving a total of 300, so 60 % VG shows 180. These
        // changes, the switch to Menta 3 and the VG typed below are all discarded by opening the
        // saved recipe.
        teclear("0");
        otroSabor("Menta", "3");
        assertEquals("180", texto(0, 1));
        celda(0, 0).performClick();
        teclear("5");
        menu(R.id.menuMisRecetas);

        // Tapping the card body, not only its open button, loads the recipe and removes the list
        // fragment.
        tarjeta("tag", 0).itemView.findViewById(R.id.cardViewMezclas).performClick();
        idle();
        assertNull(activity.getFragmentManager().findFragmentByTag("tag"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mainCalculadora).getVisibility());
        assertEquals("60", texto(0, 0));
        // Restored amounts from the saved recipe: 60 % of 30 is 18, and Fresa at 10 % is 3.
        assertEquals("18", texto(0, 1));
        assertEquals("10", texto(3, 0));
        assertEquals("3", texto(3, 1));
        // The first child of the table's fourth row holds flavour 1's name.
        assertEquals("Fresa", ((TextView) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.tablaReceta))
                .getChildAt(3)).getChildAt(0)).getText().toString());
        assertEquals("30", ((TextView) vista("total", R.id.frToTvTotal)).getText().toString());
        // The opened recipe's name becomes the activity title.
        assertEquals("Alfa", activity.getTitle().toString());
    }

    @Test
    public void overwritingAnOpenedRecipeCanDropItsComment() {
        receta("30", "60", "Fresa", "10");
        guardar("Alfa");
        menu(R.id.menuMisRecetas);
        ((MixListAdapter.MixViewHolder) tarjeta("tag", 0)).modCommentButton.performClick();
        aceptarDialogo("muy rica");
        assertEquals("muy rica", ((MixListAdapter.MixViewHolder) tarjeta("tag", 0)).descriptionText.getText().toString());
        // The comment is written to recetasDos's elExtra1 as well as shown on the card.
        assertEquals("muy rica", valor("recetasDos", "elExtra1"));

        ((MixListAdapter.MixViewHolder) tarjeta("tag", 0)).openButton.performClick();
        idle();
        celda(3, 0).performClick();
        teclear("5");
        menu(R.id.menuGuardarReceta);
        Fragment dialogo = activity.getFragmentManager().findFragmentByTag("dialogoEditarReceta");
        // The edit dialog shows the stored comment so it can be dropped on overwrite.
        assertEquals("muy rica", ((TextView) dialogo.getView().findViewById(R.id.textoDelComent)).getText().toString());
        ((CheckBox) dialogo.getView().findViewById(R.id.checkDelComent)).setChecked(true);
        dialogo.getView().findViewById(R.id.imageViewSobreescribirReceta).performClick();
        idle();

        // Overwriting keeps one row per table and updates both in place.
        assertEquals(1, filas("recetas"));
        assertEquals(1, filas("recetasDos"));
        for (String tabla : new String[]{"recetas", "recetasDos"}) {
            // Compared as a number, so a stored "5" and a stored "5.0" both pass.
            assertEquals(5.0, Double.parseDouble(valor(tabla, "elPorcentajeSabor1")), 0);
            assertEquals("", valor(tabla, "elExtra1"));
            assertEquals("Alfa", valor(tabla, "elNombreDeReceta"));
        }
    }

    @Test
    public void sharingSendsTheLinkText() throws Exception {
        receta("30", "60", "Fresa", "10");
        guardar("Alfa");
        menu(R.id.menuMisRecetas);
        tarjeta("tag", 0).itemView.findViewById(R.id.cardViewMezclas).performLongClick();
        tocar("tag", R.id.iVCardviewConfirmarCompartirMultiple);
        String texto = compartido().getStringExtra(Intent.EXTRA_TEXT);
        // The text holds two newlines, then the link prefix.
        assertTrue(texto.contains("\n\nhttp://recipes.example/aquiVaTodonew"));
        // 13 is the length of "aquiVaTodonew"; everything after the marker is Base64 that
        // CompressionUtil inflates.
        String datos = texto.substring(texto.indexOf("aquiVaTodonew") + 13);
        assertTrue(CompressionUtil.inflateFromBase64(datos).contains("\u25c4Alfa\u25c4"));
        // Sharing closes the selection bar.
        assertEquals(View.GONE, vista("tag", R.id.lLCardviewComprobarEliminarMuchos).getVisibility());

        // The other list sends one recipe from its card's link
        menu(R.id.menuMisRecetasDos);
        ((MixAdapter.MixViewHolder) tarjeta("tagDos", 0)).linkButton.performClick();
        // The card's link uses the prefix without "new", so its text is matched directly, with no
        // inflate step, and the recipe's 30 follows right after.
        assertTrue(compartido().getStringExtra(Intent.EXTRA_TEXT).startsWith("http://recipes.example/aquiVaTodo\u2566\u25c430"));
    }

    @Test
    public void popularRecipesNoticeShowsUntilTicked() {
        menu(R.id.menuMisRecetasDos);
        // The first visit to the second list shows the dialogoRecPopo notice.
        Fragment aviso = activity.getFragmentManager().findFragmentByTag("dialogoRecPopo");
        ((CheckBox) aviso.getView().findViewById(R.id.checkBoxNoVolverAMostrarPop)).setChecked(true);
        aviso.getView().findViewById(R.id.botonSiEntendido).performClick();
        idle();
        activity.onBackPressed();
        idle();
        menu(R.id.menuMisRecetasDos);
        assertNull(activity.getFragmentManager().findFragmentByTag("dialogoRecPopo"));
        // The ticked box is stored as "1" in amount6 of config row 0, which is what suppresses the
        // notice on the second visit.
        assertEquals("1", new ConfigDao(activity, 0).readConfig().getAmount6());
    }

    @Test
    public void houseBannerOffersTheFullVersion() {
        // getCounter is static and lives across tests in the same run, so whether the offer
        // appears is computed rather than assumed.
        boolean primera = MainActivity.getCounter() == 0;
        menu(R.id.menuMisRecetas);
        // The first visit of the run offers it at once
        Fragment oferta = activity.getFragmentManager().findFragmentByTag("dialogoVersionCompleta");
        assertEquals(primera, oferta != null);
        if (oferta != null) {
            oferta.getView().findViewById(R.id.bTNoTengoFullOk).performClick();
            idle();
        }
        assertNull(activity.getFragmentManager().findFragmentByTag("dialogoVersionCompleta"));
        // No ad loads, so the house banner shows
        assertEquals(View.GONE, vista("tag", R.id.adView3).getVisibility());
        assertEquals(View.VISIBLE, vista("tag", R.id.iBBannerMio3).getVisibility());
        tocar("tag", R.id.iBBannerMio3);
        // Tapping the house banner opens the full-version offer again.
        assertNotNull(activity.getFragmentManager().findFragmentByTag("dialogoVersionCompleta"));
    }

    @Test
    public void savedFlavoursKeepEachFlavourOnceAndDeleteAndOpen() {
        receta("30", "60", "Fresa", "10");
        guardar("Alfa");
        activity.setEditMode(false);
        guardar("Beta");
        otroSabor("Menta", "10");
        activity.setEditMode(false);
        guardar("Gama");
        // Three recipes use only Fresa and Menta, so saboresricos holds 2 rows: Fresa is stored
        // once although two recipes saved it.
        assertEquals(2, filas("saboresricos"));

        // Opened for the selected flavour, a tapped saved flavour becomes it
        celda(3, 0).performClick();
        menu(R.id.menuMisSabores);
        assertEquals(2, lista("fragmentinSabGuard").getAdapter().getItemCount());
        ((FlavorAdapter.FlavorViewHolder) tarjeta("fragmentinSabGuard", "Fresa")).cardView.performClick();
        idle();
        // Choosing a flavour closes the list and writes its name into row 3 of the calculator.
        assertNull(activity.getFragmentManager().findFragmentByTag("fragmentinSabGuard"));
        assertEquals("Fresa", ((TextView) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.tablaReceta))
                .getChildAt(3)).getChildAt(0)).getText().toString());

        menu(R.id.menuMisSabores);
        // By name, descending first, and searched
        tocar("fragmentinSabGuard", R.id.tVOrdenarPorNombre);
        assertEquals("Menta", ((FlavorAdapter.FlavorViewHolder) tarjeta("fragmentinSabGuard", 0)).nameText.getText().toString());
        ((SearchView) vista("fragmentinSabGuard", R.id.simpleSearchView)).setQuery("FRE", false);
        // "FRE" matches only Fresa, regardless of case.
        assertEquals(1, lista("fragmentinSabGuard").getAdapter().getItemCount());
        ((SearchView) vista("fragmentinSabGuard", R.id.simpleSearchView)).setQuery("", false);
        tarjeta("fragmentinSabGuard", "Menta").itemView.findViewById(R.id.cardViewSabor).performLongClick();
        tocar("fragmentinSabGuard", R.id.iVCardviewConfirmarEliminarSiMultiple);
        // The count stays at 2 until the final confirmation.
        assertEquals(2, filas("saboresricos"));
        tocar("fragmentinSabGuard", R.id.iVCardviewConfirmarLaEliminacion);
        assertEquals(1, filas("saboresricos"));
        assertEquals(1, lista("fragmentinSabGuard").getAdapter().getItemCount());
        assertEquals("Fresa", valor("saboresricos", "saborNombre"));
        // The card shows the readable date; its own Yes deletes it
        FlavorAdapter.FlavorViewHolder fresa = (FlavorAdapter.FlavorViewHolder) tarjeta("fragmentinSabGuard", "Fresa");
        // The card shows saborFecha exactly as stored.
        assertEquals(valor("saboresricos", "saborFecha"), fresa.dateText.getText().toString());
        // A long press followed by the card's own confirm deletes this card alone, leaving the
        // table and the list empty.
        fresa.cardView.performLongClick();
        fresa.confirmImage.performClick();
        idle();
        assertEquals(0, filas("saboresricos"));
        assertEquals(0, lista("fragmentinSabGuard").getAdapter().getItemCount());
    }
}
