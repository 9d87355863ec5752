/*
 * Base class for the Robolectric tests. It builds screens the way a user reaches them and checks
 * each started activity by class before building it. Other helpers switch the reported network on
 * or off and read "MyPref". They also poll the main looper for results that background work posts
 * back, giving up after 500 rounds of 20 ms, about ten seconds.
 */
package com.torletor.pixel.sprite.coc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.Callable;

/** What every test starts from: the launcher activity, the network, and the next screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * This is the application Robolectric created for the current test; each test gets its own.
	 */
	final Application app = RuntimeEnvironment.getApplication();

	@After
	public void stopImageLoader() {
		// the loader is a singleton that outlives each test's application
		if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().destroy();
	}

	MainActivity launch() throws Exception {
		// Starts from the manifest's launcher intent instead of naming MainActivity, so the cast
		// also checks that MainActivity is the launcher.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup runs create, start and resume, so the views and the grid adapter exist when this
		// returns.
		return (MainActivity) Robolectric.buildActivity(cls, launch).setup().get();
	}

	/** The intent of the activity started last, which must be {@code cls}. */
	static Intent started(Class<? extends Activity> cls) {
		// getNextStartedActivity removes the intent it returns, so each started screen can be
		// taken only once. It returns null when nothing was started, and the next line then
		// throws.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Starts the activity started last, which must be {@code cls}. */
	static <T extends Activity> T next(Class<T> cls) {
		return Robolectric.buildActivity(cls, started(cls)).setup().get();
	}

	/** Taps picture {@code position} of the launcher's grid, which opens the viewer. */
	Intent tapPicture(int position) throws Exception {
		GridView grid = (GridView) launch().findViewById(R.id.grid);
		// A null view is enough, because MainActivity's item listener uses only the position.
		grid.performItemClick(null, position, position);
		return started(ImagePagerActivity.class);
	}

	SharedPreferences prefs() {
		return app.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
	}

	/** Opens settings from the launcher's settings button. */
	Activity_Setting settings() throws Exception {
		launch().findViewById(R.id.btn_setting).performClick();
		return next(Activity_Setting.class);
	}

	void online(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how this helper reports being offline; otherwise it reports a
		// connected Wi-Fi network.
		shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/** The pager's page now on screen. */
	static ImageView currentImage(ViewPager pager) {
		// Idling first lets the pager lay out its pages. The page whose left edge equals the
		// scroll offset is the one in view.
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return (ImageView) pager.getChildAt(i).findViewById(R.id.image);
			}
		}
		throw new AssertionError("no page on screen");
	}

	static void assertColor(int rgb, Bitmap bitmap) {
		// Samples the centre pixel and lets each channel differ by up to 8. For example, 0x1E88E5
		// accepts a red value from 0x16 to 0x26.
		int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
		assertTrue(Integer.toHexString(pixel), Math.abs(Color.red(pixel) - Color.red(rgb)) < 9
				&& Math.abs(Color.green(pixel) - Color.green(rgb)) < 9 && Math.abs(Color.blue(pixel) - Color.blue(rgb)) < 9);
	}

	/** Runs the main looper until {@code found} gives something: background work posts its results there. */
	static <T> T await(String what, Callable<T> found) throws Exception {
		// Each round idles the looper, asks the callable, then sleeps 20 ms; a null result means
		// keep waiting.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			T result = found.call();
			if (result != null) {
				return result;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("no " + what);
	}

	/** Waits for the image loader to put a picture into the view. */
	static Bitmap shown(final ImageView view) throws Exception {
		return await("picture shown", new Callable<Bitmap>() {
			public Bitmap call() {
				return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
			}
		});
	}

	/** The drawable resource that the view's background was made from. */
	static int background(View view) {
		// Returns the resource id the background was created from, so tests can compare it with
		// ids such as R.drawable.codefix.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}
}
