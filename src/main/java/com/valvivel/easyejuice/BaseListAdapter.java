/*
 * Fills ListView rows from a list of BaseItem, with each row showing the item's name, ratio and
 * highlight text. getView inflates list_item_base only when no recycled row is passed in. It
 * caches that row's three TextViews in a RowHolder stored as the view's tag, and on every call
 * refills them from the item at the given position.
 */
package com.valvivel.easyejuice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class BaseListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<BaseItem> items;
    private Context context;

    public BaseListAdapter(List<BaseItem> itms, Context ctx){
        this.items=itms;
        this.context=ctx;
    }

    @Override
    public int getCount(){
        return items.size();
    }

    @Override
    public Object getItem(int position){
        return items.get(position);
    }

    @Override
    public long getItemId(int position){
        // The id is the position itself, so an item's id changes whenever its place in the list
        // changes.
        return position;
    }

    /**
     * Keeps a row's TextViews so a recycled row needs no findViewById. Each row getView inflates
     * gets one of these as its tag, which the else branch below casts back.
     */
    static class RowHolder{
        TextView nameText;
        TextView ratioText;
        TextView highlightText;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent){
        RowHolder rowHolder;

        if(convertView == null){

            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_base,parent,false);

            rowHolder = new RowHolder();
            rowHolder.nameText = convertView.findViewById(R.id.tvItemBaseSustancia);
            rowHolder.ratioText=convertView.findViewById(R.id.tvItemBaseRatio);
            rowHolder.highlightText=convertView.findViewById(R.id.tvItemBaseDestacado);
            convertView.setTag(rowHolder);

        } else {
            rowHolder = (RowHolder) convertView.getTag();
        }

        rowHolder.nameText.setText(items.get(position).getName());
        rowHolder.ratioText.setText(items.get(position).getRatio());
        rowHolder.highlightText.setText(items.get(position).getHighlight());

        return convertView;
    }
}
