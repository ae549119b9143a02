/*
 * Shows one pick list at a time in a single ListView: type 1 lists bases and Vg/Pg ratios, type 2
 * lists nicotine strengths from 0 to 100 mg/ml. showList picks the list; each list method recolors
 * the header, rebuilds its data, stores the group id as text in groupInput and installs a click
 * listener that reports the group, mode and chosen amount to the host's ResultView, then calls
 * selectGroup. The reset label sends amount 0 for the current mode. onCreateView must run before
 * showList, since it finds the views and creates the lists, and onActivityCreated supplies the
 * listener and vibrator that clicks use.
 */
package com.valvivel.easyejuice;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class Nicotina_picker extends Fragment {
    View rootView;
    Context context;
    /**
     * Holds the current group id as text; the list methods write it, and getGroup and the reset
     * label read it back.
     */
    private EditText groupInput = null;
    /**
     * listView and listViewB are found by the same id, so both point at one view, and whichever
     * list was shown last owns its adapter and click listener.
     */
    private ListView listView = null;
    private List<NicotinaItem> list = null;
    private NicotinaAdapter adapter = null;
    private ListView listViewB = null;
    private TextView titulo;
    private TextView sustancia;
    private TextView reset;
    private LinearLayout encabezado;
    private LinearLayout base;
    /**
     * Current mode: 1 for bases, 2 for nicotine, 3 when no list has been shown since onCreateView;
     * reset reports only in modes 1 and 2.
     */
    private int modelist;
    private List<BaseItem> listB = null;
    private BaseListAdapter adapterB = null;
    /**
     * Set in onActivityCreated; item clicks and reset call it, so they need that callback to have
     * run.
     */
    ResultView listener;
    Vibrator vibrator;

    /**
     * Parses whatever text groupInput holds when called. listaBases and listaNicotina overwrite
     * that text each time they run.
     */
    public int getGroup() {
        DecimalInputFilters filter = new DecimalInputFilters();
        return filter.parseInteger(groupInput.getText().toString());
    }

    /**
     * Builds the base list: positions 0 to 4 are the five pure bases at 100 %, then 99 Vg/Pg mixes
     * follow, 104 items in all.
     */
    private void listaBases(String sustanciaNom, int id) {
        modelist = 1;
        sustancia.setText(sustanciaNom);
        titulo.setText(getActivity().getResources().getString(R.string.setBasePara));
        // A scrolling movement method lets a substance name longer than the view scroll inside it.
        sustancia.setMovementMethod(new ScrollingMovementMethod());
        // Only the background color depends on the substance: the nicotine base gets the Nico
        // header color and anything else the default one; text colors are the same in both
        // branches.
        if (sustanciaNom.equals(context.getResources().getString(R.string.nicotineB))) {
            reset.setTextColor(context.getResources().getColor(R.color.vgEncabezado));
            titulo.setTextColor(context.getResources().getColor(R.color.vgEncabezado));
            sustancia.setTextColor(context.getResources().getColor(R.color.vgEncabezado));
            encabezado.setBackgroundColor(context.getResources().getColor(R.color.textoEncabezadoNico));
            base.setBackgroundColor(context.getResources().getColor(R.color.textoEncabezadoNico));
        } else {
            reset.setTextColor(context.getResources().getColor(R.color.vgEncabezado));
            titulo.setTextColor(context.getResources().getColor(R.color.vgEncabezado));
            sustancia.setTextColor(context.getResources().getColor(R.color.vgEncabezado));
            encabezado.setBackgroundColor(context.getResources().getColor(R.color.textoEncabezado));
            base.setBackgroundColor(context.getResources().getColor(R.color.textoEncabezado));
        }
        // The list object is reused across calls, so it is cleared first; without this each
        // showList would append another full set of items.
        listB.clear();
        listB.add(new BaseItem(getResources().getString(R.string.baseVg).toString(), "100 %", getResources().getString(R.string.baseVg).toString()));
        listB.add(new BaseItem(getResources().getString(R.string.basePg).toString(), "100 %", getResources().getString(R.string.basePg).toString()));
        listB.add(new BaseItem(getResources().getString(R.string.baseAgua).toString(), "100 %", ""));
        listB.add(new BaseItem(getResources().getString(R.string.baseAlcohol).toString(), "100 %", ""));
        listB.add(new BaseItem(getResources().getString(R.string.baseOtro).toString(), "100 %", ""));
        // i runs from 6 to 104, so conteo runs from 1 to 99 and each item reads conteo / (100 -
        // conteo); for example i = 25 gives conteo 20, the label 20 / 80, at list position 24.
        for (int i = 6; i <= 104; i++) {
            int conteo = i - 5;
            // The seven decade ratios from 20 to 80 get a third value such as Vg 20/80 Pg; every
            // other ratio leaves it empty.
            if (conteo == 20 || conteo == 30 || conteo == 40 || conteo == 50 || conteo == 60 || conteo == 70 || conteo == 80) {

                switch (conteo) {
                    case 20:
                        listB.add(new BaseItem(getResources().getString(R.string.baseVg).toString() + "/" + getResources().getString(R.string.basePg).toString(), conteo + " / " + (100 - conteo), "Vg 20/80 Pg"));
                        break;
                    case 30:
                        listB.add(new BaseItem(getResources().getString(R.string.baseVg).toString() + "/" + getResources().getString(R.string.basePg).toString(), conteo + " / " + (100 - conteo), "Vg 30/70 Pg"));
                        break;
                    case 40:
                        listB.add(new BaseItem(getResources().getString(R.string.baseVg).toString() + "/" + getResources().getString(R.string.basePg).toString(), conteo + " / " + (100 - conteo), "Vg 40/60 Pg"));
                        break;
                    case 50:
                        listB.add(new BaseItem(getResources().getString(R.string.baseVg).toString() + "/" + getResources().getString(R.string.basePg).toString(), conteo + " / " + (100 - conteo), "Vg 50/50 Pg"));
                        break;
                    case 60:
                        listB.add(new BaseItem(getResources().getString(R.string.baseVg).toString() + "/" + getResources().getString(R.string.basePg).toString(), conteo + " / " + (100 - conteo), "Vg 60/40 Pg"));
                        break;
                    case 70:
                        listB.add(new BaseItem(getResources().getString(R.string.baseVg).toString() + "/" + getResources().getString(R.string.basePg).toString(), conteo + " / " + (100 - conteo), "Vg 70/30 Pg"));
                        break;
                    case 80:
                        listB.add(new BaseItem(getResources().getString(R.string.baseVg).toString() + "/" + getResources().getString(R.string.basePg).toString(), conteo + " / " + (100 - conteo), "Vg 80/20 Pg"));
                        break;
                }
            } else {
                listB.add(new BaseItem(getResources().getString(R.string.baseVg).toString() + "/" + getResources().getString(R.string.basePg).toString(), conteo + " / " + (100 - conteo), ""));
            }
        }
        adapterB = new BaseListAdapter(listB, getActivity());
        // groupInput receives the name of a BaseItem built from the id string and the substance
        // name, so getGroup and reset read the group back from the view.
        String valor = String.valueOf(id);
        BaseItem groupItem = new BaseItem(valor, "Base", sustanciaNom, 1);
        groupInput.setText(groupItem.getName());
        // group is read once here and captured by the listener below, so clicks on this list keep
        // reporting it even if groupInput later changes; reset instead reads groupInput at click
        // time.
        String group = groupInput.getText().toString();
        listViewB.setAdapter(adapterB);
        listViewB.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                vibrator.vibrate(20);
                // The amount is the adapter's item id for the tapped position plus one, so an id
                // of 0 reports 1.
                Integer cantidad = (int) adapterB.getItemId(position) + 1;
                // Mode 1 marks a base choice; setBaseOrNicotine runs before selectGroup.
                listener.setBaseOrNicotine(group, 1, cantidad);
                listener.selectGroup(String.valueOf(group));
            }
        });

    }

    /**
     * Builds the nicotine list: 101 entries where position p shows p mg/ml, from 0 to 100.
     */
    private void listaNicotina(String sustanciaNom, int id) {
        modelist = 2;
        sustancia.setText(sustanciaNom);
        titulo.setText(getActivity().getResources().getString(R.string.setNicotinaPara));
        sustancia.setMovementMethod(new ScrollingMovementMethod());
        if (sustanciaNom.equals(context.getResources().getString(R.string.nicotineB))) {
            reset.setTextColor(context.getResources().getColor(R.color.vgEncabezado));
            titulo.setTextColor(context.getResources().getColor(R.color.vgEncabezado));
            sustancia.setTextColor(context.getResources().getColor(R.color.vgEncabezado));
            encabezado.setBackgroundColor(context.getResources().getColor(R.color.textoEncabezadoNico));
            base.setBackgroundColor(context.getResources().getColor(R.color.textoEncabezadoNico));
        } else {
            reset.setTextColor(context.getResources().getColor(R.color.vgEncabezado));
            titulo.setTextColor(context.getResources().getColor(R.color.vgEncabezado));
            sustancia.setTextColor(context.getResources().getColor(R.color.vgEncabezado));
            encabezado.setBackgroundColor(context.getResources().getColor(R.color.textoEncabezado));
            base.setBackgroundColor(context.getResources().getColor(R.color.textoEncabezado));
        }
        // Cleared for the same reason as the base list, since the object is reused.
        list.clear();
        // The loop covers -1 to 100: -1 adds the single 0 entry, 0 passes the first test but
        // matches no case and adds nothing, and 1 to 100 each add one entry.
        for (int i = -1; i <= 100; i++) {
            String valor = i + "";
            // Common strengths repeat their value as the third field, so 18 is added with 18;
            // every other value leaves that field empty.
            if (i == 0 || i == 3 || i == 6 || i == 9 || i == 12 || i == 16 || i == 18 ||
                    i == 24 || i == 36 || i == 48 || i == 50 || i == 60 || i == 100) {
                // 0 is skipped here: the -1 step already added the "0" entry
                switch (i) {
                    case 3:
                        list.add(new NicotinaItem(valor, "mg/ml", "3"));
                        break;
                    case 6:
                        list.add(new NicotinaItem(valor, "mg/ml", "6"));
                        break;
                    case 9:
                        list.add(new NicotinaItem(valor, "mg/ml", "9"));
                        break;
                    case 12:
                        list.add(new NicotinaItem(valor, "mg/ml", "12"));
                        break;
                    case 16:
                        list.add(new NicotinaItem(valor, "mg/ml", "16"));
                        break;
                    case 18:
                        list.add(new NicotinaItem(valor, "mg/ml", "18"));
                        break;
                    case 24:
                        list.add(new NicotinaItem(valor, "mg/ml", "24"));
                        break;
                    case 36:
                        list.add(new NicotinaItem(valor, "mg/ml", "36"));
                        break;
                    case 48:
                        list.add(new NicotinaItem(valor, "mg/ml", "48"));
                        break;
                    case 50:
                        list.add(new NicotinaItem(valor, "mg/ml", "50"));
                        break;
                    case 60:
                        list.add(new NicotinaItem(valor, "mg/ml", "60"));
                        break;
                    case 100:
                        list.add(new NicotinaItem(valor, "mg/ml", "100"));
                        break;
                }
            } else {
                if (i == -1) {
                    list.add(new NicotinaItem("0", "mg/ml", "0"));
                } else {
                    list.add(new NicotinaItem(valor, "mg/ml", ""));
                }
            }
        }
        adapter = new NicotinaAdapter(list, getActivity());
        // As in the base list, the id goes through a BaseItem name into groupInput and is then
        // captured once as group; the click reports mode 2 for a nicotine choice.
        String valor = String.valueOf(id);
        BaseItem groupItem = new BaseItem(valor, "Nico", sustanciaNom, 1);
        groupInput.setText(groupItem.getName());
        String group = groupInput.getText().toString();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                vibrator.vibrate(20);
                Integer cantidad = (int) adapter.getItemId(position) + 1;
                listener.setBaseOrNicotine(group, 2, cantidad);
                listener.selectGroup(String.valueOf(group));
            }
        });

    }

    /**
     * Tipo 1 shows bases and 2 shows nicotine; any other value changes nothing, leaving the
     * previous list, mode and group in place.
     */
    public void showList(String sustanciaNom, int id, int tipo) {
        if (tipo == 1) {
            listaBases(sustanciaNom, id);
        } else {
            if (tipo == 2) {
                listaNicotina(sustanciaNom, id);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host activity must implement ResultView, or this cast throws ClassCastException.
        listener = (ResultView) getActivity();
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_nicotina, container, false);
        // context is the activity and supplies the header colors and the nicotine base name that
        // the list methods compare against.
        context = getActivity();
        // Mode 3 keeps the reset label inert until a list has been shown.
        modelist = 3;
        listView = rootView.findViewById(R.id.lvListaNico);
        list = new ArrayList<>();
        listViewB = rootView.findViewById(R.id.lvListaNico);
        listB = new ArrayList<>();
        groupInput = rootView.findViewById(R.id.etEncabezadoGuardoBaseQuienF);
        reset = rootView.findViewById(R.id.listViewFragmentReset);
        titulo = rootView.findViewById(R.id.listViewFragmentTitulo);
        sustancia = rootView.findViewById(R.id.listViewFragmentSustancia);
        encabezado = rootView.findViewById(R.id.listViewEncabezadoTodo);
        base = rootView.findViewById(R.id.listViewFragmentLinear);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset sends amount 0 with the current mode and the group in groupInput.
                if (modelist == 1 || modelist == 2) {
                    // Reads groupInput now rather than a captured value, so it follows the most
                    // recent showList.
                    listener.setBaseOrNicotine(groupInput.getText().toString(), modelist, 0);
                    listener.selectGroup(String.valueOf(groupInput.getText().toString()));
                }
            }
        });
        return rootView;
    }
}
