/*
 * Shows saved flavours as cards in a RecyclerView and keeps a multi-selection used to delete them.
 * The activity given to the constructor must implement AdapterCallback, and the adapter reports
 * selection changes, order-summary text and refreshed lists back through it. selectedFlags,
 * selectedNames, selectedIndices and selectedCount form shared selection state. The click
 * listeners, deleteSelected and resetSelectionFlags must keep these in step. setItems or
 * setItemsWithContext must run before the list is shown, because getItemCount reads items.
 * setItemsWithContext also supplies appContext, which the date formatting and the FlavorDao calls
 * use.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;

public class FlavorAdapter extends RecyclerView.Adapter
{

    /**
     * Set to the current time whenever a card is inflated. bindViewHolder subtracts a flavour's
     * raw date from it, so ages are measured from the latest inflation.
     */
    Long creationTime;

    /**
     * Implemented by the activity passed to the constructor. updateSelection and
     * updateSelectionCount receive the adapter's own list objects, so later changes to those lists
     * are visible to the host.
     */
    public static interface AdapterCallback {
        void updateSelection(int count, ArrayList<String> names, ArrayList<Integer> indices);
        void updateSelectionCount(ArrayList<String> names,int count, ArrayList<Integer> indices);
        /**
         * Must return at least two entries. The tap handler compares element 0 with "1" and hands
         * element 1 back to updateItems as the list type.
         */
        ArrayList<String> getFlavorListLabels();
        void updateItems( ArrayList<Flavor2> items , String listType);
        void onFlavorsRefreshed( ArrayList<Flavor2> items );
        void showOrderSummary(String summary);
        void dismissFragment();
        void onTap();
    }

    /**
     * Cards in display order; every position stored in the selection state indexes into this list.
     */
    private ArrayList<Flavor2> items;
    private Context appContext;
    private Context activityContext;
    /**
     * One flag per position, true while that card's delete overlay is shown. bindViewHolder reads
     * it to restore the overlay when a view is recycled.
     */
    private ArrayList<Boolean> selectedFlags = new ArrayList<>();
    /**
     * Ids of selected flavours, taken from each card's id text. Kept parallel to selectedIndices,
     * so entry i of both lists describes the same card, which deleteSelected depends on.
     */
    private ArrayList<String> selectedNames = new ArrayList<>();
    private ArrayList<Integer> selectedIndices = new ArrayList<>();

    /**
     * After setItemsWithContext this is the same list object as items; setItems replaces items
     * without touching it.
     */
    private ArrayList<Flavor2> allItems;
    /**
     * Number of selected cards. While it is above zero, a tap toggles selection instead of opening
     * the flavour.
     */
    private int selectedCount;
    private int lastBoundPosition;

    private AdapterCallback callback;



    /**
     * The context must be an Activity implementing AdapterCallback. It is cast here for the
     * callbacks, and later to Activity for its FragmentManager. A failed cast is rethrown with a
     * clearer message. appContext stays null until setItemsWithContext runs.
     */
    public FlavorAdapter(Context context) {
        activityContext = context;
        selectedFlags.clear();
        selectedNames.clear();
        selectedIndices.clear();
        selectedCount = 0;
        try {
            this.callback = (AdapterCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement AdapterCallback.");
        }
    }

    /**
     * Throws NullPointerException until setItems or setItemsWithContext has set items.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the views of cardview_sabor. visibilityText mirrors the overlay state as "1" or "0".
     * idText holds the flavour id that selection and deletion read back.
     */
    public static class FlavorViewHolder extends RecyclerView.ViewHolder
    {
        CardView cardView;
        LinearLayout cardContainer;
        LinearLayout confirmOverlay;
        TextView nameText;
        TextView infoText;
        TextView info2Text;
        TextView nicoText;
        TextView baseText;
        TextView dateText;
        TextView idText;
        TextView visibilityText;
        ImageView confirmImage;

        public FlavorViewHolder(View v) {
            super(v);

            cardView = v.findViewById(R.id.cardViewSabor);
            cardContainer =  v.findViewById(R.id.cardViewTodoSabor);
            confirmOverlay =  v.findViewById(R.id.lLCardviewComprobarEliminarSabor);
            nameText = v.findViewById(R.id.cardViewTVNombreSabor);
            infoText = v.findViewById(R.id.cardViewInfoSabor);
            info2Text = v.findViewById(R.id.cardViewInfoSabor2);
            nicoText = v.findViewById(R.id.cardViewSaborInfoNico);
            baseText = v.findViewById(R.id.cardViewSaborInfoBase);
            dateText = v.findViewById(R.id.cardViewSaborInfoFecha);
            idText = v.findViewById(R.id.cardViewSaborLaId);
            visibilityText = v.findViewById(R.id.cardViewTextoControlVisibilidadSabor);
            confirmImage = v.findViewById(R.id.iVCardviewConfirmarEliminarSiSabor);
        }
    }

    /**
     * Splits a millisecond span into whole days and leftover hours, choosing the singular label
     * when a count is exactly 1; minutes and seconds are dropped. For 90,000,000 ms: 90,000,000 /
     * 86,400,000 gives 1 day, and the remainder 3,600,000 / 3,600,000 gives 1 hour, so both
     * singular labels are used. Needs appContext to be set.
     */
    private String formatElapsed(Long diff) {
        Long sec = 1000L;
        Long min = sec * 60L;
        Long hour = min * 60L;
        Long day = hour * 24L;
        long days = diff / day;
        diff %= day;
        long hours = diff / hour;
        diff %= hour;
        String diasTxt, horasTxt;
        if (days == 1) {
            diasTxt = appContext.getResources().getString(R.string.diasStringSin);
        } else {
            diasTxt = appContext.getResources().getString(R.string.diasString);
        }
        if (hours == 1) {
            horasTxt = appContext.getResources().getString(R.string.horasStringSin);
        } else {
            horasTxt = appContext.getResources().getString(R.string.horasString);
        }
        return String.valueOf(days)+" "+diasTxt+", "+String.valueOf(hours)+" "+horasTxt;
    }

    /**
     * Inflates a card without attaching it, since RecyclerView attaches views itself, and restamps
     * creationTime.
     */
    public FlavorViewHolder inflateCard(ViewGroup viewGroup, int i)
    {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_sabor, viewGroup, false);
        FlavorViewHolder pvh = new FlavorViewHolder(v);
        creationTime = new Date().getTime();

        return pvh;
    }


    /**
     * The cast holds because onCreateViewHolder only creates FlavorViewHolder instances.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindViewHolder((FlavorViewHolder) holder,position);
    }

    /**
     * Acts only when the overlay is GONE, so calling it on a card that is already highlighted
     * changes nothing.
     */
    private void showOverlay(LinearLayout overlay, LinearLayout cardContainer) {
        if (overlay.getVisibility() == View.GONE) {
            overlay.setVisibility(View.VISIBLE);
            cardContainer.setBackgroundColor(activityContext.getResources().getColor(R.color.mezclasFondoEliminar));
        }
    }

    /**
     * Acts only when the overlay is VISIBLE, restoring the normal card colour at the same time.
     */
    private void hideOverlay(LinearLayout overlay, LinearLayout cardContainer) {
        if (overlay.getVisibility() == View.VISIBLE) {
            overlay.setVisibility(View.GONE);
            cardContainer.setBackgroundColor(activityContext.getResources().getColor(R.color.saboresFondo));
        }
    }

    /**
     * Paints the delete colour without touching the overlay or the selection state.
     */
    public void highlightLayout(LinearLayout cardContainer) {
        cardContainer.setBackgroundColor(activityContext.getResources().getColor(R.color.mezclasFondoEliminar));
    }

    /**
     * Fills the card from items at position and restores its overlay from selectedFlags. It then
     * installs tap, confirm and long-press listeners that capture this position and update the
     * shared selection state.
     */
    public void bindViewHolder(final FlavorViewHolder holder, final int position) {

        String lastFlavorCreationDateMill = items.get(position).getRawDate();
        try {
            Long createdAt = Long.valueOf(lastFlavorCreationDateMill);
            Long ago = creationTime - createdAt;
            String elapsedText = formatElapsed(ago);
            String myString = String.valueOf(formatElapsed(ago));
        }
        catch (Exception e) {
            // date not parsable: nothing to compute
        }
        holder.nameText.setText(items.get(position).getName());
        holder.infoText.setText(items.get(position).getVendor());
        holder.info2Text.setText(items.get(position).getBaseText());
        holder.idText.setText(items.get(position).getId());

        holder.nicoText.setText(items.get(position).getNicotineText());
        holder.baseText.setText(items.get(position).getBaseText());
        holder.dateText.setText(items.get(position).getDate());

        // selectedFlags needs an entry for this position; resetSelectionFlags creates one more
        // entry than the item count.
        if (selectedFlags.get(position) == true) {
            showOverlay(holder.confirmOverlay, holder.cardContainer);
        } else {
            hideOverlay(holder.confirmOverlay, holder.cardContainer);
        }

        holder.cardView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                callback.onTap();
                // With a selection in progress, a tap toggles this card in or out of it. With
                // none, the tap removes the fragment tagged fragmentinSabGuard and passes the
                // flavour looked up by the card's id to the host.
                if (selectedCount>0) {
                    if (holder.confirmOverlay.getVisibility() == View.GONE) {
                        holder.confirmOverlay.setVisibility(View.VISIBLE);
                        holder.visibilityText.setText("1");
                        holder.cardContainer.setBackgroundColor(activityContext.getResources().getColor(R.color.mezclasFondoEliminar));
                        // Count, flag, id and position are all updated together so they keep
                        // matching the visible overlay.
                        selectedCount++;
                        selectedFlags.set(position,true);
                        selectedNames.add(holder.idText.getText().toString());
                        selectedIndices.add(position);
                    } else {
                        if (holder.confirmOverlay.getVisibility() == View.VISIBLE) {
                            holder.confirmOverlay.setVisibility(View.GONE);
                            holder.visibilityText.setText("0");
                            holder.cardContainer.setBackgroundColor(activityContext.getResources().getColor(R.color.saboresFondo));
                            selectedCount--;
                            selectedFlags.set(position,false);
                            // Drops this card's id from selectedNames and its position from
                            // selectedIndices.
                            for (int j = 0 ; j < selectedNames.size();j++) {
                                if (selectedNames.get(j).toString().equals(holder.idText.getText().toString())) {
                                    selectedNames.remove(j);
                                }
                                if (selectedIndices.get(j) == position) {
                                    selectedIndices.remove(j);
                                }
                            }
                        }
                        else
                        {
                            // Reached only when the overlay is INVISIBLE; nothing is reported in
                            // that case.
                            return;
                        }
                    }
                    // Reports the selection after either toggle. Once the count falls to zero,
                    // later taps take the open-flavour path.
                    callback.updateSelectionCount(selectedNames,selectedCount,selectedIndices);
                } else {
                    ArrayList<String> values = callback.getFlavorListLabels();
                    String controlEliminacion = values.get(0);
                    String tipoDeListaParaResync = values.get(1);
                    // Either value of the flag leads to the same fragment removal and lookup. Only
                    // the list type from element 1 reaches the host.
                    if (controlEliminacion.equals("1")) {
                        FragmentManager fragmentManager = ((Activity)activityContext).getFragmentManager();
                        SavedFlavorsFragment fragm = (SavedFlavorsFragment)fragmentManager.findFragmentByTag("fragmentinSabGuard");
                        FragmentTransaction fT = fragmentManager.beginTransaction();
                        fT.remove(fragm);
                        fT.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
                        fT.commit();
                        try {
                            callback.dismissFragment();
                        } catch (ClassCastException e) {
                        }
                        // A fresh FlavorDao is opened for the lookup and closed before the host is
                        // called.
                        FlavorDao d = new FlavorDao(appContext, 1);
                        ArrayList<Flavor2> found = d.findFlavors(holder.idText.getText().toString());
                        d.close();
                        try {
                            callback.updateItems(found,tipoDeListaParaResync);

                        } catch (ClassCastException e) {
                        }
                    } else {
                        FragmentManager fragmentManager = ((Activity)activityContext).getFragmentManager();
                        SavedFlavorsFragment fragm = (SavedFlavorsFragment)fragmentManager.findFragmentByTag("fragmentinSabGuard");
                        FragmentTransaction fT = fragmentManager.beginTransaction();
                        fT.remove(fragm);
                        fT.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
                        fT.commit();
                        try {
                            callback.dismissFragment();
                        } catch (ClassCastException e) {
                        }
                        FlavorDao d = new FlavorDao(appContext, 1);
                        ArrayList<Flavor2> found = d.findFlavors(holder.idText.getText().toString());
                        d.close();
                        try {
                            callback.updateItems(found,tipoDeListaParaResync);

                        } catch (ClassCastException e) {
                        }
                    }
                }
            }
        });


        // Deletes this card's flavour alone, as the selection's delete does
        holder.confirmImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedCount is not changed here; deleteSelected sets it back to zero
                // afterwards.
                selectedNames.clear();
                selectedIndices.clear();
                selectedNames.add(holder.idText.getText().toString());
                selectedIndices.add(position);
                deleteSelected(selectedNames, selectedIndices);
            }
        });

        // A long press starts or extends a selection, adding this card only if its overlay is
        // hidden. Returning true consumes the event, so no tap follows.
        holder.cardView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                highlightLayout(holder.cardContainer);
                if (holder.confirmOverlay.getVisibility() == View.GONE) {
                    holder.confirmOverlay.setVisibility(View.VISIBLE);
                    holder.cardContainer.setBackgroundColor(activityContext.getResources().getColor(R.color.mezclasFondoEliminar));
                    holder.visibilityText.setText("1");
                    selectedCount++;
                    selectedFlags.set(position,true);
                    selectedNames.add(holder.idText.getText().toString());
                    selectedIndices.add(position);
                    callback.updateSelectionCount(selectedNames,selectedCount,selectedIndices);
                }
                return true;
            }
        });

        lastBoundPosition = position;

    }

    /**
     * Copies the entries into a new list, then rebuilds the selection flags for the new size.
     * appContext and allItems are left as they were.
     */
    public void setItems(ArrayList<Flavor2> list) {
        items = new ArrayList<>();
        items.addAll(list);
        notifyDataSetChanged();
        notifyOrderChanged();
        resetSelectionFlags(getItemCount());
    }

    /**
     * Keeps the caller's list itself as both items and allItems, so deletions here also remove
     * entries from that list. It also stores the context used for the database and the date text.
     */
    public void setItemsWithContext(ArrayList<Flavor2> list, Context context) {
        items = list;
        allItems = list;
        appContext = context;
        notifyDataSetChanged();
        notifyOrderChanged();
        resetSelectionFlags(getItemCount());
    }

    /**
     * Deletes the selected flavours from the database, then removes their cards. Each removal
     * shifts every stored index above it down by one, so later removals still hit the right card.
     * For example, with positions 2 and 5 selected, removing 2 first turns 5 into 4. Fewer than 20
     * selections animate each removal; 20 or more refresh the list once. Both paths clear the
     * selection, report it, refresh the summary and pass the remaining names to MainActivity.
     */
    public void deleteSelected(ArrayList<String> names, ArrayList<Integer> selectedItems) {

        // If only a few items selected
        if (selectedNames.size()<20) {
            FlavorDao d = new FlavorDao(appContext, 1);
            d.deleteFlavors(selectedNames);
            for (int i = 0; i < selectedNames.size(); i++) {
                // Throws NumberFormatException if a selected id is not a whole number.
                Integer wanted = Integer.valueOf(selectedNames.get(i));
                int deleteIndex = selectedIndices.get(i);
                for (int ii = 0; ii < selectedIndices.size(); ii++) {
                    if (selectedIndices.get(ii) > deleteIndex) {
                        selectedIndices.set(ii, (selectedIndices.get(ii) - 1));
                    }
                }
                items.remove(deleteIndex);
                notifyItemRemoved( deleteIndex);
                // Rebinds the shifted cards so their listeners capture their new positions.
                notifyItemRangeChanged( deleteIndex, items.size());
            }
            // Flags are rebuilt for the smaller item count, so old positions no longer show an
            // overlay.
            resetSelectionFlags(getItemCount());
            selectedNames.clear();
            selectedIndices.clear();
            selectedCount = 0;
            callback.updateSelection(selectedCount,selectedNames,selectedIndices);
            callback.updateSelectionCount(selectedNames,selectedCount,selectedIndices);
            try {
                callback.onFlavorsRefreshed(items);
            } catch (ClassCastException e) {
            }
            notifyOrderChanged();
            // The remaining names are read while the DAO is still open; close() comes next.
            MainActivity.updateFlavorNames(d.getFlavorNames());
            d.close();
        } else {
            FlavorDao d = new FlavorDao(appContext, 1);
            d.deleteFlavors(selectedNames);
            for (int i = 0; i < selectedNames.size(); i++) {
                Integer wanted = Integer.valueOf(selectedNames.get(i));
                int deleteIndex = selectedIndices.get(i);
                for (int ii = 0; ii < selectedIndices.size(); ii++) {
                    if (selectedIndices.get(ii) > deleteIndex) {
                        selectedIndices.set(ii, (selectedIndices.get(ii) - 1));
                    }
                }
                items.remove(deleteIndex);
            }
            // A single full refresh replaces the per-item notifications of the small-selection
            // path.
            notifyDataSetChanged();
            resetSelectionFlags(getItemCount());
            selectedNames.clear();
            selectedIndices.clear();
            selectedCount = 0;
            callback.updateSelection(selectedCount,selectedNames,selectedIndices);
            callback.updateSelectionCount(selectedNames,selectedCount,selectedIndices);
            try {
                callback.onFlavorsRefreshed(items);
            } catch (ClassCastException e) {
            }
            notifyOrderChanged();
            MainActivity.updateFlavorNames(d.getFlavorNames());
            d.close();
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return inflateCard(viewGroup, i);
    }

    /**
     * Clears every selection and rebinds all cards so their overlays disappear. Unlike
     * deleteSelected, it reports only through updateSelection.
     */
    public void resetSelection() {
        resetSelectionFlags(getItemCount());
        selectedNames.clear();
        selectedIndices.clear();
        selectedCount = 0;
        callback.updateSelection(selectedCount,selectedNames,selectedIndices);
        notifyDataSetChanged();
    }

    /**
     * Joins two string resources around the item count. With 7 items the result is the first
     * label, a space, "7 ", then the flavours label.
     */
    public String getOrderSummary(){
        String sayOrderList = activityContext.getResources().getString(R.string.ordernarPor1);
        String itemCount = String.valueOf(getItemCount());
        String countText = itemCount + " " + activityContext.getResources().getString(R.string.ordernarSabores);
        return sayOrderList + " " + countText;

    }

    /**
     * Besides the flags, this empties selectedNames and selectedIndices, but leaves selectedCount
     * to the caller.
     */
    public void resetSelectionFlags(int size) {
        selectedFlags.clear();
        selectedNames.clear();
        selectedIndices.clear();
        // The <= bound adds size + 1 false entries, for example 4 entries for 3 items.
        for (int i = 0; i <= size; i++) {
            selectedFlags.add(i,false);
        }
    }

    /**
     * Pushes the current summary to the host, so items must already hold the new list when this is
     * called.
     */
    public void notifyOrderChanged() {
        String infoTextOrd = getOrderSummary();
        try {
            callback.showOrderSummary(infoTextOrd);
        } catch (ClassCastException e) {
        }
    }
}
