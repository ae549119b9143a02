/*
 * Tells the user they lack the full version and asks them to choose between continuing with the
 * free version and buying. The OK button, the buy button and the back key each report the choice
 * to the host activity through OnFullVersionListener and then close the dialog; only the two
 * buttons vibrate. Touches outside the dialog do not close it, and the back key counts as choosing
 * the free version.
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
import android.widget.Button;
import android.widget.LinearLayout;

public class FullVersionDialog extends DialogFragment {

    private Button okButton, buyButton;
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

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The anonymous Dialog overrides onBackPressed. Inside it, getActivity resolves to the
        // enclosing fragment's method, while dismiss is the Dialog's own, so the dialog closes
        // directly and without a vibration.
        return new Dialog(getActivity(), getTheme()){

            @Override
            public void onBackPressed() {
                FullVersionDialog.OnFullVersionListener listener =
                        (FullVersionDialog.OnFullVersionListener) getActivity();
                listener.onFreeVersionChosen();
                dismiss();
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialogo_fullversion_info, container);

        // With outside touches disabled and back overridden, the user closes the dialog through
        // the two buttons or the back key.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE); //Removes title, leaves the body

        okButton = v.findViewById(R.id.bTNoTengoFullOk);
        buyButton = v.findViewById(R.id.bTNoTengoFullPeroQuiero);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                vibrator.vibrate(20);
                FullVersionDialog.OnFullVersionListener listener =
                        (FullVersionDialog.OnFullVersionListener) getActivity();
                listener.onFreeVersionChosen();
                dismiss();
            }
        });

        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                vibrator.vibrate(20);
                // The host activity must implement OnFullVersionListener; otherwise this cast
                // throws ClassCastException.
                FullVersionDialog.OnFullVersionListener listener =
                        (FullVersionDialog.OnFullVersionListener) getActivity();
                listener.onBuyFullVersion();
                dismiss();
            }
        });

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // getAttributes returns WindowManager.LayoutParams, which is why the cast back when
        // setting them succeeds.
        ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
    }

    public interface OnFullVersionListener {
        void onFreeVersionChosen();
        void onBuyFullVersion();
    }
}
