/*
 * Checks that the launcher grid lists the five bundled pictures in order, and that tapping one
 * opens the viewer on that position showing its picture. The second test checks that the
 * favourites flag applies to one launch only.
 */
package com.torletor.pixel.sprite.coc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.torletor.pixel.sprite.coc.toucher.SimpleWindow;

import org.junit.Test;

public class StartTest extends AppTest {

	@Test
	public void launcherShowsEveryPictureAndOpensTheTappedOne() throws Exception {
		MainActivity main = launch();
		GridView grid = (GridView) main.findViewById(R.id.grid);
		String[] names = {"red", "blue", "green", "yellow", "purple"};
		assertEquals(names.length, grid.getAdapter().getCount());
		for (int i = 0; i < names.length; i++) {
			categoryData picture = (categoryData) grid.getAdapter().getItem(i);
			// Each entry's URLs follow its name; for example, entry 1 is blue.png with
			// blue_thumb.png.
			assertEquals("assets://pictures/" + names[i] + ".png", picture.getImgUrl());
			assertEquals("assets://pictures/" + names[i] + "_thumb.png", picture.getThum());
		}

		grid.performItemClick(null, 1, 1);
		ImagePagerActivity viewer = next(ImagePagerActivity.class);
		assertEquals(1, viewer.getIntent().getIntExtra("pos", -1));
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.pager);
		assertEquals(1, pager.getCurrentItem());
		// 0x1E88E5 is the colour expected for entry 1, blue, so this proves the page on screen is
		// the tapped one.
		assertColor(0x1E88E5, shown(currentImage(pager)));
	}

	@Test
	public void favouritesFlagShowsTheFavouritesOnce() throws Exception {
		SimpleWindow.favorites = true;
		GridView grid = (GridView) launch().findViewById(R.id.grid);
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("assets://pictures/blue.png", ((categoryData) grid.getAdapter().getItem(0)).getImgUrl());
		assertFalse(SimpleWindow.favorites);
	}
}
