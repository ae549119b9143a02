/*
 * Feeds an adapter-backed list widget with rows built from a list of NicotinaItem, showing each
 * item's level, title and highlight text. getCount and getItem read the list passed to the
 * constructor directly, so that list is the one shown and must not be null. getView reuses
 * recycled rows through a ViewHolder stored as the row's tag, and inflates list_item_nicotina only
 * when no row is handed back.
 */
package com.valvivel.easyejuice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class NicotinaAdapter extends BaseAdapter{

    private List<NicotinaItem> items;
    private LayoutInflater inflater;
    private Context context;

    /**
     * Holds the three text views found once per inflated row, so a recycled row skips
     * findViewById.
     */
    static class ViewHolder{
        TextView levelView;
        TextView titleView;
        TextView highlightView;
    }

    public NicotinaAdapter(List<NicotinaItem> items, Context context) {

        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so an id belongs to whatever item sits at that index at the
        // time.
        return position;
    }

    @Override public View getView(int position, View itemView, ViewGroup parent){

        //Reference to the View of the Item
        ViewHolder fViewHolder;

        View rowView = itemView;

        if (rowView == null) {

            // The inflater is fetched on the first row that needs inflating and kept in the field.
            inflater = (LayoutInflater) context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // attachToRoot is false so the row takes its layout params from the parent while the
            // list view itself attaches it.
            rowView = inflater.inflate(R.layout.list_item_nicotina, parent, false);

            //Cache the Item Layout
            fViewHolder = new ViewHolder();

            fViewHolder.levelView = rowView.findViewById(R.id.levelNico);
            fViewHolder.titleView =  rowView.findViewById(R.id.tvItemTitulo);
            fViewHolder.highlightView =  rowView.findViewById(R.id.tvItemTituloDestacado);

            rowView.setTag(fViewHolder);

        } else {

            fViewHolder = (ViewHolder) rowView.getTag();
        }

        fViewHolder.levelView.setText(items.get(position).getLevel());
        fViewHolder.titleView.setText(items.get(position).getTitle());
        fViewHolder.highlightView.setText(items.get(position).getHighlight());

        //return the view
        return rowView;

    }

}
