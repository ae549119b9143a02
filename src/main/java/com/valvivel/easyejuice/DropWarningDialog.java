/*
 * Shows a full-width, untitled warning dialog with two ways out. Each way out gives a 20 ms
 * vibration, reports to the hosting activity through DropWarningListener, and then closes the
 * dialog. The accept button also passes along whether the do-not-show-again box is ticked, while
 * the info area does not. The activity must implement DropWarningListener, since every click casts
 * getActivity() to it and a cast to an unimplemented interface throws ClassCastException.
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
import android.widget.LinearLayout;

public class DropWarningDialog extends DialogFragment {
    public interface DropWarningListener {
        public void onDropsInfoClicked();
        /**
         * noVolver is true when the checkbox was ticked at the moment accept was pressed; storing
         * that choice is left to the activity.
         */
        public void onDropsAcceptConfirmed(boolean noVolver);
    }

    private Button acceptButton;
    private LinearLayout dropsInfoLayout;
    private CheckBox doNotShowAgainCheck;

    private Vibrator vibrator;

    /**
     * Read at click time, so the value matches the box as it stands when accept is pressed.
     */
    private boolean isDoNotShowChecked() {
        return doNotShowAgainCheck.isChecked();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Fetched once the activity exists; both click handlers below depend on this field being
        // set.
        vibrator = (Vibrator) getActivity().getSystemService(getActivity().VIBRATOR_SERVICE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialogo_advertencia_gotas, container);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        acceptButton = v.findViewById(R.id.botonSiEntendidoAdvGotas);
        doNotShowAgainCheck = v.findViewById(R.id.checkBoxNoVolverAMostrarAdvGotas);
        dropsInfoLayout = v.findViewById(R.id.iraGotasPesos);


        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vibrator.vibrate(20);
                ((DropWarningListener) getActivity()).onDropsAcceptConfirmed(isDoNotShowChecked());
                dismiss();
            }
        });

        // Unlike accept, this path does not report the checkbox, so ticking it has no effect when
        // leaving through the info area.
        dropsInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vibrator.vibrate(20);
                ((DropWarningListener) getActivity()).onDropsInfoClicked();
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
        // cast back is exact; on each resume the width is set to match the parent instead of the
        // width the theme gives.
        getDialog().getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
    }

}
