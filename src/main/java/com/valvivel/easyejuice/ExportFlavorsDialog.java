/*
 * Shows a full-width confirmation dialog with no title bar for exporting flavors; its OK and
 * cancel buttons each give a short vibration. OK passes the decision to the host activity through
 * OnExportFlavorsListener and then closes the dialog. Cancel only closes it. The vibrator is
 * fetched in onActivityCreated, which runs after onCreateView has wired the buttons and before any
 * tap can reach them.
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
import android.widget.TextView;

public class ExportFlavorsDialog extends DialogFragment {

    private Vibrator vibrator;
    private Button cancelButton, okButton;
    private TextView exportText;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View v = inflater.inflate(R.layout.dialogo_exportar_sabores, container);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE); //Removes title, leaves the body

        exportText = v.findViewById(R.id.textViewExportarSabores);

        cancelButton = v.findViewById(R.id.botonExportarSaboresCancelar);
        okButton = v.findViewById(R.id.botonExportarSaboresOk);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                vibrator.vibrate(20);
                // The cast throws ClassCastException unless the host activity implements
                // OnExportFlavorsListener, and the host is told before dismiss runs.
                OnExportFlavorsListener listener =
                        (OnExportFlavorsListener) getActivity();

                listener.onExportFlavorsConfirmed();
                dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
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
        // getAttributes returns WindowManager.LayoutParams, so the cast back succeeds. Writing the
        // attributes again is what applies the full width, and this is redone on every resume.
        ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
    }

    public interface OnExportFlavorsListener {
        void onExportFlavorsConfirmed();
    }
}
