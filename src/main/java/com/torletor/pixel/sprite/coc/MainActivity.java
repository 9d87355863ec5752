/*
 * Loads the grid's list from the bundled database when the activity starts. The database is
 * installed first, then either the favourites or every search row fills the static list that the
 * adapter reads. The image loader singleton is set up before any thumbnail is requested. The
 * viewer is sent only a position in this list.
 */
package com.torletor.pixel.sprite.coc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.torletor.pixel.sprite.coc.database.Social_DB;
import com.torletor.pixel.sprite.coc.database.databasehelper;
import com.torletor.pixel.sprite.coc.toucher.SimpleWindow;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The start: a grid of every picture in the bundled database, or of the favourites when the
 * toucher's favourites button opened it. A tap opens the pager on that picture.
 */
public class MainActivity extends BaseActivity {
	/**
	 * Public and static, so it outlives this activity; every onCreate replaces it, so it always
	 * holds the list of the last MainActivity created.
	 */
	public static ArrayList<categoryData> arListCategoryData;
	GridView grid;
	Button btn_setting;
	databasehelper db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// The loader is a process-wide singleton, so a second launch skips initialising it again.
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}

		db = new databasehelper(this);
		try {
			// A failed install is only logged; the queries below still run afterwards.
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The flag is cleared here, so only this one start shows favourites and the next launch
		// shows every picture again.
		if (SimpleWindow.favorites) {
			SimpleWindow.favorites = false;
			arListCategoryData = db.getAllFavorites("");
		} else {
			arListCategoryData = new ArrayList<categoryData>();
			db.openDataBase();
			// An empty search term returns every row. Each row's id, thumbnail and full URL become
			// one grid entry.
			for (Social_DB row : db.getsearch("")) {
				categoryData data = new categoryData();
				data.setImg_id(row.id);
				data.setThum(row.thumurl);
				data.setImgUrl(row.url);
				arListCategoryData.add(data);
			}
		}

		grid = (GridView) findViewById(R.id.grid);
		grid.setAdapter(new BaseAdapter() {
			public int getCount() {
				return arListCategoryData.size();
			}

			public Object getItem(int position) {
				return arListCategoryData.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled view can be cast back, because this adapter only ever creates
				// ImageViews.
				ImageView imageView = convertView == null ? new ImageView(MainActivity.this) : (ImageView) convertView;
				imageLoader.displayImage(arListCategoryData.get(position).getThum(), imageView);
				return imageView;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(MainActivity.this, ImagePagerActivity.class);
				// Only the index is sent; it is the same index the adapter used into
				// arListCategoryData.
				i.putExtra("pos", position);
				startActivity(i);
			}
		});

		btn_setting = (Button) findViewById(R.id.btn_setting);
		btn_setting.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, Activity_Setting.class));
			}
		});
	}
}
