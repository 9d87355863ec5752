/*
 * Drives the account screens the way a user reaches them: settings, login, register, then
 * verification. Each step goes through next, so it also asserts which activity was started. The
 * tests check what each step writes to "MyPref" and which toasts appear on empty or offline input.
 * One test also runs a full verification against a separate stub server process that the app
 * reaches as an HTTP proxy.
 */
package com.torletor.pixel.sprite.coc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.concurrent.Callable;

public class AccountTest extends AppTest {

	/** Settings' login button, then the login screen. */
	Activity_Login login() throws Exception {
		// Before any login, the settings button also stores Skip under the Skip key, and this
		// assertion pins that side effect.
		settings().findViewById(R.id.btn_logintoacc).performClick();
		assertEquals("Skip", prefs().getString("Skip", null));
		return next(Activity_Login.class);
	}

	/** Login, its register button, then the register screen with {@code email} submitted. */
	Activity_Verify_Account register(String email) throws Exception {
		login().findViewById(R.id.btn_register).performClick();
		Activity_Register register = next(Activity_Register.class);
		((EditText) register.findViewById(R.id.edt_email)).setText(email);
		register.findViewById(R.id.btn_submit).performClick();
		return next(Activity_Verify_Account.class);
	}

	@Test
	public void loginStoresTheEmailAndHidesTheLoginArea() throws Exception {
		Activity_Login login = login();
		// Clicking with the field still empty must show a toast and must neither start a screen
		// nor store the login marker.
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("Please enter your email", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
		assertNull(prefs().getString("login", null));

		((EditText) login.findViewById(R.id.edt_email)).setText("me@example.org");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("me@example.org", prefs().getString("email", null));
		assertEquals("login", prefs().getString("login", null));
		assertEquals(View.GONE, next(Activity_Setting.class).findViewById(R.id.login).getVisibility());
	}

	@Test
	public void registerAsksForVerification() throws Exception {
		Activity_Verify_Account verify = register("new@example.org");
		assertEquals("new@example.org", verify.getIntent().getStringExtra("email"));
		assertEquals("new@example.org", prefs().getString("email", null));
		assertEquals("pleseverify", prefs().getString("pleseverify", null));
		// Once pleseverify is stored, the account button in settings leads to verification instead
		// of login.
		settings().findViewById(R.id.btn_logintoacc).performClick();
		next(Activity_Verify_Account.class);
	}

	/**
	 * Skips any ProgressDialog, so the returned dialog is the one carrying the server's answer.
	 */
	static Dialog answer() throws Exception {
		return await("answer from the server", new Callable<Dialog>() {
			public Dialog call() {
				Dialog dialog = ShadowDialog.getLatestDialog();
				return dialog instanceof ProgressDialog ? null : dialog;
			}
		});
	}

	@Test
	public void codeFromTheServerVerifiesTheAccount() throws Exception {
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		Process server = new ProcessBuilder(java, "stubs/verify/VerifyServer.java", "0").start();
		try {
			BufferedReader printed = new BufferedReader(new InputStreamReader(server.getInputStream()));
			// The first printed line ends with the port after its last space; for example, "a b
			// 5123" gives "5123".
			String port = printed.readLine().replaceAll(".* ", "");
			// These JVM-wide properties route plain-HTTP requests made through the standard URL
			// classes to the stub.
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", port);
			online(true);
			Activity_Verify_Account verify = register("new@example.org");
			EditText code = (EditText) verify.findViewById(R.id.edt_code);

			code.setText("wrong");
			verify.findViewById(R.id.btn_submit).performClick();
			AlertDialog wrong = (AlertDialog) answer();
			assertEquals("Your verification code is wrong. Please try again.", shadowOf(wrong).getMessage());
			// A wrong code leaves the pleseverify marker unchanged.
			assertEquals("pleseverify", prefs().getString("pleseverify", null));
			wrong.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// Idling the main looper lets the dismissal run before isShowing is checked.
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(wrong.isShowing());

			// The server's second line carries the correct code as its last space-separated token.
			code.setText(printed.readLine().replaceAll(".* ", ""));
			// Clearing the recorded dialogs means answer() can only return the dialog for this
			// submission.
			ShadowDialog.reset();
			verify.findViewById(R.id.btn_submit).performClick();
			AlertDialog right = (AlertDialog) answer();
			assertEquals("3wp", prefs().getString("verify", null));
			assertEquals("3wp", prefs().getString("pleseverify", null));
			right.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			next(MainActivity.class);
			Activity_Setting settings = settings();
			assertEquals(R.drawable.accverified, background(settings.findViewById(R.id.btn_logintoacc)));
		} finally {
			// Stopping the server and clearing the proxy properties keeps later tests in the same
			// JVM from being routed to a dead port.
			server.destroy();
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	@Test
	public void verifyScreenOfflineEmptyAndOtherMail() throws Exception {
		// With no active network, submitting only shows a toast and never opens a dialog.
		online(false);
		Activity_Verify_Account verify = register("new@example.org");
		verify.findViewById(R.id.btn_submit).performClick();
		assertEquals("Oops! Please check internet connections.", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());

		EditText code = (EditText) verify.findViewById(R.id.edt_code);
		// Typing a character and then clearing it checks that an emptied field gets the codefix
		// background.
		code.setText("1");
		code.setText("");
		assertEquals(R.drawable.codefix, background(code));

		// Both buttons lead back to register, and the verification screen finishes.
		for (int button : new int[] {R.id.btn_tryagain, R.id.btn_changemail}) {
			verify.findViewById(button).performClick();
			next(Activity_Register.class);
		}
		assertTrue(verify.isFinishing());
	}
}
