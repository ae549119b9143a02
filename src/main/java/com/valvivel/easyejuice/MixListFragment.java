/*
 * Shows the saved mixes in a searchable, sortable list, with a multi-select bar for sharing and
 * deleting and an ad banner that has a fallback view. onCreateView inflates the layout, wires the
 * sort headings, the selection bar and the search box, and loads the list with sort code 1.
 * onActivityCreated then binds the host activity's callback interfaces and sets up ads, so the
 * views already exist when ads are touched. The full list lives in recipes and is reloaded from a
 * new repository on each sort change, while search filters it into the adapter without replacing
 * it. Selection state is pushed in through setSelection or updateSelection, and the selection bar
 * steps between options, delete confirmation and search.
 */
package com.valvivel.easyejuice;

import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

/**
 * Serves as the SearchView listener and as the shared click handler for the four sort controls;
 * every other button gets its own anonymous listener in onCreateView.
 */
public class MixListFragment extends Fragment implements SearchView.OnQueryTextListener, OnClickListener  {

    /**
     * Shown when an ad loads; bannerFallback takes its place when loading fails or the ad view is
     * hidden.
     */
    private AdView adView;

    private ImageView shareButton;
    private LinearLayout optionsLayout;
    private LinearLayout confirmDeleteLayout;
    private TextView selectedCountText;
    private TextView confirmDeleteText;
    private TextView modeText;
    private TextView ingredientText;

    private Vibrator vibrator;
    /**
     * The host activity seen as RecipeView, assigned in onActivityCreated; it is null before then,
     * so setupAds must not run earlier.
     */
    private RecipeView callbacks;

    private OnFragmentInteractionListener listener;
    private View rootView;

    SearchView searchView;

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;

    private MixAdapter adapter;

    private LinearLayout multiDeleteLayout;
    private LinearLayout searchLayout;
    private ImageView cancelDeleteButton;
    private ImageView deleteButton;
    private TextView selectedMessageText;

    /**
     * Full result of the last loadRecipes call. filterRecipes reads this list while the adapter
     * holds whatever subset is on screen, so filtering never shrinks it.
     */
    private ArrayList<Mix> recipes;
    Context context;

    MixRepository2 recipeDatabase;

    //Current multiple selection
    private int selectedCount;
    /**
     * Parallel to selectedIds: both go to the adapter on delete, while sharing uses only the
     * names.
     */
    private ArrayList<String> selectedNames;
    private ArrayList<Integer> selectedIds;

    /**
     * The heading text colour is the only record of which sort key is active, and each arrow's
     * drawable is the only record of its direction; getSortMode and onClick read both back from
     * the views.
     */
    private TextView dateSortText;
    private TextView nameSortText;
    private ImageView dateSortArrow;
    private ImageView nameSortArrow;
    private TextView orderText;

    private LinearLayout bannerFallback;

    private ConfigStateListener drawerControl;
    private Marker listCallbacks;
    View contentView;

    /**
     * Starts as null; cancelTimer checks for that before cancelling.
     */
    CountDownTimer timer = null;



    //Necessary for drawables comparison
    public static Bitmap toBitmap(Drawable drawable){
        // Only the non-BitmapDrawable path below fills this.
        Bitmap bitmap = null;

        // A BitmapDrawable already holds pixels, so its own bitmap is returned without drawing
        // anything.
        if(drawable instanceof BitmapDrawable){
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            return bitmapDrawable.getBitmap();
        }

        // Intrinsic sizes can be zero or -1 for drawables with no natural size, such as a plain
        // colour, and a bitmap needs at least 1x1.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // A missing dimension becomes 1 pixel
        bitmap = Bitmap.createBitmap(width <= 0 ? 1 : width, height <= 0 ? 1 : height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        // Bounds must match the canvas, or draw() paints at the drawable's old bounds, possibly
        // outside the bitmap.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
    public static boolean sameDrawable(Drawable first, Drawable second){
        Drawable.ConstantState firstState = first.getConstantState();
        Drawable.ConstantState secondState = second.getConstantState();
        // && binds tighter than ||, so this is true when both constant states exist and are equal;
        // otherwise it falls back to rendering both drawables and comparing pixels. A null
        // constant state on either side therefore forces the pixel comparison.
        return firstState != null && secondState != null && firstState.equals(secondState) || toBitmap(first).sameAs(toBitmap(second));
    }

    private void setupAds() {
        // rootView must already be inflated, which holds because onActivityCreated runs after
        // onCreateView.
        adView = rootView.findViewById(R.id.adView3);
        bannerFallback = rootView.findViewById(R.id.iBBannerMio3);
        bannerFallback.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fallback banner's click is handed to the host activity; it is wired whether
                // or not ads are enabled.
                callbacks.onBannerClicked();
            }
        });

