/*
 * Shows the static help layout and, once attached to its activity, tells the host through
 * ConfigStateListener to leave edit mode.
 */
package com.valvivel.easyejuice;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class HelpFragment extends Fragment {
    private View rootView;
    private ConfigStateListener host;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The activity must implement ConfigStateListener, or this cast throws ClassCastException.
        host = (ConfigStateListener) getActivity();
        host.setEditMode(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_ayuda, container, false);
        return rootView;
    }
}
