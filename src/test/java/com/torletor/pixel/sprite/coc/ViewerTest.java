/*
 * Drives ImagePagerActivity under Robolectric through its buttons. Each test opens the viewer on a
 * picture position and clicks buttons through click, which also drains the main looper. It then
 * checks toasts, started intents, files in external storage or the bitmap that WallpaperShadow
 * captured. Tests that save, share or set a wallpaper first call online, and wallpaper tests clear
 * the static WallpaperShadow.wallpaper so that its value reflects only this test. mark is tested
 * on its own as a bitmap function.
 */
package com.torletor.pixel.sprite.coc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;

import com.torletor.pixel.sprite.coc.toucher.SimpleWindow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

/**
 * Registers WallpaperShadow for every test here, so WallpaperManager.setBitmap stores its bitmap
 * in a static field that the tests then read.
 */
@Config(shadows = WallpaperShadow.class)
public class ViewerTest extends AppTest {
	/**
	 * Colours as 24-bit RGB with no alpha byte; the first test expects positions 2 and 3 to show
	 * these.
	 */
	static final int GREEN = 0x43A047, YELLOW = 0xFDD835;

	/**
	 * setup runs create, start and resume on the intent that tapPicture builds for the position,
	 * so the viewer is on screen before any click.
	 */
	ImagePagerActivity open(int position) throws Exception {
		return Robolectric.buildActivity(ImagePagerActivity.class, tapPicture(position)).setup().get();
	}

