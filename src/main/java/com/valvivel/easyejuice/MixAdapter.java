/*
 * Shows saved mix recipes as cards in a RecyclerView and turns taps on them into opening,
 * selecting and deleting recipes. onBindViewHolder fills each card from the mixes list and wires
 * click handlers that read the card's id back from its id text. Each card's confirm-delete panel
 * is tracked in expandedStates, and the multi-selection in selectedIds, selectedPositions and
 * selectedCount; selection changes are reported to the host through AdapterCallback.
 * deleteSelected removes the selected recipes from MixRepository2, from the list and from the
 * screen, then adds their number to a counter kept by StatsDao. One of the two setters must run
 * before the list is shown, since the item count reads the list they create.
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
import java.util.List;

public class MixAdapter extends RecyclerView.Adapter<MixAdapter.MixViewHolder> {
	/**
	 * Shown recipes, indexed by adapter position; setMixes fills it with a copy, while
	 * setMixesWithContext takes the caller's own list.
	 */
	private ArrayList<Mix> mixes;
	/**
	 * One flag per position, true while that card shows its confirm-delete panel; every bind reads
	 * it so a recycled card shows the right state.
	 */
	private ArrayList<Boolean> expandedStates = new ArrayList<>();
	/**
	 * Ids of the selected cards, read from each card's id text; deleteSelected parses them as
	 * integers.
	 */
	private ArrayList<String> selectedIds = new ArrayList<>();
	/**
	 * Adapter positions of the selected cards, appended in step with selectedIds; deleteSelected
	 * pairs the two lists by index.
	 */
	private ArrayList<Integer> selectedPositions = new ArrayList<>();
	private ArrayList<Boolean> checkedStates = new ArrayList<>();
	/**
	 * Context for MixRepository2 and StatsDao, set only by setMixesWithContext, so repository work
	 * depends on that setter having run.
	 */
	private Context context;
	private int counter = 0;
	/**
	 * The host passed to the constructor; used for resources and, cast to Activity, for its
	 * FragmentManager.
	 */
	private Context activity;
	private int boundPosition;
	/**
	 * Number of selected cards; while above zero a plain tap toggles selection instead of opening
	 * the recipe.
	 */
	private int selectedCount;
	/**
	 * The same host object as activity, seen through the callback interface.
	 */
	private AdapterCallback callback;
	private ArrayList<Mix> unfilteredMixes;

	/**
	 * The host must implement AdapterCallback; otherwise the cast fails and a ClassCastException
	 * with a clearer message is thrown. No mixes are set here.
	 */
	public MixAdapter( Context activity) {
		this.activity = activity;
		expandedStates.clear();
		selectedIds.clear();
		selectedPositions.clear();
		selectedCount = 0;
		try {
			callback = (AdapterCallback) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException("Activity must implement AdapterCallback.");
		}
	}

	/**
	 * Swaps the date and nicotine row for the confirm panel, with the open trash icon and the
	 * delete background; it does nothing when the panel already shows, so binding can call it on
	 * any card.
	 */
	private void showDeleteConfirm(LinearLayout confirmDeleteLayout,LinearLayout dateAndNicoLayout, ImageView deleteIcon, LinearLayout rootLayout) {
		if (confirmDeleteLayout.getVisibility() == View.GONE) {
			dateAndNicoLayout.setVisibility(View.GONE);
			confirmDeleteLayout.setVisibility(View.VISIBLE);
			deleteIcon.setImageResource(R.drawable.papeleraabierta);
			rootLayout.setBackgroundColor(activity.getResources().getColor(R.color.mezclasFondoEliminar));
		}
	}

	/**
	 * Reverse of showDeleteConfirm, acting only while the panel shows: row back, closed icon,
	 * normal background.
	 */
	private void hideDeleteConfirm(LinearLayout confirmDeleteLayout,LinearLayout dateAndNicoLayout, ImageView deleteIcon, LinearLayout rootLayout) {
		if (confirmDeleteLayout.getVisibility() == View.VISIBLE) {
			confirmDeleteLayout.setVisibility(View.GONE);
			dateAndNicoLayout.setVisibility(View.VISIBLE);
			deleteIcon.setImageResource(R.drawable.papeleracerrada);
			rootLayout.setBackgroundColor(activity.getResources().getColor(R.color.mezclasFondo));
		}
	}
	@Override
	public int getItemCount() {
		// Reads the list created by setMixes or setMixesWithContext, so one of them must run
		// before the RecyclerView asks for the count.
		return mixes.size();
	}

	@Override
	public MixViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = LayoutInflater.from(viewGroup.getContext())
				.inflate(R.layout.cardview_mezclas_dos, viewGroup, false);
		return new MixViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final MixViewHolder holder,final int position) {
		// The handlers below capture this holder and position; ids for repository work come from
		// idText, not from mixes.
		holder.nameView.setText(mixes.get(position).getName());
		holder.dateView.setText(mixes.get(position).getDate());
		holder.vgView.setText(mixes.get(position).getVg());
		holder.pgView.setText(mixes.get(position).getPg());
		holder.nicoView.setText(mixes.get(position).getNicotine());
		holder.idText.setText(mixes.get(position).getId());
		holder.flavorsTitleView.setText(mixes.get(position).getFlavorsSummary());
		holder.totalView.setText(mixes.get(position).getTotal() + "\n" + activity.getResources().getString(R.string.mililitros));
		holder.flavorDescriptionView.setText(mixes.get(position).getDescription());

		// Cards are recycled, so the panel state is restored from the stored flag on every bind.
		if (expandedStates.get(position)) {
			showDeleteConfirm(holder.confirmDeleteLayout,holder.dateAndNicoLayout, holder.deleteIcon, holder.rootLayout);
		} else {
			hideDeleteConfirm(holder.confirmDeleteLayout,holder.dateAndNicoLayout, holder.deleteIcon, holder.rootLayout);
		}

		holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The trash icon only opens the panel and sets the flag; unlike a long press it
				// keeps the normal background.
				if (holder.confirmDeleteLayout.getVisibility() == View.GONE) {
					holder.dateAndNicoLayout.setVisibility(View.GONE);
					holder.confirmDeleteLayout.setVisibility(View.VISIBLE);
					holder.deleteIcon.setImageResource(R.drawable.papeleraabierta);
					holder.visibilityControlText.setText("1");
					expandedStates.set(position, true);
				}
			}
		});
		holder.confirmNoIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (holder.confirmDeleteLayout.getVisibility() == View.VISIBLE) {
					holder.confirmDeleteLayout.setVisibility(View.GONE);
					holder.dateAndNicoLayout.setVisibility(View.VISIBLE);
					holder.deleteIcon.setImageResource(R.drawable.papeleracerrada);
					holder.visibilityControlText.setText("0");
					holder.rootLayout.setBackgroundColor(activity.getResources().getColor(R.color.mezclasFondo));
					expandedStates.set(position, false);
					// A card's own trash leaves the selection as it is, and so does its No
					if (!selectedIds.contains(holder.idText.getText().toString())) {
						return;
					}
					selectedCount--;
					// Both lists are walked with one index; an id entry goes when it equals this
					// card's id, a position entry when it equals this card's bound position.
					for (int i = 0; i < selectedIds.size(); i++) {
						if (selectedIds.get(i).toString().equals(holder.idText.getText().toString())) {
							selectedIds.remove(i);
						}
						if (selectedPositions.get(i) == position) {
							selectedPositions.remove(i);
						}
					}
					callback.onSelectionChanged(selectedIds, selectedCount, selectedPositions);
				}
			}
		});

		// Deletes this card's recipe alone, as the selection's delete does
		holder.confirmYesIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The selection is replaced by this card alone because deleteSelected works on the
				// selectedIds and selectedPositions fields, which are also the lists passed here.
				selectedIds.clear();
				selectedPositions.clear();
				selectedIds.add(holder.idText.getText().toString());
				selectedPositions.add(position);
				deleteSelected(selectedIds, selectedPositions);
			}
		});

		holder.openIcon.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Removes the list fragment tagged tagDos, asks the host to dismiss, then loads
				// this recipe by id, closes the repository and hands the result to the host.
				FragmentManager fragmentManager = ((Activity)activity).getFragmentManager();
				MixListFragment listFragment = (MixListFragment) fragmentManager.findFragmentByTag("tagDos");
				FragmentTransaction ft = fragmentManager.beginTransaction();
				ft.remove(listFragment);
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
				ft.commit();
				try {
					callback.dismissFragment();
				} catch (ClassCastException e) {}
				MixRepository2 mRep = new MixRepository2(context,1 );
				ArrayList<Mix> loadedMixes = mRep.loadMixesById(holder.idText.getText().toString());
				mRep.close();
				try {
					callback.showMixes(loadedMixes);
				} catch (ClassCastException e) {}

			}
		});

		holder.mixCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The host hears every tap first; selectedCount then decides between toggling this
				// card in the selection and opening it.
				callback.onTap();
				if (selectedCount > 0) {
					// With a selection active, a tap on a closed card adds it: panel and delete
					// background shown, count up, id and position appended. A tap on an open card
					// reverses each step.
					if (holder.confirmDeleteLayout.getVisibility() == View.GONE) {
						holder.dateAndNicoLayout.setVisibility(View.GONE);
						holder.confirmDeleteLayout.setVisibility(View.VISIBLE);
						holder.deleteIcon.setImageResource(R.drawable.papeleraabierta);
						holder.visibilityControlText.setText("1");
						holder.rootLayout.setBackgroundColor(activity.getResources().getColor(R.color.mezclasFondoEliminar));
						selectedCount++;
						expandedStates.set(position, true);
						selectedIds.add(holder.idText.getText().toString());
						selectedPositions.add(position);
					} else if (holder.confirmDeleteLayout.getVisibility() == View.VISIBLE) {
						holder.confirmDeleteLayout.setVisibility(View.GONE);
						holder.dateAndNicoLayout.setVisibility(View.VISIBLE);
						holder.deleteIcon.setImageResource(R.drawable.papeleracerrada);
						holder.visibilityControlText.setText("0");
						holder.rootLayout.setBackgroundColor(activity.getResources().getColor(R.color.mezclasFondo));
						selectedCount--;
						expandedStates.set(position, false);
						for (int i = 0; i < selectedIds.size(); i++) {
							if (selectedIds.get(i).toString().equals(holder.idText.getText().toString())) {
								selectedIds.remove(i);
							}
							if (selectedPositions.get(i) == position) {
								selectedPositions.remove(i);
							}
						}
					} else {
						// The panel can only be INVISIBLE here; the tap then changes nothing and
						// the host is not told.
						return;
					}
					callback.onSelectionChanged(selectedIds, selectedCount, selectedPositions);
				} else {
					// The host's saved state gives a mode in entry 0 and a flavor in entry 1; mode
					// "1" hands this recipe's flavors and that flavor to showFlavors, and any
					// other mode opens the recipe as the open icon does.
					ArrayList<String> savedState = callback.getSavedState();
					String option = savedState.get(0);
					String flavor = savedState.get(1);
					if (option.equals("1")) {

						//PASS THE FLAVOR TO FILTER
						FragmentManager fragmentManager = ((Activity)activity).getFragmentManager();
						MixListFragment listFragment = (MixListFragment) fragmentManager.findFragmentByTag("tagDos");
						FragmentTransaction ft = fragmentManager.beginTransaction();
						ft.remove(listFragment);
						ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
						ft.commit();
						try {
							callback.dismissFragment();
						} catch (ClassCastException e) {
						}
						MixRepository2 mRep = new MixRepository2(context, 1);
						// Flavors are loaded by the card's id and the repository is closed before
						// the host is called.
						ArrayList<Flavor> loadedFlavors = mRep.loadFlavorsById(holder.idText.getText().toString());
						mRep.close();
						try {
							callback.showFlavors(loadedFlavors, flavor);
						} catch (ClassCastException e) {
						}

					}else {
						FragmentManager fragmentManager = ((Activity)activity).getFragmentManager();
						MixListFragment listFragment = (MixListFragment) fragmentManager.findFragmentByTag("tagDos");
						FragmentTransaction ft = fragmentManager.beginTransaction();
						ft.remove(listFragment);
						ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
						ft.commit();
						try {
							callback.dismissFragment();
						} catch (ClassCastException e) {}
						MixRepository2 mRep = new MixRepository2(context,1 );
						ArrayList<Mix> loadedMixes = mRep.loadMixesById(holder.idText.getText().toString());
						mRep.close();
						try {
							callback.showMixes(loadedMixes);
						} catch (ClassCastException e) {}
					}
				}
			}
		});

		// A long press starts the selection, as in MixListAdapter.
		holder.mixCard.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				// Only a card with its panel closed joins the selection, so repeated long presses
				// do not count it twice. Returning true consumes the press, so no click follows
				// it.
				if (holder.confirmDeleteLayout.getVisibility() == View.GONE) {
					holder.dateAndNicoLayout.setVisibility(View.GONE);
					holder.confirmDeleteLayout.setVisibility(View.VISIBLE);
					holder.deleteIcon.setImageResource(R.drawable.papeleraabierta);
					holder.visibilityControlText.setText("1");
					holder.rootLayout.setBackgroundColor(activity.getResources().getColor(R.color.mezclasFondoEliminar));
					selectedCount++;
					expandedStates.set(position, true);
					selectedIds.add(holder.idText.getText().toString());
					selectedPositions.add(position);
					callback.onSelectionChanged(selectedIds, selectedCount, selectedPositions);
				}
				return true;
			}
		});

		holder.linkButton.setOnClickListener( new View.OnClickListener(){
			@Override
			public void onClick( View view ){
				// The id comes from the card's id text; what the link leads to is left to the
				// host.
				String mixId = holder.idText.getText().toString();
				callback.onLinkClicked(mixId);
			}
		});

		boundPosition = position;
	}

	/**
	 * Copies the given list, so later changes to the caller's list do not reach the adapter. The
	 * label and the flags are computed after the copy so they match the new count; no context is
	 * stored.
	 */
	public void setMixes(ArrayList<Mix> mixes) {
		this.mixes = new ArrayList<>();
		this.mixes.addAll(mixes);
		notifyDataSetChanged();
		updateOrderLabel();
		initFlags(getItemCount());
	}

	/**
	 * Keeps the caller's list itself as both mixes and unfilteredMixes, so removals in
	 * deleteSelected change that list too, and stores the context the repository calls need.
	 */
	public void setMixesWithContext(ArrayList<Mix> mixes, Context context) {
		this.mixes = mixes;
		this.unfilteredMixes = mixes;
		this.context = context;
		notifyDataSetChanged();
		updateOrderLabel();
		initFlags(getItemCount());
	}
	/**
	 * Deletes from the database first, then from the list and the screen, working on the
	 * selectedIds and selectedPositions fields.
	 */
	public void deleteSelected(ArrayList<String> idsSelected, ArrayList<Integer> positionsInMixes){
		// Count taken before the selection is cleared, for the statistics at the end.
		int selected = selectedIds.size();
		MixRepository2 mRep;
		// Under 20 deletions each removal gets its own notifications and animation; 20 or more are
		// removed from the list and redrawn once with notifyDataSetChanged.
		if(selectedIds.size() < 20){
			mRep=new MixRepository2(context, 1);
			mRep.deleteMixes(selectedIds);

			for (int i=0; i<selectedIds.size();i++){
				// Integer.valueOf throws NumberFormatException for an id that is not a whole
				// number.
				Integer removedId = Integer.valueOf(selectedIds.get(i));
				int currentPosition = selectedPositions.get(i);
				// Selected positions after the one about to go shift down by one, since removing
				// it moves every later card up. E.g. positions 2 and 5: removing 2 turns 5 into 4,
				// and index 4 is removed next.
				for(int k = 0; k<selectedPositions.size(); k++){
					if (selectedPositions.get(k) > currentPosition) {
						selectedPositions.set(k, selectedPositions.get(k) - 1);
					}
				}
				try {
					callback.onMixRemoved(removedId);
				} catch (ClassCastException e) {}
				mixes.remove(currentPosition);
				notifyItemRemoved(currentPosition);
				// Marks the cards from currentPosition on as changed, so they are bound again and
				// their handlers capture the new positions.
				notifyItemRangeChanged(currentPosition, mixes.size());
			}
			// Flags are rebuilt for the shorter list and the selection emptied; both callbacks
			// then report zero selected.
			initFlags(getItemCount());
			selectedIds.clear();
			selectedPositions.clear();
			selectedCount = 0;
			callback.onSelectionUpdated(selectedCount, selectedIds, selectedPositions);
			callback.onSelectionChanged(selectedIds, selectedCount, selectedPositions);

			try {
				// Hands the host the list after every removal.
				callback.updateMixes(mixes);
			} catch (ClassCastException e) {}

		}else{
			mRep=new MixRepository2(context, 1);
			mRep.deleteMixes(selectedIds);

			for (int i=0; i<selectedIds.size();i++){
				Integer removedId = Integer.valueOf(selectedIds.get(i));
				int currentPosition = selectedPositions.get(i);
				for(int k = 0; k<selectedPositions.size(); k++){
					if (selectedPositions.get(k) > currentPosition) {
						selectedPositions.set(k, selectedPositions.get(k) - 1);
					}
				}
				try {
					callback.onMixRemoved(removedId);
				} catch (ClassCastException e) {}
				mixes.remove(currentPosition);
			}
			notifyDataSetChanged();
			initFlags(getItemCount());
			selectedIds.clear();
			selectedPositions.clear();
			selectedCount = 0;
			callback.onSelectionUpdated(selectedCount, selectedIds, selectedPositions);
			callback.onSelectionChanged(selectedIds, selectedCount, selectedPositions);

			try {
				callback.updateMixes(mixes);
			} catch (ClassCastException e) {}
		}
		// The count changed, so the label is sent again before the repository is closed.
		updateOrderLabel();
		mRep.close();
		StatsDao statsDao = new StatsDao();
		statsDao.open(context);
		MixRecord statsData = statsDao.getStatistics();
		// Stat 11 is stored as text and must parse as a whole number.
		int deletedBefore = Integer.valueOf(statsData.getStat11());
		// The deletions counter, stat 11, grows by the number just deleted, e.g. 12 stored and 3
		// deleted gives 15. All eleven stats are then written back in order.
		int newTotal = deletedBefore+selected;
		statsData.setStat11(String.valueOf(newTotal));
		List<String> updateData = new ArrayList<String>();
		updateData.add(statsData.getStat1());
		updateData.add(statsData.getStat2());
		updateData.add(statsData.getStat3());
		updateData.add(statsData.getStat4());
		updateData.add(statsData.getStat5());
		updateData.add(statsData.getStat6());
		updateData.add(statsData.getStat7());
		updateData.add(statsData.getStat8());
		updateData.add(statsData.getStat9());
		updateData.add(statsData.getStat10());
		updateData.add(statsData.getStat11());
		statsDao.updateStats("1", updateData);
		statsDao.close();
		// MainActivity receives the updated counter as read back from statsData.
		MainActivity.updateMixCount(Integer.valueOf(statsData.getStat11()));
	}

	/**
	 * Closes every panel, empties the selection, tells the host the count is zero and rebinds all
	 * cards so they show closed.
	 */
	public void resetSelection() {
		initFlags(getItemCount());
		selectedIds.clear();
		selectedPositions.clear();
		selectedCount = 0;
		callback.onSelectionUpdated(selectedCount, selectedIds, selectedPositions);
		notifyDataSetChanged();
	}

	/**
	 * E.g. with 7 mixes the label is word1, a space, 7, a space, word2.
	 */
	public String getOrderLabel() {
		String word1 = activity.getResources().getString(R.string.ordernarPor1);
		String word2 = activity.getResources().getString(R.string.ordernarPor2);
		return word1 +" "+ getItemCount() + " "+ word2;
	}

	/**
	 * Adds size plus one false flags, e.g. four for size 3, and empties the selected ids and
	 * positions; selectedCount is left for the caller to reset.
	 */
	public void initFlags (int size) {
		expandedStates.clear();                  //initializarlo siempre a false
		selectedIds.clear();
		selectedPositions.clear();
		for(int i = 0; i <= size; i++){
			expandedStates.add(i, false);
		}
	}

	/**
	 * Sends the current count label to the host.
	 */
	public void updateOrderLabel() {
		try {
			callback.onOrderChanged(getOrderLabel());
		} catch (ClassCastException e) {}

	}

	/**
	 * Implemented by the host passed to the constructor; the adapter reports selection, list and
	 * label changes through it, reads its saved state, and asks it to show recipes, flavors or
	 * links.
	 */
	public interface AdapterCallback {
		public void onSelectionChanged(ArrayList<String> selectedIds, int selectedCount, ArrayList<Integer> selectedPositions);
		public void onSelectionUpdated(int selectedCount, ArrayList<String> selectedIds, ArrayList<Integer> selectedPositions);
		public void updateMixes(ArrayList<Mix> mixesUpdated);
		public void onOrderChanged(String orderLabel);
		public ArrayList<String> getSavedState();
		public void showMixes(ArrayList<Mix> mixesSelected);
		public void onTap();
		public void dismissFragment();
		public void showFlavors(ArrayList<Flavor> flavors, String flavor);
		public void onMixRemoved(int id);
		public void onLinkClicked(String id);
	}

	/**
	 * Looks up a card's views once when it is inflated; visibilityControlText mirrors the panel
	 * state as "1" or "0", and idText carries the mix id that the click handlers read.
	 */
	public static class MixViewHolder extends RecyclerView.ViewHolder {
		TextView nameView;
		TextView dateView;
		TextView vgView;
		TextView pgView;
		TextView nicoView;
		TextView idText;
		ImageView deleteIcon;
		ImageView openIcon;
		LinearLayout confirmDeleteLayout;
		LinearLayout dateAndNicoLayout;
		LinearLayout pgVgNicoLayout;
		LinearLayout flavorsLayout;
		TextView percent1View;
		TextView percent2View;
		TextView percent3View;
		TextView percent4View;
		TextView percent5View;
		TextView percent6View;
		TextView percent7View;
		TextView percent8View;
		TextView percent9View;
		TextView percent10View;
		TextView name1View;
		TextView name2View;
		TextView name3View;
		TextView name4View;
		TextView name5View;
		TextView name6View;
		TextView name7View;
		TextView name8View;
		TextView name9View;
		TextView name10View;
		TextView flavorsTitleView;
		TextView totalView;
		ImageView confirmYesIcon;
		ImageView confirmNoIcon;
		CardView mixCard;
		LinearLayout rootLayout;
		TextView visibilityControlText;
		TextView flavorDescriptionView;
		LinearLayout flavor1Layout;
		LinearLayout flavor2Layout;
		LinearLayout flavor3Layout;
		LinearLayout flavor4Layout;
		LinearLayout flavor5Layout;
		LinearLayout flavor6Layout;
		LinearLayout flavor7Layout;
		LinearLayout flavor8Layout;
		LinearLayout flavor9Layout;
		LinearLayout flavor10Layout;
		ImageButton linkButton;

		public MixViewHolder(final View view) {
			super(view);

			nameView = view.findViewById(R.id.cardViewTVNombreMezcla);
			dateView = view.findViewById(R.id.cardViewTVFechaMezcla);
			vgView = view.findViewById(R.id.cardViewTVVgMezcla);
			pgView = view.findViewById(R.id.cardViewTVPgMezcla);
			nicoView = view.findViewById(R.id.cardViewTVNicoMezcla);
			idText = view.findViewById(R.id.cardViewTextoParaId);
			deleteIcon = view.findViewById(R.id.cardViewIVEliminarMezcla);
			openIcon = view.findViewById(R.id.cardViewIVAbrirMezcla);
			confirmDeleteLayout = view.findViewById(R.id.lLCardviewComprobarEliminar);
			dateAndNicoLayout = view.findViewById(R.id.lLCardViewFechaYPgVgNico);
			pgVgNicoLayout = view.findViewById(R.id.lLCardViewPgVgNico);
			flavorsLayout = view.findViewById(R.id.lLCardViewSabores);
			flavor1Layout = view.findViewById(R.id.lLCardViewSabor1);
			flavor2Layout = view.findViewById(R.id.lLCardViewSabor2);
			flavor3Layout = view.findViewById(R.id.lLCardViewSabor3);
			flavor4Layout = view.findViewById(R.id.lLCardViewSabor4);
			flavor5Layout = view.findViewById(R.id.lLCardViewSabor5);
			flavor6Layout = view.findViewById(R.id.lLCardViewSabor6);
			flavor7Layout = view.findViewById(R.id.lLCardViewSabor7);
			flavor8Layout = view.findViewById(R.id.lLCardViewSabor8);
			flavor9Layout = view.findViewById(R.id.lLCardViewSabor9);
			flavor10Layout = view.findViewById(R.id.lLCardViewSabor10);
			percent1View = view.findViewById(R.id.tVCardViewPorce1);
			percent2View = view.findViewById(R.id.tVCardViewPorce2);
			percent3View = view.findViewById(R.id.tVCardViewPorce3);
			percent4View = view.findViewById(R.id.tVCardViewPorce4);
			percent5View = view.findViewById(R.id.tVCardViewPorce5);
			percent6View = view.findViewById(R.id.tVCardViewPorce6);
			percent7View = view.findViewById(R.id.tVCardViewPorce7);
			percent8View = view.findViewById(R.id.tVCardViewPorce8);
			percent9View = view.findViewById(R.id.tVCardViewPorce9);
			percent10View = view.findViewById(R.id.tVCardViewPorce10);
			name1View = view.findViewById(R.id.tVCardViewNombre1);
			name2View = view.findViewById(R.id.tVCardViewNombre2);
			name3View = view.findViewById(R.id.tVCardViewNombre3);
			name4View = view.findViewById(R.id.tVCardViewNombre4);
			name5View = view.findViewById(R.id.tVCardViewNombre5);
			name6View = view.findViewById(R.id.tVCardViewNombre6);
			name7View = view.findViewById(R.id.tVCardViewNombre7);
			name8View = view.findViewById(R.id.tVCardViewNombre8);
			name9View = view.findViewById(R.id.tVCardViewNombre9);
			name10View = view.findViewById(R.id.tVCardViewNombre10);
			flavorsTitleView = view.findViewById(R.id.cardViewTvSabores);
			totalView = view.findViewById(R.id.cardViewElTotal);
			confirmYesIcon = view.findViewById(R.id.iVCardviewConfirmarEliminarSi);
			confirmNoIcon = view.findViewById(R.id.iVCardviewConfirmarEliminarNo);
			mixCard = view.findViewById(R.id.cardViewMezclas);
			rootLayout  = view.findViewById(R.id.cardViewTodoLayout);
			visibilityControlText  = view.findViewById(R.id.cardViewTextoControlVisibilidad);
			flavorDescriptionView  = view.findViewById(R.id.cardViewDescripcionSabor);
			linkButton= view.findViewById(R.id.cardViewLink);
		}


	}

}
