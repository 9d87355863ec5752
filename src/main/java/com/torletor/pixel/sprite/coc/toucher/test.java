/*
 * Requests device-admin activation for DemoDeviceAdminReceiver by launching the system's
 * add-device-admin screen, then closes itself; SimpleWindow starts it when locking is tapped
 * without active rights.
 */
package com.torletor.pixel.sprite.coc.toucher;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torletor.pixel.sprite.coc.R;

public class test extends Activity {
	DevicePolicyManager devicePolicyManager;
	static final int ACTIVATION_REQUEST = 47; // identifies our request id
	ComponentName demoDeviceAdmin;
	static final String TAG = "DevicePolicyDemoActivity";


	@SuppressLint({ "InlinedApi", "ServiceCast" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popup);

		devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
		demoDeviceAdmin = new ComponentName(this, DemoDeviceAdminReceiver.class);

		Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
		intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, demoDeviceAdmin);
		intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
				"Your boss told you to do this");

		// finish runs right after the request, so this activity does not stay to receive a result;
		// granted rights only take effect the next time the lock button is pressed.
		startActivityForResult(intent, ACTIVATION_REQUEST);
		finish();

	}

	

	

}
