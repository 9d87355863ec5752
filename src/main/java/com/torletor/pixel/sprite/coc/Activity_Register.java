/*
 * Takes an email for a new account, stores it in "MyPref" with the pleseverify marker, and opens
 * the verification screen. The activity then finishes, so back does not return to the form.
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

public class Activity_Register extends Activity {
	EditText edt_email;
	Button btn_submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		edt_email = (EditText) findViewById(R.id.edt_email);
		btn_submit = (Button) findViewById(R.id.btn_submit);

		btn_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String email = edt_email.getText().toString().trim();
				// A blank or whitespace-only email only shows a toast; no preference is written
				// and no screen starts.
				if (email.length() == 0) {
					Toast.makeText(Activity_Register.this, "Please enter your email", Toast.LENGTH_LONG).show();
					return;
				}
				Editor editor = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE).edit();
				editor.putString("email", email);
				editor.putString("pleseverify", "pleseverify");
				editor.commit();
				Intent i = new Intent(Activity_Register.this, Activity_Verify_Account.class);
				// The email is passed in the intent as well as stored, so the verification screen
				// can read it from its own intent.
				i.putExtra("email", email);
				startActivity(i);
				finish();
			}
		});
	}
}
