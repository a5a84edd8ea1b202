/*
 * Sends HTTP requests through one shared OkHttp client to addresses built by putting the API path
 * after the base address held in LSeaConstants.BASE_CLIENT. postFile uploads a local image as a
 * multipart form, first shrinking files of 100 KB or more with LSeaUtils.compressionBitmap, and
 * returns the "data" field of a JSON envelope whose head.errcode is "0". connNet sends a JSON body
 * or a bodiless request, chosen by a method word, and returns the raw response text. Both methods
 * block the calling thread and report failure as numeric string codes instead of exceptions, so
 * callers must tell those codes apart from real payloads.
 */
package com.selsalor.excalibur.net;

import android.content.Context;

import com.selsalor.excalibur.LSeaConstants;
import com.selsalor.excalibur.utils.LSeaLogUtils;
import com.selsalor.excalibur.utils.LSeaUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class LSeaBasisClient {
	public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
	/**
	 * One client serves every call so connections are pooled; connect, read and write each wait at
	 * most 20 seconds.
	 */
	private static OkHttpClient client = new OkHttpClient().newBuilder()
			.readTimeout(20000, TimeUnit.MILLISECONDS)
			.writeTimeout(20000, TimeUnit.MILLISECONDS)
			.connectTimeout(20000, TimeUnit.MILLISECONDS)
			.build();

	/**
	 * 文件上传请求
	 */
	public static String postFile(Context context, String uuid, String api, String filePath) {
		try {
			// Both a real null and the literal text "null" count as no path and give "200005".
			if (null != filePath && !filePath.equals("null")) {
				LSeaLogUtils.e(filePath);
				String[] fil = filePath.split("file://");
				File file = new File(fil[1]);
				FileInputStream fis = new FileInputStream(file);
				// The size comes from available() on a fresh stream, which is closed straight
				// away.
				int fileSize = fis.available();
				fis.close();
				LSeaLogUtils.e("文件大小" + fileSize);
				// The threshold is 100 * 1024 = 102400 bytes; at or above it file is replaced by
				// the re-encoded, downscaled JPEG.
				if (fileSize >= 100 * 1024) {
					file = LSeaUtils.compressionBitmap(context, fil[1]);
				}
				String path = LSeaConstants.BASE_CLIENT + api;
				LSeaLogUtils.e("path:=" + path);

				MultipartBody.Builder builder = new MultipartBody.Builder();
				builder.setType(MultipartBody.FORM);
				builder.addFormDataPart("uuid", uuid);
				// The part is always labelled image/jpeg, whatever the file's real format.
				builder.addFormDataPart("upFile", file.getName(), RequestBody.create(MediaType.parse("image/jpeg; charset=utf-8"), file));
				MultipartBody build = builder.build();
				Request request = new Request.Builder().url(path).post(build).build();
				Response response = client.newCall(request).execute();
				ResponseBody body = response.body();
				String res = body.string();
				JSONObject json = new JSONObject(res);
				JSONObject head = json.getJSONObject("head");
				LSeaLogUtils.e(json.optString("data"));
				// Expected envelope is {"head":{"errcode":..,"errmsg":..},"data":..}; only errcode
				// "0" returns data, any other value gives "200004".
				if (head.getString("errcode").equals("0")) {
					return json.getString("data");
				} else {
					LSeaLogUtils.e(head.getString("errmsg"));
					return "200004";
				}
			} else {
				LSeaLogUtils.e("上传图片路径为空！");
				return "200005";
			}
		} catch (Exception e) {
			// I/O, HTTP and missing JSON keys all end here and give "200000".
			e.printStackTrace();
		}
		return "200000";
	}

	/**
	 * 配置请求
	 */
	public static String connNet(String api, String pram, String meth) {
		// The base address is read on every call, so setHealthUrl or setDebug affects all later
		// requests.
		String requset = LSeaConstants.BASE_CLIENT + api;
		LSeaLogUtils.e("requset:" + requset);
		Request request = null;
		// post, put and patch send pram as a JSON body; get and delete send no body.
		if (meth == "post") {
			LSeaLogUtils.e("map:" + pram);
			RequestBody body = RequestBody.create(JSON, pram);
			request = new Request.Builder().url(requset)
					.post(body).addHeader("Content-type", "application/json").build();
		} else if (meth == "get") {
			request = new Request.Builder().url(requset)
					.addHeader("Content-type", "application/json").build();
		} else if (meth == "put") {
			LSeaLogUtils.e("map:" + pram);
			RequestBody body = RequestBody.create(JSON, pram);
			request = new Request.Builder().url(requset)
					.put(body).addHeader("Content-type", "application/json").build();
		} else if (meth == "patch") {
			LSeaLogUtils.e("map:" + pram);
			RequestBody body = RequestBody.create(JSON, pram);
			request = new Request.Builder().url(requset)
					.patch(body).addHeader("Content-type", "application/json").build();
		} else if (meth == "delete") {
			request = new Request.Builder().url(requset)
					.delete().addHeader("Content-type", "application/json").build();
		}
		Response response = null;
		try {
			response = client.newCall(request).execute();
			// Only a 2xx status returns the body text; other statuses close the response and give
			// "200003", and exceptions give "200000".
			if (response.isSuccessful()) {
				String string = response.body().string();
				LSeaLogUtils.e("responseJson:" + string);
				return string;
			}
			response.close();
		} catch (Exception e) {
			e.printStackTrace();
			return "200000";
		}
		return "200003";
	}
}
