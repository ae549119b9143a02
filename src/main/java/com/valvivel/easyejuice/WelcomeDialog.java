/*
 * Shows a full-width, untitled welcome dialog made of three panels, and the integer argument
 * numeroComportamiento picks which panel appears first: 0 for the presentation panel, 1 for the
 * guided-recipe panel, 2 for the final guided-recipe panel. The next button moves from the
 * presentation panel to the guided-recipe panel inside the dialog. The other three buttons each
 * close the dialog and then call one WelcomeListener method on the hosting activity. Back presses
 * and outside taps are both swallowed, so only those three buttons can close it.
 */
package com.valvivel.easyejuice;

import android.app.Dialog;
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
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

public class WelcomeDialog extends DialogFragment {
    /**
     * onTutorialAccepted, onTutorialDeclined and onNext3Selected come from nextButton2,
     * nextButton2No and nextButton3, in that order; the activity must implement all three.
     */
    public interface WelcomeListener {
        public void onTutorialAccepted();
        public void onTutorialDeclined();
        public void onNext3Selected();
    }

    Button nextButton;
    Button nextButton2;
    Button nextButton2No;
    Button nextButton3;
    LinearLayout presentationLayout;
    LinearLayout guidedRecipeLayout;
    LinearLayout guidedRecipeFinalLayout;
    Switch autoModeSwitch;
    TextView autoText;

    Vibrator vibrator;

    /**
     * Holds the argument read in onCreate; values other than 0, 1 or 2 leave each panel's
     * visibility as the layout defines it.
     */
    private int behaviorNumber = 0;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        vibrator = (Vibrator) getActivity().getSystemService(getActivity().VIBRATOR_SERVICE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle mArgs = getArguments();
        // getArguments() must be non-null, so the dialog has to be given a Bundle before it is
        // shown; Bundle.getInt returns 0 when the key is absent, which selects the presentation
        // panel.
        behaviorNumber = mArgs.getInt("numeroComportamiento");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A custom Dialog is returned only to override onBackPressed with an empty body, so the
        // back key does nothing while the dialog is up.
        Dialog dialog = new Dialog(getActivity(), getTheme()){
            @Override
            public void onBackPressed() {
                // just to avoid the back press button
            }
        };

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialogo_bienvenida, container);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);


        nextButton = v.findViewById(R.id.botonBienvenidoNext);
        nextButton2 = v.findViewById(R.id.botonBienvenidoNext2);
        nextButton2No = v.findViewById(R.id.botonBienvenidoNext2No);
        nextButton3 = v.findViewById(R.id.botonBienvenidoNext3);

        presentationLayout = v.findViewById(R.id.linearBienvenidaPresentacion);
        guidedRecipeLayout = v.findViewById(R.id.linearBienvenidaRecetaGuiada);
        guidedRecipeFinalLayout = v.findViewById(R.id.linearBienvenidaRecetaGuiadaFinal);

        autoModeSwitch = v.findViewById(R.id.bienvenitaSwitch);
        autoText = v.findViewById(R.id.bienvenidaAuto);

        // Only toggles autoText visibility inside the dialog; no callback here passes the switch
        // state to the activity.
        autoModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    autoText.setVisibility(View.VISIBLE);
                } else {
                    autoText.setVisibility(View.GONE);
                }
            }
        });

        if (behaviorNumber == 0) {
            presentationLayout.setVisibility(View.VISIBLE);
            guidedRecipeLayout.setVisibility(View.GONE);
            guidedRecipeFinalLayout.setVisibility(View.GONE);
        } else if (behaviorNumber == 1) {
            presentationLayout.setVisibility(View.GONE);
            guidedRecipeFinalLayout.setVisibility(View.GONE);
            guidedRecipeLayout.setVisibility(View.VISIBLE);
        } else if (behaviorNumber == 2) {
            presentationLayout.setVisibility(View.GONE);
            guidedRecipeLayout.setVisibility(View.GONE);
            guidedRecipeFinalLayout.setVisibility(View.VISIBLE);
        }

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vibrator.vibrate(20);
                // Leaves guidedRecipeFinalLayout untouched, since that panel is already hidden
                // when the dialog starts with 0.
                presentationLayout.setVisibility(View.GONE);
                guidedRecipeLayout.setVisibility(View.VISIBLE);
            }
        });

        nextButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vibrator.vibrate(20);
                // The listener is taken before dismiss() and called after it, so the callback runs
                // with the dialog already closing.
                WelcomeListener listener = (WelcomeListener) getActivity();
                dismiss();
                listener.onTutorialAccepted();
            }
        });

        nextButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vibrator.vibrate(20);
                WelcomeListener listener = (WelcomeListener) getActivity();
                dismiss();
                listener.onNext3Selected();
            }
        });

        nextButton2No.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vibrator.vibrate(20);

                // The toast is built while the fragment is still attached, since it needs
                // getActivity() and getResources().
                Toast.makeText(getActivity(), getResources().getString(R.string.bienvenidoTutoAborto), Toast.LENGTH_LONG).show();

                WelcomeListener listener = (WelcomeListener) getActivity();
                dismiss();
                listener.onTutorialDeclined();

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
        // each resume the dialog is stretched to the width of its parent.
        getDialog().getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
    }

}
