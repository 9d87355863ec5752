/*
 * Static holder that shares one list of categoryData across the app through a getter and setter;
 * the list is null until set.
 */
package com.torletor.pixel.sprite.coc;

import java.util.ArrayList;

public class ArrayListBeans {

	static int cat_id ;
	static String cat_name,imgurl;
	public static ArrayList<categoryData> arListBeans;
	
	public static ArrayList<categoryData> getArListBeans() {
		return arListBeans;
	}

	public static void setArListBeans(ArrayList<categoryData> arListBeans)
	{
		ArrayListBeans.arListBeans = arListBeans;
	}
	

}
