/*
 * Shows a two-button confirmation dialog. Both buttons vibrate briefly and dismiss it, and only
 * yes first calls resetData on the GeneralSettingsFragment found under "tagGenerales". The
 * vibrator is fetched in onActivityCreated, after onCreateView has wired the listeners, and is
 * used only when a button is clicked. onResume stretches the window to full width every time the
 * dialog resumes.
 */
package com.valvivel.easyejuice;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Asks before the help notices are shown again. Opened by GeneralSettingsFragment, which the host shows
 * under the tag "tagGenerales"; yes runs that fragment's resetData, no only closes.
 */
public class ResetHelpDialog extends DialogFragment {

    private Button yesButton, noButton;
    private Vibrator vibrator;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialogo_reiniciar_ayudas, container);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE); //Removes title, leaves the body

        yesButton = v.findViewById(R.id.botonReiniciarAyudasSi);
        noButton = v.findViewById(R.id.botonReiniciarAyudasNo);

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // vibrate takes milliseconds, so each button gives a 20 ms pulse.
                vibrator.vibrate(20);
                ((GeneralSettingsFragment) getFragmentManager().findFragmentByTag("tagGenerales")).resetData();
                dismiss();
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                vibrator.vibrate(20);
                dismiss();
            }
        });

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The width is set here because the dialog's window exists by onResume. getAttributes
        // returns WindowManager.LayoutParams, so the cast back on the next line always succeeds.
        ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
    }
}