        // With ads disabled nothing below runs, so both banner views keep the visibility set in
        // the layout.
        if(callbacks.areAdsEnabled()){
            // Initialises the mobile ads library with the id kept in a string resource, before the
            // first request.
            com.google.android.gms.ads.MobileAds.initialize(getActivity(), getResources().getString(R.string.banerTest3));

            // Create an ad request.
            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            adView.loadAd(adRequest);
            // Runs right after loadAd, before any result arrives, to sync the fallback with the ad
            // view's current visibility.
            updateBannerVisibility();
            adView.setAdListener(new AdListener() {
                @Override
                public void a() {
                    adView.setVisibility(View.VISIBLE);
                    bannerFallback.setVisibility(View.GONE);
                }

                @Override
                public void onAdFailedToLoad(int error) {
                    super.onAdFailedToLoad(error);
                    adView.setVisibility(View.GONE);
                    bannerFallback.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    private void updateBannerVisibility() {
        // Exactly one of the two banners stays visible: the fallback shows only when the ad view
        // is GONE, and an INVISIBLE ad view still counts as present.
        if (adView.getVisibility() == View.GONE) {
            bannerFallback.setVisibility(View.VISIBLE);
        } else {
            bannerFallback.setVisibility(View.GONE);
        }
    }

    private void showRecipePopup(){
        // Shows the popular-recipes dialog under a fixed tag, then removes any fragment already
        // found under that same tag in a separate transaction.
        PopularRecipesDialog newFragment = new PopularRecipesDialog();
        newFragment.show(getFragmentManager(), "dialogoRecPopo");

        Fragment prev = getFragmentManager().findFragmentByTag("dialogoRecPopo");
        if (prev != null) {
            getFragmentManager().beginTransaction().remove(prev).commit();
        }
    }

    public MixListFragment() {
    }

    /**
     * Count last handed in through setSelection or updateSelection; this fragment never counts
     * selections itself.
     */
    public int getSelectedCount(){
        return selectedCount;
    }

    /**
     * Replaces the whole recipe list and opens and closes its own repository on every call.
     * sortMode takes the sort codes 1 to 4 described at onClick.
     */
    public void loadRecipes(int sortMode) {
        // A new repository is opened and closed for each load, so nothing stays open between sort
        // changes. The result only replaces the recipes field; callers must pass it to the adapter
        // themselves.
        recipeDatabase = new MixRepository2(context, 1);
        recipes = recipeDatabase.getMixes(sortMode);
        recipeDatabase.close();
    }

    public void setSelection(int count, ArrayList<String> namesList, ArrayList<Integer> id){
        // Stores the selection without touching any view, unlike updateSelection. The lists are
        // kept as given, so later changes made by the caller show up here.
        selectedCount = count;
        selectedNames = namesList;
        selectedIds = id;
    }

    public void updateSelection(ArrayList<String> namesList, int count, ArrayList<Integer> id) {
        selectedCount = count;
        selectedIds = id;
        selectedNames = namesList;

        // If the delete confirmation is open, a selection change backs out to the options panel
        // first, so a stale "delete N" prompt never stays on screen.
        if(confirmDeleteLayout.getVisibility() == View.VISIBLE){
            selectedMessageText.setText(selectedCountText.getText().toString() + " " + getResources().getString(R.string.cuantasRecetasSeleccionadas));
            optionsLayout.setVisibility(View.VISIBLE);
            confirmDeleteLayout.setVisibility(View.GONE);
        }
        // Any positive count swaps the search box for the selection bar; zero or below swaps them
        // back. For example, a count of 3 puts "3" in the counter and "3 " plus the
        // selected-recipes string in the message.
        if (count > 0) {
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
            }
            if (multiDeleteLayout.getVisibility() == View.GONE) {
                multiDeleteLayout.setVisibility(View.VISIBLE);
            }

            selectedCountText.setText(String.valueOf(count));

            this.selectedMessageText.setText(count + " " + getResources().getString(R.string.cuantasRecetasSeleccionadas));
        } else {
            if (multiDeleteLayout.getVisibility() == View.VISIBLE) {
                multiDeleteLayout.setVisibility(View.GONE);
            }
            if (searchLayout.getVisibility() == View.GONE) {
                searchLayout.setVisibility(View.VISIBLE);
            }

            this.selectedMessageText.setText("");
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submission to SearchView's default handling; filtering has
        // already happened as the text changed.
        return false;
    }

    public void setupRecycler(){
        recyclerView = rootView.findViewById(R.id.recyclerMezclas);
        // Vertical, not reversed, so the first mix of the loaded order appears at the top.
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new MixAdapter(getActivity());

        // The initial list always uses sort code 1, whatever heading colours and arrows the layout
        // starts with.
        loadRecipes(1);

        // The full list goes in unfiltered; the search box is still empty at this point.
        adapter.setMixesWithContext(recipes, context);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Lower-casing here meets filterRecipes' precondition; returning true marks the change as
        // handled.
        query = query.toLowerCase();
        filterRecipes(query);
        return true;
    }

    public void exitMultiSelect(){
        // Cancel steps back one stage: from the delete confirmation it only returns to the options
        // panel and keeps the selection. From the options panel it leaves multi-select and clears
        // the adapter's selection.
        if(confirmDeleteLayout.getVisibility() == View.VISIBLE){
            this.selectedMessageText.setText(selectedCountText.getText().toString() + " " + getResources().getString(R.string.cuantasRecetasSeleccionadas));
            optionsLayout.setVisibility(View.VISIBLE);
            confirmDeleteLayout.setVisibility(View.GONE);
        }else {
            if (multiDeleteLayout.getVisibility() == View.VISIBLE) {
                multiDeleteLayout.setVisibility(View.GONE);
            }
            if (searchLayout.getVisibility() == View.GONE) {
                searchLayout.setVisibility(View.VISIBLE);
            }

            this.selectedMessageText.setText("");
            // Only the adapter's selection is reset here; selectedCount and the lists change only
            // when new values are pushed in.
            adapter.resetSelection();
        }
    }

    public void setOrderText(String order){
        orderText.setText(order);
    }

    /**
     * Maps the view state to the sort code: date highlighted with the up arrow gives 1, date with
     * the down arrow 2, name with the up arrow 4, and name with the down arrow 3. Whenever the
     * date heading does not carry the highlight colour, the name branch is used.
     */
    public int getSortMode(){
        if(dateSortText.getCurrentTextColor() == getResources().getColor(R.color.colorResaltarOrden)){
            // The arrow's direction is found by comparing its current drawable with the platform
            // up arrow through sameDrawable.
            if(sameDrawable(dateSortArrow.getDrawable(), getResources().getDrawable(android.R.drawable.arrow_up_float))){
                return 1;
            }else{
                return 2;
            }
        }else{
            if(sameDrawable(nameSortArrow.getDrawable(), getResources().getDrawable(android.R.drawable.arrow_up_float))){
                return 4;
            }else{
                return 3;
            }
        }
    }

    /**
     * Expects an already lower-cased query, which onQueryTextChange supplies. Flavour summaries
     * are trimmed before matching but names are not. It always filters the full loaded list, not the one on
     * screen, so a shorter query widens the results again. An empty query matches every mix.
     */
    public void filterRecipes(String query){
        ArrayList<Mix> filteredRecipes = new ArrayList<Mix>();

        // Each mix's name and flavour summary are lower-cased on every call, so matching ignores
        // case on both sides.
        for(Mix r: recipes){
            String name = r.getName().toLowerCase();
            String flavors = r.getFlavorsSummary().toLowerCase().trim();

            // Plain substring matching: the query "mint" keeps a mix named "Mint Ice" and also one
            // whose flavour summary contains "mint".
            if(name.contains(query) || flavors.contains(query)){
                filteredRecipes.add(r);
            }
        }

        // Only the adapter receives the subset; recipes keeps the full list for the next query.
        adapter.setMixes(filteredRecipes);
    }

    public ArrayList<String> getFilterValues(){
        // Order is fixed: mode text first, then ingredient text, both filled from the fragment
        // arguments in onCreateView.
        ArrayList<String> values = new ArrayList<String>();
        values.add(modeText.getText().toString());
        values.add(ingredientText.getText().toString());

        return values;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Each cast throws ClassCastException unless the host activity implements Marker,
        // RecipeView and ConfigStateListener.
        listCallbacks = (Marker)getActivity();
        callbacks = (RecipeView)getActivity();
        drawerControl = (ConfigStateListener) getActivity();
        // Tells the host that this list is not in edit mode each time the fragment's activity is
        // created.
        drawerControl.setEditMode(false);
        contentView = getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        // Must follow the assignment of callbacks, because setupAds reads callbacks.areAdsEnabled.
        setupAds();
        // The popup is shown only while MainActivity reports popup state 0.
        if(MainActivity.getRecipePopupState()== 0) {
            showRecipePopup();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that lacks OnFragmentInteractionListener fails at once with a
        // RuntimeException; onDetach clears the reference.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onClick(View v) {
        // The sort codes are 1 for date with the up arrow, 2 for date with the down arrow, 3 for
        // name with the down arrow and 4 for name with the up arrow. The text and the arrow of one
        // heading run identical logic. Clicking the inactive heading highlights it, dims the other
        // and keeps its arrow direction; clicking the active heading flips its arrow and reloads
        // in the new direction.
        switch (v.getId()){
            case R.id.iVOrdenarPorFecha:
                vibrator.vibrate(20);
                // The inactive heading is detected by an exact match with the dim colour, so a
                // text colour that matches neither resource takes the flip branch.
                if(dateSortText.getCurrentTextColor() == getResources().getColor(R.color.colorNoResaltarOrden)){
                    dateSortText.setTextColor(getResources().getColor(R.color.colorResaltarOrden));
                    nameSortText.setTextColor(getResources().getColor(R.color.colorNoResaltarOrden));
                    if(sameDrawable(dateSortArrow.getDrawable(), getResources().getDrawable(android.R.drawable.arrow_up_float))){
                        loadRecipes(1);
                        adapter.setMixesWithContext(recipes, context);

                        // With an empty query the reloaded full list is already what the adapter
                        // should show, so no filtering is needed.
                        if(searchView.getQuery().toString().equals("")){
                            return;
                        }
                    }else{
                        loadRecipes(2);
                        adapter.setMixesWithContext(recipes, context);

                        if(searchView.getQuery().toString().equals("")){
                            return;
                        }
                    }
                }else{
                    // Date heading already active: up becomes down with code 2, and down becomes
                    // up with code 1.
                    if(sameDrawable(dateSortArrow.getDrawable(), getResources().getDrawable(android.R.drawable.arrow_up_float))){
                        dateSortArrow.setImageDrawable(getResources().getDrawable(android.R.drawable.arrow_down_float));
                        loadRecipes(2);
                        adapter.setMixesWithContext(recipes, context);

                        if(searchView.getQuery().toString().equals("")){
                            return;
                        }
                    }else{
                        dateSortArrow.setImageDrawable(getResources().getDrawable(android.R.drawable.arrow_up_float));
                        loadRecipes(1);
                        adapter.setMixesWithContext(recipes, context);

                        if(searchView.getQuery().toString().equals("")){
                            return;
                        }
                    }
                }
                break;
            case R.id.tVOrdenarPorFecha:
                vibrator.vibrate(20);
                if(dateSortText.getCurrentTextColor() == getResources().getColor(R.color.colorNoResaltarOrden)){
                    dateSortText.setTextColor(getResources().getColor(R.color.colorResaltarOrden));
                    nameSortText.setTextColor(getResources().getColor(R.color.colorNoResaltarOrden));
                    if(sameDrawable(dateSortArrow.getDrawable(), getResources().getDrawable(android.R.drawable.arrow_up_float))){
                        loadRecipes(1);
                        adapter.setMixesWithContext(recipes, context);

                        if(searchView.getQuery().toString().equals("")){
                            return;
                        }
                    }else{
                        loadRecipes(2);
                        adapter.setMixesWithContext(recipes, context);

                        if(searchView.getQuery().toString().equals("")){
                            return;
                        }
                    }
                }else{
                    if(sameDrawable(dateSortArrow.getDrawable(), getResources().getDrawable(android.R.drawable.arrow_up_float))){
                        dateSortArrow.setImageDrawable(getResources().getDrawable(android.R.drawable.arrow_down_float));
                        loadRecipes(2);
                        adapter.setMixesWithContext(recipes, context);

                        if(searchView.getQuery().toString().equals("")){
                            return;
                        }
                    }else{
                        dateSortArrow.setImageDrawable(getResources().getDrawable(android.R.drawable.arrow_up_float));
                        loadRecipes(1);
                        adapter.setMixesWithContext(recipes, context);

                        if(searchView.getQuery().toString().equals("")){
                            return;
                        }
                    }
                }
                break;
            case R.id.iVOrdenarPorNombre:
                vibrator.vibrate(20);
                if (nameSortText.getCurrentTextColor() == getResources().getColor(R.color.colorNoResaltarOrden)){
                    nameSortText.setTextColor(getResources().getColor(R.color.colorResaltarOrden));
                    dateSortText.setTextColor(getResources().getColor(R.color.colorNoResaltarOrden));
                    // Name keeps the same code pairing as getSortMode: the up arrow reloads with
                    // code 4 and the down arrow with code 3.
                    if(sameDrawable(nameSortArrow.getDrawable(), getResources().getDrawable(android.R.drawable.arrow_up_float))){
                        loadRecipes(4);
                        adapter.setMixesWithContext(recipes, context);

                        if(searchView.getQuery().toString().equals("")){
                            return;
                        }
                    }else{
                        loadRecipes(3);
                        adapter.setMixesWithContext(recipes, context);

                        if(searchView.getQuery().toString().equals("")){
                            return;
                        }
                    }
                }else{
                    // Name heading already active: up becomes down with code 3, and down becomes
                    // up with code 4.
                    if(sameDrawable(nameSortArrow.getDrawable(), getResources().getDrawable(android.R.drawable.arrow_up_float))){
                        loadRecipes(3);
                        adapter.setMixesWithContext(recipes, context);
                        nameSortArrow.setImageDrawable(getResources().getDrawable(android.R.drawable.arrow_down_float));

                        if(searchView.getQuery().toString().equals("")){
                            return;
                        }
                    }else{
                        loadRecipes(4);
                        adapter.setMixesWithContext(recipes, context);
                        nameSortArrow.setImageDrawable(getResources().getDrawable(android.R.drawable.arrow_up_float));

                        if(searchView.getQuery().toString().equals("")){
                            return;
                        }
                    }
                }
                break;
            case R.id.tVOrdenarPorNombre:
                vibrator.vibrate(20);
                if(nameSortText.getCurrentTextColor() == getResources().getColor(R.color.colorNoResaltarOrden)){
                    nameSortText.setTextColor(getResources().getColor(R.color.colorResaltarOrden));
                    dateSortText.setTextColor(getResources().getColor(R.color.colorNoResaltarOrden));
                    if(sameDrawable(nameSortArrow.getDrawable(), getResources().getDrawable(android.R.drawable.arrow_up_float))){
                        loadRecipes(4);
                        adapter.setMixesWithContext(recipes, context);

                        if(searchView.getQuery().toString().equals("")){
                            return;
                        }
                    }else{
                        loadRecipes(3);
                        adapter.setMixesWithContext(recipes, context);

                        if(searchView.getQuery().toString().equals("")){
                            return;
                        }
                    }
                }else{
                    if(sameDrawable(nameSortArrow.getDrawable(), getResources().getDrawable(android.R.drawable.arrow_up_float))){
                        nameSortArrow.setImageDrawable(getResources().getDrawable(android.R.drawable.arrow_down_float));
                        loadRecipes(3);
                        adapter.setMixesWithContext(recipes, context);

                        if(searchView.getQuery().toString().equals("")){
                            return;
                        }
                    }else{
                        nameSortArrow.setImageDrawable(getResources().getDrawable(android.R.drawable.arrow_up_float));
                        loadRecipes(4);
                        adapter.setMixesWithContext(recipes, context);

                        if(searchView.getQuery().toString().equals("")){
                            return;
                        }
                    }
                }
                break;
            default:
                // Clicks from views other than the four sort controls do nothing and skip the
                // search re-apply below.
                return;
        }

        // Re-apply the current search on the reloaded list
        String prev = this.searchView.getQuery().toString();
        // SearchView reports a text change only when the text differs from the previous query, so
        // clearing first makes setting prev back run onQueryTextChange and filter the freshly
        // loaded list.
        searchView.setQuery(null, false);
        searchView.setQuery(prev, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated without attaching it to container; the framework adds the
        // returned view.
        rootView = inflater.inflate(R.layout.fragment_mezclas_dos, container, false);

        // The activity is cached as context here, so loadRecipes and the adapter can use it before
        // onActivityCreated runs.
        context = getActivity();

        dateSortText = rootView.findViewById(R.id.tVOrdenarPorFecha);
        nameSortText = rootView.findViewById(R.id.tVOrdenarPorNombre);
        dateSortArrow = rootView.findViewById(R.id.iVOrdenarPorFecha);
        nameSortArrow = rootView.findViewById(R.id.iVOrdenarPorNombre);
        orderText = rootView.findViewById(R.id.tVOrder);

        orderText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // All four sort controls share this fragment's onClick, which tells them apart by view id.
        nameSortText.setOnClickListener(MixListFragment.this);
        dateSortText.setOnClickListener(MixListFragment.this);
        nameSortArrow.setOnClickListener(MixListFragment.this);
        dateSortArrow.setOnClickListener(MixListFragment.this);

        this.multiDeleteLayout = rootView.findViewById(R.id.lLCardviewComprobarEliminarMuchos);
        this.searchLayout = rootView.findViewById(R.id.linearMezclasBuscador);
        cancelDeleteButton = rootView.findViewById(R.id.iVCardviewConfirmarEliminarNoMultiple);
        deleteButton = rootView.findViewById(R.id.iVCardviewConfirmarEliminarSiMultiple);
        selectedMessageText = rootView.findViewById(R.id.ivCardViewMensajeEliminacionMultiple);

        shareButton = rootView.findViewById(R.id.iVCardviewConfirmarCompartirMultiple);

        optionsLayout = rootView.findViewById(R.id.linearSeleccionMultipleOpciones);
        confirmDeleteLayout = rootView.findViewById(R.id.linearConfirmarEliminacionMultiple);
        confirmDeleteText = rootView.findViewById(R.id.iVCardviewConfirmarLaEliminacion);
        selectedCountText = rootView.findViewById(R.id.cuantosRecipesSeleccionados);
        modeText = rootView.findViewById(R.id.tvModoAbrirReceta);
        ingredientText = rootView.findViewById(R.id.tvModoQueReceta);

        //Get the filter values from the fragment arguments
        Bundle extras = getArguments();
        extras.getInt("doctor_id");
        String mode = extras.getString("elModo");
        String ingredient = extras.getString("elIngrediente");

        modeText.setText(mode);
        ingredientText.setText(ingredient);

        // Selection starts empty, so the share and delete handlers have lists to read even before
        // any selection arrives.
        selectedCount = 0;
        selectedNames = new ArrayList<String>();
        selectedIds = new ArrayList<Integer>();

        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrator.vibrate(20);

                // Opened for this share only and closed after the export string is built.
                MixRepository2 mR = new MixRepository2(context, 1);

                ArrayList<Flavor> recipes = new ArrayList<Flavor>();
                ArrayList<String> jseon = new ArrayList<String>();

                for (int i = 0; i < selectedNames.size(); i++) {
                    // For each selected name, only the first flavour entry returned is used; an
                    // empty result throws, since get(0) has nothing to return.
                    recipes.add(i, mR.loadFlavorsById(selectedNames.get(i)).get(0));
                }

                String HTML_SPACE_PARAMETER_SEPARATOR = "\u25ba";
                char VERTICAL_ARROW_RECIPE_SEPARATOR = '\u2195';
                String DOUBLE_LINE_RECIPE_SEPARATOR = "\u2566";

                // Encode the selected recipes into a shareable link
                String dataSent = "";

                for (int i = 0; i < recipes.size(); i++) {
                    dataSent = dataSent + DOUBLE_LINE_RECIPE_SEPARATOR + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue1() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue2() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue3() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue4() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue5() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue6() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue7() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue8() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue9() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue10() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue11() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue12() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue13() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue14() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue15() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue16() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue17() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue18() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue19() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue20() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue21() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue22() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue23() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue24() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue25() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue26() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue27() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue28() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue29() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue30() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue31() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue32() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue33() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue34() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue35() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue36() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue37() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue38() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue39() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue40() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue41() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue42() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue43() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue44() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue45() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue46() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue47() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue48() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue49() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue50() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue51() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue52() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue53() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue54() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue55() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue56() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue57() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue58() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue59() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue60() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue61() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue62() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue63() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue64() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue65() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue66() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue67() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue68() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue69() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue70() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue71() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue72() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue73() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue74() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue75() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue76() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue77() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue78() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue79() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue80() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue81() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue82() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue83() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue84() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue85() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue86() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue87() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue88() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue89() + "\u25c4";
                    dataSent = dataSent + recipes.get(i).getExportValue90() + "\u25c4";
                }
                dataSent = dataSent + DOUBLE_LINE_RECIPE_SEPARATOR;

                mR.close();

                // Spaces and newlines inside values are swapped for separator characters, so the
                // payload can be appended to the link text as one unbroken token.
                dataSent = dataSent.replace(" ", HTML_SPACE_PARAMETER_SEPARATOR);

                dataSent = dataSent.replace("\n", String.valueOf(VERTICAL_ARROW_RECIPE_SEPARATOR));

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String message = "http://recipes.example/aquiVaTodo";

                // The payload is appended straight after the base link text, with nothing in
                // between.
                sharingIntent.putExtra(Intent.EXTRA_TEXT, message + dataSent);

                try {
                    getActivity().startActivity(Intent.createChooser(sharingIntent, "Compartir a traves de"));
                }
                catch (ActivityNotFoundException ex) {
                    // No app available to share with
                }
            }
        });

        confirmDeleteText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrator.vibrate(20);
                // Deletion is delegated to the adapter with the current selection lists; this
                // fragment updates no views here.
                adapter.deleteSelected(selectedNames, selectedIds);
            }
        });

        deleteButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                vibrator.vibrate(20);

                // First stage of deleting: shows the confirmation prompt with the current count
                // text and hides the options panel. The actual delete runs only from
                // confirmDeleteText.
                if(confirmDeleteLayout.getVisibility() == View.GONE){
                    selectedMessageText.setText(getResources().getString(R.string.cuantasRecetasEliminar1) + " " + selectedCountText.getText().toString() + " " + getResources().getString(R.string.cuantasRecetasEliminar2));
                    confirmDeleteLayout.setVisibility(View.VISIBLE);
                }
                if(optionsLayout.getVisibility() == View.VISIBLE){
                    optionsLayout.setVisibility(View.GONE);
                }

            }
        });

        cancelDeleteButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                vibrator.vibrate(20);
                // Same one-stage step back as the host's own cancel path, via exitMultiSelect.
                exitMultiSelect();
            }
        });

        // Must be assigned before any sort click, because onClick reads the query from it.
        this.searchView = rootView.findViewById(R.id.simpleSearchView);

        searchView.setOnQueryTextListener(this);

        // The list starts empty, and setupRecycler then fills it with sort code 1.
        recipes = new ArrayList<Mix>();

        setupRecycler();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Both banners are hidden when the view is destroyed, so neither is left visible when a
        // new view is created.
        adView.setVisibility(View.GONE);
        bannerFallback.setVisibility(View.GONE);
        adView.c();
        cancelTimer();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Has no methods; onAttach only checks that the host implements it.
     */
    public interface OnFragmentInteractionListener {

    }

}
