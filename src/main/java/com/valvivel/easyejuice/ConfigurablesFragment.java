/*
 * Lets the user edit two groups of five default values, weights at row indices 2–6 and drops at
 * indices 7–11, read from ValuesDatabase into both savedValues and the ten inputs. The fragment is
 * the text watcher for every input, and on each edit afterTextChanged compares each group with
 * savedValues to show or hide that group's save row and the shared advisor line. A save writes one
 * group, reads the row back into savedValues, resets that group's inputs and calls
 * host.finishScreen. Order matters: onAttach checks the activity, onCreate creates savedValues,
 * onCreateView binds views and registers watchers, and onActivityCreated casts the activity and
 * calls loadValues.
 */
package com.valvivel.easyejuice;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

// Settings screen for the default drop and weight values
public class ConfigurablesFragment extends Fragment implements TextWatcher{
    /**
     * Snapshot of the row most recently read from the database, refilled by loadValues and both
     * save buttons. afterTextChanged reads indices 2 to 11, so it needs at least twelve entries
     * before any input text changes.
     */
    List<String> savedValues;

    private EditText gotasVgInput, gotasPgInput, gotasAlcoholInput, gotasWaterInput, gotasOtherInput;
    private EditText pesosVgInput, pesosPgInput, pesosAlcoholInput, pesosWaterInput, pesosOtherInput;

    private ImageButton backButton;

    private TextView aboutDefaultGotasText, aboutDefaultPesosText, infoDefaultPesosText, infoDefaultGotasText;

    private Button saveGotasButton, savePesosButton;
    private LinearLayout saveGotasLayout, savePesosLayout, advisorLineLayout;
    private TextView resetGotasText, resetPesosText;
    /**
     * The activity cast in onActivityCreated; the two save buttons and the back button call its
     * finishScreen.
     */
    private RecipeView host;
    private Vibrator vibrator;
    private ConfigStateListener stateListener;

    /**
     * Must run after bindViews has set the ten fields. Registering this fragment on every input
     * makes any edit re-check both groups in afterTextChanged.
     */
    private void registerWatchers() {
        gotasVgInput.addTextChangedListener(this);
        gotasPgInput.addTextChangedListener(this);
        gotasAlcoholInput.addTextChangedListener(this);
        gotasWaterInput.addTextChangedListener(this);
        gotasOtherInput.addTextChangedListener(this);
        pesosVgInput.addTextChangedListener(this);
        pesosPgInput.addTextChangedListener(this);
        pesosAlcoholInput.addTextChangedListener(this);
        pesosWaterInput.addTextChangedListener(this);
        pesosOtherInput.addTextChangedListener(this);
    }
    private View rootView;
    // Default constructor.
    public ConfigurablesFragment() { }

    // Loads defaults from the settings database and populates inputs
    public void loadValues() {
        // A new database object is opened only for this read and closed once the row is copied.
        ValuesDatabase vd = new ValuesDatabase();
        vd.openReadable(getActivity());
        ArrayList<String> row = vd.readRow();
        // savedValues is refilled before any setText below, because each setText fires
        // afterTextChanged, which must compare against the new snapshot. Once all ten fields hold
        // their row values, each group matches and both save rows end up hidden.
        savedValues.clear();
        for (int i = 0; i < row.size(); i++) {
            savedValues.add(row.get(i));        }

        vd.close();
        // Row indices 0 and 1 are not shown in any input. Indices 2 to 6 fill the weight fields
        // and 7 to 11 fill the drop fields.
        pesosVgInput.setText(row.get(2));
        pesosPgInput.setText(row.get(3));
        pesosAlcoholInput.setText(row.get(4));
        pesosWaterInput.setText(row.get(5));
        pesosOtherInput.setText(row.get(6));
        gotasVgInput.setText(row.get(7));
        gotasPgInput.setText(row.get(8));
        gotasAlcoholInput.setText(row.get(9));
        gotasWaterInput.setText(row.get(10));
        gotasOtherInput.setText(row.get(11));
    }

