/*
 * Settings screen whose buttons flip switches stored as strings in the "MyPref" preferences, with
 * each switch's state shown by a button background. onCreate reads the stored values once into
 * fields, paints the buttons, then wires the handlers. The toggle handlers re-read the preference
 * before flipping, so the stored value decides the direction, not the field. The toucher toggle
 * opens or closes the floating SimpleWindow through StandOutWindow. The notification toggle posts
 * or cancels one ongoing tray notification. The other buttons share the app, open store pages when
 * online, or move to the login, verify and about screens.
 */
package com.torletor.pixel.sprite.coc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.torletor.pixel.sprite.coc.toucher.SimpleWindow;

import wei.mark.standout.StandOutWindow;

public class Activity_Setting extends Activity {
	Button btn_back, btn_toucher, btn_aboutus, btn_rateus, btn_tellfriend, btn_logintoacc, btn_notification, btn_moreapps;
	/**
	 * Each field holds one preference value. The missing-key default "what you wish" matches none
	 * of the compared markers, so an unset key counts as off or not done.
	 */
	String toucher, noti, Loginfinle, verify, pleseverify;

	// Notification
	private NotificationManager mNotificationManager;
	/**
	 * This fixed id is shared by displayNotification and cancelNotification, so a repost replaces
	 * the tray entry and a cancel removes that same entry.
	 */
	private int notificationID = 100;

	/**
	 * Only ever incremented, once per displayNotification call, and it starts at zero with each
	 * new instance of this screen.
	 */
	private int numMessages = 0;
	LinearLayout login;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		btn_toucher = (Button) findViewById(R.id.btn_toucher);
		btn_notification = (Button) findViewById(R.id.btn_notification);
		btn_logintoacc = (Button) findViewById(R.id.btn_logintoacc);
		btn_tellfriend = (Button) findViewById(R.id.btn_tellfriend);
		btn_rateus = (Button) findViewById(R.id.btn_rateus);
		btn_moreapps = (Button) findViewById(R.id.btn_moreapps);
		btn_aboutus = (Button) findViewById(R.id.btn_aboutus);
		btn_back = (Button) findViewById(R.id.btn_back);
		login = (LinearLayout) findViewById(R.id.login);

		// The verify screen writes "verify" and "pleseverify" into this same preference file.
		SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
		toucher = pref.getString("lala", "what you wish");
		noti = pref.getString("noti", "what you wish");
		Loginfinle = pref.getString("login", "what you wish");
		verify = pref.getString("verify", "what you wish");
		pleseverify = pref.getString("pleseverify", "what you wish");

		// The background chosen here is replaced further down when "verify" holds "3wp".
		if (pleseverify.equalsIgnoreCase("pleseverify")) {
			btn_logintoacc.setBackgroundResource(R.drawable.verifyacc);
		} else {
			btn_logintoacc.setBackgroundResource(R.drawable.logintoacc);
		}

