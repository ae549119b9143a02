/*
 * Shows saved mix recipes as a list of cards and keeps track of which cards are picked for
 * deletion. Each card can switch between its details row and a delete-confirm row. A long press
 * starts a selection, taps then add or remove cards from it, and a tap with no selection closes
 * the list fragment and hands the chosen mix or its flavors to the host. Selection lives in a
 * count plus parallel id and position lists, all shared by every card's listeners and by
 * deleteSelected. deleteSelected removes the mixes from the repository and from this list, then
 * adds the number removed to a stored statistic. The repository and the age text use the context
 * that only setMixesWithContext stores, so that call has to come before any card is opened or
 * deleted.
 */
package com.valvivel.easyejuice;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MixListAdapter extends RecyclerView.Adapter<MixListAdapter.MixViewHolder> {
    private ArrayList<Mix> mixes;
    private ArrayList<Mix> allMixes;
    /**
     * Current time in epoch milliseconds, set again each time a holder is inflated. bindMix
     * subtracts each mix's creation time from it, so an age is measured up to the most recent
     * inflation, not up to the bind itself.
     */
    Long creationTime;
    private Context activityContext;
    private AdapterCallback callback;
    private Context appContext;
    /**
     * Holds one flag per adapter position for whether that row's confirm row is open. A recycled
     * holder is redrawn from this flag, not from whatever state its views last had.
     * initExpandedStates rebuilds it whenever the list changes size.
     */
    private ArrayList<Boolean> expandedStates = new ArrayList<>();
    /**
     * selectedIds and selectedPositions run in parallel, so entry i of each names the same card.
     * The tap, long-press and No handlers change the count together with them, and the host is
     * told of each change through onSelectionCountChanged.
     */
    private int selectedCount;
    private ArrayList<String> selectedIds = new ArrayList<>();
    private ArrayList<Integer> selectedPositions = new ArrayList<>();
    private ArrayList<Boolean> checkedStates = new ArrayList<>();
    private int pendingCount = 0;
    private int lastBoundPosition;

    /**
     * Implemented by the host activity. The adapter reports selection changes, removals and titles
     * through it, gets the mode labels from getMixListLabels, and passes on mixes or flavors
     * loaded for an opened card.
     */
    public interface AdapterCallback {
        void onSelectionChanged(int count, ArrayList<String> ids, ArrayList<Integer> positions);
        void onTap();
        void onMixRemoved(int id);
        void showTitle(String text);
        void onSelectionCountChanged(ArrayList<String> ids, int count, ArrayList<Integer> positions);
        void onMixesRefreshed(ArrayList<Mix> mixes);
        void onMixesLoaded(ArrayList<Mix> mixes);
        void onFlavorsLoaded(ArrayList<Flavor> flavors, String name);
        void onCommentRequested(String id, String name, String description, int position);
        void dismissFragment();
        ArrayList<String> getMixListLabels();
    }

    /**
     * The context passed in must also implement AdapterCallback. Otherwise the cast fails and a
     * ClassCastException with a plain message is thrown, so the adapter can't be built without a
     * host to report to.
     */
    public MixListAdapter(Context activityContext) {
        this.activityContext = activityContext;
        expandedStates.clear();
        selectedIds.clear();
        selectedPositions.clear();
        selectedCount = 0;
        try {
            this.callback = (AdapterCallback) activityContext;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement AdapterCallback.");
        }
    }

    /**
     * Splits a span of milliseconds into whole days and leftover whole hours and drops the
     * minutes. For example, 90,000,000 ms is 1 day (86,400,000) with 3,600,000 left, which is 1
     * hour, giving "1 <singular day>, 1 <singular hour>". A count of exactly 1 picks the singular
     * string and any other count picks the plural. The labels come from appContext, so this needs
     * setMixesWithContext to have run.
     */
    private String formatDuration(Long millis) {
        long days = millis / (1000 * 60 * 60 * 24);
        Long millisAfterDays = millis % (1000 * 60 * 60 * 24);
        long hours = millisAfterDays / (1000 * 60 * 60);
        Long millisAfterHours = millisAfterDays % (1000 * 60 * 60);
        String dayLabel = ((days == 1) ? appContext.getResources().getString(R.string.diasStringSin) : appContext.getResources().getString(R.string.diasString));
        String hourLabel = ((hours == 1) ? appContext.getResources().getString(R.string.horasStringSin) : appContext.getResources().getString(R.string.horasString));
        return String.valueOf(days) + " " + dayLabel + ", " + String.valueOf(hours) + " " + hourLabel;
    }

    /**
     * Switches a row to delete mode: it hides the date/VG/PG/nicotine row, shows the confirm row,
     * opens the trash icon, tints the background and hides the comment button. The visibility
     * check makes a second call on an open row do nothing.
     */
    private void expandRow(LinearLayout confirmLayout, LinearLayout dateLayout, ImageView deleteIcon, LinearLayout todoLayout, ImageButton modCommentButton) {
        if(confirmLayout.getVisibility() == View.GONE) {
            dateLayout.setVisibility(View.GONE);
            confirmLayout.setVisibility(View.VISIBLE);
            deleteIcon.setImageResource(R.drawable.papeleraabierta);
            todoLayout.setBackgroundColor(activityContext.getResources().getColor(R.color.mezclasFondoEliminar));
            modCommentButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The reverse of expandRow: it restores the details row, the closed trash icon, the normal
     * background and the comment button, and does nothing if the confirm row is already hidden.
     */
    private void collapseRow(LinearLayout confirmLayout, LinearLayout dateLayout, ImageView deleteIcon, LinearLayout todoLayout, ImageButton modCommentButton) {
        if(confirmLayout.getVisibility() == View.VISIBLE) {
            confirmLayout.setVisibility(View.GONE);
            dateLayout.setVisibility(View.VISIBLE);
            deleteIcon.setImageResource(R.drawable.papeleracerrada);
            todoLayout.setBackgroundColor(activityContext.getResources().getColor(R.color.mezclasFondo));
            modCommentButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mixes.size();
    }

    /**
     * Looks up every view of one card once when it is created, so binding only sets text and
     * visibility. The ten flavor slots are numbered 1 to 10 in both the layouts and the percent
     * and name texts.
     */
    public static class MixViewHolder extends RecyclerView.ViewHolder {
        TextView totalMlText, nameText, dateText, vgText, pgText, nicoText, idText, descriptionText,
                percent1, percent2, percent3, percent4, percent5, percent6, percent7, percent8, percent9, percent10,
                flavorName1, flavorName2, flavorName3, flavorName4, flavorName5, flavorName6, flavorName7, flavorName8, flavorName9, flavorName10,
                flavorsLabel, totalText, visibilityText;
        ImageView confirmYesButton, confirmNoButton, deleteButton, openButton;
        LinearLayout dateVgPgNicoLayout, pgVgNicoLayout, flavorsLayout,
                flavorLayout1, flavorLayout2, flavorLayout3, flavorLayout4, flavorLayout5, flavorLayout6, flavorLayout7, flavorLayout8, flavorLayout9, flavorLayout10,
                confirmDeleteLayout, todoLayout, modCommentLayout;
        CardView card;
        ImageButton modCommentButton;

        public MixViewHolder(View v) {
            super(v);
            totalMlText = v.findViewById(R.id.cardViewTotalMl);
            nameText = v.findViewById(R.id.cardViewTVNombreMezcla);
            dateText = v.findViewById(R.id.cardViewTVFechaMezcla);
            vgText = v.findViewById(R.id.cardViewTVVgMezcla);
            pgText = v.findViewById(R.id.cardViewTVPgMezcla);
            nicoText = v.findViewById(R.id.cardViewTVNicoMezcla);
            idText = v.findViewById(R.id.cardViewTextoParaId);
            deleteButton = v.findViewById(R.id.cardViewIVEliminarMezcla);
            openButton = v.findViewById(R.id.cardViewIVAbrirMezcla);
            confirmDeleteLayout = v.findViewById(R.id.lLCardviewComprobarEliminar);
            dateVgPgNicoLayout = v.findViewById(R.id.lLCardViewFechaYPgVgNico);
            pgVgNicoLayout = v.findViewById(R.id.lLCardViewPgVgNico);
            flavorsLayout = v.findViewById(R.id.lLCardViewSabores);
            flavorLayout1 = v.findViewById(R.id.lLCardViewSabor1);
            flavorLayout2 = v.findViewById(R.id.lLCardViewSabor2);
            flavorLayout3 = v.findViewById(R.id.lLCardViewSabor3);
            flavorLayout4 = v.findViewById(R.id.lLCardViewSabor4);
            flavorLayout5 = v.findViewById(R.id.lLCardViewSabor5);
            flavorLayout6 = v.findViewById(R.id.lLCardViewSabor6);
            flavorLayout7 = v.findViewById(R.id.lLCardViewSabor7);
            flavorLayout8 = v.findViewById(R.id.lLCardViewSabor8);
            flavorLayout9 = v.findViewById(R.id.lLCardViewSabor9);
            flavorLayout10 = v.findViewById(R.id.lLCardViewSabor10);
            percent1 = v.findViewById(R.id.tVCardViewPorce1);
            percent2 = v.findViewById(R.id.tVCardViewPorce2);
            percent3 = v.findViewById(R.id.tVCardViewPorce3);
            percent4 = v.findViewById(R.id.tVCardViewPorce4);
            percent5 = v.findViewById(R.id.tVCardViewPorce5);
            percent6 = v.findViewById(R.id.tVCardViewPorce6);
            percent7 = v.findViewById(R.id.tVCardViewPorce7);
            percent8 = v.findViewById(R.id.tVCardViewPorce8);
            percent9 = v.findViewById(R.id.tVCardViewPorce9);
            percent10 = v.findViewById(R.id.tVCardViewPorce10);
            flavorName1 = v.findViewById(R.id.tVCardViewNombre1);
            flavorName2 = v.findViewById(R.id.tVCardViewNombre2);
            flavorName3 = v.findViewById(R.id.tVCardViewNombre3);
            flavorName4 = v.findViewById(R.id.tVCardViewNombre4);
            flavorName5 = v.findViewById(R.id.tVCardViewNombre5);
            flavorName6 = v.findViewById(R.id.tVCardViewNombre6);
            flavorName7 = v.findViewById(R.id.tVCardViewNombre7);
            flavorName8 = v.findViewById(R.id.tVCardViewNombre8);
            flavorName9 = v.findViewById(R.id.tVCardViewNombre9);
            flavorName10 = v.findViewById(R.id.tVCardViewNombre10);
            flavorsLabel = v.findViewById(R.id.cardViewTvSabores);
            totalText = v.findViewById(R.id.cardViewElTotal);
            confirmYesButton = v.findViewById(R.id.iVCardviewConfirmarEliminarSi);
            confirmNoButton = v.findViewById(R.id.iVCardviewConfirmarEliminarNo);
            card = v.findViewById(R.id.cardViewMezclas);
            todoLayout = v.findViewById(R.id.cardViewTodoLayout);
            modCommentLayout = v.findViewById(R.id.lLCardViewModComentario);
            modCommentButton = v.findViewById(R.id.imageButCardViewModComentario);
            descriptionText = v.findViewById(R.id.cardViewDescripcionSaborTexto);
            visibilityText = v.findViewById(R.id.cardViewTextoControlVisibilidad);
        }
    }

    /**
     * RecyclerView passes the view type as the second argument of onCreateViewHolder, and it plays
     * no part in inflation here. Every holder uses the same card layout. Each inflation also
     * restamps creationTime.
     */
    public MixViewHolder inflateViewHolder(ViewGroup parent, int position) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_mezclas, parent, false);
        MixViewHolder mvh = new MixViewHolder(v);
        creationTime = new Date().getTime();
        return mvh;
    }

    @Override
    public MixViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return inflateViewHolder(parent, position);
    }

    @Override
    public void onBindViewHolder(final MixViewHolder holder, final int position) {
        bindMix(holder, position);
    }

    /**
     * Only tints the row with the delete background. It touches no selection state, so the
     * long-press handler adds the selection itself.
     */
    public void highlightRow(LinearLayout todoLayout) {
        todoLayout.setBackgroundColor(activityContext.getResources().getColor(R.color.mezclasFondoEliminar));
    }

    /**
     * Fills one card from mixes at this position and then attaches all of its click handlers. The
     * handlers capture this bind's position, so they act on the index the card had when it was
     * last bound. Ids are read back from idText, which this method fills with the mix id.
     */
    public void bindMix(final MixViewHolder holder, final int position) {
        String creationText = mixes.get(position).getCreationTime();
        Long creationMillis;
        Long diffMillis;
        String ageText = "";
        // The stored creation time has to be a numeric string of epoch milliseconds. If parsing or
        // formatting throws, the exception is swallowed and the age stays blank, so the date shows
        // alone.
        try {
            creationMillis = Long.valueOf(creationText);
            diffMillis = creationTime - creationMillis;
            formatDuration(diffMillis);
            ageText = String.valueOf(formatDuration(diffMillis));
        } catch (Exception e) {

        }
        holder.nameText.setText(mixes.get(position).getName());
        holder.dateText.setText(mixes.get(position).getDate() + "      " + ageText);
        holder.vgText.setText(mixes.get(position).getVg());
        holder.pgText.setText(mixes.get(position).getPg());
        holder.nicoText.setText(mixes.get(position).getNicotine());
        holder.idText.setText(mixes.get(position).getId());
        holder.flavorsLabel.setText(mixes.get(position).getFlavorsSummary());
        holder.totalText.setText(mixes.get(position).getTotal() + "\n" + activityContext.getResources().getString(R.string.mililitros));
        holder.descriptionText.setText(mixes.get(position).getDescription());
        // An empty description hides its text view so that no blank line is left on the card. Any
        // other value shows it again, which matters because a recycled holder may still be hidden
        // from an earlier mix.
        if (mixes.get(position).getDescription().equals("")) {
            holder.descriptionText.setVisibility(View.GONE);
        } else {
            holder.descriptionText.setVisibility(View.VISIBLE);
        }

        // Holders are reused, so the confirm row has to be set from expandedStates on every bind.
        // Otherwise a card would keep the open or closed state of the mix it last showed.
        if (expandedStates.get(position)) {
            expandRow(holder.confirmDeleteLayout, holder.dateVgPgNicoLayout, holder.deleteButton, holder.todoLayout, holder.modCommentButton);
        } else {
            collapseRow(holder.confirmDeleteLayout, holder.dateVgPgNicoLayout, holder.deleteButton, holder.todoLayout, holder.modCommentButton);
        }

        holder.modCommentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the values from this card's views rather than from mixes, so the host gets
                // what is on screen, together with the position captured at bind time.
                String id = holder.idText.getText().toString();
                String name = holder.nameText.getText().toString();
                String description = holder.descriptionText.getText().toString();
                callback.onCommentRequested(id, name, description, position);
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the confirm row for this card alone. It does not change selectedCount, the
                // id or position lists, or the background tint, and it only records the open state
                // in expandedStates.
                if (holder.confirmDeleteLayout.getVisibility() == View.GONE) {
                    holder.dateVgPgNicoLayout.setVisibility(View.GONE);
                    holder.confirmDeleteLayout.setVisibility(View.VISIBLE);

                    holder.deleteButton.setImageResource(R.drawable.papeleraabierta);
                    holder.visibilityText.setText("1");
                    expandedStates.set(position, true);
                }
            }
        });
        // Undoes a selection: lowers the count, clears this position's expanded state, and drops
        // the entries that match this card's id or position. A card not in the selection only
        // closes its confirmation row.
        holder.confirmNoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.confirmDeleteLayout.getVisibility() == View.VISIBLE) {
                    holder.confirmDeleteLayout.setVisibility(View.GONE);
                    holder.dateVgPgNicoLayout.setVisibility(View.VISIBLE);
                    holder.deleteButton.setImageResource(R.drawable.papeleracerrada);
                    holder.modCommentButton.setVisibility(View.VISIBLE);
                    holder.visibilityText.setText("0");
                    holder.todoLayout.setBackgroundColor(activityContext.getResources().getColor(R.color.mezclasFondo));
                    expandedStates.set(position, false);
                    // A card's own trash leaves the selection as it is, and so does its No
                    if (!selectedIds.contains(holder.idText.getText().toString())) {
                        return;
                    }
                    --selectedCount;
                    // A single index walks both lists because they are kept parallel. The id and
                    // the position are each checked against this card, and any entry that matches
                    // is removed.
                    for (int i = 0; i < selectedIds.size(); i++) {
                        if (selectedIds.get(i).toString().equals(holder.idText.getText().toString())) {
                            selectedIds.remove(i);
                        }
                        // The Integer is unboxed against the int position, so this compares
                        // values.
                        if (selectedPositions.get(i) == position) {
                            selectedPositions.remove(i);
                        }
                    }
                    callback.onSelectionCountChanged(selectedIds, selectedCount, selectedPositions);
                }
            }
        });
        // Deletes this card's recipe alone, as the selection's delete does
        holder.confirmYesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // deleteSelected works on the selectedIds and selectedPositions fields, so
                // replacing their contents with just this card limits the delete to this one mix,
                // whatever else was selected.
                selectedIds.clear();
                selectedPositions.clear();
                selectedIds.add(holder.idText.getText().toString());
                selectedPositions.add(position);
                deleteSelected(selectedIds, selectedPositions);
            }
        });

        holder.openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the list fragment that was added under the tag "tag" before the mix is
                // opened. commit() only schedules the removal, and dismissFragment is then called
                // on the host.
                final FragmentManager fragmentManager = ((Activity) activityContext).getFragmentManager();
                MixesFragment fragment = ((MixesFragment) fragmentManager.findFragmentByTag("tag"));
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.remove(fragment);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
                fragmentTransaction.commit();
                try {
                    callback.dismissFragment();
                } catch (ClassCastException e) {
                }
                // Loads every stored mix row for this card's id with a new repository on
                // appContext, closes the repository, and hands the rows to the host through
                // onMixesLoaded.
                MixRepository mr = new MixRepository(appContext, 1);
                ArrayList<Mix> obtainedMixes = mr.loadMixesById(holder.idText.getText().toString());
                mr.close();
                try {
                    callback.onMixesLoaded(obtainedMixes);
                } catch (ClassCastException e) {

                }
            }
        });

        // onTap is always called first, whichever mode the tap ends up in.
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onTap();
                // While a selection is active, a tap toggles this row instead of opening it
                if (selectedCount > 0) {
                    if (holder.confirmDeleteLayout.getVisibility() == View.GONE) {
                        holder.dateVgPgNicoLayout.setVisibility(View.GONE);
                        holder.confirmDeleteLayout.setVisibility(View.VISIBLE);
                        holder.deleteButton.setImageResource(R.drawable.papeleraabierta);
                        holder.modCommentButton.setVisibility(View.INVISIBLE);
                        holder.visibilityText.setText("1");
                        holder.todoLayout.setBackgroundColor(activityContext.getResources().getColor(R.color.mezclasFondoEliminar));
                        // A tap on a closed row while a selection is active adds that card: the
                        // count goes up by one and its id and position are added at the same index
                        // in both lists.
                        ++selectedCount;
                        expandedStates.set(position, true);
                        selectedIds.add(holder.idText.getText().toString());
                        selectedPositions.add(position);
                    } else if (holder.confirmDeleteLayout.getVisibility() == View.VISIBLE) {
                        holder.confirmDeleteLayout.setVisibility(View.GONE);
                        holder.dateVgPgNicoLayout.setVisibility(View.VISIBLE);
                        holder.deleteButton.setImageResource(R.drawable.papeleracerrada);
                        holder.modCommentButton.setVisibility(View.VISIBLE);
                        holder.visibilityText.setText("0");
                        holder.todoLayout.setBackgroundColor(activityContext.getResources().getColor(R.color.mezclasFondo));
                        --selectedCount;
                        expandedStates.set(position, false);
                        // Removes this card's id and position from the parallel lists in the same
                        // way the No button does.
                        for (int i = 0; i < selectedIds.size(); i++) {
                            if (selectedIds.get(i).toString().equals(holder.idText.getText().toString())) {
                                selectedIds.remove(i);
                            }
                            if (selectedPositions.get(i) == position) {
                                selectedPositions.remove(i);
                            }
                        }
                    } else {
                        // If the confirm row is INVISIBLE it matches neither branch, so nothing
                        // changes and the host is not told.
                        return;
                    }
                    callback.onSelectionCountChanged(selectedIds, selectedCount, selectedPositions);
                } else {
                    // The host's label list needs at least two entries. Entry 0 chooses the mode
                    // and entry 1 is passed to onFlavorsLoaded as its name argument.
                    ArrayList<String> selectedItems = callback.getMixListLabels();
                    String option = selectedItems.get(0);
                    String id = selectedItems.get(1);
                    // "1" opens this card's flavors through onFlavorsLoaded, and any other option
                    // opens the mix itself through onMixesLoaded. Both paths first close the list
                    // fragment in the same way as the open button.
                    if (option.equals("1")) {
                        final FragmentManager fragmentManager = ((Activity) activityContext).getFragmentManager();
                        MixesFragment fragment = ((MixesFragment) fragmentManager.findFragmentByTag("tag"));
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.remove(fragment);
                        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
                        fragmentTransaction.commit();
                        try {
                            callback.dismissFragment();
                        } catch (ClassCastException e) {
                        }
                        // Flavors are looked up by the card's id from idText, not by the label
                        // taken from entry 1.
                        MixRepository mr = new MixRepository(appContext, 1);
                        ArrayList<Flavor> obtainedFlavors = mr.loadFlavorsById(holder.idText.getText().toString());
                        mr.close();
                        try {
                            callback.onFlavorsLoaded(obtainedFlavors, id);
                        } catch (ClassCastException e) {

                        }
                    } else {
                        final FragmentManager fragmentManager = ((Activity) activityContext).getFragmentManager();
                        MixesFragment fragment = ((MixesFragment) fragmentManager.findFragmentByTag("tag"));
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.remove(fragment);
                        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
                        fragmentTransaction.commit();
                        try {
                            callback.dismissFragment();
                        } catch (ClassCastException e) {
                        }
                        MixRepository mr = new MixRepository(appContext, 1);
                        ArrayList<Mix> obtainedMixes = mr.loadMixesById(holder.idText.getText().toString());
                        mr.close();
                        try {
                            callback.onMixesLoaded(obtainedMixes);
                        } catch (ClassCastException e) {
                        }
                    }
                }
            }
        });

        holder.card.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The highlight is applied before the check, so a row whose confirm row is already
                // open (for example from its trash button) only gets tinted and is not added to
                // the selection.
                highlightRow(holder.todoLayout);
                if (holder.confirmDeleteLayout.getVisibility() == View.GONE) {
                    holder.dateVgPgNicoLayout.setVisibility(View.GONE);
                    holder.confirmDeleteLayout.setVisibility(View.VISIBLE);
                    holder.deleteButton.setImageResource(R.drawable.papeleraabierta);
                    holder.modCommentButton.setVisibility(View.INVISIBLE);
                    holder.todoLayout.setBackgroundColor(activityContext.getResources().getColor(R.color.mezclasFondoEliminar));
                    holder.visibilityText.setText("1");
                    // A first long press takes selectedCount from 0 to 1. From then on the tap
                    // handler toggles rows in and out of the selection instead of opening them.
                    ++selectedCount;
                    expandedStates.set(position, true);
                    selectedIds.add(holder.idText.getText().toString());
                    selectedPositions.add(position);
                    callback.onSelectionCountChanged(selectedIds, selectedCount, selectedPositions);
                }
                // Returning true consumes the long press, so the card's click listener does not
                // also run for the same gesture.
                return true;
            }
        });
        lastBoundPosition = position;
    }

    /**
     * Changes the name in the model and redraws only that card. The position has to be a current
     * index into mixes.
     */
    public void renameMix(String name, int position) {
        mixes.get(position).setName(name);
        notifyItemChanged(position);
    }

    public void setMixes(ArrayList<Mix> mixes) {
        // Keeps its own list with the same Mix objects, so later adds or removes on the caller's
        // list don't change what is shown. Expanded flags are rebuilt for the new size, and the
        // selection lists are emptied with them.
        this.mixes = new ArrayList<Mix>();
        this.mixes.addAll(mixes);
        notifyDataSetChanged();
        updateTitle();
        initExpandedStates(getItemCount());
    }

    public void setMixesWithContext(ArrayList<Mix> mixes, Context context) {
        // Keeps the caller's list itself, without copying it, so removals made in deleteSelected
        // also happen in that list. This is the only place appContext is set, and the repository,
        // the age text and the stats all depend on it.
        this.mixes = mixes;
        this.allMixes = mixes;
        this.appContext = context;
        notifyDataSetChanged();
        updateTitle();
        initExpandedStates(getItemCount());
    }

    /**
     * Reads the selectedIds and selectedPositions fields rather than its arguments. Every selected
     * id is deleted from the repository in one call, and then each card is removed from mixes in
     * selection order. Ids must be numeric strings, because each one is parsed to an Integer for
     * onMixRemoved. Afterwards the selection is cleared, the host is told the count is zero, and
     * the remaining list and title are sent to the host.
     */
    public void deleteSelected(ArrayList<String> selections, ArrayList<Integer> positions) {
        MixRepository mr;
        // The count is taken now, because the lists are cleared before the statistic is updated.
        int deleted = selectedIds.size();
        // Fewer than 20 selections are animated one removal at a time. Twenty or more are removed
        // silently, and the list is refreshed once afterwards.
        if (selectedIds.size() < 20) {
            mr = new MixRepository(appContext, 1);
            mr.deleteMixes(selectedIds);
            for (int i = 0; i < selectedIds.size(); i++) {
                Integer removedId = Integer.valueOf(selectedIds.get(i));
                Integer removedPosition = selectedPositions.get(i);
                // After each removal, every later index drops by one so the positions still
                // waiting to be used point at the right cards. For example, positions [2, 5]
                // remove index 2 first; 5 becomes 4, and index 4 is then the card that was at 5.
                // The position being removed is not greater than itself, so it stays as it is.
                for(int j = 0; j < selectedPositions.size(); j++) {
                    if (selectedPositions.get(j) > removedPosition) {
                        selectedPositions.set(j, selectedPositions.get(j) - 1);
                    }
                }
                try {
                    callback.onMixRemoved(removedId.intValue());
                } catch (ClassCastException e) {
                }
                // intValue() forces the remove(int index) overload. Passing the Integer would call
                // remove(Object) and look for a matching element instead.
                mixes.remove(removedPosition.intValue());
                notifyItemRemoved(removedPosition);
                notifyItemRangeChanged(removedPosition, mixes.size());
            }
            // The flags are rebuilt for the shorter list, so every remaining row comes back
            // collapsed.
            initExpandedStates(getItemCount());
            selectedIds.clear();
            selectedPositions.clear();
            selectedCount = 0;
            callback.onSelectionChanged(selectedCount, selectedIds, selectedPositions);
            callback.onSelectionCountChanged(selectedIds, selectedCount, selectedPositions);
            try {
                callback.onMixesRefreshed(mixes);
            } catch (ClassCastException e) {
            }
            updateTitle();
        } else {
            // Large selections refresh the whole list instead of notifying each removal
            mr = new MixRepository(appContext, 1);
            mr.deleteMixes(selectedIds);
            for (int i = 0; i < selectedIds.size(); i++) {
                Integer removedId = Integer.valueOf(selectedIds.get(i));
                Integer removedPosition = selectedPositions.get(i);
                for(int j = 0; j < selectedPositions.size(); j++) {
                    if (selectedPositions.get(j) > removedPosition) {
                        selectedPositions.set(j, selectedPositions.get(j) - 1);
                    }
                }
                try {
                    callback.onMixRemoved(removedId.intValue());
                } catch (ClassCastException e) {
                }
                mixes.remove(removedPosition.intValue());
            }
            // A single full refresh replaces the per-item notifications that the small-selection
            // branch sends.
            notifyDataSetChanged();
            initExpandedStates(getItemCount());
            selectedIds.clear();
            selectedPositions.clear();
            selectedCount = 0;
            callback.onSelectionChanged(selectedCount, selectedIds, selectedPositions);
            callback.onSelectionCountChanged(selectedIds, selectedCount, selectedPositions);
            try {
                callback.onMixesRefreshed(mixes);
            } catch (ClassCastException e) {
            }
            updateTitle();
        }
        // Both branches create mr, so this one close covers either of them.
        mr.close();
        // Adds the number of deleted mixes to the eleventh statistic and writes all eleven values
        // back under record "1". For example, a stored "7" with 3 deleted becomes "10". The stored
        // value must parse as an integer.
        StatsDao sDao = new StatsDao();
        sDao.open(appContext);
        MixRecord mStats = sDao.getStatistics();
        String newTimes = String.valueOf(Integer.valueOf(mStats.getStat11()) + deleted);
        mStats.setStat11(newTimes);
        List<String> updatedRecord = new ArrayList<String>();
        updatedRecord.add(mStats.getStat1());
        updatedRecord.add(mStats.getStat2());
        updatedRecord.add(mStats.getStat3());
        updatedRecord.add(mStats.getStat4());
        updatedRecord.add(mStats.getStat5());
        updatedRecord.add(mStats.getStat6());
        updatedRecord.add(mStats.getStat7());
        updatedRecord.add(mStats.getStat8());
        updatedRecord.add(mStats.getStat9());
        updatedRecord.add(mStats.getStat10());
        updatedRecord.add(mStats.getStat11());
        sDao.updateStats("1", updatedRecord);
        sDao.close();
        // The host's displayed counter is updated with the new total once it has been saved.
        MainActivity.updateStatsCount(Integer.valueOf(mStats.getStat11()));
    }

    /**
     * Drops the whole selection and collapses every row. The full refresh rebinds each card from
     * the reset flags, so visible cards lose their confirm rows and tint.
     */
    public void resetSelection() {
        initExpandedStates(getItemCount());
        selectedIds.clear();
        selectedPositions.clear();
        selectedCount = 0;
        callback.onSelectionChanged(selectedCount, selectedIds, selectedPositions);
        notifyDataSetChanged();
    }

    /**
     * Builds the title text as the first string, a space, the item count, a space and the second
     * string. With 12 mixes it reads "<ordernarPor1> 12 <ordernarPor2>".
     */
    public String getOrderText() {
        String text = activityContext.getResources().getString(R.string.ordernarPor1);
        text += " ";
        text += getItemCount() + " " + activityContext.getResources().getString(R.string.ordernarPor2);
        return text;
    }

    /**
     * Rebuilds the expanded flags for a list of numItems cards, all closed, and also empties the
     * id and position lists. selectedCount is left alone here; deleteSelected and resetSelection
     * set it to zero themselves.
     */
    public void initExpandedStates(int numItems) {
        expandedStates.clear();
        selectedIds.clear();
        selectedPositions.clear();
        // The loop runs up to numItems inclusive, so it makes one flag more than there are cards,
        // for example 4 flags for 3 mixes. bindMix only reads indexes below getItemCount.
        for (int i = 0; i <= numItems; i++) {
            expandedStates.add(i, false);
        }
    }

    /**
     * Sends the current title text to the host through showTitle. It is called after every change
     * to the list's contents so the count in the title stays current.
     */
    public void updateTitle() {
        try {
            callback.showTitle(getOrderText());
        } catch (ClassCastException e) {

        }

    }
}
