/*
 * Checks every permission in NEEDED against the activity and, in one request with request code 1,
 * asks only for those that are still missing. Nothing is requested when all are granted. The
 * user's answer arrives later through the activity's standard permission-result callback.
 */
package jsg.mobile.core;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the runtime permissions the app uses: the camera for pictures, phone calls to
 * addresses, and external storage for documents and error logs.
 */
public final class Permissions
{
    private static final String[] NEEDED = {
            Manifest.permission.CAMERA,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Private, so the class is used only through the static init.
     */
    private Permissions()
    {
    }

    /**
     * Requests those of the needed permissions that are not granted yet.
     */
    public static void init(Activity activity)
    {
        List<String> missing = new ArrayList<>();
        for (String permission : NEEDED)
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED)
                missing.add(permission);

        if (!missing.isEmpty())
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 1);
    }
}
