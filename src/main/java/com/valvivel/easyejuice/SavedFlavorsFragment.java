/*
 * Shows the saved flavour library as a list of cards, rebuilt from FlavorDao whenever the sort
 * changes. The search box filters that loaded list by name. Selection arrives from the adapter
 * through updateSelection or setSelection and feeds a two-step delete. onCreateView must run
 * before loadFlavors and the search, because it sets the context, the views and the adapter. The
 * vibrator is only set in onActivityCreated, so the click handlers depend on it having run.
 */
package com.valvivel.easyejuice;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The saved flavours (saboresricos) as cardview_sabor cards: the twin of MixesFragment over
 * FlavorDao.getSortedFlavors, with search, sort by date or name, multi-select and a two-step
 * delete. The host adds it under the tag "fragmentinSabGuard", where FlavorAdapter finds it, and
 * forwards the adapter's callbacks to updateSelection, setSelection and setOrderText.
 */
public class SavedFlavorsFragment extends Fragment implements SearchView.OnQueryTextListener, View.OnClickListener {

    /**
     * Inflated once in onCreateView; every view field below is looked up from it.
     */
    private View rootView;
    /**
     * Set in onCreateView and passed to FlavorDao and the adapter, so loadFlavors can't run before
     * onCreateView.
     */
    Context context;
    private Vibrator vibrator;
    private FlavorAdapter flavorsAdapter;
    /**
     * The full list from the last load; filterFlavors searches this list and never the adapter's
     * filtered items.
     */
    private ArrayList<Flavor2> flavors;
    private TextView sortDateText;
    private TextView sortNameText;
    private ImageView sortDateArrow;
    private ImageView sortNameArrow;
    private TextView orderText;
    private TextView modeText;
    private TextView ingredientText;
    SearchView searchView;
    private LinearLayout selectionBar;
    private LinearLayout searchBar;
    private LinearLayout multiSelectOptions;
    private LinearLayout confirmDeleteLayout;
    private TextView selectionCountText;
    private TextView selectedCountText;
    /**
     * Count, names and ids of the selected cards, as the adapter last reported them;
     * deleteSelected consumes the names and ids.
     */
    private int selectedCount;
    private ArrayList<String> selectedNames;
    private ArrayList<Integer> selectedIds;

    public SavedFlavorsFragment() {
    }

