/*
 * Builds the import/export screen, which has four rows that trigger recipe and flavor export and
 * import on the host activity. onCreateView inflates the layout and setupViews wires a touch
 * listener on each row. onActivityCreated then casts the host to RecipeView and
 * ConfigStateListener, gets the vibrator and writes a storage path under each row's label. Each
 * release checks that external storage is mounted before calling the host. The listeners use
 * vibrator and mainListener, which are assigned only in onActivityCreated, after the listeners are
 * installed.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class ImportExportFragment extends Fragment {

    /**
     * Filled from the "param1" and "param2" arguments in onCreate when arguments exist, and left
     * null otherwise.
     */
    private String firstArgument;
    private String secondArgument;
    /**
     * Host activity, set in onAttach and cleared in onDetach.
     */
    private FragmentInteractionListener listener;
    private View rootView;

    //Main Layout

    private LinearLayout exportImportLayout;

    //complex layouts

    private LinearLayout exportRecipesLayout;
    /**
     * Each row's listener highlights it on press and runs its export or import on release.
     */
    private LinearLayout importRecipesLayout;
    private LinearLayout exportFlavorsLayout;
    private LinearLayout importFlavorsLayout;

    /**
     * Label under each row, set in onActivityCreated to a description, a newline and a path.
     */
    private TextView exportRecipesText;
    private TextView importRecipesText;
    private TextView exportFlavorsText;
    private TextView importFlavorsText;

    /**
     * These three are assigned in onActivityCreated and are null until that callback runs.
     */
    private Vibrator vibrator;
    private RecipeView mainListener;
    private ConfigStateListener settingsHost;

    /**
     * Finds rows and labels in rootView, so it needs onCreateView's inflation first. The listeners
     * it adds call vibrator and mainListener, which are assigned later in onActivityCreated.
     */
    private void setupViews()
    {
        exportImportLayout = rootView.findViewById(R.id.linearTodoExportImport);

        exportRecipesLayout = rootView.findViewById(R.id.linearExportarRecetas);
        importRecipesLayout = rootView.findViewById(R.id.linearImportarRecetas);
        exportFlavorsLayout = rootView.findViewById(R.id.linearExportarSabores);
        importFlavorsLayout = rootView.findViewById(R.id.linearImportarSabores);

        exportRecipesText = rootView.findViewById(R.id.tVExportarRecetasDe);
        importRecipesText = rootView.findViewById(R.id.tVImportarRecetasDe);
        exportFlavorsText = rootView.findViewById(R.id.tVExportarSaboresDe);
        importFlavorsText = rootView.findViewById(R.id.tVImportarSaboresDe);

        // A press highlights the row and vibrates for 20 ms, and a release restores the color and
        // vibrates again. Every event returns true, so other actions are consumed with no effect.
        exportFlavorsLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == event.ACTION_DOWN)
                {
                    exportFlavorsLayout.setBackgroundColor(getResources().getColor(R.color.confGenLinearResaltado));
                    vibrator.vibrate(20);
                }
                else if(event.getAction() == event.ACTION_UP)
                {
                    exportFlavorsLayout.setBackgroundColor(getResources().getColor(R.color.confGenLinearNormal));
                    vibrator.vibrate(20);

                    // Flavor export calls exportFlavors, but only when storage is mounted. Otherwise
                    // the release does nothing beyond the vibration.
                    if(isExternalStorageMounted())
                    {
                        mainListener.exportFlavors();
                    }
                }
                return true;
            }
        });

        importFlavorsLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == event.ACTION_DOWN)
                {
                    importFlavorsLayout.setBackgroundColor(getResources().getColor(R.color.confGenLinearResaltado));
                    vibrator.vibrate(20);
                }
                else if(event.getAction() == event.ACTION_UP)
                {
                    importFlavorsLayout.setBackgroundColor(getResources().getColor(R.color.confGenLinearNormal));
                    vibrator.vibrate(20);

                    // Flavor import reports an unmounted state with a toast. Otherwise it calls
                    // importFlavors.
                    if(isExternalStorageMounted())
                    {
                        mainListener.importFlavors();
                    }
                    else
                    {
                        Toast.makeText(getActivity(), "External storage it NOT Writeable", Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            }
        });

        // Recipe rows follow the same press and release pattern as the flavor rows, using
        // exportRecipes and importRecipes instead.
        exportRecipesLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == event.ACTION_DOWN)
                {
                    exportRecipesLayout.setBackgroundColor(getResources().getColor(R.color.confGenLinearResaltado));
                    vibrator.vibrate(20);

                }
                else if(event.getAction() == event.ACTION_UP)
                {
                    exportRecipesLayout.setBackgroundColor(getResources().getColor(R.color.confGenLinearNormal));
                    vibrator.vibrate(20);

                    if(isExternalStorageMounted())
                    {
                        mainListener.exportRecipes();
                    }
                }
                return true;
            }
        });

        importRecipesLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == event.ACTION_DOWN)
                {
                    importRecipesLayout.setBackgroundColor(getResources().getColor(R.color.confGenLinearResaltado));
                    vibrator.vibrate(20);

                }
                else if(event.getAction() == event.ACTION_UP)
                {
                    importRecipesLayout.setBackgroundColor(getResources().getColor(R.color.confGenLinearNormal));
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
     * Returns true only for MEDIA_MOUNTED. A read-only mount counts as not mounted, so the import
     * rows show their toast and the export rows do nothing.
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

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // These casts throw ClassCastException when the activity does not implement RecipeView or
        // ConfigStateListener.
        mainListener = (RecipeView) getActivity();
        settingsHost = (ConfigStateListener)getActivity();
        settingsHost.setEditMode(false);
        vibrator = (Vibrator)getActivity().getSystemService(getActivity().VIBRATOR_SERVICE);
        // Recipes show "/easyejuice.data" and flavors show "/easyeJuice.Flavors" under the
        // external storage root. These paths appear only in the labels, and the host's export and
        // import calls get no path from this fragment.
        String data_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/easyejuice.data";
        String flavors_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/easyeJuice.Flavors";

        // These lookups repeat the ones in setupViews on the same rootView, so they need rootView
        // set by onCreateView.
        exportRecipesText = rootView.findViewById(R.id.tVExportarRecetasDe);
        importRecipesText = rootView.findViewById(R.id.tVImportarRecetasDe);
        exportFlavorsText = rootView.findViewById(R.id.tVExportarSaboresDe);
        importFlavorsText = rootView.findViewById(R.id.tVImportarSaboresDe);

        // Each label becomes description, newline, path. For example, the recipe export label ends
        // with the storage root followed by "/easyejuice.data".
        exportRecipesText.setText(getResources().getString(R.string.exportReceta) + "\n" + data_path);
        importRecipesText.setText(getResources().getString(R.string.importReceta) + "\n" + data_path);
        exportFlavorsText.setText(getResources().getString(R.string.exportSabor) + "\n" + flavors_path);
        importFlavorsText.setText(getResources().getString(R.string.importSabor) + "\n" + flavors_path);

    }

    public ImportExportFragment() {}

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
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_import_export, container, false);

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

    /**
     * Marker interface with no methods, which onAttach requires the host to implement.
     */
    public interface FragmentInteractionListener {}
}
