/*
 * Static helpers used across the library: version comparison, status bar styling for stock Android
 * and two vendor systems through reflection, JSON text built by hand from maps and lists, image
 * downscaling and JPEG saving for uploads, wrappers over LSeaDESUtil, phone masking and a blocking
 * image download. The image path runs compressionBitmap, then ImageCompressL, then saveBitmapFile,
 * and LSeaBasisClient.postFile calls it for large uploads. hashMapToJson and getRequestJson call
 * each other to handle nested maps and lists. Several helpers catch their own exceptions and
 * return false, null or "" instead of throwing.
 */
package com.selsalor.excalibur.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selsalor.excalibur.controller.LSeaPreferences;
import com.selsalor.excalibur.model.LSeaBaseVo;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LSeaUtils {

	/**
	 * 说明： 比较两个版本号的大小,前者大则返回一个正数,后者大返回一个负数,相等则返回0
	 */
	public static int compareVersion(String version1, String version2) throws Exception {
		// 注意此处为正则匹配，不能用"."；
		if (version1 == null || version2 == null) {
			// A null version gives a checked exception rather than a result.
			throw new Exception("compareVersion\u00a0error:illegal\u00a0params.");
		}
		// The regex form needs the escaped dot; "1.10.2" gives ["1","10","2"].
		String[] versionArr1 = version1.split("\\.");
		String[] versionArr2 = version2.split("\\.");
		int minLength = Math.min(versionArr1.length, versionArr2.length);// 取最小长度值
		int diff = 0;
		for (int i = 0; i < minLength; i++) {
			// A longer segment counts as larger, e.g. "10" against "9" gives 1 without reading
			// digits; this matches numeric order only for digit segments without leading zeros.
			diff = versionArr1[i].length() - versionArr2[i].length(); // 先比较长度
			if (diff != 0) {
				break;
			}
			// For equal lengths the string comparison decides, e.g. "12" against "19" gives '2' -
			// '9' = -7; only the sign carries meaning.
			diff = versionArr1[i].compareTo(versionArr2[i]); // 位数相同时，按字典序比较的结果与按数值比较的结果一致

			if (diff != 0) {
				break;
			}

		}
		// When all shared segments match, more segments wins: "1.2.0" against "1.2" gives 3 - 2 =
		// 1.
		diff = (diff != 0) ? diff : versionArr1.length - versionArr2.length; // 如果段数不一致，最后再比较段数

		return diff;

	}
	/**
	 * Works only where the MIUI window class exists; elsewhere Class.forName throws, the exception
	 * is caught, and false is returned.
	 */
	public static boolean setMiuiStatusBarDarkMode(Activity activity, boolean darkmode) {
		Class<? extends Window> clazz = activity.getWindow().getClass();
		try {
			Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
			// 获取MIUI新特性的相关字段
			Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
			int darkModeFlag = field.getInt(layoutParams);
			// 通过setExtraFlags来改变状态栏字体颜色
			Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
			// setExtraFlags takes a value and a mask; with the flag as mask, its bit is set when
			// darkmode is true and cleared when false.
			extraFlagField.invoke(activity.getWindow(), darkmode ? darkModeFlag : 0, darkModeFlag);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * A null activity, or a system without these fields, leaves result false.
	 */
	public static boolean setMeizuStatusBarDarkIcon(Activity activity, boolean dark) {
		boolean result = false;
		if (activity != null) {
			try {
				WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
				Field darkFlag = WindowManager.LayoutParams.class
						.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
				Field meizuFlags = WindowManager.LayoutParams.class
						.getDeclaredField("meizuFlags");
				darkFlag.setAccessible(true);
				meizuFlags.setAccessible(true);
				int bit = darkFlag.getInt(null);
				int value = meizuFlags.getInt(lp);
				if (dark) {
					// OR sets the dark-icon bit and AND with its complement clears it, leaving
					// other bits untouched.
					value |= bit;
				} else {
					value &= ~bit;
				}
				meizuFlags.setInt(lp, value);
				// The changed attributes take effect only once written back to the window.
				activity.getWindow().setAttributes(lp);
				result = true;
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public static void setWindowStatusBarColor(Activity activity) {
		try {
			// API 21 and 22 get a grey bar; API 23 and up get a white bar plus both vendor
			// dark-icon calls, whose results are ignored.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
				Window window = activity.getWindow();
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(Color.parseColor("#757575"));
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				Window window = activity.getWindow();
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(Color.parseColor("#ffffff"));
				setMiuiStatusBarDarkMode(activity, true);
				setMeizuStatusBarDarkIcon(activity, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 对象名：LSeaUtils
	 * 作用：检测当前手机系统是否存在SD卡
	 * 使用方法：调用判断
	 * */
	public static boolean checkSDCard(){
		String flag = Environment.getExternalStorageState() ;
		// Only MEDIA_MOUNTED counts; a read-only mount returns false.
		if(flag.equals(Environment.MEDIA_MOUNTED)){
			return true ;
		}
		return false ;
	}

	/**
	 * 将HashMap数据转换为JSON字符串数据
	 *
	 * @param mapData
	 * @return
	 */
	public static String hashMapToJson(HashMap mapData) {
		// String values are quoted as they stand, nested HashMap and ArrayList values recurse,
		// anything else uses toString, e.g. {a="x", n=2} gives {"a":"x","n":2} in map iteration
		// order.
		String json = "{";
		Set<Map.Entry> set = mapData.entrySet();
		for (Iterator<Map.Entry> it1 = set.iterator(); it1.hasNext(); ) {
			Map.Entry entry1 = it1.next();
			json = json + "\"" + entry1.getKey() + "\":";
			if (entry1.getValue() instanceof String) {
				json = json + "\"" + entry1.getValue() + "\",";
			} else if (entry1.getValue() instanceof HashMap) {
				json = json + LSeaUtils.hashMapToJson((HashMap) entry1.getValue()) + ",";
			} else if (entry1.getValue() instanceof ArrayList) {
				json = json + getRequestJson((ArrayList) entry1.getValue()) + ",";
			} else {
				json = json + entry1.getValue() + ",";
			}
		}
		// Drops the trailing comma; an empty map has no comma, so the result is "{}".
		int i = json.lastIndexOf(",");
		json = (i == -1 ? json : json.substring(0, i)) + "}";
		return json;
	}

	/**
	 * 对象名：LSeaUtils
	 * 作用：清除SharedPreferences中指定key的数据
	 * 使用方法：key为空时不做处理
	 * */
	public static void cleanData(Context context, String key){
		// A null or empty key does nothing; otherwise the stored value is set to null through
		// LSeaPreferences.
		if(null != key && !key.equals("")) {
			LSeaPreferences ssaPreferences=new LSeaPreferences(context);
			ssaPreferences.setStringData(key,null);
		}
	}

	/**
	 * 将List数据转换为JSON字符串数据
	 *
	 * @param list
	 * @return
	 */
	public static String getRequestJson(List<Object> list) {
		String json = "";
		// A null or empty list gives "[]".
		if (null == list || list.size() <= 0)
			return "[]";
		for (int i = 0; i < list.size(); i++) {
			// Element types not matched below add nothing, e.g. a Long; LSeaBaseVo, fastjson
			// JSONObject and ArrayList elements are serialized with fastjson.
			if (list.get(i) instanceof String) {
				json = json + "\"" + list.get(i) + "\",";
			} else if (list.get(i) instanceof HashMap) {
				json += hashMapToJson((HashMap) list.get(i)) + ",";
			} else if (list.get(i) instanceof Integer) {
				json = json + list.get(i) + ",";
			} else if (list.get(i) instanceof Boolean) {
				json = json + list.get(i) + ",";
			} else if (list.get(i) instanceof Double) {
				json = json + list.get(i) + ",";
			} else if (list.get(i) instanceof Float) {
				json = json + list.get(i) + ",";
			} else if (list.get(i) instanceof LSeaBaseVo) {
				json += JSON.toJSONString(list.get(i)) + ",";
			} else if (list.get(i) instanceof JSONObject) {
				json += ((JSONObject) list.get(i)).toJSONString() + ",";
			} else if (list.get(i) instanceof ArrayList) {
				json += JSON.toJSONString(list.get(i)) + ",";
			}
		}
		// Removes the trailing comma; if every element was skipped, json stays empty and "[]" is
		// returned.
		if (!json.equals("")) {
			int i = json.lastIndexOf(",");
			json = json.substring(0, i);
		}
		if (!json.equals("")) {
			json = "[" + json + "]";
		} else {
			json = "[]";
		}
		return json;
	}

	/**
	 * 获取当前屏幕宽度
	 */
	public static final int getWindowsWidth(Activity context) {
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/**
	 * 获取屏幕高度
	 */
	public static final int getWindowsHeight(Activity context) {
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	/**
	 * 对图片进行压缩保存并返回当前图片文件
	 */
	public static File compressionBitmap(Context context, String path){
		Bitmap bitmapF = BitmapFactory.decodeFile(path);
		// Downscales, then writes a JPEG under a newly generated name in folder type 2.
		bitmapF = ImageCompressL(bitmapF);
		return saveBitmapFile(context, 2, bitmapF,1);
	}

	/**
	 * path 为保存目录类型；bitmap图片；filenamebyassess 为1时生成文件名（材料图片），
	 * 否则使用head.jpg（头像）
	 * */
	public static File saveBitmapFile(Context context, int path, Bitmap bitmap,int filenamebyassess) {
		File file = null;
		// The folder comes from LSeaFileOperateUtil.getFolderPath with subfolder "LSea" and is
		// created if absent.
		String outputpath = LSeaFileOperateUtil.getFolderPath(context, path,"LSea");
		File outputfile = new File(outputpath);
		if (!outputfile.exists()) {
			outputfile.mkdirs();
		}
		String filename;
		// Only 1 generates a fresh name; any other value reuses head.jpg and overwrites the
		// earlier file.
		if(filenamebyassess==1) {
			filename = LSeaFileOperateUtil.createFileNmae(".jpg");
		} else {
			filename = "head.jpg";
		}
		file = new File(outputpath + File.separator + filename);
		LSeaLogUtils.e(outputpath + File.separator + filename);
		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(file));
			if(null==bitmap){
				return null;
			}else{
				// JPEG at quality 85.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 85, bos);
				bos.flush();
				bos.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return file;
	}

	public static Bitmap ImageCompressL(Bitmap bitmap) {
		final double MAX_SIZE = 400000.0f;
		// The budget is 400000 pixels; its square root, about 632.46, is the side of a square
		// holding that many.
		double ratio = Math.sqrt(MAX_SIZE);
		// Images with neither side above about 632 px are returned unchanged.
		if (bitmap.getWidth() > ratio || bitmap.getHeight() > ratio) {
			Matrix matrix = new Matrix();
			// Takes the larger ratio so the shorter side lands near 632, e.g. 2000x1000 gives
			// max(0.316, 0.632) = 0.632 and about 1265x632.
			float ratioA = (float) Math.max((ratio / bitmap.getWidth()),
					(ratio / bitmap.getHeight()));
			matrix.postScale(ratioA, ratioA);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), matrix, true);
		}
		return bitmap;
	}

	public  static String getEncode(String org){
		String rtn = "";
		try {
			// Spaces become "+"; "" is returned only if the charset is rejected.
			rtn = URLEncoder.encode(org,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return rtn;
	}

	public static String getEncrypt(String code,String ineract){
		String rtn = "";
		// Null, empty or "null" input returns "" without calling LSeaDESUtil; a null key is passed
		// as "".
		if (code != null && !code.equals("") && !code.equals("null")) {
			if(ineract==null){
				rtn = LSeaDESUtil.encrypt(code,"");
			}else{
				rtn = LSeaDESUtil.encrypt(code,ineract);
			}
		}
		return rtn;
	}

	public static String getDecrypt(String code,String ineract) throws Exception {
		String rtn = "";
		// Same guards as getEncrypt, but exceptions from decryption reach the caller.
		if(code != null && !code.equals("") && ! code.equals("null")){
			if(ineract==null){
				rtn = LSeaDESUtil.decrypt(code,"");
			}else{
				rtn = LSeaDESUtil.decrypt(code, ineract);
			}
		}
		return rtn;
	}

	public static String getToken(String code,String ineract) throws Exception {
		String rtn = "";
		if(!code.equals("") && ! code.equals("null")){
			if(ineract==null){
				rtn = LSeaDESUtil.decrypt(code,"");
			}else{
				rtn = LSeaDESUtil.decrypt(code, ineract);
			}
			// Keeps the text before the first "&", e.g. "abc&123" gives "abc"; decrypted text must
			// contain "&" or substring throws.
			int ext = rtn.indexOf("&");
			rtn = rtn.substring(0,ext);
		}
		return rtn;
	}

	public static String getPhoneStr(String phone){
		String start = "";
		String center = "";
		String end = "";
		// Values of 11 or more characters keep the first 3 and last 4 around "****": "12345678901"
		// gives "123****8901"; shorter values come back unchanged.
		if(phone.length() >= 11) {
			start = phone.substring(0, 3);
			center = "****";
			end = phone.substring(phone.length() - 4);
			phone = start + center + end;
		}
		return phone;
	}

	/**
	 * Performs blocking network I/O, so Android rejects it on the main thread; returns null on I/O
	 * failure or undecodable data.
	 */
	public static Bitmap returnBitMap(String url) {
		URL myFileUrl = null;
		Bitmap bitmap = null;
		try {
			myFileUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