    /**
     * Sort codes as FlavorDao.querySorted takes them: 1 and 2 by date, 3 and 4 by name.
     */
    public void loadFlavors(int sortMode) {
        // The DAO is opened for one query and closed at once, so no connection outlives the call.
        FlavorDao flavorDao = new FlavorDao(context, 1);
        flavors = flavorDao.getSortedFlavors(sortMode);
        flavorDao.close();
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    public void setSelection(int selected, ArrayList<String> names, ArrayList<Integer> ids) {
        // Stores the adapter's lists as they are given, without copying, and changes no view.
        this.selectedCount = selected;
        this.selectedNames = names;
        this.selectedIds = ids;
    }

    /**
     * As in MixesFragment: an open delete confirmation is backed out, then one or more selected
     * cards show the selection bar and none restores the search bar.
     */
    public void updateSelection(ArrayList<String> names, int selected, ArrayList<Integer> ids) {
        setSelection(selected, names, ids);
        // A selection change while the confirmation is open cancels it, so a delete can't be
        // confirmed for a selection the user never saw counted.
        if (confirmDeleteLayout.getVisibility() == View.VISIBLE) {
            multiSelectOptions.setVisibility(View.VISIBLE);
            confirmDeleteLayout.setVisibility(View.GONE);
        }
        if (selected > 0) {
            searchBar.setVisibility(View.GONE);
            selectionBar.setVisibility(View.VISIBLE);
            selectedCountText.setText(String.valueOf(selected));
            // With 3 selected the message reads "3 " plus the cuantasRecetasSeleccionadas text.
            selectionCountText.setText(selected + " " + getResources().getString(R.string.cuantasRecetasSeleccionadas));
        } else {
            selectionBar.setVisibility(View.GONE);
            searchBar.setVisibility(View.VISIBLE);
            selectionCountText.setText("");
        }
    }

    /**
     * Two steps, as MixesFragment.exitSelectionMode: first closes the delete confirmation, then
     * leaves selection mode.
     */
    public void exitSelectionMode() {
        // The "N selected" message is rebuilt from selectedCountText, because the confirmation
        // step had replaced it with the delete question.
        if (confirmDeleteLayout.getVisibility() == View.VISIBLE) {
            selectionCountText.setText(selectedCountText.getText().toString() + " " +
                    getResources().getString(R.string.cuantasRecetasSeleccionadas));
            multiSelectOptions.setVisibility(View.VISIBLE);
            confirmDeleteLayout.setVisibility(View.GONE);
        } else {
            selectionBar.setVisibility(View.GONE);
            searchBar.setVisibility(View.VISIBLE);
            selectionCountText.setText("");
            // Only the second step clears the adapter's selection, so backing out of the
            // confirmation keeps the chosen cards.
            flavorsAdapter.resetSelection();
        }
    }

    public void setOrderText(String order) {
        orderText.setText(order);
    }

    /**
     * Read back from the headers as MixesFragment.getSortOrder does: date up 1, down 2; name up
     * 4, down 3.
     */
    public int getSortOrder() {
        // The highlighted header is the one whose text has the colorResaltarOrden colour; if
        // neither has it, the name arrow is read.
        ImageView arrow = sortDateText.getCurrentTextColor() == getResources().getColor(R.color.colorResaltarOrden)
                ? sortDateArrow : sortNameArrow;
        // The arrow's direction is known only from its drawable, compared with the platform up
        // arrow.
        boolean up = MixesFragment.drawablesEqual(arrow.getDrawable(), getResources().getDrawable(android.R.drawable.arrow_up_float));
        if (arrow == sortDateArrow) return up ? 1 : 2;
        return up ? 4 : 3;
    }

    /**
     * Filters the full loaded list by flavour name; the query is lower case.
     */
    public void filterFlavors(String name) {
        // An empty query matches every name, since contains("") is true, so the whole list comes
        // back.
        ArrayList<Flavor2> found = new ArrayList<>();
        for (Flavor2 flavor : flavors) {
            // Only the flavour name is lowered, so callers must pass a lower-case query;
            // onQueryTextChange and onClick both do.
            if (flavor.getName().toLowerCase().contains(name)) found.add(flavor);
        }
        flavorsAdapter.setItems(found);
    }

    /**
     * Index 0 is the mode label and index 1 the ingredient label, from the arguments.
     */
    public ArrayList<String> getOrderLabels() {
        ArrayList<String> labels = new ArrayList<>();
        labels.add(modeText.getText().toString());
        labels.add(ingredientText.getText().toString());
        return labels;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling; filtering already
        // happens on each change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filters on every keystroke, lower-casing the query to match filterFlavors.
        filterFlavors(newText.toLowerCase());
        return true;
    }

    /**
     * Tapping the inactive header highlights it in its last direction; tapping the active one
     * flips its arrow. The list is reloaded and the current query applied again.
     */
    @Override
    public void onClick(View v) {
        vibrator.vibrate(20);
        // The header text and its arrow share one handler, so a tap on either one is treated the
        // same.
        boolean byName = v.getId() == R.id.tVOrdenarPorNombre || v.getId() == R.id.iVOrdenarPorNombre;
        TextView header = byName ? sortNameText : sortDateText;
        ImageView arrow = byName ? sortNameArrow : sortDateArrow;
        // Inactive header: it takes the highlight and the other header is dimmed, while its arrow
        // is left alone and so keeps its last direction.
        if (header.getCurrentTextColor() == getResources().getColor(R.color.colorNoResaltarOrden)) {
            header.setTextColor(getResources().getColor(R.color.colorResaltarOrden));
            (byName ? sortDateText : sortNameText).setTextColor(getResources().getColor(R.color.colorNoResaltarOrden));
        } else if (MixesFragment.drawablesEqual(arrow.getDrawable(), getResources().getDrawable(android.R.drawable.arrow_up_float))) {
            arrow.setImageDrawable(getResources().getDrawable(android.R.drawable.arrow_down_float));
        } else {
            arrow.setImageDrawable(getResources().getDrawable(android.R.drawable.arrow_up_float));
        }
        // The sort code is read back from the header state just set, e.g. a date header with the
        // down arrow gives 2.
        loadFlavors(getSortOrder());
        // This reload replaces the adapter's items with the full list, which drops any filter, so
        // the query is applied again below.
        flavorsAdapter.setItemsWithContext(flavors, context);
        String query = searchView.getQuery().toString();
        if (!query.equals("")) filterFlavors(query.toLowerCase());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((ConfigStateListener) getActivity()).setEditMode(false);
        // Fetched here rather than in onCreateView, so every vibrate call in the click handlers
        // needs this to have run first.
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sabores_guardados, container, false);
        context = getActivity();

        sortDateText = rootView.findViewById(R.id.tVOrdenarPorFecha);
        sortNameText = rootView.findViewById(R.id.tVOrdenarPorNombre);
        sortDateArrow = rootView.findViewById(R.id.iVOrdenarPorFecha);
        sortNameArrow = rootView.findViewById(R.id.iVOrdenarPorNombre);
        orderText = rootView.findViewById(R.id.tVOrder);
        sortNameText.setOnClickListener(this);
        sortDateText.setOnClickListener(this);
        sortNameArrow.setOnClickListener(this);
        sortDateArrow.setOnClickListener(this);

        selectionBar = rootView.findViewById(R.id.lLCardviewComprobarEliminarMuchos);
        searchBar = rootView.findViewById(R.id.linearMezclasBuscador);
        multiSelectOptions = rootView.findViewById(R.id.linearSeleccionMultipleOpciones);
        confirmDeleteLayout = rootView.findViewById(R.id.linearConfirmarEliminacionMultiple);
        selectionCountText = rootView.findViewById(R.id.ivCardViewMensajeEliminacionMultiple);
        selectedCountText = rootView.findViewById(R.id.cuantosRecipesSeleccionados);
        modeText = rootView.findViewById(R.id.tvModoAbrirReceta);
        ingredientText = rootView.findViewById(R.id.tvModoQueReceta);

        // The arguments must be present and carry "elModo" and "elIngrediente"; getOrderLabels
        // later hands these texts back.
        Bundle bundle = getArguments();
        modeText.setText(bundle.getString("elModo"));
        ingredientText.setText(bundle.getString("elIngrediente"));

        // Selection starts empty each time the view is built, so a stale selection can't reach
        // deleteSelected.
        selectedCount = 0;
        selectedNames = new ArrayList<>();
        selectedIds = new ArrayList<>();

        // Final step of the deletion.
        rootView.findViewById(R.id.iVCardviewConfirmarLaEliminacion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrator.vibrate(20);
                // Deletes whatever names and ids setSelection last stored.
                flavorsAdapter.deleteSelected(selectedNames, selectedIds);
            }
        });
        // First step: the options give way to the confirmation.
        rootView.findViewById(R.id.iVCardviewConfirmarEliminarSiMultiple).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrator.vibrate(20);
                // The question is built from the shown count, e.g. cuantasRecetasEliminar1, then
                // "3", then cuantasRecetasEliminar2.
                selectionCountText.setText(getResources().getString(R.string.cuantasRecetasEliminar1) + " " +
                        selectedCountText.getText().toString() + " " +
                        getResources().getString(R.string.cuantasRecetasEliminar2));
                confirmDeleteLayout.setVisibility(View.VISIBLE);
                multiSelectOptions.setVisibility(View.GONE);
            }
        });
        rootView.findViewById(R.id.iVCardviewConfirmarEliminarNoMultiple).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrator.vibrate(20);
                // The "no" button walks back one step through exitSelectionMode.
                exitSelectionMode();
            }
        });

        searchView = rootView.findViewById(R.id.simpleSearchView);
        searchView.setOnQueryTextListener(this);

        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerMezclas);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        flavorsAdapter = new FlavorAdapter(getActivity());
        // The first load uses code 1, the date order that getSortOrder reports for the date header
        // with the up arrow.
        loadFlavors(1);
        flavorsAdapter.setItemsWithContext(flavors, context);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(flavorsAdapter);
        return rootView;
    }
}
