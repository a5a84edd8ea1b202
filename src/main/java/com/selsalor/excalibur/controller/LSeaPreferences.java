/*
 * Wraps the private SharedPreferences file named "boss" to store and read strings by key; writes
 * commit synchronously, and a missing key reads as null.
 */
package com.selsalor.excalibur.controller;

import android.content.Context;
import android.content.SharedPreferences;

/**
 *	用来存储一些String数据
 *
 */
public class LSeaPreferences {
	SharedPreferences lseaPreferences=null;
	
	public LSeaPreferences(Context context){
		lseaPreferences= context.getSharedPreferences("boss", Context.MODE_PRIVATE);
	}
		
	public void setStringData(String name, String data) {
		lseaPreferences.edit().putString(name, data).commit();
	}
	
	public String getStringData(String name) {
		return lseaPreferences.getString(name, null);
	}
	
}
