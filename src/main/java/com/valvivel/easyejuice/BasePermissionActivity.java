package com.valvivel.easyejuice;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.util.SparseIntArray;
import android.view.View;

/**
 * Subclasses get onPermissionsGranted both when every permission is already held and after the
 * user grants them.
 */
public abstract class BasePermissionActivity extends android.support.v7.app.AppCompatActivity {
    /* maps each request code to the message resource shown when
    the permissions of that request are not granted */
    private SparseIntArray requestCodes;

    /**
     * requestCodes is created in onCreate, so this must not be called before super.onCreate. Any
     * missing permission starts a request or shows a rationale first.
     */
    public void checkAndRequestPermissions(final String[] permissions, int messageText, final int requestCode) {
        /* remember the message for this request code so the
        onRequestPermissionsResult() callback can show it again */
        requestCodes.put(requestCode, messageText);

        // check the status of each permission we're requesting
        int result = 0;
        boolean mustShowRationale = false;
        for (String permission : permissions) {
            // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only if every
            // permission is held. For example, two permissions with one denied give -1.
            result += android.support.v4.content.ContextCompat.checkSelfPermission(this, permission);
            // Latches true at the first permission for which this check returns true.
            if (!mustShowRationale && android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                mustShowRationale = true;
            }
        }

        // if any of the permission requests are denied, enter this block
        if (result != PackageManager.PERMISSION_GRANTED) {
            /* if the request is denied previously, explain any further
            request with a rationale snackbar */
            if (mustShowRationale) {
                // LENGTH_INDEFINITE: the snackbar stays until it is acted on
                Snackbar
                        .make(findViewById(android.R.id.content), messageText, Snackbar.LENGTH_INDEFINITE)
                        .setAction(getResources().getString(R.string.concedeP), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                android.support.v4.app.ActivityCompat.requestPermissions(BasePermissionActivity.this, permissions, requestCode);
                            }
                        }).show();

            /* start with a standard permission requests dialog,
            permissions aren't denied yet and it's the first
            time it's requested */
            } else {
                android.support.v4.app.ActivityCompat.requestPermissions(this, permissions, requestCode);
            }

        // permission was previously granted so do work for this case
        } else {
            onPermissionsGranted(requestCode);
        }
    }

    public abstract void onPermissionsGranted(int requestCode);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestCodes = new SparseIntArray();
        // A request still open when the activity was re-created answers this instance
        if (savedInstanceState != null && savedInstanceState.getIntArray("permisosPedidos") != null) {
            int[] pedidos = savedInstanceState.getIntArray("permisosPedidos");
            for (int i = 0; i < pedidos.length; i += 2) {
                requestCodes.put(pedidos[i], pedidos[i + 1]);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        int[] pedidos = new int[requestCodes.size() * 2];
        for (int i = 0; i < requestCodes.size(); i++) {
            pedidos[2 * i] = requestCodes.keyAt(i);
            pedidos[2 * i + 1] = requestCodes.valueAt(i);
        }
        outState.putIntArray("permisosPedidos", pedidos);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int result = 0;
        // Same sum as above. An empty result array also sums to 0, so the length check is needed.
        for (int granted : grantResults) {
            result += granted;
        }

        /* if all permissions are granted, continue with the granted work,
        else show a snackbar that opens the app settings */
        if ((grantResults.length > 0) && (result == PackageManager.PERMISSION_GRANTED)) {
            onPermissionsGranted(requestCode);
        } else {
            // The map is kept across a re-creation, so the code's message is found.
            Snackbar
                    .make(findViewById(android.R.id.content), requestCodes.get(requestCode), Snackbar.LENGTH_INDEFINITE)
                    .setAction(getResources().getString(R.string.concedeP2), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // Opens this app's details page in settings. It is kept out of history
                            // and recents.
                            intent.setData(Uri.parse("package:"+ getPackageName()));
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            startActivity(intent);
                        }
                    }).show();
        }

    }
}
