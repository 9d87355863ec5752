/*
 * Holds a category id and name as public strings that start out empty.
 */
package com.torletor.pixel.sprite.coc.database;

public class Category {

	  public String category_id="";
	    public String name="";

	
public Category() {
	} 
}
