/*
 * Lets tests see what the app hands to WallpaperManager.setBitmap; tests clear the static field
 * first and read it afterwards.
 */
package com.torletor.pixel.sprite.coc;

import android.app.WallpaperManager;
import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the device's wallpaper service: keeps the bitmap it is given. Robolectric's own
 * wallpaper shadow fails on SDK 35.
 */
@Implements(WallpaperManager.class)
public class WallpaperShadow {
	static Bitmap wallpaper;

	@Implementation
	protected void setBitmap(Bitmap bitmap) {
		wallpaper = bitmap;
	}
}
