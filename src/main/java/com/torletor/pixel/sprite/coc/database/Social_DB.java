/*
 * Mutable row record of public fields. Each helper query fills only the fields its columns supply,
 * so any string field left unfilled stays empty and isfav stays 0.
 */
package com.torletor.pixel.sprite.coc.database;

public class Social_DB {
	public String id = "";

	public String thumurl = "";
	public String url = "";
	public String meaning = "";
	public String descr = "";
	public String castid = "";
	public String religionid = "";
	public String Secondimage = "";
	public String thirdimage = "";
	public String fourimage = "";
	public String languageid = "";
	public String rashiid = "";

	public String firstimage = "";
	public String subcategory_id = "";

	public int isfav = 0;

	public String category_id = "";
	public String name = "";

}