    /**
     * Ignores which field changed and re-checks all ten on every edit. For example, if the saved
     * weight VG is "70" and the user types "71", the weight group differs and its save row and the
     * advisor line appear. Typing "70" again hides the weight row, but the advisor line stays if
     * the drop row is still showing.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        // The save label and button will appear when inputs differ from the saved value
        if (!savedValues.get(2).equals(pesosVgInput.getText().toString()) || !savedValues.get(3).equals(pesosPgInput.getText().toString())
                || !savedValues.get(4).equals(pesosAlcoholInput.getText().toString()) || !savedValues.get(5).equals(pesosWaterInput.getText().toString())
                 || !savedValues.get(6).equals(pesosOtherInput.getText().toString())) {
            // The visibility check makes repeated edits in one group leave the views unchanged
            // once the row is already shown.
            if (savePesosLayout.getVisibility() == View.GONE) {
                savePesosLayout.setVisibility(View.VISIBLE);
                advisorLineLayout.setVisibility(View.VISIBLE);
            }

        } else {
            if (savePesosLayout.getVisibility() == View.VISIBLE) {
                savePesosLayout.setVisibility(View.GONE);
                // The advisor line is shared by both groups, so it is hidden only when neither
                // save row is visible.
                if (saveGotasLayout.getVisibility() == View.GONE) {
                    advisorLineLayout.setVisibility(View.GONE);
                }
            }
        }
            if (!savedValues.get(7).equals(gotasVgInput.getText().toString()) || !savedValues.get(8).equals(gotasPgInput.getText().toString())
                    || !savedValues.get(9).equals(gotasAlcoholInput.getText().toString()) || !savedValues.get(10).equals(gotasWaterInput.getText().toString())
                    || !savedValues.get(11).equals(gotasOtherInput.getText().toString())) {
                if (saveGotasLayout.getVisibility() == View.GONE) {
                    saveGotasLayout.setVisibility(View.VISIBLE);
                    advisorLineLayout.setVisibility(View.VISIBLE);
                }

            } else {
                if (saveGotasLayout.getVisibility() == View.VISIBLE) {
                    saveGotasLayout.setVisibility(View.GONE);
                    if (savePesosLayout.getVisibility() == View.GONE) {
                        advisorLineLayout.setVisibility(View.GONE);
                    }
                }

            }

    }
    /**
     * Returns true when either group has edits that differ from the saved snapshot, judged by
     * which save rows are showing.
     */
    public boolean isSaveRowVisible() {
        boolean isVisible = false;
        if (savePesosLayout.getVisibility() == View.VISIBLE) {
            isVisible = true;

        }
        if (saveGotasLayout.getVisibility() == View.VISIBLE) {
            isVisible = true;
        }
        return isVisible;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Has no methods. onAttach only checks that the host context implements it.
     */
    public interface FragmentInteractionListener {
    }

    // Binds the GUI elements for the inputs
    public void bindViews() {
        // Needs rootView from onCreateView, and must run before registerWatchers or loadValues
        // touch these fields.
        gotasVgInput = rootView.findViewById(R.id.ETgotasVG);
        gotasPgInput = rootView.findViewById(R.id.ETgotasPG);
        gotasAlcoholInput = rootView.findViewById(R.id.ETgotasAlcohol);
        gotasWaterInput = rootView.findViewById(R.id.ETgotasAgua);
        gotasOtherInput  = rootView.findViewById(R.id.ETgotasOtro);
        pesosVgInput = rootView.findViewById(R.id.ETpesoVG);
        pesosPgInput = rootView.findViewById(R.id.ETpesoPG);
        pesosAlcoholInput = rootView.findViewById(R.id.ETpesoAlcohol);
        pesosWaterInput = rootView.findViewById(R.id.ETpesoAgua);
        pesosOtherInput = rootView.findViewById(R.id.ETpesoOtro);

    }

    /**
     * Builds eleven entries: index 0 is the literal "Default", 1 to 5 hold the weight inputs and 6
     * to 10 the drop inputs. Each position is one lower than the index of the same value in the
     * row read from the database.
     */
    public List<String> collectValues() {
        List<String> values = new ArrayList<>();
        values.add("Default");
        values.add(pesosVgInput.getText().toString());
        values.add(pesosPgInput.getText().toString());
        values.add(pesosAlcoholInput.getText().toString());
        values.add(pesosWaterInput.getText().toString());
        values.add(pesosOtherInput.getText().toString());
        values.add(gotasVgInput.getText().toString());
        values.add(gotasPgInput.getText().toString());
        values.add(gotasAlcoholInput.getText().toString());
        values.add(gotasWaterInput.getText().toString());
        values.add(gotasOtherInput.getText().toString());
        return values;
    }

    /**
     * Runs after onCreateView, so the inputs are bound and watchers are registered when loadValues
     * fills them. Both casts throw ClassCastException if the activity is not a RecipeView and a
     * ConfigStateListener.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        host = (RecipeView) getActivity();
        stateListener = (ConfigStateListener) getActivity();
        // Edit mode is reported as off each time this fragment's activity is created.
        stateListener.setEditMode(false);

        // The click handlers use this vibrator, so they rely on this method having run before the
        // user taps.
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        loadValues();
    }

    private FragmentInteractionListener interactionListener;

    /**
     * Attaching fails with a RuntimeException unless the context implements
     * FragmentInteractionListener. The reference is kept until onDetach clears it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentInteractionListener) {
            interactionListener = (FragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Runs before onCreateView and onActivityCreated, so savedValues exists before loadValues or
     * any watcher callback uses it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            firstArgument = getArguments().getString("param1");
            secondArgument = getArguments().getString("param2");
        }
        // Create a new array list for storing the values as they are read from the database
        savedValues = new ArrayList<>();
    }

    /**
     * Set from the "param1" and "param2" arguments in onCreate, and null when no arguments were
     * given.
     */
    private String firstArgument;
    private String secondArgument;

    // Sets references to GUI elements and the text watcher.
    // Sets layout visibility and low-level user interactions.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_fragment_configurables, container, false);
        // Binds the inputs first, because registerWatchers below dereferences them.
        bindViews();

        aboutDefaultGotasText = rootView.findViewById(R.id.tVAboutDefaultGotas);
        aboutDefaultPesosText = rootView.findViewById(R.id.tVAboutDefaultPesos);
        infoDefaultPesosText = rootView.findViewById(R.id.tvInfoDefaultPesos);
        infoDefaultGotasText = rootView.findViewById(R.id.tvInfoDefaultGotas);

        saveGotasButton = rootView.findViewById(R.id.botonSalvarGotas);
        savePesosButton = rootView.findViewById(R.id.botonSalvarPesos);
        saveGotasLayout = rootView.findViewById(R.id.linearSalvarGotas);
        savePesosLayout = rootView.findViewById(R.id.linearSalvarPesos);
        advisorLineLayout = rootView.findViewById(R.id.linearLineaAdvisor);
        resetGotasText = rootView.findViewById(R.id.reiniciarGotas);
        resetPesosText = rootView.findViewById(R.id.reiniciarPesos);


        registerWatchers();

        // Tapping the heading toggles its explanation text between shown and gone. The weight
        // heading below works the same way.
        aboutDefaultGotasText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Vibrates for 20 milliseconds as tap feedback. All click handlers here use the
                // same duration.
                vibrator.vibrate(20);
                if (infoDefaultGotasText.getVisibility() == View.GONE) {
                    infoDefaultGotasText.setVisibility(View.VISIBLE);
                } else {
                    infoDefaultGotasText.setVisibility(View.GONE);
                }
            }
        });
        aboutDefaultPesosText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vibrator.vibrate(20);
                if (infoDefaultPesosText.getVisibility() == View.GONE) {
                    infoDefaultPesosText.setVisibility(View.VISIBLE);
                } else {
                    infoDefaultPesosText.setVisibility(View.GONE);
                }
            }
        });




        // Save the values to the database and notify the host
        saveGotasButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vibrator.vibrate(20);
                ValuesDatabase vd = new ValuesDatabase();
                vd.openWritable(getActivity());
                // Collect the input values
                // Only the drop fields are written, under id "1". The row is then read back and
                // copied into savedValues before the drop inputs are reset from it, so the watcher
                // treats them as saved.
                vd.updateDrops("1", collectValues());
                ArrayList<String> row = vd.readRow();
                savedValues.clear();
                for (int i = 0; i < row.size(); i++) {
                    savedValues.add(row.get(i));        }
                // These setText calls fire the watcher against the refreshed snapshot, which hides
                // the drop row. Weight edits that were never saved still differ from the database
                // values, so the weight row stays as it was.
                gotasVgInput.setText(row.get(7));
                gotasPgInput.setText(row.get(8));
                gotasAlcoholInput.setText(row.get(9));
                gotasWaterInput.setText(row.get(10));
                gotasOtherInput.setText(row.get(11));
                vd.close();
                host.finishScreen();
            }
        });
        savePesosButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vibrator.vibrate(20);
                ValuesDatabase vd = new ValuesDatabase();
                vd.openWritable(getActivity());
                // Collect the input values
                // Same sequence as the drop save, for the weight fields at indices 2–6.
                vd.updateWeights("1", collectValues());
                ArrayList<String> row = vd.readRow();
                savedValues.clear();
                for (int i = 0; i < row.size(); i++) {
                    savedValues.add(row.get(i));        }
                // The same applies here with the groups swapped: drop edits that were never saved
                // keep the drop row visible.
                pesosVgInput.setText(row.get(2));
                pesosPgInput.setText(row.get(3));
                pesosAlcoholInput.setText(row.get(4));
                pesosWaterInput.setText(row.get(5));
                pesosOtherInput.setText(row.get(6));
                vd.close();
                host.finishScreen();
            }
        });

        // A short tap only shows a hint toast. The reset itself happens on a long press.
        resetGotasText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vibrator.vibrate(20);
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.mantenPresionadoGotasPesosDefault), Toast.LENGTH_SHORT).show();
            }
        });

        resetPesosText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vibrator.vibrate(20);
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.mantenPresionadoGotasPesosDefault), Toast.LENGTH_SHORT).show();
            }
        });

        // Copies the database's default drop values into the inputs only. Nothing is written and
        // savedValues is unchanged, so the watcher shows the drop save row when the defaults
        // differ from the saved values. Returning true consumes the long press so the short-tap
        // toast does not also fire.
        resetGotasText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ValuesDatabase vd = new ValuesDatabase();
                vd.openReadable(getActivity());
                List<String> defaults = vd.defaultRow();
                vd.close();
                gotasVgInput.setText(defaults.get(7));
                gotasPgInput.setText(defaults.get(8));
                gotasAlcoholInput.setText(defaults.get(9));
                gotasWaterInput.setText(defaults.get(10));
                gotasOtherInput.setText(defaults.get(11));
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.GotasDefaultSePusieron), Toast.LENGTH_LONG).show();
                return true;
            }
        });
        // Works the same as the drop reset, using default row indices 2 to 6 for the weight
        // inputs.
        resetPesosText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ValuesDatabase vd = new ValuesDatabase();
                vd.openReadable(getActivity());
                List<String> defaults = vd.defaultRow();
                vd.close();
                pesosVgInput.setText(defaults.get(2));
                pesosPgInput.setText(defaults.get(3));
                pesosAlcoholInput.setText(defaults.get(4));
                pesosWaterInput.setText(defaults.get(5));
                pesosOtherInput.setText(defaults.get(6));
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.PesosDefaultSePusieron), Toast.LENGTH_LONG).show();
                return true;
            }
        });

        // Leaves the screen without writing any edited values.
        backButton = rootView.findViewById(R.id.fraConfIBRegresar);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                host.finishScreen();
            }
        });
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        interactionListener = null;
    }

    /**
     * Only afterTextChanged does any work; this callback and beforeTextChanged are left empty.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }


}
