/*
 * Asks the user to confirm a recipe export in a full-width dialog with no title bar. The OK button
 * vibrates briefly, reports the confirmation to the host activity through OnExportRecipesListener
 * and closes the dialog. Cancel vibrates and closes without telling the host. The Vibrator is
 * looked up in onActivityCreated, after onCreateView has attached the click handlers that use it.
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

public class ExportRecipesDialog extends DialogFragment {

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
        View v = inflater.inflate(R.layout.dialogo_exportar_recetas, container);
        // A window feature takes effect only before the dialog's content is set, and
        // DialogFragment sets the returned view as that content after this method.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE); //Removes title, leaves the body

        exportText = v.findViewById(R.id.textViewExportarRecetas);

        cancelButton = v.findViewById(R.id.botonExportarCancelar);
        okButton = v.findViewById(R.id.botonExportarOk);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                vibrator.vibrate(20);
                // The host activity must implement OnExportRecipesListener, or this cast throws
                // ClassCastException on the first OK tap.
                ExportRecipesDialog.OnExportRecipesListener listener =
                        (ExportRecipesDialog.OnExportRecipesListener) getActivity();

                listener.onExportConfirmed();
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
        // The width is changed on the window's own attribute object and written back, so the
        // dialog fills the screen width each time it resumes.
        ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
    }

    public interface OnExportRecipesListener {
        void onExportConfirmed();
    }
}
