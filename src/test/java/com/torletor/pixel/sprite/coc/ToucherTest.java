/*
 * Tests the floating toucher service. Clicks in settings queue intents for SimpleWindow, and
 * deliver hands them to the service. The service adds system-alert windows to the window manager,
 * and the tests read those windows back to press their buttons. The icon opens a popup whose
 * buttons open favourites, home or system settings, close the popup, or lock the device after
 * device admin has been granted.
 */
package com.torletor.pixel.sprite.coc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import com.torletor.pixel.sprite.coc.toucher.DemoDeviceAdminReceiver;
import com.torletor.pixel.sprite.coc.toucher.SimpleWindow;
import com.torletor.pixel.sprite.coc.toucher.test;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

public class ToucherTest extends AppTest {
	/**
	 * Created on the first delivery and then reused, so later intents reach the same service
	 * instance.
	 */
	ServiceController<SimpleWindow> service;

	/** Hands the service every intent the app sent it, as Android would. */
	void deliver() {
		if (service == null) service = Robolectric.buildService(SimpleWindow.class).create();
		// Drains every queued start-service intent in order, because Robolectric only records them
		// and never delivers them.
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
			service.withIntent(intent).startCommand(0, 0);
		}
	}

	/** The floating windows shown over the activities: the toucher, then its popup. */
	List<View> windows() {
		List<View> windows = new ArrayList<View>();
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
			// Only system-alert windows count, which leaves out the activities' own windows. Index
			// 0 is the icon and index 1 is the popup while it is open.
			if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_SYSTEM_ALERT) {
				windows.add(view);
			}
		}
		return windows;
	}

	/** Turns the toucher on from settings and opens its popup with a tap on the icon. */
	View popup() throws Exception {
		settings().findViewById(R.id.btn_toucher).performClick();
		deliver();
		windows().get(0).findViewById(R.id.icon).performClick();
		// Tapping the icon adds a second window rather than replacing the first.
		assertEquals(2, windows().size());
		return windows().get(1);
	}

	@Test
	public void toucherTurnsOnAndOff() throws Exception {
		Activity_Setting settings = settings();
		settings.findViewById(R.id.btn_toucher).performClick();
		assertEquals("toucherbtn", prefs().getString("lala", null));
		deliver();
		View window = windows().get(0);
		assertEquals(150, window.getLayoutParams().width);
		assertEquals(150, window.getLayoutParams().height);
		assertTrue(window.findViewById(R.id.icon).isShown());
		// The service runs in the foreground, and the tap intent of its notification is used below
		// to close the toucher.
		Notification notification = shadowOf(service.get()).getLastForegroundNotification();
		assertEquals("Click to close the Toucher", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		settings.findViewById(R.id.btn_toucher).performClick();
		// Turning off stores 3wp under lala, and delivery then removes every window.
		assertEquals("3wp", prefs().getString("lala", null));
		deliver();
		assertTrue(windows().isEmpty());

		settings.findViewById(R.id.btn_toucher).performClick();
		deliver();
		assertEquals(1, windows().size());
		// Sending the notification's saved intent to the service closes the toucher, just as the
		// settings button does.
		service.withIntent(shadowOf(notification.contentIntent).getSavedIntent()).startCommand(0, 0);
		assertTrue(windows().isEmpty());
	}

	@Test
	public void popupOpensFavouritesHomeAndSettingsAndCloses() throws Exception {
		popup().findViewById(R.id.btnfav).performClick();
		// Favourites closes the popup, keeps the icon, and sets the flag that the next
		// MainActivity clears.
		assertEquals(1, windows().size());
		assertTrue(SimpleWindow.favorites);
		next(MainActivity.class);
		assertEquals("assets://pictures/blue.png", MainActivity.arListCategoryData.get(0).getImgUrl());
		assertEquals(1, MainActivity.arListCategoryData.size());
		assertFalse(SimpleWindow.favorites);

		windows().get(0).findViewById(R.id.icon).performClick();
		windows().get(1).findViewById(R.id.btnhome).performClick();
		next(MainActivity.class);
		assertEquals(5, MainActivity.arListCategoryData.size());

		windows().get(0).findViewById(R.id.icon).performClick();
		windows().get(1).findViewById(R.id.btnrateus).performClick();
		// The popup's btnrateus opens the system settings screen, not the store.
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

		windows().get(0).findViewById(R.id.icon).performClick();
		// A click on pop closes the popup and starts nothing.
		windows().get(1).findViewById(R.id.pop).performClick();
		assertEquals(1, windows().size());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void lockAsksForTheAdminThenLocks() throws Exception {
		popup().findViewById(R.id.btnlock).performClick();
		test ask = next(test.class);
		// With no active admin, the test activity requests DemoDeviceAdminReceiver through
		// ACTION_ADD_DEVICE_ADMIN and then finishes.
		Intent activation = shadowOf(app).getNextStartedActivity();
		assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, activation.getAction());
		ComponentName admin = activation.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN);
		assertEquals(DemoDeviceAdminReceiver.class.getName(), admin.getClassName());
		assertTrue(ask.isFinishing());
		assertEquals(1, windows().size());

		// Once the receiver is marked active, the second lock press locks the keyguard directly.
		shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE)).setActiveAdmin(admin);
		windows().get(0).findViewById(R.id.icon).performClick();
		windows().get(1).findViewById(R.id.btnlock).performClick();
		assertTrue(((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked());
		assertEquals(1, windows().size());
	}
}