		btn_logintoacc.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses the field read in onCreate, so the choice reflects the value at the time
				// the screen was created. Both branches finish this screen after starting the next
				// one.
				if (pleseverify.equalsIgnoreCase("pleseverify")) {
					Intent i = new Intent(Activity_Setting.this, Activity_Verify_Account.class);
					startActivity(i);
					finish();
				} else {
					SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
					Editor editor = pref.edit();
					editor.putString("Skip", "Skip");
					editor.commit();
					Intent i = new Intent(Activity_Setting.this, Activity_Login.class);
					startActivity(i);
					finish();
				}
			}
		});

		// The value "login" hides the login row; any other value, including the default, shows it.
		if (Loginfinle.equalsIgnoreCase("login")) {
			login.setVisibility(View.GONE);
		} else {
			login.setVisibility(View.VISIBLE);
		}
		// This check runs after the login check, so a verified account always hides the row and
		// shows the verified background, whatever the two earlier choices were.
		if (verify.equalsIgnoreCase("3wp")) {
			btn_logintoacc.setBackgroundResource(R.drawable.accverified);
			login.setVisibility(View.GONE);

		}
		if (toucher.equalsIgnoreCase("toucherbtn")) {
			btn_toucher.setBackgroundResource(R.drawable.toucheron);
		} else {
			btn_toucher.setBackgroundResource(R.drawable.toucheroff);
		}
		if (noti.equalsIgnoreCase("noti")) {
			btn_notification.setBackgroundResource(R.drawable.notion);
			// Posting again on each creation while the switch is on keeps the ongoing notification
			// present. The fixed id replaces the existing entry rather than adding a second one.
			displayNotification();
		} else {
			btn_notification.setBackgroundResource(R.drawable.notioff);
		}

		btn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_toucher.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Re-reads "lala" rather than trusting the field, so the stored value decides
				// which way the toggle goes.
				SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
				Editor editor = pref.edit();
				toucher = pref.getString("lala", "what you wish");

				if (toucher.equalsIgnoreCase("toucherbtn")) {

					// Any value other than "toucherbtn" counts as off, so after "3wp" is written
					// the next tap turns the toucher back on.
					editor.putString("lala", "3wp");
					editor.commit();

					toucher = "3wp";
					btn_toucher.setBackgroundResource(R.drawable.toucheroff);

					// stop present toucher window first
					StandOutWindow.closeAll(Activity_Setting.this, SimpleWindow.class);

				} else {
					editor.putString("lala", "toucherbtn");
					editor.commit();

					toucher = "toucherbtn";
					btn_toucher.setBackgroundResource(R.drawable.toucheron);

					// stop present toucher window first
					StandOutWindow.closeAll(Activity_Setting.this, SimpleWindow.class);

					// Closing all SimpleWindow instances just before this means repeated taps
					// never stack a second window. show then opens a single window under the
					// default id.
					StandOutWindow.show(Activity_Setting.this, SimpleWindow.class, StandOutWindow.DEFAULT_ID);
				}
			}
		});
		btn_notification.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
				Editor editor = pref.edit();
				noti = pref.getString("noti", "what you wish");

				// An on state is turned off by writing "3wp" and cancelling. Any other value is
				// turned on by writing "noti" and posting.
				if (noti.equalsIgnoreCase("noti")) {

					editor.putString("noti", "3wp");
					editor.commit();

					// Relies on mNotificationManager having been assigned by an earlier
					// displayNotification call on this same instance.
					cancelNotification();
					btn_notification.setBackgroundResource(R.drawable.notioff);

				} else {
					btn_notification.setBackgroundResource(R.drawable.notion);
					editor.putString("noti", "noti");
					editor.commit();

					displayNotification();
				}
			}
		});
		btn_tellfriend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// The shared text is the store page address built from the package name, and the
				// subject quotes the app name.
				String shareBody = "https://play.google.com/store/apps/details?id=" + getPackageName();
				Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Take a look at  \"" + getResources().getString(R.string.app_name) + "\"");
				sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
				startActivity(Intent.createChooser(sharingIntent, "Tell Your Friends"));

			}
		});
		btn_rateus.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tries the market scheme first. When no app handles it, startActivity throws
				// ActivityNotFoundException and the browser page is opened instead.
				if (isOnline()) {
					try {
						Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
						startActivity(i);
					} catch (android.content.ActivityNotFoundException anfe) {
						Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
						startActivity(i);
					}
				} else {
		
					Toast.makeText(Activity_Setting.this, getResources().getString(R.string.Nointernet), Toast.LENGTH_LONG).show();
				
				}
			}
		});
		btn_moreapps.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same pattern as the rate button: market scheme first, web fallback second, and a
				// toast when offline.
				if (isOnline()) {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=sample%20studio")));
					} catch (android.content.ActivityNotFoundException anfe) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=sample%20studio")));
					}
				} else {
					
					Toast.makeText(Activity_Setting.this, getResources().getString(R.string.Nointernet), Toast.LENGTH_LONG).show();
				}

			}
		});
		btn_aboutus.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the login and verify navigation, this does not finish, so pressing back
				// returns to settings.
				Intent i = new Intent(Activity_Setting.this, Activity_About_Us.class);
				startActivity(i);

			}
		});
	}

	/*
	 * Notification Tray Start
	 */
	@SuppressLint("NewApi")
	protected void displayNotification() {

		// Builds a notification whose tap opens MainActivity with its declared parent stack
		// rebuilt, so back from there follows that parent chain.
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
		mBuilder.setContentTitle(getResources().getString(R.string.app_name));
		mBuilder.setContentText("Click here to open " + getResources().getString(R.string.app_name));
		mBuilder.setTicker(getResources().getString(R.string.app_name) + " Notification ON");

		mBuilder.setSmallIcon(R.drawable.appicontoucher);

		// Increase notification number every time a new notification arrives
		mBuilder.setNumber(++numMessages);
		// An ongoing notification cannot be swiped away; only cancelNotification removes it.
		mBuilder.setOngoing(true);

		Intent resultIntent = new Intent(this, MainActivity.class);

		TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
		stackBuilder.addParentStack(MainActivity.class);

		stackBuilder.addNextIntent(resultIntent);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses the same pending intent across calls and
		// updates its extras.
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(resultPendingIntent);

		mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

		// Posting under notificationID replaces any earlier notification from this screen and
		// shows the current numMessages count.
		mNotificationManager.notify(notificationID, mBuilder.getNotification());

	}

	protected void cancelNotification() {
		mNotificationManager.cancel(notificationID);
	}

	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// Returns true only when an active network exists and reports connecting-or-connected,
		// available and connected. With no active network, getActiveNetworkInfo gives null and the
		// method returns false.
		if (netInfo != null && netInfo.isConnectedOrConnecting() && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {
			return true;
		}
		return false;
	}

}
