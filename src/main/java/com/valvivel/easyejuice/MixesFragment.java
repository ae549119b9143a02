/*
 * Shows the stored mixes in a list that can be searched, sorted by date or by name,
 * multi-selected, shared and deleted, with an ad banner or a house banner below it. onCreateView
 * finds the views, reads the argument bundle, wires the handlers and loads the mixes in sort mode
 * 1. onActivityCreated then casts the host activity to its listener interfaces and sets up the
 * ads, which need those listeners. The full list lives in mixes while the adapter may show only a
 * filtered part of it. The sort key and direction are kept only in the sort labels' colours and
 * the arrow images, and the selection state is pushed in from outside through setSelection and
 * updateSelection.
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
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

/**
 * Acts as its own query listener, so every change to the search text reaches filterMixes. It is
 * also the click listener for the two sort labels and the two sort arrows, all of which go through
 * one switch in onClick.
 */
public class MixesFragment extends Fragment implements SearchView.OnQueryTextListener, View.OnClickListener{

    /**
     * Number of selected mixes as last given to setSelection or updateSelection; onCreateView
     * resets it to 0 each time the view is built.
     */
    private int selectedCount;
    /**
     * The highlight colour on this label and on sortNameText is the only record of which sort key
     * is active. getSortOrder and onClick compare getCurrentTextColor with the two order colours
     * instead of reading a field.
     */
    private TextView sortDateText;
    private TextView sortNameText;
    private TextView orderText;
    /**
     * The image in each arrow holds that key's direction; code reads it back by comparing it with
     * the platform up-arrow through drawablesEqual.
     */
    private ImageView sortDateArrow;
    private ImageView sortNameArrow;
    Context context;
    SearchView searchView;
    MixRepository mixesLoader;
    /**
     * Full list from the last repository read, in the current sort mode. filterMixes always
     * searches this list, while the adapter may hold only a filtered subset.
     */
    private ArrayList<Mix> mixes;
    private Vibrator vibrator;
    private RecipeView mainListener;
    private LinearLayout multiSelectOptions;
    private LinearLayout confirmDeleteLayout;
    private TextView selectedCountText;
    private TextView deleteConfirmText;
    private TextView modeText;
    private TextView ingredientText;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private MixListAdapter mixesAdapter;
    private LinearLayout bannerLayout;
    private LinearLayout selectionBar;
    private LinearLayout searchBar;
    private ImageView confirmDeleteNoButton;
    private ImageView confirmDeleteYesButton;
    private TextView selectionCountText;
    private ImageView shareButton;
    /**
     * Kept alongside selectedIds as handed in by the caller. The share handler looks flavors up by
     * these names, and the delete handler passes both lists to the adapter.
     */
    private ArrayList<String> selectedNames;
    private ArrayList<Integer> selectedIds;
    private AdView adView;
    /**
     * hostListener, mainListener and activityListener are all the host activity cast to different
     * interfaces in onActivityCreated, and they stay null until that call.
     */
    private Marker hostListener;
    private ConfigStateListener activityListener;
    private View rootView;
    View contentView;
    private OnFragmentInteractionListener fragmentListener;

    /**
     * A BitmapDrawable gives back its own bitmap. Any other drawable is drawn into a new ARGB_8888
     * bitmap of its intrinsic size, with 1 used for any dimension that is not positive, so a
     * drawable that reports -1 by -1 becomes a 1 by 1 bitmap. The drawing step calls setBounds on
     * the drawable passed in, so its bounds change as a side effect.
     */
    public static Bitmap toBitmap(Drawable d) {
        Bitmap b;
        if (d instanceof BitmapDrawable) {
            b = ((BitmapDrawable) d).getBitmap();
        } else {
            int width = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : 1;
            int height = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : 1;
            b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            d.setBounds(0, 0, c.getWidth(), c.getHeight());
            d.draw(c);
        }
        return b;
    }

    /**
     * Equal, non-null constant states count as a match without any rendering. Otherwise both
     * drawables are rendered with toBitmap and compared pixel by pixel with sameAs, so bitmaps of
     * different size or content do not match. Neither argument may be null, because
     * getConstantState is called on both first.
     */
    public static boolean drawablesEqual(Drawable d1, Drawable d2) {
        Drawable.ConstantState d1State = d1.getConstantState();
        Drawable.ConstantState d2State = d2.getConstantState();
        return (d1State != null && d2State != null && d1State.equals(d2State)) ||
                (toBitmap(d1).sameAs(toBitmap(d2)));
    }