	/**
	 * Work that a click posts to the main looper runs only when the looper idles; without idle,
	 * the toast or started activity would not exist yet when the test asserts.
	 */
	void click(ImagePagerActivity viewer, int id) {
		viewer.findViewById(id).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/**
	 * Requires a content URI in EXTRA_STREAM, so a share that passes a file URI fails here; a
	 * missing extra fails with a NullPointerException on getScheme.
	 */
	Uri sharedPicture(Intent intent) {
		Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", uri.getScheme());
		return uri;
	}

	@Test
	public void pagesTogglesBarsKeepsItsPageAndGoesBack() throws Exception {
		// Keeps the controller rather than using open because recreate is needed later, and each
		// later check re-reads controller.get() since recreate replaces the instance.
		ActivityController<ImagePagerActivity> controller = Robolectric.buildActivity(ImagePagerActivity.class, tapPicture(2)).setup();
		ViewPager pager = (ViewPager) controller.get().findViewById(R.id.pager);
		assertColor(GREEN, shown(currentImage(pager)));
		// Passing false jumps straight to the page, so the next check does not wait for a scroll
		// animation.
		pager.setCurrentItem(3, false);
		assertColor(YELLOW, shown(currentImage(pager)));

		View page = (View) currentImage(pager).getParent();
		int[] bars = {R.id.lin_btn, R.id.lin_btn_uper, R.id.btnfav};
		// One click on the page must hide all three bars and a second click must show them again,
		// which shows that the click toggles them.
		page.performClick();
		for (int bar : bars) assertEquals(View.GONE, controller.get().findViewById(bar).getVisibility());
		page.performClick();
		for (int bar : bars) assertEquals(View.VISIBLE, controller.get().findViewById(bar).getVisibility());

		// recreate rebuilds the activity from saved state; the pager must come back on page 3, not
		// on the tapped page 2.
		controller.recreate();
		assertEquals(3, ((ViewPager) controller.get().findViewById(R.id.pager)).getCurrentItem());
		click(controller.get(), R.id.btn_back);
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void saveWritesTheShownPictureAsJpegOrSaysItFailed() throws Exception {
		online(true);
		ImagePagerActivity viewer = open(2);
		click(viewer, R.id.btnsave);
		// Assumes the folder starts empty, so exactly one file is there after one save.
		File folder = new File(Environment.getExternalStorageDirectory(), "What You Wish");
		File[] saved = folder.listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().endsWith(".jpg"));
		byte[] head = new byte[2];
		try (FileInputStream in = new FileInputStream(saved[0])) {
			assertEquals(2, in.read(head));
		}
		// 0xFF 0xD8 is the JPEG start-of-image marker, so this checks the bytes and not just the
		// .jpg name.
		assertEquals((byte) 0xFF, head[0]);
		assertEquals((byte) 0xD8, head[1]);
		assertEquals("Image saved", ShadowToast.getTextOfLatestToast());

		// a file where the folder should be: nothing can be written there
		assertTrue(saved[0].delete() && folder.delete() && folder.createNewFile());
		click(viewer, R.id.btnsave);
		assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPictureThatCannotBeLoadedOrStoredIsNotHandedOn() throws Exception {
		online(true);
		WallpaperShadow.wallpaper = null;
		ImagePagerActivity viewer = open(0);
		categoryData picture = MainActivity.arListCategoryData.get(0);
		String url = picture.getImgUrl();
		// These failures are reached only if the viewer reads the URL from this shared list when
		// clicked rather than when it opened.
		picture.setImgUrl("assets://pictures/missing.png");
		click(viewer, R.id.btnset);
		assertEquals("Image could not be loaded", ShadowToast.getTextOfLatestToast());
		assertNull(WallpaperShadow.wallpaper);
		click(viewer, R.id.btnsave);
		assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
		for (int button : new int[] {R.id.btnfb, R.id.btnwhattsapp, R.id.btnshare}) {
			// Cleared before each button so that a toast left by the previous button cannot pass
			// the assert.
			ShadowToast.reset();
			click(viewer, button);
			assertEquals("Image could not be shared", ShadowToast.getTextOfLatestToast());
		}

		// the picture loads, but the gallery refuses it (a test's first insert gets id 1)
		picture.setImgUrl(url);
		// Every write to the first gallery entry throws, so share must catch the exception and
		// show a toast instead of starting the chooser.
		shadowOf(app.getContentResolver()).registerOutputStreamSupplier(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"),
				() -> { throw new SecurityException("no storage permission"); });
		ShadowToast.reset();
		click(viewer, R.id.btnshare);
		assertEquals("Image could not be shared", ShadowToast.getTextOfLatestToast());
		// Neither failure may start a chooser or another app.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void shareOffersTheShownPicture() throws Exception {
		online(true);
		click(open(1), R.id.btnshare);
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		sharedPicture(share);
	}

	@Test
	public void whatsAppGetsThePictureOnlyWhenInstalled() throws Exception {
		// With activity checking on, starting an intent that no installed activity resolves
		// throws, so the viewer must notice that WhatsApp is missing and show a toast.
		shadowOf(app).checkActivities(true);
		ImagePagerActivity viewer = open(0);
		click(viewer, R.id.btnwhattsapp);
		assertEquals("WhatsApp is not installed", ShadowToast.getTextOfLatestToast());

		ComponentName whatsApp = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(whatsApp);
		click(viewer, R.id.btnwhattsapp);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(whatsApp, intent.getComponent());
		sharedPicture(intent);
	}

	@Test
	public void facebookGetsThePictureOnlyWhenInstalled() throws Exception {
		ImagePagerActivity viewer = open(0);
		click(viewer, R.id.btnfb);
		// Without Facebook installed the button starts nothing; unlike WhatsApp, no toast is
		// checked.
		assertNull(shadowOf(app).getNextStartedActivity());

		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		ComponentName other = new ComponentName("com.other", "com.other.ShareActivity");
		ComponentName facebook = new ComponentName("com.facebook.katana", "com.facebook.composer.shareintent.ImplicitShareIntentHandler");
		// Both apps accept ACTION_SEND for image/jpeg, so the viewer must choose Facebook's
		// activity and not simply any match.
		for (ComponentName share : new ComponentName[] {other, facebook}) {
			pm.addActivityIfNotPresent(share);
			pm.addIntentFilterForActivity(share, new IntentFilter(Intent.ACTION_SEND, "image/jpeg"));
		}
		click(viewer, R.id.btnfb);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(facebook, intent.getComponent());
		sharedPicture(intent);
	}

	@Test
	public void favouriteAddsThePictureToTheFavouritesView() throws Exception {
		click(open(4), R.id.btnfav);
		assertEquals("Add to Favorite", ShadowToast.getTextOfLatestToast());
		// Set before launch so that the main screen lists favourites; the added picture is
		// expected second, with both its thumbnail and its full URL kept.
		SimpleWindow.favorites = true;
		launch();
		List<categoryData> favourites = MainActivity.arListCategoryData;
		assertEquals(2, favourites.size());
		assertEquals("assets://pictures/purple_thumb.png", favourites.get(1).getThum());
		assertEquals("assets://pictures/purple.png", favourites.get(1).getImgUrl());
	}

	@Test
	public void setWallpaperHandsOverTheScreenSizedPicture() throws Exception {
		online(true);
		WallpaperShadow.wallpaper = null;
		click(open(1), R.id.btnset);
		// The handed-over bitmap must match the display's pixel size as read from the app's own
		// DisplayMetrics.
		DisplayMetrics screen = app.getResources().getDisplayMetrics();
		assertEquals(screen.widthPixels, WallpaperShadow.wallpaper.getWidth());
		assertEquals(screen.heightPixels, WallpaperShadow.wallpaper.getHeight());
		assertEquals("Set as Wallpaper", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void offlineSaveShareAndSetOnlyToast() throws Exception {
		online(false);
		WallpaperShadow.wallpaper = null;
		ImagePagerActivity viewer = open(0);
		for (int button : new int[] {R.id.btnsave, R.id.btnshare, R.id.btnset}) {
			ShadowToast.reset();
			click(viewer, button);
			assertEquals(app.getString(R.string.Nointernet), ShadowToast.getTextOfLatestToast());
		}
		assertNull(shadowOf(app).getNextStartedActivity());
		// list() returns null for a folder that does not exist, so this check also requires the
		// folder to be there; zero entries means nothing was saved.
		assertEquals(0, new File(Environment.getExternalStorageDirectory(), "What You Wish").list().length);
		assertNull(WallpaperShadow.wallpaper);
	}

	@Test
	public void markDrawsTheTextOnANewBitmap() {
		Bitmap src = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
		src.eraseColor(Color.WHITE);
		// mark must return a new bitmap of the same 100 by 60 size and leave src unchanged, as the
		// check of src's pixel (20,30) confirms.
		Bitmap marked = ImagePagerActivity.mark(src, "WISH", new Point(5, 40), Color.BLACK, 255, 30, false);
		assertEquals(100, marked.getWidth());
		assertEquals(60, marked.getHeight());
		assertNotEquals(src, marked);
		assertEquals(Color.WHITE, src.getPixel(20, 30));
		boolean drawn = false;
		// Looks for any non-white pixel in the band x 5 to 89, y 15 to 44, around the point (5,40)
		// given to mark.
		for (int x = 5; x < 90 && !drawn; x++) {
			for (int y = 15; y < 45 && !drawn; y++) drawn = marked.getPixel(x, y) != Color.WHITE;
		}
		assertTrue(drawn);
		// The far corner stays white, so mark has not painted over the whole bitmap.
		assertEquals(Color.WHITE, marked.getPixel(95, 55));
	}
}
