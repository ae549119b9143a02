/*
 * Shows the full-version screen and passes a tap on its buy button to the host activity's
 * goToFullVersion. Once the activity exists, it is cast to RecipeView and ConfigStateListener, and
 * edit mode is switched off.
 */
package com.valvivel.easyejuice;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class FullVersionFragment extends Fragment {
    private View rootView;
    private Button buyButton;
    private RecipeView callback;
    private ConfigStateListener host;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both casts require the hosting activity to implement the interface, or a
        // ClassCastException is thrown here.
        callback = (RecipeView) getActivity();
        host = (ConfigStateListener) getActivity();
        host.setEditMode(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_full_version, container, false);
        buyButton = rootView.findViewById(R.id.IrFull);
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // callback is assigned in onActivityCreated, which runs after onCreateView, so it
                // is set before the button can be tapped.
                callback.goToFullVersion();
            }
        });

        return rootView;
    }

}