    /**
     * Needs rootView from onCreateView and mainListener from onActivityCreated, which is why it
     * runs at the end of onActivityCreated. The house banner gets its click handler in every case.
     * The ad request is made only when the host says ads should be shown; otherwise both views
     * keep the visibility the layout gives them.
     */
    private void initAds(){
        adView = rootView.findViewById(R.id.adView3);
        bannerLayout = rootView.findViewById(R.id.iBBannerMio3);

        bannerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainListener.onBannerClicked();
            }
        });

        if(mainListener.shouldShowAds()) {
            MobileAds.initialize(getActivity(), getResources().getString(R.string.bannerRecipes));
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            // Runs right after the request is issued and before any result arrives, so the house
            // banner is shown or hidden from the ad view's visibility as it stands at that moment.
            updateBannerVisibility();
            adView.setAdListener(new AdListener(){
                @Override
                public void a() {
                    adView.setVisibility(View.VISIBLE);
                    bannerLayout.setVisibility(View.GONE);
                }

                // On a failed load the ad view is hidden and the house banner takes its place, the
                // reverse of what the other callback sets.
                @Override
                public void onAdFailedToLoad(int codigoDeError){
                    super.onAdFailedToLoad(codigoDeError);
                    adView.setVisibility(View.GONE);
                    bannerLayout.setVisibility(View.VISIBLE);
                }
            });

        }
    }

    /**
     * The null check is needed because the timer field starts out as null.
     */
    private void cancelTimer() {
        if(MixesFragment.this.countDownTimer !=null)
            MixesFragment.this.countDownTimer.cancel();
    }

    /**
     * Only ever cancelled, through cancelTimer from onDestroyView.
     */
    CountDownTimer countDownTimer=null;
    /**
     * Keeps the two banners exclusive: the house banner is visible exactly when the ad view is
     * GONE. INVISIBLE does not count as gone, so the house banner is hidden in that case too.
     */
    private void updateBannerVisibility() {

        if(adView.getVisibility()==View.GONE) {
            bannerLayout.setVisibility(View.VISIBLE);
        }  else bannerLayout.setVisibility(View.GONE);
    }

    public int getSelectedCount() {
        return selectedCount;
    }


    /**
     * Opens a repository for each call and closes it after the read, so no repository is held open
     * between sorts. The sortMode codes match getSortOrder: 1 and 2 sort by date, 3 and 4 by name.
     * Only mixes is replaced; callers must pass the new list to the adapter themselves.
     */
    public void loadMixes(int sortMode){
        mixesLoader = new MixRepository(context, 1);
        mixes = mixesLoader.getMixes(sortMode);
        mixesLoader.close();
    }

    public MixesFragment() {
    }

    /**
     * Stores the caller's list references as they are and changes no view, unlike updateSelection.
     */
    public void setSelection(int selected, ArrayList<String> names, ArrayList<Integer> ids){
        this.selectedCount = selected;
        this.selectedNames = names;
        this.selectedIds = ids;
    }

    public void notifyItem(String name, int position){

        mixesAdapter.renameMix(name, position);

    }

    /**
     * Brings the bars in line with a new selection. It backs out of an open delete confirmation,
     * then shows either the selection bar with the counts or, for zero, the search bar again.
     */
    public void updateSelection(ArrayList<String> names,int selected, ArrayList<Integer> ids){

        this.selectedCount = selected;
        this.selectedIds = ids;
        this.selectedNames = names;

        // If the delete confirmation is open, any change in selection backs out of it. The message
        // is rebuilt from selectedCountText, which still shows the previous count because it is
        // only updated further down.
        if(confirmDeleteLayout.getVisibility()==View.VISIBLE) {
            selectionCountText.setText(selectedCountText.getText().toString()+ " " + getResources().getString(R.string.cuantasRecetasSeleccionadas));
            multiSelectOptions.setVisibility(View.VISIBLE);
            confirmDeleteLayout.setVisibility(View.GONE);
        }

        // Any positive count swaps the search bar for the selection bar, and zero swaps them back.
        // The visibility checks make repeated calls with the same state change nothing.
        if (selected > 0) {
            if (searchBar.getVisibility() == View.VISIBLE) {
                searchBar.setVisibility(View.GONE);
            }
            if (selectionBar.getVisibility() == View.GONE) {
                selectionBar.setVisibility(View.VISIBLE);
            }
            selectedCountText.setText(String.valueOf(selected));
            selectionCountText.setText(selected + " " + getResources().getString(R.string.cuantasRecetasSeleccionadas));
            // Sharing is offered for at most 10 selected mixes. At 11 or more the share button is
            // hidden, and it comes back once the count drops to 10.
            if(selected>10) shareButton.setVisibility(View.GONE);
            else shareButton.setVisibility(View.VISIBLE);

        } else{
            if(selectionBar.getVisibility()==View.VISIBLE){
                selectionBar.setVisibility(View.GONE);
            }
            if(searchBar.getVisibility()==View.GONE){
                searchBar.setVisibility(View.VISIBLE);
            }
            // Only the message is cleared here; the number in selectedCountText keeps its last
            // value until the next positive count overwrites it.
            selectionCountText.setText("");


        }

    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * Must run after rootView and context are set. It starts in sort mode 1, the code getSortOrder
     * reports for the date label highlighted with an up arrow.
     */
    public void initRecyclerView(){

        recyclerView = rootView.findViewById(R.id.recyclerMezclas);
        layoutManager = new android.support.v7.widget.LinearLayoutManager(context, android.support.v7.widget.LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        mixesAdapter = new MixListAdapter(getActivity());
        loadMixes(1);
        mixesAdapter.setMixesWithContext(mixes, context);
        recyclerView.setItemAnimator(new android.support.v7.widget.DefaultItemAnimator());
        recyclerView.setAdapter(mixesAdapter);
        mixesAdapter.notifyDataSetChanged();

    }

    @Override
    public boolean onQueryTextChange(String newText) {
        String userInput = newText.toLowerCase();
        filterMixes(userInput);
        return true;
    }

    /**
     * Steps back one level. From the delete confirmation it returns to the selection options and
     * keeps the selection. Otherwise it leaves selection mode entirely, restores the search bar
     * and clears the adapter's selection. The No button calls this, so one tap cancels a
     * confirmation and a second tap ends the selection.
     */
    public void exitSelectionMode(){
        if(confirmDeleteLayout.getVisibility()==View.VISIBLE) {
            selectionCountText.setText(selectedCountText.getText().toString()+ " " +
                    getResources().getString(R.string.cuantasRecetasSeleccionadas));
            multiSelectOptions.setVisibility(View.VISIBLE);
            confirmDeleteLayout.setVisibility(View.GONE);
        }
        else {
            if (selectionBar.getVisibility() == View.VISIBLE) {
                selectionBar.setVisibility(View.GONE);
            }
            if (searchBar.getVisibility() == View.GONE) {
                searchBar.setVisibility(View.VISIBLE);
            }
            selectionCountText.setText("");

            mixesAdapter.resetSelection();
        }
    }

    public void setOrderText(String order){
        orderText.setText(order);
    }

    /**
     * Reads the current sort back from the views. With the date label highlighted the result is 1
     * for an up arrow and 2 otherwise. In any other case name is taken as the active key, giving 4
     * for an up arrow and 3 otherwise. Example: name highlighted with its arrow pointing down
     * gives 3.
     */
    public int getSortOrder(){
        int sort;
        if(sortDateText.getCurrentTextColor()==getResources().getColor(R.color.colorResaltarOrden)) {
            if (drawablesEqual(sortDateArrow.getDrawable(), getResources().getDrawable(android.R.drawable.arrow_up_float)))
                sort=1;
            else sort=2;
        } else{
            if (drawablesEqual(sortNameArrow.getDrawable(), getResources().getDrawable(android.R.drawable.arrow_up_float)))
                sort=4;
            else sort=3;
        }
        return sort;
    }

    /**
     * Always filters the full loaded list, not what the adapter currently shows, so widening a
     * query brings items back. An empty string matches every mix, since contains("") is true. The
     * mix name is compared as is, the flavor after trim.
     */
    public void filterMixes(String nameOrFlavor){
        // A fresh list is built on each call, so the adapter never receives mixes itself from this
        // method.
        ArrayList<Mix> tempRecipes = new ArrayList<>();

        for (Mix mix:
                mixes) {
            String name = mix.getName().toLowerCase();
            String flavor = mix.getFlavorsSummary().toLowerCase().trim();

            if(name.contains(nameOrFlavor) || flavor.contains(nameOrFlavor)) tempRecipes.add(mix);
        }
        mixesAdapter.setMixes(tempRecipes);
    }

    public interface OnFragmentInteractionListener {

    }

    /**
     * Returns exactly two entries: the mode label text first and the ingredient label text second,
     * both as set from the arguments in onCreateView.
     */
    public ArrayList<String> getOrderLabels(){
        ArrayList<String> labels = new ArrayList<>();
        labels.add(modeText.getText().toString());
        labels.add(ingredientText.getText().toString());
        return labels;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        hostListener = (Marker) getActivity();
        mainListener = (RecipeView) getActivity();
        activityListener = (ConfigStateListener) getActivity();
        activityListener.setEditMode(false);
        contentView = getActivity().getWindow().getDecorView().findViewById(android.R.id.content);

        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);

        // Called only after the casts above, because initAds calls mainListener.
        initAds();

        // The host is told when the shared counter reads 0.
        if(MainActivity.getCounter()==0) mainListener.onCounterZero();

    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof OnFragmentInteractionListener) {
            fragmentListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tVOrdenarPorNombre: {
                vibrator.vibrate(20);
                // Name was not highlighted: make it the active key and load the order its arrow
                // already shows, 4 for up and 3 for down.
                if (sortNameText.getCurrentTextColor() == getResources().getColor(R.color.colorNoResaltarOrden)) {

                    sortNameText.setTextColor(getResources().getColor(R.color.colorResaltarOrden));
                    sortDateText.setTextColor(getResources().getColor(R.color.colorNoResaltarOrden));

                    if (drawablesEqual(sortNameArrow.getDrawable(), getResources().getDrawable(android.R.drawable.arrow_up_float))) {
                        loadMixes(4);
                        mixesAdapter.setMixesWithContext(mixes, context);
                        // With an empty query the adapter already holds the whole new list, so the
                        // method returns. With a query it breaks out to apply the filter again
                        // below.
                        if(searchView.getQuery().toString().equals("")) return;
                    }
                    else {
                        loadMixes(3);
                        mixesAdapter.setMixesWithContext(mixes, context);
                        if(searchView.getQuery().toString().equals("")) return;
                    }
                    break;
                } else {
                    if (drawablesEqual(sortNameArrow.getDrawable(), getResources().getDrawable(android.R.drawable.arrow_up_float))) {
                        sortNameArrow.setImageDrawable(getResources().getDrawable(android.R.drawable.arrow_down_float));
                        loadMixes(3);
                        mixesAdapter.setMixesWithContext(mixes, context);
                        if(searchView.getQuery().toString().equals("")) return;

                    } else {
                        sortNameArrow.setImageDrawable(getResources().getDrawable(android.R.drawable.arrow_up_float));
                        loadMixes(4);
                        mixesAdapter.setMixesWithContext(mixes, context);
                        if(searchView.getQuery().toString().equals("")) return;

                    }
                    break;
                }
            }
            case R.id.tVOrdenarPorFecha:
            {
                vibrator.vibrate(20);
                // The same steps for the date key: up gives mode 1 and down gives mode 2.
                if(sortDateText.getCurrentTextColor()==getResources().getColor(R.color.colorNoResaltarOrden)){

                    sortDateText.setTextColor(getResources().getColor(R.color.colorResaltarOrden));
                    sortNameText.setTextColor(getResources().getColor(R.color.colorNoResaltarOrden));

                    if(drawablesEqual(sortDateArrow.getDrawable(),getResources().getDrawable(android.R.drawable.arrow_up_float))) {
                        loadMixes(1);
                        mixesAdapter.setMixesWithContext(mixes, context);
                        if(searchView.getQuery().toString().equals("")) return;
                    }
                    else {
                        loadMixes(2);
                        mixesAdapter.setMixesWithContext(mixes, context);
                        if(searchView.getQuery().toString().equals("")) return;
                    }
                    break;
                }

                else {
                    if (drawablesEqual(sortDateArrow.getDrawable(), getResources().getDrawable(android.R.drawable.arrow_up_float))) {
                        sortDateArrow.setImageDrawable(getResources().getDrawable(android.R.drawable.arrow_down_float));
                        loadMixes(2);
                        mixesAdapter.setMixesWithContext(mixes, context);
                        if(searchView.getQuery().toString().equals("")) return;

                    } else {
                        sortDateArrow.setImageDrawable(getResources().getDrawable(android.R.drawable.arrow_up_float));
                        loadMixes(1);
                        mixesAdapter.setMixesWithContext(mixes, context);
                        if(searchView.getQuery().toString().equals("")) return;

                    }
                    break;
                }
            }

            case R.id.iVOrdenarPorNombre:
            {
                vibrator.vibrate(20);
                if(sortNameText.getCurrentTextColor()==getResources().getColor(R.color.colorNoResaltarOrden)){

                    sortNameText.setTextColor(getResources().getColor(R.color.colorResaltarOrden));
                    sortDateText.setTextColor(getResources().getColor(R.color.colorNoResaltarOrden));

                    if(drawablesEqual(sortNameArrow.getDrawable(),getResources().getDrawable(android.R.drawable.arrow_up_float))) {
                        loadMixes(4);
                        mixesAdapter.setMixesWithContext(mixes, context);
                        if(searchView.getQuery().toString().equals("")) return;
                    }
                    else {
                        loadMixes(3);
                        mixesAdapter.setMixesWithContext(mixes, context);
                        if(searchView.getQuery().toString().equals("")) return;
                    }
                    break;
                }

                else {
                    // Here the list is loaded before the arrow changes. The result matches the
                    // label case, because the arrow is not read again afterwards.
                    if (drawablesEqual(sortNameArrow.getDrawable(), getResources().getDrawable(android.R.drawable.arrow_up_float))) {
                        loadMixes(3);
                        mixesAdapter.setMixesWithContext(mixes, context);
                        sortNameArrow.setImageDrawable(getResources().getDrawable(android.R.drawable.arrow_down_float));
                        if(searchView.getQuery().toString().equals("")) return;

                    } else {
                        loadMixes(4);
                        mixesAdapter.setMixesWithContext(mixes, context);
                        sortNameArrow.setImageDrawable(getResources().getDrawable(android.R.drawable.arrow_up_float));
                        if(searchView.getQuery().toString().equals("")) return;

                    }
                    break;
                }
            }
            case R.id.iVOrdenarPorFecha:{
                vibrator.vibrate(20);
                if(sortDateText.getCurrentTextColor()==getResources().getColor(R.color.colorNoResaltarOrden)){

                    sortDateText.setTextColor(getResources().getColor(R.color.colorResaltarOrden));
                    sortNameText.setTextColor(getResources().getColor(R.color.colorNoResaltarOrden));

                    if(drawablesEqual(sortDateArrow.getDrawable(),getResources().getDrawable(android.R.drawable.arrow_up_float))) {
                        loadMixes(1);
                        mixesAdapter.setMixesWithContext(mixes, context);
                        if(searchView.getQuery().toString().equals("")) return;
                    }
                    else {
                        loadMixes(2);
                        mixesAdapter.setMixesWithContext(mixes, context);
                        if(searchView.getQuery().toString().equals("")) return;
                    }
                    break;
                }

                else {
                    if (drawablesEqual(sortDateArrow.getDrawable(), getResources().getDrawable(android.R.drawable.arrow_up_float))) {
                        sortDateArrow.setImageDrawable(getResources().getDrawable(android.R.drawable.arrow_down_float));
                        loadMixes(2);
                        mixesAdapter.setMixesWithContext(mixes, context);
                        if(searchView.getQuery().toString().equals("")) return;

                    } else {
                        sortDateArrow.setImageDrawable(getResources().getDrawable(android.R.drawable.arrow_up_float));
                        loadMixes(1);
                        mixesAdapter.setMixesWithContext(mixes, context);
                        if(searchView.getQuery().toString().equals("")) return;

                    }
                    break;
                }
            }
            // Clicks from any other view return without changing anything.
            default:
                return;
        }


        // Re-apply the current query so the filter runs on the re-sorted list
        String refreshSearch = searchView.getQuery().toString();
        // Clearing the text first means the restore is a change from empty back to the query,
        // which reaches onQueryTextChange and filters the re-sorted list.
        searchView.setQuery(null,false);
        searchView.setQuery(refreshSearch,true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mezclas, container, false);

        // The host activity serves as context for the repository and the list layout.
        context = getActivity();

        sortDateText = rootView.findViewById(R.id.tVOrdenarPorFecha);
        sortNameText = rootView.findViewById(R.id.tVOrdenarPorNombre);
        sortDateArrow = rootView.findViewById(R.id.iVOrdenarPorFecha);
        sortNameArrow = rootView.findViewById(R.id.iVOrdenarPorNombre);
        orderText = rootView.findViewById(R.id.tVOrder);
        // The order label gets a click handler that does nothing.
        orderText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // All four sort controls share this fragment's onClick.
        sortNameText.setOnClickListener(this);
        sortDateText.setOnClickListener(this);
        sortNameArrow.setOnClickListener(this);
        sortDateArrow.setOnClickListener(this);

        selectionBar =  rootView.findViewById(R.id.lLCardviewComprobarEliminarMuchos);
        searchBar = rootView.findViewById(R.id.linearMezclasBuscador);
        confirmDeleteNoButton = rootView.findViewById(R.id.iVCardviewConfirmarEliminarNoMultiple);
        confirmDeleteYesButton = rootView.findViewById(R.id.iVCardviewConfirmarEliminarSiMultiple);
        selectionCountText = rootView.findViewById(R.id.ivCardViewMensajeEliminacionMultiple);
        shareButton = rootView.findViewById(R.id.iVCardviewConfirmarCompartirMultiple);
        multiSelectOptions = rootView.findViewById(R.id.linearSeleccionMultipleOpciones);
        confirmDeleteLayout = rootView.findViewById(R.id.linearConfirmarEliminacionMultiple);
        deleteConfirmText = rootView.findViewById(R.id.iVCardviewConfirmarLaEliminacion);
        selectedCountText = rootView.findViewById(R.id.cuantosRecipesSeleccionados);
        modeText = rootView.findViewById(R.id.tvModoAbrirReceta);
        ingredientText = rootView.findViewById(R.id.tvModoQueReceta);

        // Arguments must have been supplied before the view is created. The "elModo" and
        // "elIngrediente" strings fill the two header labels that getOrderLabels later reads.
        Bundle bundle = getArguments();

        bundle.getInt("doctor_id");

        String mode=bundle.getString("elModo");

        String ingredient=bundle.getString("elIngrediente");

        modeText.setText(mode);

        ingredientText.setText(ingredient);

        // Each new view starts with an empty selection.
        selectedCount = 0;

        selectedNames = new ArrayList<>();

        selectedIds = new ArrayList<>();

        // Builds a text export of the selected flavors and offers it through the share chooser.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MixesFragment.this.vibrator.vibrate(20);

                MixRepository repo;
                repo = new MixRepository(MixesFragment.this.context, 1);
                ArrayList<Flavor> saboresAEnviar = new ArrayList<>();

                // One lookup for each selected name, keeping the first result. saboresAEnviar
                // keeps the order in which the names were selected.
                for (int i = 0; i < selectedNames.size(); i++) {

                    Flavor flavorToSend = repo.loadFlavorsById(selectedNames.get(i)).get(0);
                    saboresAEnviar.add(i, flavorToSend);
                }

                String sinComprimir = "";

                // Each record starts with a record marker and a field separator, then has 145
                // export fields each followed by the same separator. A single closing record
                // marker ends the whole string. Example: two records give marker, fields, marker,
                // fields, marker.
                for (int i = 0; i < saboresAEnviar.size(); i++) {

                    sinComprimir += "╦"+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField1()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField2()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField3()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField4()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField5()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField6()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField7()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField8()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField9()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField10()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField11()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField12()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField13()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField14()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField15()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField16()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField17()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField18()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField19()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField20()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField21()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField22()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField23()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField24()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField25()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField26()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField27()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField28()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField29()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField30()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField31()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField32()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField33()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField34()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField35()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField36()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField37()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField38()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField39()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField40()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField41()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField42()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField43()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField44()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField45()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField46()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField47()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField48()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField49()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField50()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField51()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField52()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField53()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField54()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField55()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField56()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField57()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField58()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField59()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField60()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField61()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField62()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField63()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField64()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField65()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField66()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField67()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField68()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField69()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField70()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField71()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField72()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField73()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField74()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField75()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField76()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField77()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField78()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField79()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField80()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField81()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField82()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField83()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField84()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField85()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField86()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField87()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField88()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField89()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField90()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField91()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField92()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField93()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField94()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField95()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField96()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField97()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField98()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField99()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField100()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField101()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField102()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField103()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField104()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField105()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField106()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField107()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField108()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField109()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField110()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField111()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField112()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField113()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField114()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField115()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField116()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField117()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField118()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField119()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField120()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField121()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField122()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField123()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField124()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField125()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField126()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField127()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField128()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField129()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField130()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField131()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField132()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField133()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField134()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField135()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField136()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField137()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField138()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField139()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField140()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField141()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField142()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField143()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField144()+"◄";

                    sinComprimir += saboresAEnviar.get(i).getExportField145()+"◄";
                }
                // The closing marker is appended even when no record was added, so an empty
                // selection yields just that one marker.
                sinComprimir+="╦";

                repo.close();

                String comprimido="";
                // If compression throws a RuntimeException, the trace is printed and the empty
                // string is kept, so the payload becomes only the prefix.
                try {
                    comprimido = CompressionUtil.compressToBase64(sinComprimir);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }

                comprimido = "new" + comprimido;

                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                String subject = getResources().getString(R.string.teHanCompartido);
                String body = getResources().getString(R.string.linkMiAppPlay);
                String otroBody = "\n\n"+subject;

                // The text is the store text, a blank line, the subject text, another blank line,
                // and then the payload appended to a fixed address.
                intent.putExtra(Intent.EXTRA_TEXT, body+otroBody+"\n\nhttp://recipes.example/aquiVaTodo"+comprimido);

                // onRecipesShared is reported only when the chooser starts. If no activity can
                // handle it, the exception is swallowed and nothing is reported.
                try {
                    getActivity().startActivity(Intent.createChooser(intent, getResources().getString(R.string.compartirATRavesDe)));
                    mainListener.onRecipesShared();
                } catch (
                        ActivityNotFoundException ex) {
                }
            }
        });

        // This text sits inside the confirmation and performs the deletion: the adapter gets both
        // selection lists, then the host is told.
        deleteConfirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MixesFragment.this.vibrator.vibrate(20);
                mixesAdapter.deleteSelected(selectedNames,selectedIds);
                mainListener.onRecipesDeleted();
            }
        });

        // First step of deletion: shows a confirmation message built around the current count in
        // selectedCountText and hides the option buttons. Nothing is deleted here.
        confirmDeleteYesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MixesFragment.this.vibrator.vibrate(20);
                if(confirmDeleteLayout.getVisibility()==View.GONE) {
                    selectionCountText.setText(
                            getResources().getString(R.string.cuantasRecetasEliminar1)+ " " +
                            selectedCountText.getText().toString()+ " " +
                            getResources().getString(R.string.cuantasRecetasEliminar2));
                    confirmDeleteLayout.setVisibility(View.VISIBLE);
                }
                if(multiSelectOptions.getVisibility()==View.VISIBLE){
                    multiSelectOptions.setVisibility(View.GONE);
                }
            }
        });

        confirmDeleteNoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MixesFragment.this.vibrator.vibrate(20);
                exitSelectionMode();
            }
        });

        // searchView is assigned before initRecyclerView runs. mixes starts empty and is replaced
        // when initRecyclerView loads sort mode 1.
        searchView = rootView.findViewById(R.id.simpleSearchView);
        searchView.setOnQueryTextListener(this);
        mixes = new ArrayList<>();
        initRecyclerView();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        adView.setVisibility(View.GONE);
        bannerLayout.setVisibility(View.GONE);
        adView.c();
        cancelTimer();
    }

    @Override
    public void onDetach() {
        // Drops the host reference taken in onAttach.
        super.onDetach();
        fragmentListener = null;
    }
}
