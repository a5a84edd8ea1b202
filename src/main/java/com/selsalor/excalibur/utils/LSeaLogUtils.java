/*
 * Wraps android.util.Log so messages print only while the static isDebug flag is true, which
 * LSeaRequestClient.setDebug switches on. One-argument forms log under the fixed tag "Excalibur";
 * two-argument forms take the caller's tag.
 */
package com.selsalor.excalibur.utils;

import android.util.Log;

public class LSeaLogUtils {

	private final static String TAG="Excalibur";
	public static boolean isDebug=false;

	/**
	 * The private constructor limits the class to static use.
	 */
	private LSeaLogUtils(){}


	public static void i(String info)
	{
		if(isDebug)
			Log.i(TAG,info);
	}

	public static void d(String debug)
	{
		if(isDebug)
			Log.d(TAG,debug);
	}

	public static void e(String error)
	{
		if(isDebug)
			 Log.e(TAG,error);
	}

	public static void v(String verbose)
	{
		if(isDebug)
			Log.v(TAG,verbose);

	}


	public static void i(String tag,String info)
	{
		if(isDebug)
			Log.i(tag,info);
	}

	public static void d(String tag,String debug)
	{
		if(isDebug)
			Log.d(tag,debug);
	}

	public static void e(String tag,String error)
	{
		if(isDebug)
			Log.e(tag,error);
	}

	public static void v(String tag,String verbose)
	{
		if(isDebug)
			Log.v(tag,verbose);

	}



}
