/*
 * Shows a full-width, untitled dialog with two video links and an OK button. Each link forwards
 * its click to the hosting activity through EasyWayListener and leaves the dialog open, so both
 * links can be used in turn. Only OK closes the dialog, after a short vibration and without
 * telling the activity. The activity must implement EasyWayListener, or the casts in the link
 * handlers fail with ClassCastException.
 */
package com.valvivel.easyejuice;

import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class EasyWayDialog extends DialogFragment {

    public interface EasyWayListener {
        public void onAutomaticVideoClicked();
        public void onDynamicVideoClicked();
    }

    private Button okButton;
    private TextView automaticVideoLink;
    private TextView dynamicVideoLink;
    private Vibrator vibrator;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Looked up once the activity exists; only the OK handler uses it, since the link handlers
        // neither vibrate nor dismiss.
        vibrator = (Vibrator) getActivity().getSystemService(getActivity().VIBRATOR_SERVICE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialogo_easy_way, container);
        // Requested here, before DialogFragment places this view into the dialog, because window
        // features must be set before content is added.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        okButton = v.findViewById(R.id.easyWayBotonOk);
        automaticVideoLink = v.findViewById(R.id.irAYoutubeAut);
        dynamicVideoLink = v.findViewById(R.id.irAYoutubeDin);

        automaticVideoLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((EasyWayListener) getActivity()).onAutomaticVideoClicked();
            }
        });

        dynamicVideoLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((EasyWayListener) getActivity()).onDynamicVideoClicked();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vibrator.vibrate(20);
                // No callback is made, so the activity learns nothing about this dialog closing.
                dismiss();
            }
        });

        return v;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // getAttributes() returns WindowManager.LayoutParams typed as its parent class, so the
        // cast back is exact; widening on each resume stretches the dialog to the screen width.
        getDialog().getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
    }
}
