package com.valvivel.easyejuice;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

/*
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link OnFragmentInteractionListener} interface.
 */
public class Fragment_SaboresMix extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String param1;
    private String param2;

    private View rootView;
    private OnFragmentInteractionListener mListener;
    private LinearLayout recyclerContainer;
    private RecipeView saboresCallback;

    public Fragment_SaboresMix() {
        // Required empty public constructor
    }

    /**
     * Requires onCreateView and onActivityCreated to have run, or recyclerContainer and
     * saboresCallback are null. The shown flag always follows visibility: shown means true, hidden
     * means false.
     */
    public void toggleVisibility() {
        if (recyclerContainer.getVisibility() == View.VISIBLE) {
            recyclerContainer.setVisibility(View.GONE);
            saboresCallback.setFlavorsShown(false);
        } else {
            recyclerContainer.setVisibility(View.VISIBLE);
            saboresCallback.setFlavorsShown(true);
        }
    }

    /**
     * Only recipes with a value above zero reach the adapter. The shown flag is true only when at
     * least one is kept. A list of all zeros, or an empty list, sets it false and shows an empty
     * horizontal list.
     */
    public void showSabores(ArrayList<Mixture> saborcitos) {
        ArrayList<Mixture> saborcitosConValor = new ArrayList<>();
        RecyclerView recyclerSaborcito = rootView.findViewById(R.id.recyclerSaborcito);
//keep only the flavours that have a value greater than zero
        for (int i = 0; i < saborcitos.size(); i++) {


            if(saborcitos.get(i).getVg()>0.0) {
                saborcitosConValor.add(saborcitos.get(i));
                Log.e("saborciCon%", "" + saborcitos.get(i));
            }
        }
        if (saborcitosConValor.size()>0){
            saboresCallback.setFlavorsShown(true);
        }else {
            saboresCallback.setFlavorsShown(false);
        }
        // false keeps the items in list order.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
        recyclerSaborcito.setLayoutManager(manager);
        recyclerSaborcito.setAdapter(new SaborcitoAdapter(saborcitosConValor,getActivity()));

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host activity must implement RecipeView, or this cast throws ClassCastException.
        saboresCallback = (RecipeView) getActivity();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them param1 and param2 stay null.
        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment__sabores_mix, container, false);
        // This container is the view that toggleVisibility shows and hides.
        recyclerContainer = rootView.findViewById(R.id.linearRecicler);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drop the reference to the activity once detached.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment.
     */
    public interface OnFragmentInteractionListener {
    }
}
