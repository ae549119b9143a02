/*
 * Shows a full-width, untitled rating prompt with three exits, each giving a 20 ms vibration and
 * closing the dialog. The yes button and the image area each call a different RateUsListener
 * method on the hosting activity. The no button closes the dialog without telling the activity
 * anything. The activity must implement RateUsListener for the first two exits to work.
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
import android.widget.LinearLayout;

public class RateUsDialog extends DialogFragment {
    /**
     * onRateConfirmed comes from the yes button and onRateImagesClicked from the image area; a
     * press of no sends no callback, so a refusal leaves no trace on the activity side.
     */
    public interface RateUsListener {
        public void onRateConfirmed();
        public void onRateImagesClicked();
    }

    private Button yesRateButton;
    private Button noRateButton;
    private LinearLayout ratingImagesLayout;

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
        View v = inflater.inflate(R.layout.dialogo_calificanos_anda, container);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        yesRateButton = v.findViewById(R.id.botonSiTeCalifico);
        noRateButton = v.findViewById(R.id.botonNoTeCalifico);

        ratingImagesLayout = v.findViewById(R.id.imagenesCalificar);

        // Clicks anywhere in the image area go to onRateImagesClicked, not to onRateConfirmed.
        ratingImagesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vibrator.vibrate(20);
                ((RateUsListener) getActivity()).onRateImagesClicked();
                dismiss();
            }
        });

        yesRateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vibrator.vibrate(20);
                ((RateUsListener) getActivity()).onRateConfirmed();
                dismiss();
            }
        });

        noRateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vibrator.vibrate(20);
                // The only exit without a callback; the vibration still gives the same feedback as
                // the other two.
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
        // The cast back is exact because getAttributes() returns WindowManager.LayoutParams; on
        // each resume the dialog is widened to match its parent.
        getDialog().getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
    }

}
