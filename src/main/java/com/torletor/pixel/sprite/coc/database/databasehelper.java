/*
 * Copies a prebuilt SQLite file from the app's assets into the app's database directory, then
 * queries that file directly. createDataBase makes the copy only when no file of that name exists
 * there yet. Query methods open the shared myDataBase handle through openDataBase, read every
 * cursor row into new objects, and then close the cursor and the handle before returning. Several
 * methods test myDataBase.isOpen() before opening, which needs myDataBase already assigned by an
 * earlier openDataBase call. Results come back as lists of Social_DB or categoryData records, or
 * as a CategoryBean of parallel lists.
 */
package com.torletor.pixel.sprite.coc.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.torletor.pixel.sprite.coc.categoryData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class databasehelper 

 extends SQLiteOpenHelper{
	private String TAG = getClass().getSimpleName(); // class name
	/**
	 * One name serves for both the bundled asset and the on-device copy, so the check, the copy
	 * and the open all refer to exactly this file.
	 */
	private static String DATABASE_NAME = "whatyouwish.sqlite";
	
	/**
	 * The app's database directory with a trailing slash, set once in the constructor;
	 * checkDataBase, copyDataBase and openDataBase each join it with DATABASE_NAME.
	 */
	private String path;
	
	/**
	 * Handle shared by the query methods; each openDataBase call replaces it, and most methods
	 * close it before they return.
	 */
	private SQLiteDatabase myDataBase;

	private final Context myContext;

	/**
	 * Constructor Takes and keeps a reference of the passed context in order to
	 * access to the application assets and resources.
	 * 
	 * @param context
	 */
	public databasehelper(Context context) {

		// Version 1, together with the empty onCreate and onUpgrade, means the helper never builds
		// or migrates tables itself; the schema comes only from the copied asset.
		super(context, DATABASE_NAME, null, 1);
		this.myContext = context;
		// getParent drops the file name from the database path, leaving the directory where the
		// copy is written and later opened.
		this.path = context.getDatabasePath(DATABASE_NAME).getParent() + "/";
	}

	/**
	 * Creates a empty database on the system and rewrites it with your own
	 * database.
	 * */
	public void createDataBase() throws IOException {

		// Only the file's presence is tested, so an existing file is kept as it is even if its
		// contents differ from the asset.
		boolean dbExist = checkDataBase();

		if (dbExist) {
			// do nothing - database already exist
		} else {

			// By calling this method and empty database will be created into
			// the default system path
			// of your application so we are gonna be able to overwrite that
			// database with our database.
			this.getReadableDatabase();

			try {

				copyDataBase();

			} catch (IOException e) {

				// A failed copy is rethrown as an unchecked Error, so a caller that catches only
				// IOException will not see it.
				throw new Error("Error copying database");

			}
			// Releases the handle that getReadableDatabase opened, so openDataBase can reopen the
			// copied file afresh.
			this.close();
		}
	}

	/**
	 * Check if the database already exist to avoid re-copying the file each
	 * time you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase() {

		// Existence is tested through File alone, without opening SQLite, so a zero-length or
		// partly written file still counts as present.
		try {
			String myPath = path + DATABASE_NAME;
			File f = new File(myPath);
			if(f.exists())
			{
				return true;
			}
			else
			{
				return false;
			}
			
		} catch (SQLiteException e) {

			// database does't exist yet.
			e.printStackTrace();
			

		}
		return false;

		
	}

	/**
	 * Copies your database from your local assets-folder to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled. This is done by transferring bytestream.
	 * */
	private void copyDataBase() throws IOException {

		// Open your local db as the input stream
		InputStream myInput = myContext.getAssets().open(DATABASE_NAME);

		// Path to the just created empty db
		String outFileName = path + DATABASE_NAME;

		// Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);

		// transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at the end of the stream, so the loop stops there and writes only the
		// bytes read in each chunk; a 2500-byte asset goes out as 1024, 1024 and 452.
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		// Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();

	}

	public void openDataBase() throws SQLException {

		// Open the database
		String myPath = path + DATABASE_NAME;
		// Opens the copied file directly in read-write mode rather than through
		// getWritableDatabase; it throws if the file cannot be opened, so createDataBase has to
		// run first.
		myDataBase = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READWRITE);
		myDataBase.setLockingEnabled(false);
	}

	@Override
	public synchronized void close() {

		// Closes the directly opened handle if one was ever assigned, then lets SQLiteOpenHelper
		// close any handle of its own.
		if (myDataBase != null)
			myDataBase.close();

		super.close();

	} 

	@Override
	public void onCreate(SQLiteDatabase db) {

	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
	
	public void update_delete_insertquery(String Query)
	{
		// Runs the statement as given, with no open or close around it, so the caller must open
		// the database first; execSQL returns no rows, so it suits changes rather than SELECT.
		myDataBase.execSQL(Query);
	}
	
	public Cursor selectquery(String query)
	{
		
		// Returns the live cursor without opening or closing anything, so the caller owns the
		// cursor and must keep myDataBase open until it has finished reading.
		Cursor c = myDataBase.rawQuery(query, null);
		return c;
	}
	
	public ArrayList<Social_DB> getAllBabynames()
	{
		
		ArrayList<Social_DB> loc_infos = new ArrayList<Social_DB>();
		// Reopens the database on every call and closes it at the end, so the shared handle is
		// left closed afterwards.
		openDataBase();
		// Columns are read by position, so the column order of babynamestable fixes which field
		// each value lands in; columns 0 to 8 are trimmed, and column 9 is read as the integer
		// isfav.
		Cursor c = myDataBase.rawQuery("SELECT * FROM babynamestable", null);

		
		if (c != null ) {
		
			// A cursor with no rows skips the loop, and the method returns an empty list.
			if (c.moveToFirst()) {

				do {
					Social_DB loc = new Social_DB();
					loc.id = c.getString(0).trim();
					loc.thumurl = c.getString(1).trim();
					loc.url = c.getString(2).trim();
					loc.meaning = c.getString(3).trim();
					loc.descr = c.getString(4).trim();
					loc.castid = c.getString(5).trim();
					loc.religionid = c.getString(6).trim();
					loc.languageid = c.getString(7).trim();
					loc.rashiid = c.getString(8).trim();
					loc.isfav = c.getInt(9);
					
					loc_infos.add(loc);

				} while (c.moveToNext());
			}
		}
		
		c.close();
		
		myDataBase.close();
		// Asks SQLite to free memory it does not need, now that the handle is closed.
		SQLiteDatabase.releaseMemory();
		
		
		
		
		return loc_infos;
		
	}
	
	
	public ArrayList<Social_DB> getBabynames(String Where)
	{
		
		ArrayList<Social_DB> loc_infos = new ArrayList<Social_DB>();
		openDataBase();
		// Where is inserted after WHERE exactly as given, so it must be a complete condition such
		// as babyid IN (1,2); rows sort by lower(babyname), so "anu" and "Anu" fall together.
		Cursor c = myDataBase.rawQuery("SELECT * FROM babynamestable WHERE "+Where+" ORDER BY lower(babyname) ASC", null);

		
		if (c != null ) {
		
			if (c.moveToFirst()) {

				do {
					Social_DB loc = new Social_DB();
					loc.id = c.getString(0).trim();
					loc.thumurl = c.getString(1).trim();
					loc.url = c.getString(2).trim();
					loc.meaning = c.getString(3).trim();
					loc.descr = c.getString(4).trim();
					loc.castid = c.getString(5).trim();
					loc.religionid = c.getString(6).trim();
					loc.languageid = c.getString(7).trim();
					// Column 8 is taken without trim here, so a null value stays null.
					loc.rashiid = c.getString(8);
					loc.isfav = c.getInt(9);
					
					loc_infos.add(loc);

				} while (c.moveToNext());
			}
		}
		
		c.close();
		
		myDataBase.close();
		SQLiteDatabase.releaseMemory();
		
		
		
		
		return loc_infos;
		
	}
	
	
	public ArrayList<Social_DB> getsearch(CharSequence query)
	{
		ArrayList<Social_DB> loc_infos = new ArrayList<Social_DB>();
		// Opens only when the shared handle is closed, which needs myDataBase already assigned by
		// an earlier openDataBase call.
		if (!myDataBase.isOpen()) {
			openDataBase();
		}

		// the search text is bound as an argument, not spliced into the SQL
		Cursor c = myDataBase.rawQuery("SELECT * FROM image where image like ?", new String[]{"%"+query+"%"});

		// Because the wildcards wrap the text, a query of "cat" matches any image value that
		// contains cat anywhere; the first four columns fill id, thumurl, url and meaning.
		if (c != null ) {
			if (c.moveToFirst()) {
				do {
					Social_DB loc = new Social_DB();
					loc.id = c.getString(0).trim();
					loc.thumurl = c.getString(1).trim();
					loc.url = c.getString(2).trim();
					loc.meaning = c.getString(3).trim();
					loc_infos.add(loc);
				} while (c.moveToNext());
			}
		}
		c.close();
		// Closes only if the handle is still open, leaving it closed for the isOpen check on the
		// next call.
		if (myDataBase.isOpen()) {
			myDataBase.close();
		}
		SQLiteDatabase.releaseMemory();
		return loc_infos;
		
		

	}
	

	public ArrayList<Social_DB> getAnimal(String Lang)
	{
		ArrayList<Social_DB> loc_infos = new ArrayList<Social_DB>();
		if (!myDataBase.isOpen()) {
			openDataBase();
		}
		// Returns the subcategories of category 10 in a random order that changes from call to
		// call; columns 0 to 3 fill id, thumurl, url and meaning.
		Cursor c = myDataBase.rawQuery("SELECT * FROM subcategory where category_id=10 ORDER BY random() ", null);
		if (c != null ) {
			if (c.moveToFirst()) {
				do {
					Social_DB loc = new Social_DB();
					loc.id = c.getString(0).trim();
					loc.thumurl = c.getString(1).trim();
					loc.url = c.getString(2).trim();
					loc.meaning = c.getString(3).trim();
					loc_infos.add(loc);
				} while (c.moveToNext());
			}
		}
		c.close();
		if (myDataBase.isOpen()) {
			myDataBase.close();
		}
		SQLiteDatabase.releaseMemory();
		return loc_infos;

	}
	
	
	
	
	public String getCatagoryId(String contryname)
    {
      
        String categoryid = "";
        openDataBase();
      
        // The loop overwrites categoryid on every row, so the result is the subcategory_id of the
        // last row of category 1, or the empty string when there are none.
        Cursor c = myDataBase.query(false, "subcategory", new String[]{"subcategory_id"},   "category_id=1", null, null, null, null, null);

        if (c != null)
            c.moveToFirst();
        // On an empty cursor isAfterLast is already true after moveToFirst, so the loop body never
        // runs.
        while (!c.isAfterLast()) {
        	categoryid = c.getString(c.getColumnIndex("subcategory_id"));            
           
           
         
            c.moveToNext();
        }
        
       
        c.close();
        myDataBase.close();
        
        return  categoryid;
    }
	
	
	

	
	public CategoryBean getSubCatagorylist(int category_id)
	{
		
		
		
	
		 openDataBase();
		CategoryBean cd = new CategoryBean();
        // Fills all three lists of one CategoryBean per row, so index i of each list describes the
        // same subcategory; NOCASE sorting puts "apple" before "Banana".
        Cursor c = myDataBase.query(false, "subcategory", new String[]{"subcategory_id","category_id","name"}, "category_id=" + category_id, null, null, null, "name COLLATE NOCASE ASC" , null);

        if (c != null)
            c.moveToFirst();
        while (!c.isAfterLast()) {
            cd.setSubcategory_id(c.getInt(c.getColumnIndex("subcategory_id")));
            cd.setCategory_id(c.getInt(c.getColumnIndex("category_id")));
            cd.setCategory_name(c.getString(c.getColumnIndex("name")));
            c.moveToNext();
        }
        c.close();
        myDataBase.close();
        return cd;
    }
	
	public CategoryBean getCatagory()

    {
        openDataBase();
        CategoryBean cd = new CategoryBean();
        // Fills only category_id and category_name, so the bean's subcategory list stays empty;
        // names sort without regard to case.
        Cursor c = myDataBase.query(false, "category", new String[]{"category_id","name"},  null, null, null, null, "name COLLATE NOCASE ASC", null);
        if (c != null)
            c.moveToFirst();
        while (!c.isAfterLast()) {
            cd.setCategory_id(c.getInt(c.getColumnIndex("category_id")));
            
            cd.setCategory_name(c.getString(c.getColumnIndex("name")));
            
            c.moveToNext();
        }
        c.close();
        myDataBase.close();
        return cd;

    
    }
	//GetSubCategroryImages
	public ArrayList<Social_DB> GetSubCategroryImages(String Subcategory_id)
	{
		
		ArrayList<Social_DB> loc_infos1 = new ArrayList<Social_DB>();
		if (!myDataBase.isOpen()) {
			openDataBase();
		}
		// The id is appended as a literal, so it must be a valid SQL value; column 2 goes to id
		// and column 3 to meaning, and every other field stays empty.
		Cursor c = myDataBase.rawQuery("SELECT * FROM image where subcategory_id="+Subcategory_id, null);
		if (c != null ) {
			if (c.moveToFirst()) {
				do {
					Social_DB loc = new Social_DB();
					loc.id = c.getString(2).trim();
					loc.meaning = c.getString(3).trim();
					loc_infos1.add(loc);
				} while (c.moveToNext());
			}
		}
		c.close();
		if (myDataBase.isOpen()) {
			myDataBase.close();
		}
		SQLiteDatabase.releaseMemory();
		return loc_infos1;
		
	}
	
	
	public ArrayList<Social_DB> getMainBabyNameDBList(String Where)
	{
		
		ArrayList<Social_DB> loc_infos1 = new ArrayList<Social_DB>();
		if (!myDataBase.isOpen()) {
			openDataBase();
		}
		// Returns every category row in random order, with column 0 as category_id and column 1 as
		// name.
		Cursor c = myDataBase.rawQuery("SELECT * FROM category ORDER BY random() ", null);
		if (c != null ) {
			if (c.moveToFirst()) {
				do {
					Social_DB loc1 = new Social_DB();
					loc1.category_id = c.getString(0).trim();
					loc1.name = c.getString(1).trim();
					loc_infos1.add(loc1);
				} while (c.moveToNext());
			}
		}
		c.close();
		if (myDataBase.isOpen()) {
			myDataBase.close();
		}
		SQLiteDatabase.releaseMemory();
		return loc_infos1;
		
	}
	
	
/**
 * For each subcategory of the given category, a second query fetches up to four of its image rows
 * and packs their column 3 values into that subcategory's image fields.
 */
public ArrayList<Social_DB> Get2Image_Sub_cat(int category_id)
{
	ArrayList<Social_DB> loc_infos = new ArrayList<Social_DB>();
	if (!myDataBase.isOpen()) {
		openDataBase();
	}	
	Cursor c = myDataBase.rawQuery("SELECT * FROM subcategory where category_id="+category_id, null);
		
	if (c != null ) {
		if (c.moveToFirst()) {
			do {
				Social_DB loc = new Social_DB();
				loc.id = c.getString(0).trim();
				loc.thumurl = c.getString(1).trim();
				loc.url = c.getString(2).trim();
			
								
				 ArrayList<Social_DB> datanew = new ArrayList<Social_DB>();
		         // The inner query runs on the same open handle while the outer cursor is still in
		         // use, and limit 4 caps the image rows read per subcategory.
		         Cursor img = myDataBase.rawQuery("SELECT * FROM image where subcategory_id=" + loc.id + " limit 4", null);
		                
		                // second counts image rows: rows 0, 1 and 2 fill firstimage, Secondimage
		                // and thirdimage, while fourimage is overwritten on every row and ends
		                // with the last one; with a single image, firstimage and fourimage match
		                // and the other two stay empty.
		                int second = 0;
		                if (img != null) {
		                    if (img.moveToFirst()) {
		                        do {
		                        
		                        	
		                        	loc.fourimage = img.getString(3).trim();
		                           if(second==0)
		                           {
		                        	   
		                        	   loc.firstimage = loc.fourimage;
		                           }
		                          
		                           if(second==1)
		                           {
		                        	   loc.Secondimage = loc.fourimage;
		                               
		                           }else if(second==2)
		                           {
		                        	   loc.thirdimage = loc.fourimage;
		                           }
		                     
		                        	
		                           second++;
		                        	
		                        	
		                        	 // These three fields are also overwritten on every row, so
		                        	 // they end holding columns 0 to 2 of the last image row read.
		                        	 loc.castid = img.getString(0).trim();
		                        	 loc.category_id = img.getString(1).trim();
		                        	 loc.languageid = img.getString(2).trim();
		                           
		                        } while (img.moveToNext());
		                    }
		                    
		                }
				
				
				

				
				loc_infos.add(loc);
				// Closing the inner cursor after each subcategory keeps no more than one image
				// cursor open at a time.
				img.close();
			} while (c.moveToNext());
		}
	}
	c.close();
	if (myDataBase.isOpen()) {
		myDataBase.close();
	}
	SQLiteDatabase.releaseMemory();
	return loc_infos;    
	}






public ArrayList<Social_DB> getAllsubcatimages(int category_id)
{
	ArrayList<Social_DB> loc_infos = new ArrayList<Social_DB>();
	if (!myDataBase.isOpen()) {
		openDataBase();
	}
	// GROUP_CONCAT yields one row that joins the subcategory ids of category 10 with commas, such
	// as 3,7,12, so the list holds a single record carrying that string.
	Cursor c = myDataBase.rawQuery("SELECT GROUP_CONCAT(subcategory_id) AS subcategory_id FROM subcategory WHERE category_id =10 ", null);
	
	if (c != null ) {
	      if (c.moveToFirst()) {
	          Social_DB loc = new Social_DB();
	          loc.subcategory_id = c.getString(0).trim();
	          loc_infos.add(loc);
	  }
	 }
	 
	c.close();
	if (myDataBase.isOpen()) {
		myDataBase.close();
	}
	SQLiteDatabase.releaseMemory();
	return loc_infos;
}







public boolean Delete_Favorites(String id) {
    
    openDataBase();
    // id is appended to the WHERE clause as given; the result is true when delete reports at least
    // one row removed.
    boolean deleted = myDataBase.delete("favorites", "id=" + id, null) > 0;
    myDataBase.close();
    return deleted;
}

public ArrayList<categoryData> getAllFavorites(String Where)
{
	
	ArrayList<categoryData> loc_infos = new ArrayList<categoryData>();
	openDataBase();
	// Columns 0, 1 and 2 of each favorites row go to the id, thum and url of a categoryData, in
	// the order the table returns them.
	Cursor c = myDataBase.rawQuery("SELECT * FROM favorites ", null);

	
	if (c != null ) {
	
		if (c.moveToFirst()) {

			do {
				categoryData loc = new categoryData();
				loc.id = c.getString(0).trim();
				
				
				
				
				loc.thum = c.getString(1).trim();
				
				
				loc.url = c.getString(2).trim();

				loc_infos.add(loc);

			} while (c.moveToNext());
		}
	}
	
	c.close();
	
	myDataBase.close();
	SQLiteDatabase.releaseMemory();
	
	
	
	
	return loc_infos;
	
}


public String GetRashiNames(int id)

{
    String name = "";
    openDataBase();
    // Returns column 1 of the first Rashitable row with this id, or the empty string when no row
    // matches.
    Cursor c = myDataBase.rawQuery("SELECT * FROM Rashitable WHERE id="+id, null);

    if (c != null) {
        if (c.moveToFirst()) {
            name = c.getString(1).trim();
        }
    }

    c.close();
    myDataBase.close();
    SQLiteDatabase.releaseMemory();
    return name;
}




public void Insertdata_Favorites(String thum, String url) {
    openDataBase();
    // Only thumurl and url are supplied, so every other favorites column, id included, takes what
    // the table's schema provides.
    ContentValues values = new ContentValues();
    values.put("thumurl", thum);
    values.put("url", url);
    myDataBase.insert("favorites", null, values);
    myDataBase.close();
    SQLiteDatabase.releaseMemory();
}

public void UpdateFav(int fav_id,String m_id)
{
	openDataBase();
	// m_id goes inside IN (...), so "4,9" updates babyid 4 and 9; fav_id is written as a quoted
	// value such as '1'.
	myDataBase.execSQL("UPDATE babynamestable set isfav='"+(fav_id)+"' WHERE babyid IN ("+m_id+")");
	myDataBase.close();
	SQLiteDatabase.releaseMemory();
}


public ArrayList<String> getPopularnames() { 
	 
	 ArrayList<String> pop_nameList= new ArrayList<String>();
	 openDataBase();
	 // Collects the trimmed column 1 of each PopularBabyNameDB row; getPopularId reads column 0
	 // with the same query, so the two lists line up by index while the table is unchanged.
	 Cursor cursor= myDataBase.rawQuery("SELECT * FROM PopularBabyNameDB", null);
	
	 if(cursor!=null){
		 
		 if(cursor.moveToFirst()){
			 
		 do{
			 pop_nameList.add(cursor.getString(1).trim()); 
			 
		 }while(cursor.moveToNext());
		 
		 cursor.close();
		 myDataBase.close(); 
		 SQLiteDatabase.releaseMemory();
	 }else {
		 cursor.close(); 
		 myDataBase.close();
		 SQLiteDatabase.releaseMemory();
	 }
	 } 
	 return pop_nameList;
 }


public ArrayList<Integer> getPopularId() { 
	 
	 ArrayList<Integer> pop_nameList= new ArrayList<Integer>(); 
	
	 openDataBase();
	 // Same table and query as getPopularnames, but column 0 is read as an int.
	 Cursor cursor= myDataBase.rawQuery("SELECT * FROM PopularBabyNameDB", null);
	
	 if(cursor!=null){
		 
		 if(cursor.moveToFirst()){
			 
		 do{
			 pop_nameList.add(cursor.getInt(0)); 
			 
		 }while(cursor.moveToNext());
		 cursor.close();
		 myDataBase.close(); 
		 SQLiteDatabase.releaseMemory();
	 }else {
		
		 cursor.close();  
		 myDataBase.close(); 
		 SQLiteDatabase.releaseMemory();
	 }
	 } 
	 return pop_nameList;
 }

	
	

	
	
	
}
