package com.welnerix.icoandroidlib.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

	/**
	 * The code that onRequestPermissionsResult gets for a request made here.
	 */
	public static final int PERMISSIONS_REQUEST_CODE = 100;

	/**
	 * Returns 0 when every permission is already granted. Otherwise it asks for the missing ones
	 * and returns the request code that the activity's onRequestPermissionsResult will get; a
	 * rationale, when given, is shown to the user first.
	 */
	public static int requestPermissions(Activity activity, List<String> permissions, String rationale) {
		List<String> missing = new ArrayList<String>();
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		if (missing.isEmpty()) {
			return 0;
		}
		if (rationale != null) {
			Toast.makeText(activity, rationale, Toast.LENGTH_LONG).show();
		}
		ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), PERMISSIONS_REQUEST_CODE);
		return PERMISSIONS_REQUEST_CODE;
	}
}
