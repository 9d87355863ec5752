/*
 * Calls the database helper directly against the bundled sample data, reusing the instance that
 * the launcher created after installing and opening it. Each test pins the expected rows: sorted
 * categories and subcategories, picture lookups, favourites that survive a second install, and the
 * baby-name queries with their favourite flags.
 */
package com.torletor.pixel.sprite.coc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.torletor.pixel.sprite.coc.database.CategoryBean;
import com.torletor.pixel.sprite.coc.database.Social_DB;
import com.torletor.pixel.sprite.coc.database.databasehelper;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The helper that the launcher created, on the bundled database it installed and opened. */
public class DatabaseHelperTest extends AppTest {
	databasehelper db;

	@Before
	public void start() throws Exception {
		db = launch().db;
	}

	/**
	 * Collects thumurl from each row; the baby-name rows carry the name in that field.
	 */
	static List<String> names(List<Social_DB> rows) {
		List<String> names = new ArrayList<String>();
		for (Social_DB row : rows) names.add(row.thumurl);
		return names;
	}

	@Test
	public void installTwiceKeepsTheCopyAndItsFavourites() throws Exception {
		// Adds a second favourite on top of the one already in the bundled data.
		db.Insertdata_Favorites("assets://pictures/red_thumb.png", "assets://pictures/red.png");
		// A second install must keep the existing copy; if it replaced the copy, the favourite
		// just added would be lost and the size would be 1.
		databasehelper again = new databasehelper(app);
		again.createDataBase();
		List<categoryData> favourites = again.getAllFavorites("");
		assertEquals(2, favourites.size());
		assertEquals("assets://pictures/red_thumb.png", favourites.get(1).getThum());
		assertEquals("assets://pictures/red.png", favourites.get(1).getImgUrl());

		assertTrue(db.Delete_Favorites(favourites.get(1).id));
		// Deleting the same id again returns false, so the result tells whether a row was removed.
		assertFalse(db.Delete_Favorites(favourites.get(1).id));
		assertEquals(1, db.getAllFavorites("").size());
	}

	@Test
	public void categoriesAndSubcategoriesComeSortedByName() {
		CategoryBean categories = db.getCatagory();
		assertEquals(Arrays.asList("Animals", "City", "Nature"), categories.getCategory_name());
		assertEquals(Arrays.asList(10, 2, 1), categories.getCategory_id());
		CategoryBean nature = db.getSubCatagorylist(1);
		assertEquals(Arrays.asList("Flowers", "Sea"), nature.getCategory_name());
		// For subcategories, GetSubcategory_id holds their own ids, while getCategory_id repeats
		// the parent id 1.
		assertEquals(Arrays.asList(2, 1), nature.GetSubcategory_id());
		assertEquals(Arrays.asList(1, 1), nature.getCategory_id());
		assertEquals("2", db.getCatagoryId("India"));
		assertEquals(3, db.getMainBabyNameDBList("").size());
	}

	@Test
	public void picturesBySubcategorySearchAndAnimals() {
		List<Social_DB> nature = db.Get2Image_Sub_cat(1);
		assertEquals("Blue sea", nature.get(0).firstimage);
		// A subcategory with one picture leaves Secondimage empty, and Flowers, with three
		// pictures, repeats the third in fourimage.
		assertEquals("", nature.get(0).Secondimage);
		Social_DB flowers = nature.get(1);
		assertEquals(Arrays.asList("Red rose", "Green leaf", "Yellow tulip", "Yellow tulip"),
				Arrays.asList(flowers.firstimage, flowers.Secondimage, flowers.thirdimage, flowers.fourimage));

		List<Social_DB> images = db.GetSubCategroryImages("2");
		assertEquals(3, images.size());
		// In these rows, id holds the picture URL and meaning holds its text.
		assertEquals("assets://pictures/green.png", images.get(1).id);
		assertEquals("Green leaf", images.get(1).meaning);

		assertEquals(5, db.getsearch("").size());
		// A partial term narrows the five rows down to one.
		List<Social_DB> found = db.getsearch("tul");
		assertEquals(1, found.size());
		assertEquals("assets://pictures/yellow.png", found.get(0).url);

		assertEquals(2, db.getAnimal("").size());
		assertEquals(1, db.getAllsubcatimages(10).size());
		assertEquals("3,4", db.getAllsubcatimages(10).get(0).subcategory_id);
	}

	@Test
	public void babyNamesFilterSortFavouriteAndRashi() {
		assertEquals(Arrays.asList("Mira", "arjun", "Dev"), names(db.getAllBabynames()));
		assertEquals(Arrays.asList("Dev", "Mira"), names(db.getBabynames("languageid='1'")));
		// UpdateFav with 1 and "1,3" marks rows 1 and 3, as the isfav values 1, 0, 1 show.
		db.UpdateFav(1, "1,3");
		List<Social_DB> all = db.getAllBabynames();
		assertEquals(Arrays.asList(1, 0, 1), Arrays.asList(all.get(0).isfav, all.get(1).isfav, all.get(2).isfav));
		assertEquals("Vrishabh", db.GetRashiNames(2));
		// An unknown id gives an empty string rather than null.
		assertEquals("", db.GetRashiNames(99));
		assertEquals(Arrays.asList("Mira", "Arjun", "Dev"), db.getPopularnames());
		assertEquals(Arrays.asList(1, 2, 3), db.getPopularId());
	}

	@Test
	public void rawStatementsRunOnTheOpenDatabase() {
		db.openDataBase();
		// Both calls run raw SQL on the opened database, and the cursor is closed before the
		// helper.
		db.update_delete_insertquery("DELETE FROM favorites");
		Cursor c = db.selectquery("SELECT count(*) FROM favorites");
		assertTrue(c.moveToFirst());
		assertEquals(0, c.getInt(0));
		c.close();
		db.close();
	}
}
