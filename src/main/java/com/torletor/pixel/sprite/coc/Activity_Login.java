/*
 * Takes an email on the login screen and records a login in the shared "MyPref" preferences before
 * moving on to settings, or hands off to registration. Both buttons finish this activity, so
 * pressing back on the next screen does not return here.
 */
package com.torletor.pixel.sprite.coc;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class Activity_Login extends Activity {
	EditText edt_email;
	Button btn_login, btn_register;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		edt_email = (EditText) findViewById(R.id.edt_email);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_register = (Button) findViewById(R.id.btn_register);

		btn_login.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String email = edt_email.getText().toString().trim();
				// The text is trimmed first, so a whitespace-only entry counts as empty: the toast
				// shows and nothing is stored or started.
				if (email.length() == 0) {
					Toast.makeText(Activity_Login.this, "Please enter your email", Toast.LENGTH_LONG).show();
					return;
				}
				Editor editor = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE).edit();
				editor.putString("email", email);
				editor.putString("login", "login");
				// commit writes synchronously, so the settings screen started next already sees
				// the stored email and login marker.
				editor.commit();
				startActivity(new Intent(Activity_Login.this, Activity_Setting.class));
				finish();
			}
		});
		btn_register.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Activity_Login.this, Activity_Register.class));
				finish();
			}
		});
	}
}
