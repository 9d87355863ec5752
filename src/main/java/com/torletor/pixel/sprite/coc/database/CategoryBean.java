/*
 * Collects category rows as parallel lists. Each set call appends one value instead of replacing,
 * and the getters return the live lists, so a caller reads row i by taking index i from each list
 * the query filled.
 */
package com.torletor.pixel.sprite.coc.database;

import java.util.ArrayList;

public class CategoryBean {
	private ArrayList<Integer> category_id = new ArrayList<Integer>();
	private ArrayList<String> category_name = new ArrayList<String>();
	private ArrayList<Integer> subcategory_id = new ArrayList<Integer>();
	
	public ArrayList<Integer> getCategory_id()
	{
		return category_id;
	}
	public ArrayList<Integer> GetSubcategory_id()
	{
		return subcategory_id;
	}
	
	public void setSubcategory_id(int subcategory_id) {
		this.subcategory_id.add(subcategory_id);
	}
	public ArrayList<String> getCategory_name()
	{
		return category_name;
	}
	public void setCategory_id(int category_id) {
		this.category_id.add(category_id);
	}
	public void setCategory_name(String category_name) {
		this.category_name.add(category_name);
	}
	

}
