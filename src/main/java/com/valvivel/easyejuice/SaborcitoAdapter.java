/*
 * Binds a list of Mixture objects to RecyclerView cards. onCreateViewHolder and onBindViewHolder
 * delegate to createHolder and bindHolder. bindHolder turns the flavor percent code into two base
 * labels through getBaseLabels, the nicotine level into display text through formatNicoLevel, and
 * the vg value into a two-decimal percentage string, then writes them into the holder's TextViews.
 * A click listener set on each card sends those same values, plus the unit strings, to the
 * callback kept by the constructor.
 */
package com.valvivel.easyejuice;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows each Mixture as a card. Tapping a card passes the card's displayed strings to the hosting
 * context through AdapterCallback.
 */
public class SaborcitoAdapter extends RecyclerView.Adapter<SaborcitoAdapter.SaborcitoHolder> {

    public interface AdapterCallback
    {
        /**
         * Receives the seven strings built by bindHolder's click listener, in the order noted
         * there.
         */
        public void onItemSelected(ArrayList<String> itemList);
    }

    private ArrayList<Mixture> items;
    private AdapterCallback callback;
    private Context context;

    public SaborcitoAdapter(ArrayList<Mixture> itemList, Context ctx)
    {
        this.items=itemList;
        this.context=ctx;
        try {
            // A context that does not implement AdapterCallback fails here, when the adapter is
            // built, with the cast error rethrown under a clearer message, rather than at the
            // first click.
            this.callback=(AdapterCallback) ctx;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement AdapterCallback.");
        }
    }

    /**
     * Levels 0 and 1 both display as "0" and any higher level shows one less, so a stored 4 is
     * shown as "3".
     */
    private String formatNicoLevel(int level){
        String formattedLevel="";
        if (level==0 || level==1){
            level=0;
        }else {
            level=level-1;
        }
        formattedLevel=String.valueOf(level);
        return formattedLevel;
    }

    /**
     * Returns the upper label first and the lower one second. Codes 1 to 4 each pick one fixed
     * label, and 0 and 5 share the same label. Only the mix codes get a non-empty lower label,
     * e.g. code 75 gives VG percent 70 and the lower text "70/30".
     */
    private List<String> getBaseLabels(int ratio){
        List<String> labels = new ArrayList<>();
        String up="";
        String down="";


        if (ratio==1) {
            up = this.context.getResources().getString(R.string.baseVg);
            labels.add(up);
            down = "";
        } else if (ratio==2){
            up = this.context.getResources().getString(R.string.basePg);
            labels.add(up);
            down = "";
        }else if (ratio>=6 && ratio<=104){
            // codes 6..104 stand for a VG/PG mix with VG percent = code - 5
            up = this.context.getResources().getString(R.string.baseVg)+
                    "/"+this.context.getResources().getString(R.string.basePg);
            labels.add(up);
            down = String.valueOf(ratio-5)+"/"+String.valueOf((100-(ratio-5)));
        } else if (ratio==0 || ratio==5){
            up = this.context.getResources().getString(R.string.baseOtro);
            labels.add(up);
            down = "";
        } else if (ratio==3){
            up = this.context.getResources().getString(R.string.baseAgua);
            labels.add(up);
            down = "";
        } else if (ratio==4){
            up = this.context.getResources().getString(R.string.baseAlcohol);
            labels.add(up);
            down = "";
        } else {
            // Codes below 0 or above 104 give an empty list. bindHolder reads both entries, so the
            // codes it passes must fall within 0 to 104.
            return labels;
        }

        labels.add(down);

        return labels;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public SaborcitoHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to parent itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.saborcito_item, parent, false);

        return new SaborcitoAdapter.SaborcitoHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SaborcitoHolder holder, int position) {

        bindHolder(holder, position);

    }

    public void bindHolder(SaborcitoHolder holder, final int position) {

        DecimalInputFilters filters=new DecimalInputFilters();
        // The #.## pattern keeps at most two decimals and drops trailing zeros, e.g. 70.0 shows as
        // "70" and 12.5 as "12.5".
        DecimalFormat decimalFormat= new DecimalFormat("#.##");
        final String formattedPercentage=decimalFormat.format(this.items.get(position).getVg());

        // labels, formattedPercentage and position are final so the anonymous click listener below
        // can capture them.
        final List<String> labels = getBaseLabels(this.items.get(position).getFlavorPercent());

        holder.baseDownText.setText(labels.get(1));
        holder.nicoDownText.setText(this.context.getResources().getString(R.string.unidadmgPorMl));
        holder.percentDownText.setText(this.context.getResources().getString(R.string.inputPorc));
        holder.flavorNameText.setText(this.items.get(position).getName());
        holder.baseUpText.setText(labels.get(0));
        holder.nicoUpText.setText(formatNicoLevel(this.items.get(position).getNicoLevel()));
        holder.percentUpText.setText(formattedPercentage);

        // The payload order is fixed: lower base label, unit, percent label, name, upper base
        // label, nicotine level, percentage. Whatever reads it by index must follow this order.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // The labels and the percentage are the values computed at bind time. Name and
                 // nicotine level are read from items again at click time, using the position
                 // captured at bind time.
                 ArrayList<String> data=new ArrayList<>();
                 data.add(labels.get(1));
                 data.add(context.getResources().getString(R.string.unidadmgPorMl));
                 data.add(context.getResources().getString(R.string.inputPorc));
                 data.add(items.get(position).getName());
                 data.add(labels.get(0));
                 data.add(formatNicoLevel(items.get(position).getNicoLevel()));
                 data.add(formattedPercentage);

                try {
                    callback.onItemSelected(data);
                } catch (ClassCastException e) {
                }
            }
        });

    }

    @Override
    public SaborcitoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Finds every view of saborcito_item once, when the holder is created, so rebinding a recycled
     * card needs no lookups.
     */
    public class SaborcitoHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        LinearLayout rootLayout;
        LinearLayout nameLayout;
        LinearLayout nicoLayout;
        LinearLayout baseLayout;
        LinearLayout baseNicoLayout;
        LinearLayout percentLayout;
        TextView flavorNameText;
        TextView baseUpText;
        TextView baseDownText;
        TextView nicoUpText;
        TextView nicoDownText;
        TextView percentUpText;
        TextView percentDownText;

        public SaborcitoHolder(View itemView) {
            super(itemView);
            this.rootLayout=itemView.findViewById(R.id.layoutTodoSaborcito);
            this.nameLayout=itemView.findViewById(R.id.saborcitoLinearNombre);
            this.baseNicoLayout=itemView.findViewById(R.id.saborcitolinearBaseNico);
            this.baseLayout=itemView.findViewById(R.id.linearSaborcitoBase);
            this.nicoLayout=itemView.findViewById(R.id.linearSaborcitoNico);
            this.percentLayout=itemView.findViewById(R.id.linearSaborcitoPorcentaje);
            this.flavorNameText = itemView.findViewById(R.id.tvsaborcitoNombreSabor);
            this.baseUpText=itemView.findViewById(R.id.tvBaseUp);
            this.baseDownText=itemView.findViewById(R.id.tvBaseDown);
            this.nicoUpText=itemView.findViewById(R.id.tvNicoUp);
            this.nicoDownText=itemView.findViewById(R.id.tvNicoDown);
            this.percentUpText=itemView.findViewById(R.id.tvSaborcitoPorcentajeUp);
            this.percentDownText=itemView.findViewById(R.id.tvSaborcitoPorcentajeDown);
            this.cardView = itemView.findViewById(R.id.cardViewSaborcitos);
        }
    }
}
