/*
 * Verification screen that compares a typed code with one fetched from a server for the email
 * stored in "MyPref". Submit builds the request address, checks connectivity and runs the
 * retrivesms task. That task fetches the response off the main thread, then parses the JSON on the
 * main thread and compares its "randomnumber" field. A match writes "3wp" to "verify" and
 * "pleseverify", which the settings screen reads to show a verified account, and the success
 * dialog then moves to MainActivity. Try-again and change-email both return to registration.
 */
package com.torletor.pixel.sprite.coc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Verify_Account extends Activity {
	Button btn_back, btn_submit, btn_tryagain, btn_changemail;
	EditText edt_code;
	String email;
	/**
	 * Stays empty until submit fills it. getdatafromserver passes whatever it holds, so submit
	 * must set it first.
	 */
	String SERVER_URL = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.verify_account);
		// Overwritten by the stored "email" preference on submit, so this extra only matters until
		// then.
		email = getIntent().getStringExtra("email");
		edt_code = (EditText) findViewById(R.id.edt_code);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_tryagain = (Button) findViewById(R.id.btn_tryagain);
		btn_changemail = (Button) findViewById(R.id.btn_changemail);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		edt_code.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// An empty field shows the codefix background; any text switches it to the plain
				// one.
				if (edt_code.getText().toString().length() == 0) {
					edt_code.setBackgroundResource(R.drawable.codefix);

				} else {
					edt_code.setBackgroundResource(R.drawable.emptytextarea);

				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
		btn_submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", Activity.MODE_PRIVATE);
				// A missing key yields the default "what you wish", and that default is still
				// encoded into the query.
				email = pref.getString("email", "what you wish");
				// Uri.encode escapes characters such as '@' and '+' so the email stays a single
				// query value.
				SERVER_URL = "http://verify.example/user.php?email=" + Uri.encode(email) + "&random=";
				if (isOnline()) {
					getdatafromserver();
				} else {
					Toast.makeText(Activity_Verify_Account.this,
							"Oops! Please check internet connections.", Toast.LENGTH_LONG).show();
				}

			}
		});
		btn_tryagain.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Activity_Verify_Account.this, Activity_Register.class);
				startActivity(i);
				finish();

			}
		});
		btn_changemail.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Activity_Verify_Account.this, Activity_Register.class);
				startActivity(i);
				finish();

			}
		});

	}

	/**
	 * A new instance is created for each submit, since an AsyncTask can execute only once. When
	 * the request fails, result stays null and error holds the exception message.
	 */
	private class retrivesms extends AsyncTask<String, Void, Void> {
		private String result;
		ProgressDialog pd;
		String error = null;
		/**
		 * Written as the request body. Because it is empty, the request carries nothing beyond its
		 * query string.
		 */
		String mydata = "";

		protected void onPreExecute() {
			pd = new ProgressDialog(Activity_Verify_Account.this);
			pd.setMessage("Loading...");
			pd.show();
			// Non-cancelable, so the user cannot dismiss it while the request runs; onPostExecute
			// dismisses it first thing.
			pd.setCancelable(false);
			super.onPreExecute();
		}

		protected Void doInBackground(String... urls) {
			BufferedReader reader = null;
			try {
				URL url = new URL(urls[0]);
				URLConnection connection = url.openConnection();
				// Enabling output and writing a body makes an HTTP connection send a POST before
				// the response is read.
				connection.setDoOutput(true);
				OutputStreamWriter osw = new OutputStreamWriter(connection.getOutputStream());
				osw.write(mydata);
				osw.flush();
				reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					// Each line gets a trailing newline, which JSONObject parsing skips as
					// whitespace.
					sb.append(line + "\n");
				}
				result = sb.toString();
				Log.w("Response", result);

			} catch (Exception ex) {
				// Any failure, including a malformed address or a network error, leaves result
				// null for onPostExecute to report.
				error = ex.getMessage();
			} finally {
				try {
					// If the request failed before reader was created, this close throws, and the
					// empty catch absorbs it.
					reader.close();
				} catch (Exception ex) {
				}
			}
			return null;
		}

		@SuppressLint("NewApi")
		protected void onPostExecute(Void unused) {
			pd.dismiss();
			// nothing was received when the request failed
			if (result == null) {
				Toast.makeText(Activity_Verify_Account.this, "Could not verify: " + error, Toast.LENGTH_LONG).show();
				return;
			}
			JSONObject jObject;
			String code = null;
			try {

				jObject = new JSONObject(result);
				// get throws JSONException when the key is absent, which lands in the catch below.
				// toString lets a numeric value compare as text.
				code = jObject.get("randomnumber").toString();
				// Compares the whole typed text case-insensitively with no trimming, so
				// surrounding spaces make the match fail.
				if (code.equalsIgnoreCase(edt_code.getText().toString())) {
					
					SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE); 
					Editor editor = pref.edit();
					// Activity_Setting checks these two values to show the verified state and to
					// stop offering verification.
					editor.putString("verify", "3wp");
					editor.putString("pleseverify", "3wp");
					editor.commit();
					Check_message("Thaks for registration & welcome to Social Pixel");
				} else {
					Check_message("Your verification code is wrong. Please try again.");
				}

			} catch (JSONException e1) {

				e1.printStackTrace();
				Toast.makeText(Activity_Verify_Account.this, "Could not verify: " + e1.getMessage(), Toast.LENGTH_LONG).show();
			}

		}

		/**
		 * The OK action branches on the message text itself. The success string here and at the
		 * call site must stay identical, or a success will only close the dialog.
		 */
		public void Check_message(final String msg) {

			final AlertDialog alertDialog = new AlertDialog.Builder(Activity_Verify_Account.this)
					.create();
			alertDialog.setTitle(getResources().getString(R.string.app_name));
			alertDialog.setIcon(R.drawable.appicon);
			alertDialog.setMessage(msg);
			alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					// Success opens MainActivity and finishes this screen. Any other message just
					// closes the dialog so the user can retype the code.
					if (msg.equalsIgnoreCase("Thaks for registration & welcome to Social Pixel")) {
						Intent i = new Intent(Activity_Verify_Account.this, MainActivity.class);
						startActivity(i);
						finish();
					} else {
						alertDialog.dismiss();
					}
				}
			});
			alertDialog.show();
		}
	}

	private void getdatafromserver() {
		new retrivesms().execute(SERVER_URL);
	}

	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// Same test as in Activity_Setting: true only with an active network that is
		// connecting-or-connected, available and connected.
		if (netInfo != null && netInfo.isConnectedOrConnecting() && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {
			return true;
		}
		return false;
	}

}
