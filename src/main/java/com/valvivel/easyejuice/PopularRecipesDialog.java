/*
 * Shows a full-width, untitled notice with one accept button and a do-not-show-again checkbox.
 * Pressing accept vibrates briefly, hands the checkbox state to the hosting activity through
 * PopularRecipesListener, and closes the dialog. That button is the only control that reports
 * anything, and the activity must implement PopularRecipesListener.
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
import android.widget.CheckBox;

public class PopularRecipesDialog extends DialogFragment {
    public interface PopularRecipesListener {
        /**
         * noVolver is true when the checkbox is ticked at the moment accept is pressed; storing
         * that choice is left to the activity.
         */
        public void onAcceptConfirmed(boolean noVolver);
    }

    private Button acceptButton;
    private CheckBox doNotShowAgainCheck;

    private Vibrator vibrator;

    private boolean isDoNotShowChecked() {
        return doNotShowAgainCheck.isChecked();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        vibrator = (Vibrator) getActivity().getSystemService(getActivity().VIBRATOR_SERVICE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialogo_aviso_recetas_populares, container);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        acceptButton = v.findViewById(R.id.botonSiEntendido);
        doNotShowAgainCheck = v.findViewById(R.id.checkBoxNoVolverAMostrarPop);

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vibrator.vibrate(20);
                ((PopularRecipesListener) getActivity()).onAcceptConfirmed(isDoNotShowChecked());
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
        // Width is forced to match the parent each time the dialog resumes, after its window
        // exists; the cast back to WindowManager.LayoutParams matches the type getAttributes()
        // returns.
        getDialog().getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
    }

}
