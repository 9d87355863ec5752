/*
 * Runs a small draggable floating button as a StandOut window; tapping its icon lays a full-screen
 * translucent popup over other apps through the WindowManager. Each popup button removes the
 * popup, performs its action and restores the button's background, which is made transparent while
 * the popup shows. The actions open MainActivity, open system settings, or lock the device, asking
 * for device-admin rights through the test activity when they are not yet active.
 */
package com.torletor.pixel.sprite.coc.toucher;

import android.annotation.SuppressLint;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torletor.pixel.sprite.coc.MainActivity;
import com.torletor.pixel.sprite.coc.R;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.constants.StandOutFlags;
import wei.mark.standout.ui.Window;

public class SimpleWindow extends StandOutWindow {
    /**
     * Static, so it is visible to other classes in the process; only the favourites button sets
     * it, to true, just before MainActivity starts, and nothing here resets it.
     */
    public static Boolean favorites = false;
    /**
     * Both fields are assigned on every icon tap, before the lock button's listener that reads
     * them can run.
     */
    ComponentName demoDeviceAdmin;
    DevicePolicyManager devicePolicyManager;
	static final int ACTIVATION_REQUEST = 47; // identifies our request id
	@Override
	public String getAppName() {
		return "Toucher is";
	}

	@Override
	public int getAppIcon() {
		return R.drawable.appicontoucher;
	}

	@Override
	public Intent getHiddenNotificationIntent(int id) {

		return StandOutWindow.getShowIntent(this, getClass(), id);

	}

	/**
	 * The popup is built fresh on every icon tap, so each set of button listeners captures that
	 * tap's popupView and windowManager.
	 */
	@Override
	public void createAndAttachView(int id, FrameLayout frame) {

		// create a new layout from simple.xml
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.simple, frame, true);

		// tapping the icon opens the full-screen popup menu
		ImageView icon = (ImageView) view.findViewById(R.id.icon);
		final LinearLayout toucher = (LinearLayout) view
				.findViewById(R.id.toucher);
		icon.setOnClickListener(new OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// Hides the floating button's look while the popup is open; every dismissal path
				// below sets smalltoucher back.
				toucher.setBackgroundResource(R.drawable.trans);

				final WindowManager windowManager = (WindowManager) SimpleWindow.this
						.getSystemService(Context.WINDOW_SERVICE);

				// MATCH_PARENT on both axes with TYPE_SYSTEM_ALERT covers the whole screen above
				// other apps; FLAG_NOT_FOCUSABLE leaves key input with the window underneath.
				WindowManager.LayoutParams params = new WindowManager.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT,
						WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
						PixelFormat.TRANSLUCENT);

				params.gravity = Gravity.CENTER;
				LayoutInflater layout_inflater = (LayoutInflater) getBaseContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				final View popupView = layout_inflater
						.inflate(R.layout.popup, null);

				LinearLayout pop = (LinearLayout) popupView
						.findViewById(R.id.pop);
				Button btnlock = (Button) popupView.findViewById(R.id.btnlock);
				Button btnfav = (Button) popupView.findViewById(R.id.btnfav);
				Button btnrateus = (Button) popupView
						.findViewById(R.id.btnrateus);
				Button btnhome = (Button) popupView.findViewById(R.id.btnhome);
				btnfav.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						windowManager.removeView(popupView);
						favorites = true;
						Intent i = new Intent(SimpleWindow.this,
								MainActivity.class);
						// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a
						// Service context, which has no task of its own.
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(i);
						toucher.setBackgroundResource(R.drawable.smalltoucher);
					}
				});
				btnhome.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						windowManager.removeView(popupView);
						Intent i = new Intent(SimpleWindow.this,
								MainActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(i);
						toucher.setBackgroundResource(R.drawable.smalltoucher);
					}
				});

				btnrateus.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						windowManager.removeView(popupView);
						Intent intent = new Intent(
								android.provider.Settings.ACTION_SETTINGS);

						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						startActivity(intent);
						toucher.setBackgroundResource(R.drawable.smalltoucher);
					}
				});
				// Tapping the popup's background outside the buttons only dismisses it.
				pop.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						windowManager.removeView(popupView);

						toucher.setBackgroundResource(R.drawable.smalltoucher);
					}
				});
				devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
				demoDeviceAdmin = new ComponentName(SimpleWindow.this,
						DemoDeviceAdminReceiver.class);
				btnlock.setOnClickListener(new OnClickListener() {

					@SuppressLint("ServiceCast")
					@Override
					public void onClick(View v) {

						// Checked at tap time rather than when the popup is built, so rights
						// granted meanwhile are seen.
						boolean active = devicePolicyManager
								.isAdminActive(demoDeviceAdmin);

						// lockNow needs an active admin, so without it the test activity is
						// launched to ask for the rights and the device is not locked on this tap.
						if (!active) {
							windowManager.removeView(popupView);

							Intent i = new Intent(SimpleWindow.this,
									test.class);
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(i);
							toucher.setBackgroundResource(R.drawable.smalltoucher);

						} else {

							devicePolicyManager.lockNow();
							windowManager.removeView(popupView);
							toucher.setBackgroundResource(R.drawable.smalltoucher);
						}

					}
				});
				
				// Attached last, after every listener is wired, so the popup never shows with
				// unwired buttons.
				windowManager.addView(popupView, params);
			}
		});

	}

	@Override
	public StandOutLayoutParams getParams(int id, Window window) {
		// A 150 by 150 window; the two extreme integers go in as the x and y positions, which
		// StandOut treats as edge and centre constants rather than pixels.
		return new StandOutLayoutParams(id, 150, 150,
				Integer.MAX_VALUE, Integer.MIN_VALUE);
	}

	@Override
	public int getFlags(int id) {
		// Adds to the library defaults: dragging the body moves the window, the window never takes
		// focus, and a tap raises it above other StandOut windows.
		return super.getFlags(id) | StandOutFlags.FLAG_BODY_MOVE_ENABLE
				| StandOutFlags.FLAG_WINDOW_FOCUSABLE_DISABLE
				| StandOutFlags.FLAG_WINDOW_BRING_TO_FRONT_ON_TAP;
	}
	@Override
	public String getPersistentNotificationMessage(int id) {
		return "Click to close the Toucher";
	}

	/**
	 * Called when the library builds the notification, so the preference write happens then rather
	 * than on the user's tap; the returned intent closes this window id.
	 */
	@Override
	public Intent getPersistentNotificationIntent(int id) {
		// Building this intent also stores the toucher preference, and commit writes it
		// synchronously.
		SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
		  SharedPreferences.Editor editor = pref.edit();

		    editor.putString("toucher", "3wp"); // Storing string
		  

		    editor.commit(); // commit changes
		  return StandOutWindow.getCloseIntent(this, SimpleWindow.class, id);
	}
	


}
