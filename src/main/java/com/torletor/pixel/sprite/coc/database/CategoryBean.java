package com.torletor.pixel.sprite.coc.database;

import java.util.ArrayList;

/**
 * Every setter appends to its list rather than replacing it. When a query fills all three lists,
 * entries at the same index come from the same row.
 */
public class CategoryBean {
	private ArrayList<Integer> ShayarId = new ArrayList<Integer>();
	private ArrayList<String> ShayarName = new ArrayList<String>();
	private ArrayList<Integer> subcategory_id = new ArrayList<Integer>();
	
	public ArrayList<Integer> getShayarId()
	{
		return ShayarId;
	}
	public ArrayList<Integer> GetSubcategory_id()
	{
		return subcategory_id;
	}
	
	public void setSubcategory_id(int subcategory_id) {
		this.subcategory_id.add(subcategory_id);
	}
	public ArrayList<String> getShayarName()
	{
		return ShayarName;
	}
	public void setShayarId(int ShayarId) {
		this.ShayarId.add(ShayarId);
	}
	public void setShayarName(String ShayarName) {
		this.ShayarName.add(ShayarName);
	}
	

}
