/*
 * Imports flavors from a database file at a fixed path on external storage and adds only those not
 * already present. onActivityCreated opens the file read-only, reads it with FlavorDao into the
 * flavors list and shows how many were found; OK is hidden when the file is missing or could not
 * be read. On OK, the host activity is told first. Each imported flavor is then compared by equals
 * with the list from getFlavorSummaries, the ones not found are inserted, and a toast reports the
 * count or a failure. The flavors field carries the loaded data from loading to the OK handler.
 */
package com.valvivel.easyejuice;

import android.app.DialogFragment;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

public class ImportFlavorsDialog extends DialogFragment {
    private int number = 0;
    private String data = "";
    private Button cancelButton, okButton;
    private TextView messageView;
    private Vibrator vibrator;
    private long savedId = 0; // No se usa de momento, pero ten reservado el
    // espacio
    private int dbVersion;


    ArrayList<Flavor2> flavors;


    /**
     * This must run after onCreateView, because the missing-file branch hides okButton;
     * onActivityCreated is where it is called. It returns 0 when the file is missing or the read
     * throws.
     */
    private int loadFlavors() { //Returns the number of flavors to import

        String dbPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/easyeJuice.Flavors";

        boolean databaseExists = databaseExists(getActivity(), dbPath);
        int result = 0;

        if (databaseExists) {

            SQLiteDatabase exporterDB = null;
            try {

                exporterDB = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
                // The version is read, but every version goes through the same FlavorDao
                // reader.
                dbVersion = exporterDB.getVersion();

                FlavorDao myDb = new FlavorDao();
                flavors = myDb.readFlavors(exporterDB);
                exporterDB.close();
                // The count comes from the list size after the file is closed. If readFlavors
                // throws, flavors keeps its earlier value and result stays 0.
                result = flavors.size();

            } catch (Exception e) {
                System.err.println("Doesn't exist");
            } finally {
                // A failed read leaves the file open here
                if (exporterDB != null && exporterDB.isOpen()) {
                    exporterDB.close();
                }
            }

        } else {
            okButton.setVisibility(View.GONE);
            Toast.makeText(getActivity(), getResources().getString(R.string.noExisteDbAImportar), Toast.LENGTH_SHORT).show();
        }

        return result;
    }

    private static boolean databaseExists(Context context, String databaseName) {
        File dbFile = context.getDatabasePath(databaseName);
        return dbFile.exists();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        int numberToImport = loadFlavors();
        // A file that could not be read leaves flavors null: only cancel stays on offer.
        if (flavors == null) {
            okButton.setVisibility(View.GONE);
        }
        messageView.setText(numberToImport + " " + getResources().getString(R.string.dialogoImportarAddOrSabores));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments returns null when no Bundle was set, so the dialog must be created with
        // one. A missing "numero" key gives 0 and a missing "datos" key gives null.
        number = getArguments().getInt("numero");
        data = getArguments().getString("datos");

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialogo_importar_sabores, container);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE); // Removes title, leaves the body

        messageView = v.findViewById(R.id.textViewImportarSabores);
        cancelButton = v.findViewById(R.id.botonImportarSaboresCancelar);
        okButton = v.findViewById(R.id.botonImportarSaboresOk);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The host is notified before the import runs, so it hears of the confirmation
                // even when inserts later fail. The cast needs the host to implement
                // OnImportFlavorsListener.
                OnImportFlavorsListener listener = (OnImportFlavorsListener) getActivity();
                listener.onImportFlavorsConfirmed();
                vibrator.vibrate(20);

                int addedflavors = 0;
                boolean anadeNegativo = false;
                FlavorDao db = new FlavorDao(getActivity(), 1);
                //Obtain current flavors
                ArrayList<Flavor2> actuales = db.getFlavorSummaries();
                boolean encontrado = false;

                // Example: a file holding [A, B, A] checked against current [A] skips A, then
                // inserts B and appends it to actuales, then skips the second A, so addedflavors
                // ends at 1. A flavor repeated in the file is inserted only once.
                for (int i = 0; i < flavors.size(); i++) {

                    for (int j = 0; j < actuales.size() && !encontrado; j++) {
                        Log.d("tamaño Actuales: ", actuales.size() + "");
                        if (flavors.get(i).equals(actuales.get(j))) {
                            encontrado = true;
                        }
                    }
                    if (!encontrado) {
                        actuales.add(flavors.get(i));
                        // The count rises before the insert result is known. When any insert
                        // returns -1, the negative toast is shown instead of the count.
                        addedflavors++;
                        if (db.insertFlavor(flavors.get(i)) == -1) {
                            anadeNegativo = true;
                        }
                    }
                    // This reset prepares for the next imported flavor. Without it, every flavor
                    // after the first match would count as found and be skipped.
                    encontrado = false;
                }

                db.close();

                if (anadeNegativo) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.importarNegativo), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), addedflavors + " " + getResources().getString(R.string.importarPositivoFlavors), Toast.LENGTH_SHORT).show();
                }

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
        ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
    }

    public interface OnImportFlavorsListener {
        void onImportFlavorsConfirmed();
    }
}
