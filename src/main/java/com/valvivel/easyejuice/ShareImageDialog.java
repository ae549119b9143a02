/*
 * Shows a full-width, untitled sharing dialog that forwards each user choice to the hosting
 * activity through ShareImageListener as it happens. Four color buttons report a position from 1
 * to 4, and three include switches report each change; none of these close the dialog. OK reads
 * the current state of all three switches and passes it to onShareConfirmed, and Cancel calls
 * onCancel; both then close the dialog. Outside taps cannot close it, while the back key keeps the
 * default Dialog behavior.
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
import android.widget.CompoundButton;
import android.widget.Switch;

public class ShareImageDialog extends DialogFragment {
    /**
     * Each method is invoked on getActivity() after a cast, so the activity must implement all
     * six. onCancel here is this interface's method on the activity, not
     * DialogFragment.onCancel(DialogInterface).
     */
    public interface ShareImageListener {
        void onCancel();
        void onShareConfirmed(boolean incluirImagen, boolean incluirReceta, boolean incluirResultados);
        /**
         * colorPos is 1-based: the first color button sends 1 and the fourth sends 4.
         */
        void onColorSelected(int colorPos);
        void onIncludeSwitch1Changed(boolean enabled);
        void onIncludeSwitch2Changed(boolean enabled);
        void onIncludeSwitch3Changed(boolean enabled);
    }

    private Button okButton;
    private Button cancelButton;
    private Button colorButton1;
    private Button colorButton2;
    private Button colorButton3;
    private Button colorButton4;
    private Switch includeSwitch1;
    private Switch includeSwitch2;
    private Switch includeSwitch3;

    private Vibrator vibrator;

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
        View v = inflater.inflate(R.layout.dialogo_compartir_imagen_mezcla, container);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Outside taps are disabled so a stray touch cannot close the dialog without either the
        // cancel or the confirm callback running.
        getDialog().setCanceledOnTouchOutside(false);

        cancelButton = v.findViewById(R.id.botonCancelarMejor);
        okButton = v.findViewById(R.id.botonOkPues);
        includeSwitch1= v.findViewById(R.id.incluirSi1);
        includeSwitch2= v.findViewById(R.id.incluirSi2);
        includeSwitch3= v.findViewById(R.id.incluirSi3);

        colorButton1 = v.findViewById(R.id.botonColor1);
        colorButton2 = v.findViewById(R.id.botonColor2);
        colorButton3 = v.findViewById(R.id.botonColor3);
        colorButton4 = v.findViewById(R.id.botonColor4);


        // Color clicks neither vibrate nor dismiss, so several colors can be tried before
        // confirming.
        colorButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ShareImageListener) getActivity()).onColorSelected(1);
            }
        });

        colorButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ShareImageListener) getActivity()).onColorSelected(2);
            }
        });

        colorButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ShareImageListener) getActivity()).onColorSelected(3);
            }
        });

        colorButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ShareImageListener) getActivity()).onColorSelected(4);
            }
        });

        // Listeners are attached after inflation, so the checked state set by the layout does not
        // fire them; only later changes, by the user or by setChecked, reach the activity.
        includeSwitch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                vibrator.vibrate(20);
                ((ShareImageListener) getActivity()).onIncludeSwitch1Changed(isChecked);
            }
        });

        includeSwitch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                vibrator.vibrate(20);
                ((ShareImageListener) getActivity()).onIncludeSwitch2Changed(isChecked);
            }
        });

        includeSwitch3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                vibrator.vibrate(20);
                ((ShareImageListener) getActivity()).onIncludeSwitch3Changed(isChecked);
            }
        });


        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vibrator.vibrate(20);
                ((ShareImageListener) getActivity()).onCancel();
                dismiss();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vibrator.vibrate(20);
                // Values are read at click time rather than gathered from the change callbacks, so
                // the result matches the switches as shown on screen.
                boolean incluirImagen = includeSwitch1.isChecked();
                boolean incluirReceta = includeSwitch2.isChecked();
                boolean incluirResultados = includeSwitch3.isChecked();

                ((ShareImageListener) getActivity()).onShareConfirmed(incluirImagen,incluirReceta,incluirResultados);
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
        // cast back is exact; widening happens on each resume, once the window exists.
        getDialog().getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
    }

}
