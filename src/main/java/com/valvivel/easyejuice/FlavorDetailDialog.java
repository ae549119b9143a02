/*
 * Shows one flavor's details in a full-width dialog with no title. The details come from a
 * seven-string list passed in the "listaSaborcititito" argument. Tapping the root layout or
 * pressing back dismisses it.
 */
package com.valvivel.easyejuice;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class FlavorDetailDialog extends DialogFragment {

    private LinearLayout rootLayout, saborcitoLayout;
    private TextView nameText, percentUpText, percentDownText, baseUpText, baseDownText, nicoUpText, nicoDownText;
    private Vibrator vibrator;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Back calls dismiss directly instead of going through the dialog's default cancel handling.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                dismiss();
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialogo_tocar_saborcito, container);
        // Called before the DialogFragment sets this view as the dialog's content, which
        // requestWindowFeature requires.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootLayout = rootView.findViewById(R.id.layoutTodoDeTodo);
        saborcitoLayout = rootView.findViewById(R.id.layoutTodoSaborcitoD);
        nameText = rootView.findViewById(R.id.tvsaborcitoNombreSaborD);
        percentUpText = rootView.findViewById(R.id.tvSaborcitoPorcentajeUpD);
        percentDownText = rootView.findViewById(R.id.tvSaborcitoPorcentajeDownD);
        baseUpText = rootView.findViewById(R.id.tvBaseUpD);
        baseDownText = rootView.findViewById(R.id.tvBaseDownD);
        nicoUpText = rootView.findViewById(R.id.tvNicoUpD);
        nicoDownText = rootView.findViewById(R.id.tvNicoDownD);

        Bundle args = getArguments();
        // The caller must pass this list with at least seven entries. Indices 0 to 2 fill the
        // lower base, nicotine and percent texts, 3 fills the name, and 4 to 6 fill the upper
        // texts.
        ArrayList<String> flavorValues = args.getStringArrayList("listaSaborcititito");

        baseDownText.setText(flavorValues.get(0));
        nicoDownText.setText(flavorValues.get(1));
        percentDownText.setText(flavorValues.get(2));
        nameText.setText(flavorValues.get(3));
        baseUpText.setText(flavorValues.get(4));
        nicoUpText.setText(flavorValues.get(5));
        percentUpText.setText(flavorValues.get(6));

        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the vibrator set in onActivityCreated.
                vibrator.vibrate(20);
                dismiss();
            }
        });


        return rootView;
    }

    /**
     * Widens the window to MATCH_PARENT each time the dialog resumes. The cast holds because a
     * window's attributes are WindowManager.LayoutParams.
     */
    @Override
    public void onResume() {
        super.onResume();
        ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);

    }
}
