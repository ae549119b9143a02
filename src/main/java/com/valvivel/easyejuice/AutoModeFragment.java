/*
 * Runs an automatic-mode form with three percentage fields (target nicotine, VG and PG) typed
 * through onKeyPressed instead of the system keyboard, plus two tappable rows that ask the host to
 * show a selection list for the base and for the nicotine. onCreateView inflates the layout and
 * binds the views, and onActivityCreated then takes the host activity as RecipeView and
 * ResultView, gets the vibrator and fills the fields from MainActivity's static getters. A choice
 * from the list comes back through onValueSelected, tagged with the same 500 or 501 code the row
 * sent. The chosen indices are kept as text in the two identity TextViews, which loadValues,
 * onValueSelected and submit all read or write. Save and cancel both go through submit, which ends
 * in RecipeView.applyAutoMode.
 */
package com.valvivel.easyejuice;

import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class AutoModeFragment extends Fragment {

    private OnFragmentInteractionListener fragmentListener;
    private View rootView;
    private Vibrator vibrator;
    private RecipeView autoListener;
    private ResultView nicotineListener;
    /**
     * Holds the last key string passed to onKeyPressed, and starts empty in onCreateView.
     */
    String lastKey;
    /**
     * One instance is shared by the percent input filters, the number parsing in submit and the
     * number formatting in loadValues.
     */
    private DecimalInputFilters filters;
    private TextInputLayout nicotineLayout, vgLayout, pgLayout;
    private TextInputEditText nicotineInput, vgInput, pgInput;
    private LinearLayout baseNicotineRow, nicoNicotineRow;
    private TextView baseNicoUpText, baseNicoDownText, nicoNicotineUpText, nicoNicotineDownText;
    private Button cancelButton, saveButton;
    /**
     * These hold the selected base and nicotine indices as plain text, and submit reads them back
     * from here.
     */
    private TextView baseIdentityText, nicoIdentityText;

    public AutoModeFragment() {}

    // Devuelve el nombre de la base y, para mezclas VG/PG, su proporción
    private List<String> getMixLabels(int index) {
        // Index 1 is VG, 2 is PG, 3 is water, 4 is alcohol, and 0 or 5 is "other", each with an
        // empty ratio. Indices 6 to 104 are VG/PG mixes, with VG part index minus 5, so 30 gives
        // "25/75", 6 gives "1/99" and 104 gives "99/1". Any other index returns an empty list, so
        // callers reading get(0) and get(1) need an index from 0 to 104.
        List<String> textos = new ArrayList<String>();
        String ratio;
        if (index == 1) {
            textos.add(getResources().getString(R.string.baseVg));
            ratio = "";
        } else if (index == 2) {
            textos.add(getResources().getString(R.string.basePg));
            ratio = "";
        } else if (index >= 6 && index <= 104) {
            textos.add(getResources().getString(R.string.baseVg) + "/" + getResources().getString(R.string.basePg));
            int vgPart = index - 5;
            ratio = String.valueOf(vgPart) + "/" + String.valueOf(100 - vgPart);
        } else if (index == 0 || index == 5) {
            textos.add(getResources().getString(R.string.baseOtro));
            ratio = "";
        } else if (index == 3) {
            textos.add(getResources().getString(R.string.baseAgua));
            ratio = "";
        } else if (index == 4) {
            textos.add(getResources().getString(R.string.baseAlcohol));
            ratio = "";
        } else {
            return textos;
        }
        textos.add(ratio);
        return textos;
    }

    /**
     * Needs rootView and filters to be set already. disableSoftInput runs before the listeners are
     * attached, so each field has its filter before any focus change can report it.
     */
    private void bindViews() {
        nicotineLayout = rootView.findViewById(R.id.targetNicotineTIL);
        vgLayout = rootView.findViewById(R.id.targetVgTIL);
        pgLayout = rootView.findViewById(R.id.targetPgTIL);

        nicotineInput = rootView.findViewById(R.id.targetNicotineTIET);
        vgInput = rootView.findViewById(R.id.targetVgTIET);
        pgInput = rootView.findViewById(R.id.targetPgTIET);

        baseNicotineRow = rootView.findViewById(R.id.modoAutolinearBaseNicotine);
        nicoNicotineRow = rootView.findViewById(R.id.modoAutolinearNicoNicotine);
        baseNicoUpText = rootView.findViewById(R.id.modoAutotvBaseNicoUp);
        baseNicoDownText = rootView.findViewById(R.id.modoAutotvBaseNicoDown);
        nicoNicotineUpText = rootView.findViewById(R.id.modoAutotvNicoNicotineUp);
        nicoNicotineDownText = rootView.findViewById(R.id.modoAutotvNicoNicotineDown);

        cancelButton = rootView.findViewById(R.id.botonAutomaticoCancelar);
        saveButton = rootView.findViewById(R.id.botonAutomaticoGuardar);

        baseIdentityText = rootView.findViewById(R.id.tVIdentiAutoBase);
        nicoIdentityText = rootView.findViewById(R.id.tVIdentiAutoNico);

        this.disableSoftInput();
        this.setClickListeners();
        this.setFocusListeners();
    }

    /**
     * Each field tells RecipeView its number (3 nicotine, 4 VG, 5 PG). hasFocus is ignored, so the
     * call happens both when a field gains focus and when it loses it.
     */
    private void setFocusListeners() {
        nicotineInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                autoListener.setActiveField(3);
            }
        });
        vgInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                autoListener.setActiveField(4);
            }
        });
        pgInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                autoListener.setActiveField(5);
            }
        });
    }

    /**
     * Both rows only open the selection list. Cancel and save both give a 20 ms vibration and
     * differ only in the flag they pass to submit.
     */
    private void setClickListeners() {
        baseNicotineRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {onBaseClick(); }
        });

        nicoNicotineRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { onNicoClick(); }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrator.vibrate(20);
                submit(false);
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrator.vibrate(20);
                submit(true);
            }
        });
    }

    private void onBaseClick() {
        vibrator.vibrate(20);
        String nicotineName = getResources().getString(R.string.nicotineB);
        // 500 is the flag that onValueSelected checks to route the chosen position back to the
        // base row.
        nicotineListener.showBaseList(nicotineName,500,1);
    }

    private void onNicoClick() {
        vibrator.vibrate(20);
        String nicotineName = getResources().getString(R.string.nicotineB);
        // 501 sends the choice to the nicotine row in onValueSelected instead.
        nicotineListener.showBaseList(nicotineName,501,2);
    }

    /**
     * Besides stopping the soft keyboard from showing on focus, this also gives each field the
     * percent filter. On API 21 and later the public setter is used. Below that it is called by
     * reflection, and any exception is swallowed, so the keyboard may still appear there.
     */
    private void disableSoftInput() {
        nicotineInput.setFilters(new InputFilter[] { filters.getPercentFilter()});
        vgInput.setFilters(new InputFilter[] { filters.getPercentFilter()});
        pgInput.setFilters(new InputFilter[] { filters.getPercentFilter()});

        // No clean way of disabling the IME; older APIs need reflection.
        if (Build.VERSION.SDK_INT >= 21) {
            nicotineInput.setShowSoftInputOnFocus(false);
        } else {
            try {
                Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(nicotineInput, false);
            } catch (Exception e1) {
            }
        }

        if (Build.VERSION.SDK_INT >= 21) {
            vgInput.setShowSoftInputOnFocus(false);
        } else {
            try {
                Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(vgInput, false);
            } catch (Exception e1) {
            }
        }

        if (Build.VERSION.SDK_INT >= 21) {
            pgInput.setShowSoftInputOnFocus(false);
        } else {
            try {
                Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(pgInput, false);
            } catch (Exception e1) {
            }
        }
    }

    /**
     * Cancel and save both reach applyAutoMode; only a save (wasOk true) runs the checks, so a cancel
     * passes the raw field texts through unvalidated.
     */
    private void submit(boolean wasOk) {
        // The raw strings read here are what applyAutoMode receives. The parsed doubles below are
        // used only for the save checks.
        String vgPercentage = vgInput.getText().toString();
        String pgPercentage = pgInput.getText().toString();
        String nicotineQty = nicotineInput.getText().toString();
        String baseNico = baseIdentityText.getText().toString();
        String nicoQty = nicoIdentityText.getText().toString();

        Double targetNicotine = filters.parseDouble(nicotineInput.getText().toString());
        // Parsed from the nicotine identity text, not the base one. Index 0 or 1 there shows as 0
        // mg/ml in the row, which is why the checks treat those values as no nicotine.
        Double baseNicotine = filters.parseDouble(nicoIdentityText.getText().toString());
        Double nicoTarget = 0.0;

        Double newVg = filters.parseDouble(vgInput.getText().toString());
        Double newPg = filters.parseDouble(pgInput.getText().toString());
        Double newFlavor = 0.0, newExtra = 0.0;
        // For example, VG 70 and PG 40 give 110, which fails the first check on save.
        Double newTotal = (newVg + newPg);

        if (wasOk) {
            // Empieza la cascada de avisos
            if (newTotal > 100) {
                vibrator.vibrate(40);
                Toast.makeText(getActivity(),getResources().getString(R.string.modoAutomaticoAvisoMasDeCienPorciento),Toast.LENGTH_LONG).show();
                return;
            }
            else if (newVg == 0) {
                vibrator.vibrate(40);
                Toast.makeText(getActivity(),getResources().getString(R.string.modoAutomaticoAvisoNoHayVg),Toast.LENGTH_LONG).show();
                return;
            }
            else if (newPg == 0) {
                vibrator.vibrate(40);
                Toast.makeText(getActivity(),getResources().getString(R.string.modoAutomaticoAvisoNoHayPg),Toast.LENGTH_LONG).show();
                return;
            }
            else if ((targetNicotine > 0) && (baseNicotine == 1)) {
                vibrator.vibrate(40);
                Toast.makeText(getActivity(),getResources().getString(R.string.modoAutomaticoAvisoQuieresNicoPeroNoPuedes),Toast.LENGTH_LONG).show();
                return;
            }
            else if ((targetNicotine > 0) && (baseNicotine == 0)) {
                vibrator.vibrate(40);
                Toast.makeText(getActivity(),getResources().getString(R.string.modoAutomaticoAvisoQuieresNicoPeroNoPuedes),Toast.LENGTH_LONG).show();
                return;
            }
        }

        // Reached on cancel, or on save once every check has passed. wasOk lets the listener tell
        // the two apart.
        autoListener.applyAutoMode(vgPercentage, pgPercentage, nicotineQty, baseNico, nicoQty, wasOk);
    }

    /**
     * Called from onActivityCreated. It fills the fields from MainActivity's current targets and
     * redraws both selection rows from the stored indices.
     */
    private void loadValues() {
        // Clears the listener's active field before focus-driven setActiveField calls start again.
        autoListener.resetActiveField();
        List<String> textos = new ArrayList<String>();
        String vgPercentage = filters.formatDouble(MainActivity.getTargetVg());
        String pgPercentage = filters.formatDouble(MainActivity.getTargetPg());
        String nicotineQty = filters.formatDouble(MainActivity.getTargetNicotine());
        String baseNico = String.valueOf(MainActivity.getBaseIdentity());
        String nicoQty = String.valueOf(MainActivity.getNicotineIdentity());
        int baseNicoInt = MainActivity.getBaseIdentity();
        int nicoQtyInt = MainActivity.getNicotineIdentity();
        String tempVgPercentage, tempPgPercentage, tempNicotineQty;

        // Drops a trailing ".0" so whole numbers show bare, turning "3.0" into "3", while "2.5" is
        // left as it is.
        if (nicotineQty.endsWith(".0")) {
            tempNicotineQty = nicotineQty.substring(0,nicotineQty.length() - 2);
        } else {
            tempNicotineQty = nicotineQty;
        }
        if (vgPercentage.endsWith(".0")) {
            tempVgPercentage = vgPercentage.substring(0,vgPercentage.length() - 2);
        } else {
            tempVgPercentage = vgPercentage;
        }
        if (pgPercentage.endsWith(".0")) {
            tempPgPercentage = pgPercentage.substring(0,pgPercentage.length() - 2);
        } else {
            tempPgPercentage = pgPercentage;
        }
        nicotineInput.setText(tempNicotineQty);
        vgInput.setText(tempVgPercentage);
        pgInput.setText(tempPgPercentage);

        // The identity texts are set before the rows are drawn, so a submit made without touching
        // the rows still sends the loaded indices.
        baseIdentityText.setText(baseNico);
        nicoIdentityText.setText(nicoQty);

        // Seteo la base de nicotina
        textos = getMixLabels(baseNicoInt);
        baseNicoUpText.setText(textos.get(0));
        baseNicoDownText.setText(textos.get(1));

        // Seteo la nicotina sola
        if (nicoQtyInt == 0) {
            nicoQtyInt = 0;
        } else if (nicoQtyInt == 1) {
            nicoQtyInt = 0;
        } else {
            nicoQtyInt = nicoQtyInt - 1;
        }
        nicoNicotineUpText.setText("" + nicoQtyInt);
        nicoNicotineDownText.setText(getResources().getString(R.string.unidadmgPorMl));
    }

    /**
     * Only the field with focus is changed. "retro" deletes the last character, "next" moves focus
     * from nicotine to VG to PG and back to nicotine, and any other string is appended. The three
     * blocks are checked one after another in the same call.
     */
    public void onKeyPressed(String caracter) { // Este lastKey proviene del teclado y simula el TextWatcher

        lastKey = caracter;

        if (this.nicotineInput.hasFocus()) {
            if (caracter.equals("retro")) {
                // Backspace on an empty field only gives a 50 ms vibration.
                if (this.nicotineInput.getText().toString().equals("")) {
                    vibrator.vibrate(50);
                    return;
                }
                else {
                    // delete edits the Editable in place, setText stores it back, and setSelection
                    // puts the cursor at the end so the next key appends.
                    nicotineInput.setText(this.nicotineInput.getText().delete(this.nicotineInput.getText().length() - 1,this.nicotineInput.getText().length()));
                    nicotineInput.setSelection(nicotineInput.getText().length());
                }
            } else if (caracter.equals("next")) {
                vgInput.setFocusableInTouchMode(true);
                vgInput.requestFocus();
                // Once VG has focus the next block also runs in this same call. Clearing caracter
                // makes that block append an empty string instead of handling "next" a second time
                // and jumping on to PG.
                caracter = "";
            } else {
                // lastKey still equals caracter here, since caracter has not been changed in this
                // branch.
                nicotineInput.setText(this.nicotineInput.getText().insert(nicotineInput.getText().length(), lastKey));
                nicotineInput.setSelection(nicotineInput.getText().length());
            }
        }

        if (this.vgInput.hasFocus()) {
            if (caracter.equals("retro")) {
                if (this.vgInput.getText().toString().equals("")) {
                    vibrator.vibrate(50);
                    return;
                }
                else {
                    vgInput.setText(this.vgInput.getText().delete(vgInput.getText().length() - 1, vgInput.getText().length()));
                    vgInput.setSelection(vgInput.getText().length());
                }
            } else if (caracter.equals("next")) {
                pgInput.setFocusableInTouchMode(true);
                pgInput.requestFocus();
                // Same reason as in the nicotine block: it stops the PG block from acting on
                // "next" again after focus has moved.
                caracter = "";
            } else {
                vgInput.setText(vgInput.getText().insert(vgInput.getText().length(), caracter));
                vgInput.setSelection(vgInput.getText().length());
            }
        }

        if (this.pgInput.hasFocus()) {
            if (caracter.equals("retro")) {
                if (this.pgInput.getText().toString().equals("")) {
                    vibrator.vibrate(50);
                    return;
                }
                else {
                    pgInput.setText(this.pgInput.getText().delete(pgInput.getText().length() - 1, pgInput.getText().length()));
                    pgInput.setSelection(pgInput.getText().length());
                }
            } else if (caracter.equals("next")) {
                nicotineInput.setFocusableInTouchMode(true);
                // caracter is not cleared here because the nicotine block has already run earlier
                // in this call.
                nicotineInput.requestFocus();
            } else {
                pgInput.setText(pgInput.getText().insert(pgInput.getText().length(), caracter));
                pgInput.setSelection(pgInput.getText().length());
            }
        }

    }

    /**
     * position is the index chosen in the list that onBaseClick or onNicoClick asked for, and flag
     * carries the 500 or 501 code.
     */
    public void onValueSelected(String flag, int requestCode, int position) {

        // A flag that parses to anything other than 500 or 501 leaves both rows unchanged.
        int flagId = new DecimalInputFilters().parseInteger(flag); // Los números del flag me sirven
        List<String> textos = new ArrayList<String>();

        // Base de la nicotina
        if (flagId == 500) {
            // Stores the base index for submit, then draws the label and any VG/PG ratio from
            // getMixLabels.
            baseIdentityText.setText(String.valueOf(position));
            // Se determina la identidad de la base según su índice
            textos = getMixLabels(position);
            baseNicoUpText.setText(textos.get(0));
            baseNicoDownText.setText(textos.get(1));
        } else if (flagId == 501) {// Nicotina
            // The raw index is kept in the hidden identity text, and submit and applyAutoMode read it
            // back from there.
            nicoIdentityText.setText(String.valueOf(position));
            // Uses the same index-to-mg/ml mapping as loadValues, so 0 and 1 show 0 and 4 shows 3.
            if (position == 0) {
                position = 0;
            } else if (position == 1) {
                position = 0;
            } else {
                position = position - 1;
            }
            nicoNicotineUpText.setText("" + position);
            nicoNicotineDownText.setText(getResources().getString(R.string.unidadmgPorMl));
        }
    }

    @Override
    public void onAttach(Context context) {
        // The host must implement the interface, or attaching fails with a RuntimeException that
        // names the context.
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            fragmentListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both casts need the host activity to implement RecipeView and ResultView, or they throw
        // ClassCastException.
        autoListener = (RecipeView) getActivity();
        nicotineListener = (ResultView) getActivity();
        // vibrator and autoListener are set only here, so every click handler and loadValues
        // depend on this having run; loadValues runs last because it calls resetActiveField on
        // autoListener.
        this.vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        this.loadValues();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_modo_automatico, container, false);

        // filters must exist before bindViews, because disableSoftInput reads its percent
        // filter.
        this.filters = new DecimalInputFilters();
        lastKey = "";

        this.bindViews();

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only fragmentListener is cleared on detach. The activity references set in
        // onActivityCreated stay in place.
        fragmentListener = null;
    }

    /**
     * Has no methods, so it serves only as the type that onAttach requires the host to implement.
     */
    public interface OnFragmentInteractionListener {
    }

}
