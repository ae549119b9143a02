/*
 * Builds the general settings screen. onCreateView inflates the layout and setupViews wires touch
 * listeners on the option rows and a change listener on the switch. onActivityCreated then takes
 * the host activity as RecipeView and ConfigStateListener, fills the detail texts and sets the
 * switch from MainActivity's stored state. A row release either forwards work to the host
 * (import/export screen, recipe export or import) or runs a local action, such as resetting
 * notices through ConfigDao or opening the help reset dialog. The switch writes its value through
 * saveSwitchState and enables or disables the host, and updateSwitch can fire that listener, so
 * mainListener and vibrator must already be assigned.
 */
package com.valvivel.easyejuice;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Settings screen for the general switch, the help reset, the notice reset row and the import/export
 * entry. The host activity must implement FragmentInteractionListener, RecipeView and
 * ConfigStateListener, or attaching or onActivityCreated throws.
 */
public class GeneralSettingsFragment extends Fragment {

    /**
     * Filled from the "param1" and "param2" arguments in onCreate when arguments exist, and left
     * null otherwise.
     */
    private String firstArgument;
    private String secondArgument;
    private FragmentInteractionListener listener;
    private View rootView;
    private Vibrator vibrator;
    private LinearLayout showHelpLayout;
    private LinearLayout exportDataLayout;
    private LinearLayout importDataLayout;
    private LinearLayout resetNoticesLayout;
    private TextView exportDetailText;
    private TextView importDetailText;
    private TextView resetNoticesDetailText;
    private Switch generalSwitch;
    private LinearLayout importExportLayout;
    /**
     * Both this and settingsHost are the activity cast in onActivityCreated, so they are null
     * before that callback runs.
     */
    private RecipeView mainListener;
    private ConfigStateListener settingsHost;
    /**
     * Switch code copied from MainActivity in onActivityCreated: 0 means checked and enabled, and
     * any other value means unchecked.
     */
    private int switchState;
    /**
     * False from onCreate until updateSwitch or the first switch callback sets it. While it is
     * false, a switch change counts as programmatic and does not vibrate.
     */
    private boolean switchInitialized;

    /**
     * Marker interface with no methods, which onAttach requires the host to implement.
     */
    public interface FragmentInteractionListener {}

    /**
     * Calls prepareConfig on the host before reading MainActivity.getConfig(), stores the code as
     * a string such as "0", and writes config row "1". MainActivity's static switch state changes
     * only when updateConfig does not return -1, so a failed write leaves the old state in place.
     * The DAO is closed in both cases.
     */
    private void saveSwitchState(int state)
    {
        ConfigDao dao = new ConfigDao(getActivity(), 1);
        mainListener.prepareConfig();
        RecipeAmounts newConfig = MainActivity.getConfig();
        newConfig.setSwitchValue("" + state);
        if(-1 != dao.updateConfig("1", newConfig))
        {
            MainActivity.setSwitchState(state);
        }
        dao.close();
    }

