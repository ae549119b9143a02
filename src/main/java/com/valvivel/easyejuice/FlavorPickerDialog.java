/*
 * Lets the user pick one of twenty flavor slots from a dialog with no title bar and passes the
 * chosen slot number to the host activity. onCreateView finds the twenty ImageViews tVSaChoose1 to
 * tVSaChoose20 and makes this fragment the click listener of each, so every tap arrives at the
 * single onClick. onClick vibrates, maps the tapped view's id to its slot number 1 to 20,
 * dismisses the dialog and calls OnFlavorSelectedListener.selectFlavor with that number. The
 * Vibrator comes from onActivityCreated, which runs before any tap can be handled.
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
import android.widget.ImageView;

public class FlavorPickerDialog extends DialogFragment implements View.OnClickListener {

    private Vibrator vibrator;

    /**
     * flavorOptionN is bound to the view with id tVSaChooseN in onCreateView, so the number in a
     * field's name matches the slot its tap reports.
     */
    ImageView flavorOption1, flavorOption2, flavorOption3, flavorOption4, flavorOption5, flavorOption6, flavorOption7, flavorOption8, flavorOption9, flavorOption10,
                flavorOption11, flavorOption12, flavorOption13, flavorOption14, flavorOption15, flavorOption16, flavorOption17, flavorOption18, flavorOption19, flavorOption20;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);

    }

    @Override
    public void onClick(View v) {
        // The vibration happens on every click, including one from a view whose id the switch does
        // not list.
        vibrator.vibrate(20);

        // This stays 0 when the view's id matches none of the twenty cases, and 0 is then passed
        // to the host unchanged.
        int selectedFlavor = 0;

        // Each tVSaChooseN id maps to N; for example, a tap on the view with id tVSaChoose7 sets
        // selectedFlavor to 7.
        switch (v.getId()) {
            case R.id.tVSaChoose1:
                selectedFlavor = 1;
                break;
            case R.id.tVSaChoose2:
                selectedFlavor = 2;
                break;
            case R.id.tVSaChoose3:
                selectedFlavor = 3;
                break;
            case R.id.tVSaChoose4:
                selectedFlavor = 4;
                break;
            case R.id.tVSaChoose5:
                selectedFlavor = 5;
                break;
            case R.id.tVSaChoose6:
                selectedFlavor = 6;
                break;
            case R.id.tVSaChoose7:
                selectedFlavor = 7;
                break;
            case R.id.tVSaChoose8:
                selectedFlavor = 8;
                break;
            case R.id.tVSaChoose9:
                selectedFlavor = 9;
                break;
            case R.id.tVSaChoose10:
                selectedFlavor = 10;
                break;
            case R.id.tVSaChoose11:
                selectedFlavor = 11;
                break;
            case R.id.tVSaChoose12:
                selectedFlavor = 12;
                break;
            case R.id.tVSaChoose13:
                selectedFlavor = 13;
                break;
            case R.id.tVSaChoose14:
                selectedFlavor = 14;
                break;
            case R.id.tVSaChoose15:
                selectedFlavor = 15;
                break;
            case R.id.tVSaChoose16:
                selectedFlavor = 16;
                break;
            case R.id.tVSaChoose17:
                selectedFlavor = 17;
                break;
            case R.id.tVSaChoose18:
                selectedFlavor = 18;
                break;
            case R.id.tVSaChoose19:
                selectedFlavor = 19;
                break;
            case R.id.tVSaChoose20:
                selectedFlavor = 20;
                break;
        }

        // The cast throws ClassCastException unless the host activity implements
        // OnFlavorSelectedListener. The reference is taken before dismiss, and the host receives
        // the slot after dismiss has been requested.
        FlavorPickerDialog.OnFlavorSelectedListener listener =
                (FlavorPickerDialog.OnFlavorSelectedListener) getActivity();
        dismiss();
        listener.selectFlavor(selectedFlavor);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.dialogo_escoger_sabores, container);
        // The title feature is requested here, before DialogFragment sets this view as the
        // dialog's content.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        flavorOption1 = v.findViewById(R.id.tVSaChoose1);
        flavorOption2 = v.findViewById(R.id.tVSaChoose2);
        flavorOption3 = v.findViewById(R.id.tVSaChoose3);
        flavorOption4 = v.findViewById(R.id.tVSaChoose4);
        flavorOption5 = v.findViewById(R.id.tVSaChoose5);

        flavorOption6 = v.findViewById(R.id.tVSaChoose6);
        flavorOption7 = v.findViewById(R.id.tVSaChoose7);
        flavorOption8 = v.findViewById(R.id.tVSaChoose8);
        flavorOption9 = v.findViewById(R.id.tVSaChoose9);
        flavorOption10 = v.findViewById(R.id.tVSaChoose10);

        flavorOption11 = v.findViewById(R.id.tVSaChoose11);
        flavorOption12 = v.findViewById(R.id.tVSaChoose12);
        flavorOption13 = v.findViewById(R.id.tVSaChoose13);
        flavorOption14 = v.findViewById(R.id.tVSaChoose14);
        flavorOption15 = v.findViewById(R.id.tVSaChoose15);

        flavorOption16 = v.findViewById(R.id.tVSaChoose16);
        flavorOption17 = v.findViewById(R.id.tVSaChoose17);
        flavorOption18 = v.findViewById(R.id.tVSaChoose18);
        flavorOption19 = v.findViewById(R.id.tVSaChoose19);
        flavorOption20 = v.findViewById(R.id.tVSaChoose20);

        // All twenty views share this fragment as their listener. A new option needs a view
        // lookup, a registration here and a case in onClick; without the case, its taps report 0.
        flavorOption1.setOnClickListener(this);
        flavorOption2.setOnClickListener(this);
        flavorOption3.setOnClickListener(this);
        flavorOption4.setOnClickListener(this);
        flavorOption5.setOnClickListener(this);
        flavorOption6.setOnClickListener(this);
        flavorOption7.setOnClickListener(this);
        flavorOption8.setOnClickListener(this);
        flavorOption9.setOnClickListener(this);
        flavorOption10.setOnClickListener(this);
        flavorOption11.setOnClickListener(this);
        flavorOption12.setOnClickListener(this);
        flavorOption13.setOnClickListener(this);
        flavorOption14.setOnClickListener(this);
        flavorOption15.setOnClickListener(this);
        flavorOption16.setOnClickListener(this);
        flavorOption17.setOnClickListener(this);
        flavorOption18.setOnClickListener(this);
        flavorOption19.setOnClickListener(this);
        flavorOption20.setOnClickListener(this);

        return v;
    }

    // Implemented by the host activity
    public interface OnFlavorSelectedListener {
        /**
         * Receives the slot number 1 to 20, or 0 when the tapped view's id is not listed in
         * onClick.
         */
        void selectFlavor(int selectedFlavor);
    }

}
