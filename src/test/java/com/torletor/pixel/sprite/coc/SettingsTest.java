/*
 * Tests the settings screen. Each button's background must reflect values stored in "MyPref", and
 * each button's action is observed through Robolectric's records of started activities and posted
 * notifications. The store links also depend on the network state and on which installed
 * activities can handle the market and http schemes.
 */
package com.torletor.pixel.sprite.coc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTest {

	@Test
	public void buttonsShowTheStoredState() throws Exception {
		// With empty preferences, every button shows its off or sign-in state and the login area
		// is visible.
		Activity_Setting settings = settings();
		assertEquals(R.drawable.logintoacc, background(settings.findViewById(R.id.btn_logintoacc)));
		assertEquals(R.drawable.toucheroff, background(settings.findViewById(R.id.btn_toucher)));
		assertEquals(R.drawable.notioff, background(settings.findViewById(R.id.btn_notification)));
		assertEquals(View.VISIBLE, settings.findViewById(R.id.login).getVisibility());

		// lala, noti and pleseverify drive the toucher, notification and account buttons; a fresh
		// settings screen is opened to show the new values.
		prefs().edit().putString("lala", "toucherbtn").putString("noti", "noti").putString("pleseverify", "pleseverify").commit();
		settings = settings();
		assertEquals(R.drawable.verifyacc, background(settings.findViewById(R.id.btn_logintoacc)));
		assertEquals(R.drawable.toucheron, background(settings.findViewById(R.id.btn_toucher)));
		assertEquals(R.drawable.notion, background(settings.findViewById(R.id.btn_notification)));

		// verify set to 3wp takes precedence over pleseverify and also hides the login area.
		prefs().edit().putString("verify", "3wp").commit();
		settings = settings();
		assertEquals(R.drawable.accverified, background(settings.findViewById(R.id.btn_logintoacc)));
		assertEquals(View.GONE, settings.findViewById(R.id.login).getVisibility());
	}

	@Test
	public void notificationTurnsOnAndOff() throws Exception {
		Activity_Setting settings = settings();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Turning on stores noti and posts ongoing notification 100, and the last intent of its
		// tap action opens MainActivity.
		settings.findViewById(R.id.btn_notification).performClick();
		assertEquals("noti", prefs().getString("noti", null));
		Notification notification = shadowOf(nm).getNotification(100);
		assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		Intent[] opens = shadowOf(notification.contentIntent).getSavedIntents();
		assertEquals(MainActivity.class.getName(), opens[opens.length - 1].getComponent().getClassName());

		// Turning off stores 3wp under noti rather than removing the key, and cancels notification
		// 100.
		settings.findViewById(R.id.btn_notification).performClick();
		assertEquals("3wp", prefs().getString("noti", null));
		assertNull(shadowOf(nm).getNotification(100));
	}

	@Test
	public void tellAFriendSharesTheStoreLink() throws Exception {
		settings().findViewById(R.id.btn_tellfriend).performClick();
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent text = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", text.getType());
		assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), text.getStringExtra(Intent.EXTRA_TEXT));
	}

	/**
	 * Registers a stand-alone activity that answers VIEW for the given schemes, so a link with
	 * those schemes has a handler.
	 */
	void install(String name, String... schemes) {
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		ComponentName component = new ComponentName("com." + name, "com." + name + ".View");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		for (String scheme : schemes) filter.addDataScheme(scheme);
		pm.addActivityIfNotPresent(component);
		pm.addIntentFilterForActivity(component, filter);
	}

	String open(Activity_Setting settings, int button) {
		settings.findViewById(button).performClick();
		Intent intent = shadowOf(app).getNextStartedActivity();
		// A null result means the click started nothing.
		return intent == null ? null : intent.getDataString();
	}

	@Test
	public void rateUsAndMoreAppsOpenTheStoreOrItsWebPage() throws Exception {
		Activity_Setting settings = settings();
		// With activity checking on, starting an intent that no registered activity handles fails,
		// so which link is used depends on what install added.
		shadowOf(app).checkActivities(true);
		install("browser", "http", "https");
		// Offline, rate us only shows the Nointernet toast and more apps starts nothing.
		online(false);
		assertNull(open(settings, R.id.btn_rateus));
		assertEquals(app.getString(R.string.Nointernet), ShadowToast.getTextOfLatestToast());
		assertNull(open(settings, R.id.btn_moreapps));

		online(true);
		// With only a browser registered, both buttons fall back to the store's web pages.
		assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), open(settings, R.id.btn_rateus));
		assertEquals("http://play.google.com/store/apps/developer?id=sample%20studio", open(settings, R.id.btn_moreapps));
		// Once a market handler exists, the market-scheme links are used instead.
		install("store", "market");
		assertEquals("market://details?id=" + app.getPackageName(), open(settings, R.id.btn_rateus));
		assertEquals("market://developer?id=sample%20studio", open(settings, R.id.btn_moreapps));
	}

	@Test
	public void aboutUsOpensAndGoesBack() throws Exception {
		settings().findViewById(R.id.btn_aboutus).performClick();
		Activity_About_Us about = next(Activity_About_Us.class);
		about.findViewById(R.id.btn_back).performClick();
		assertTrue(about.isFinishing());
	}
}