    private void setupViews()
    {
        showHelpLayout = rootView.findViewById(R.id.linearConfGenVolverAMostrarAyudas);
        exportDataLayout = rootView.findViewById(R.id.linearConfGenExportarDatos);
        importDataLayout = rootView.findViewById(R.id.linearConfGenImportarDatos);
        exportDetailText = rootView.findViewById(R.id.textConfGenDetalleExportar);
        importDetailText = rootView.findViewById(R.id.textConfGenDetalleImportar);
        resetNoticesLayout = rootView.findViewById(R.id.linearConfGenSeleccionarLenguaje);
        resetNoticesDetailText = rootView.findViewById(R.id.textConfGenDetalleLenguaje);
        generalSwitch = rootView.findViewById(R.id.confGenSwitch);
        importExportLayout = rootView.findViewById(R.id.linearConfGenImportaExporta);

        // A press highlights this row without vibrating. A release restores the color, vibrates
        // for 20 ms and asks the host to show the import/export screen. Returning true consumes
        // every event, but only down and up change anything.
        importExportLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    importExportLayout.setBackgroundColor(getResources().getColor(R.color.confGenLinearResaltado));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    importExportLayout.setBackgroundColor(getResources().getColor(R.color.confGenLinearNormal));
                    vibrator.vibrate(20);

                    mainListener.showImportExport();
                }
                return true;
            }
        });

        // This also fires for the programmatic setChecked in updateSwitch when the stored state is
        // checked (a new switch starts unchecked), so that value is written back to the config and
        // passed to setEnabled.
        generalSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A change before updateSwitch ends comes from its setChecked and does not vibrate
                if(!switchInitialized)
                {
                    switchInitialized = true;
                }
                else {
                    vibrator.vibrate(20);
                }

                // Checked stores 0 and enables the host, and unchecked stores 1 and disables it.
                // This matches updateSwitch, where 0 checks the switch.
                if(isChecked){
                    saveSwitchState(0);
                    mainListener.setEnabled(true);
                }
                else
                {
                    saveSwitchState(1);
                    mainListener.setEnabled(false);
                }
            }
        });

        // Releasing the notice reset row runs resetData. Unlike the other rows, it gives no vibration.
        resetNoticesLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == event.ACTION_DOWN)
                {
                    resetNoticesLayout.setBackgroundColor(getResources().getColor(R.color.confGenLinearResaltado));
                }
                else if(event.getAction() == event.ACTION_UP)
                {
                    resetNoticesLayout.setBackgroundColor(getResources().getColor(R.color.confGenLinearNormal));
                    resetData();
                }
                return true;
            }
        });

        // This row vibrates on both press and release, and opens the help reset dialog only on
        // release.
        showHelpLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == event.ACTION_DOWN)
                {
                    showHelpLayout.setBackgroundColor(getResources().getColor(R.color.confGenLinearResaltado));
                    vibrator.vibrate(20);
                }
                else if(event.getAction() == event.ACTION_UP)
                {
                    showHelpLayout.setBackgroundColor(getResources().getColor(R.color.confGenLinearNormal));
                    vibrator.vibrate(20);
                    showResetDialog();
                }
                return true;
            }
        });

        exportDataLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == event.ACTION_DOWN)
                {
                    exportDataLayout.setBackgroundColor(getResources().getColor(R.color.confGenLinearResaltado));
                    vibrator.vibrate(20);

                }
                else if(event.getAction() == event.ACTION_UP)
                {
                    exportDataLayout.setBackgroundColor(getResources().getColor(R.color.confGenLinearNormal));
                    vibrator.vibrate(20);

                    // On release this row exports only when isExternalStorageMounted is true.
                    // Otherwise it vibrates but shows no message, unlike the import row, which
                    // shows a toast.
                    if(isExternalStorageMounted())
                    {
                        mainListener.exportRecipes();
                    }
                }
                return true;
            }
        });

        importDataLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == event.ACTION_DOWN)
                {
                    importDataLayout.setBackgroundColor(getResources().getColor(R.color.confGenLinearResaltado));
                    vibrator.vibrate(20);

                }
                else if(event.getAction() == event.ACTION_UP)
                {
                    importDataLayout.setBackgroundColor(getResources().getColor(R.color.confGenLinearNormal));
                    vibrator.vibrate(20);

                    if(isExternalStorageMounted())
                    {
                        mainListener.importRecipes();
                    }
                    else
                    {
                        Toast.makeText(getActivity(), "External storage it NOT Writeable", Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Checks the switch for code 0 and unchecks it for any other value. If checking changes the
     * switch, the listener fires, saves 0 again and calls setEnabled(true). If the switch is
     * already unchecked, setChecked(false) fires nothing, so for code 1 no save or setEnabled
     * happens here. switchInitialized is then forced true so that later user changes vibrate.
     */
    private void updateSwitch()
    {
        if(switchState == 0)
        {
            generalSwitch.setChecked(true);
        }
        else
        {
            generalSwitch.setChecked(false);
        }
        switchInitialized = true;
    }

    /**
     * Shows a new ResetHelpDialog under the tag "dialogoReiniciar", then looks that tag up and
     * removes whatever fragment it finds in a separate transaction.
     */
    private void showResetDialog()
    {
        ResetHelpDialog newFragment = new ResetHelpDialog();
        newFragment.show(getFragmentManager(), "dialogoReiniciar");
        Fragment previous = getFragmentManager().findFragmentByTag("dialogoReiniciar");

        if (previous != null)
        {
            getFragmentManager().beginTransaction().remove(previous).commit();
        }
    }

    /**
     * Returns true only for MEDIA_MOUNTED. A read-only mount or any other state gives false.
     */
    public boolean isExternalStorageMounted()
    {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Restores config defaults through ConfigDao. If resetDefault returns -1, only an error toast
     * appears. On success, both MainActivity notice states return to 0 before the confirmation
     * toast. The DAO is closed on both paths.
     */
    public void resetData()
    {
        ConfigDao configDatabase = new ConfigDao(getActivity(), 1);
        if (-1 == configDatabase.resetDefault())
            Toast.makeText(getActivity(), "A Little problem happen", Toast.LENGTH_SHORT).show();
        else
        {
            MainActivity.setFirstNoticeState(0);
            MainActivity.setSecondNoticeState(0);
            Toast.makeText(getActivity(), getResources().getString(R.string.resetDoneAvisos), Toast.LENGTH_SHORT).show();
        }
        configDatabase.close();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // These casts throw ClassCastException when the activity does not implement RecipeView or
        // ConfigStateListener.
        mainListener = (RecipeView) getActivity();
        settingsHost = (ConfigStateListener)getActivity();
        settingsHost.setEditMode(false);
        vibrator = (Vibrator)getActivity().getSystemService(getActivity().VIBRATOR_SERVICE);
        // The shown path is the external storage root plus "/easyejuice.data", placed after a
        // newline under each detail text.
        String data_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/easyejuice.data";

        exportDetailText.setText(getResources().getString(R.string.exportarDatosDeAppDetalle) + "\n" + data_path);
        importDetailText.setText(getResources().getString(R.string.importarDatosDeAppDetalle) + "\n" + data_path);

        // Has to come after mainListener and vibrator are set, because updateSwitch may fire the
        // switch listener that uses both.
        switchState = MainActivity.getSwitchState();
        updateSwitch();
    }

    public GeneralSettingsFragment() {}

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Only the nested FragmentInteractionListener is checked here, and an activity without it
        // makes attaching throw a RuntimeException.
        if (activity instanceof FragmentInteractionListener)
        {
            listener = (FragmentInteractionListener) activity;
        }

        else
        {
            throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
            firstArgument = getArguments().getString("param1");
            secondArgument = getArguments().getString("param2");
        }

        // Reset on every creation, so the first switch change made by updateSwitch counts as
        // programmatic.
        switchInitialized = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment__generales, container, false);

        // setupViews reads rootView, so it must run after the inflation.
        setupViews();

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference when the fragment leaves the activity.
        listener = null;
    }
}
