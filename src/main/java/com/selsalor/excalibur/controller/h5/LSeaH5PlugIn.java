/*
 * Cordova plugin through which web pages call native code. execute picks a handler by action name.
 * For every action except getUserInfo it first parks the CallbackContext in the static map under
 * its callback id; the handler later looks it up, answers with success or error, and removes it.
 * Encryption, decryption and the httpReq body use the ACL secret from the LseaOftenData singleton.
 * httpReq answers asynchronously: it builds the URL and body, then GetDataTask performs the
 * request and replies from onPostExecute.
 */
package com.selsalor.excalibur.controller.h5;

import android.content.Intent;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.selsalor.excalibur.LseaOftenData;
import com.selsalor.excalibur.model.LSeaErrorVo;
import com.selsalor.excalibur.model.LSeaUserVo;
import com.selsalor.excalibur.net.LSeaBasisClient;
import com.selsalor.excalibur.utils.LSeaLogUtils;
import com.selsalor.excalibur.utils.LSeaUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5用来调用原生的插件
 * 
 */
public class LSeaH5PlugIn extends CordovaPlugin {
	
	/**
	 * Pending callbacks keyed by Cordova callback id; the map is static, so it is shared by all
	 * plugin instances and by GetDataTask. An entry must exist before a handler runs, because
	 * handlers call map.get(id) without a null check, and every handler removes it after
	 * answering. A repeated id overwrites the earlier entry.
	 */
	private static Map<String, CallbackContext> map = new HashMap<String, CallbackContext>();
	
	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		
		LSeaLogUtils.e("调通了"+action);
		if ("getEncrypt".equals(action)) {
			map.put(callbackContext.getCallbackId(), callbackContext);
			getEncrypt(callbackContext.getCallbackId(), args);
			return true;
		}
		
		if ("lsdecode".equals(action)) {
			map.put(callbackContext.getCallbackId(), callbackContext);
			lsdecode(callbackContext.getCallbackId(), args);
			return true;
		}
		
		if("closeApp".equals(action)){
			map.put(callbackContext.getCallbackId(), callbackContext);
			closeApp(callbackContext.getCallbackId(), args);
			return true;
		}
		
		if("getAppKey".equals(action)){
			map.put(callbackContext.getCallbackId(), callbackContext);
			getAppKey(callbackContext.getCallbackId(), args);
			return true;
		}
		
		if("getSecretKey".equals(action)){
			map.put(callbackContext.getCallbackId(), callbackContext);
			getSecretKey(callbackContext.getCallbackId(), args);
			return true;
		}
		
		if("httpReq".equals(action)){
			map.put(callbackContext.getCallbackId(), callbackContext);
			httpReq(callbackContext.getCallbackId(), args);
			return true;
		}
		
		if("getUserInfo".equals(action)){
			getUserInfo(callbackContext, args);
			return true;
		}
		
		// Returning false tells Cordova the action is unknown; each matched branch returns true
		// even when the reply comes later.
		return false;
	}
	
		
	/**
	 * 加密接口
	 */
	public void getEncrypt(String callBackId, JSONArray args){		
		String result;
		try {
			// args[0] is the plaintext; getString throws when it is missing, which lands in the
			// catch and replies with a default LSeaErrorVo as JSON.
			String input = args.getString(0);
			
			// 对数据进行加密
			result = LSeaUtils.getEncrypt(input, LseaOftenData.getInstance().getLSeaAclVo().secret);
			
			// 对数据进行解密
				LSeaLogUtils.e("getEncrypt=====成功"+LSeaUtils.getDecrypt(result,LseaOftenData.getInstance().getLSeaAclVo().secret));
			
			// 对数据进行编码
			result = LSeaUtils.getEncode(result);
			
			// The reply is the encrypted text passed through getEncode; the decrypt call above it
			// only logs.
			map.get(callBackId).success(result);
		} catch (Exception e) {
			// 请检查传入的数据是否正确
			LSeaErrorVo errorVo=new  LSeaErrorVo();
			map.get(callBackId).error(JSON.toJSONString(errorVo));
		}
		// Runs after both success and error, so the parked callback is dropped either way.
		map.remove(callBackId);
	}
	
	/**
	 * 解密接口
	 */
	public void lsdecode(String callBackId, JSONArray args){		
		String result;
		LSeaLogUtils.e("lsdecode-----"+args.optString(0));
		try {
		// optString yields an empty string rather than throwing when args[0] is absent, so
		// decryption is attempted on empty input and any failure is reported through the catch.
		String input = args.optString(0);
		
		// 对数据进行解密
		result = LSeaUtils.getDecrypt(input, LseaOftenData.getInstance().getLSeaAclVo().secret);
		
		LSeaLogUtils.e("lsdecode"+result);
			map.get(callBackId).success(result);
		} catch (Exception e) {
			// 请检查传入的数据是否正确
			LSeaErrorVo errorVo=new  LSeaErrorVo();
			map.get(callBackId).error(JSON.toJSONString(errorVo));
		}
		map.remove(callBackId);
	}
	
	

	public void closeApp(String callBackId, JSONArray args){
		LSeaLogUtils.e("closeApp");
		// Only broadcasts the close action; whichever receiver is registered for it does the
		// closing, and the page gets 成功 without waiting for it.
		Intent intent=new Intent("com.selsalor.saber.close.app");
		
		cordova.getActivity().sendBroadcast(intent);
		
		map.get(callBackId).success("成功");
		map.remove(callBackId);
		
	}
	
	
	/**
	 * 获取 AppKey
	 */
	public void getAppKey(String callBackId, JSONArray args){	
		LSeaLogUtils.e("getAppKey");
		// This appKey comes from the ACL object, while httpReq appends the appKey of the SDK
		// object.
		map.get(callBackId).success(LseaOftenData.getInstance().getLSeaAclVo().appKey);
		map.remove(callBackId);
	}
	
	/**
	 * 获取 SecretKey
	 */
	public void getSecretKey(String callBackId, JSONArray args){
		LSeaLogUtils.e("getSecretKey");
		// Replies with the ACL string itself, the same value httpReq appends to URLs, not the ACL
		// object's secret; a null ACL becomes an error reply.
		String acl = LseaOftenData.getInstance().getAcl();
		if(acl!=null){
			map.get(callBackId).success(acl);
		}else{
			LSeaLogUtils.e("acl==null");
			LSeaErrorVo errorVo=new  LSeaErrorVo();
			map.get(callBackId).error(JSON.toJSONString(errorVo));
		}
		map.remove(callBackId);
	}
	
	/**
	 * 获取 UserInfo
	 * args 获取的字段 如果不传 默认是返回全部数据
	 */
	public void getUserInfo(CallbackContext callbackContext, JSONArray args){
		LSeaLogUtils.e("getUserInfo");
		LSeaUserVo lseaUserVo = LseaOftenData.getInstance().getUserVo();
		if(lseaUserVo!=null){
			// args[0] names one field; optString gives "" when it is absent and the text "null"
			// for a JSON null, so both fall to the whole-object branch.
			if(args.optString(0)!=null&& !args.optString(0).equals("null")&&!args.optString(0).equals("")){
				//取传过来的字段
				String strJson=JSON.toJSONString(lseaUserVo);
				try {
					// The user object is serialized with fastjson and reparsed with org.json so a
					// single field can be read by name; getString throws for an unknown field, and
					// that exception is only logged.
					JSONObject jsonObject=new JSONObject(strJson);
					LSeaLogUtils.e("拿到的数据"+strJson);
					callbackContext.success(jsonObject.getString(args.optString(0)));
				} catch (JSONException e) {
					e.printStackTrace();
					LSeaLogUtils.e("数据解析异常");
				}
			}else{
				//取全部字段
				LSeaLogUtils.e(JSON.toJSONString(lseaUserVo));
				try {
					callbackContext.success(JSON.toJSONString(lseaUserVo));
				} catch (Exception e) {
					e.printStackTrace();
					LSeaLogUtils.e("数据解析异常");
				}
			}
		}else{
			// With no user loaded, the default LSeaErrorVo is sent through success, not error, so
			// the page must inspect the object.
			LSeaErrorVo errorVo=new  LSeaErrorVo();
			try {
				callbackContext.success(new JSONObject(JSON.toJSONString(errorVo)));
			} catch (JSONException e) {
				e.printStackTrace();
				LSeaLogUtils.e("数据解析异常");
			}
		}
		
	}
	
	/**
	 * H5 发起 http 请求
	 */
	public void httpReq(String callBackId, JSONArray args){
		LSeaLogUtils.e("请求的callBackID="+args.optString(0)+"||||||参数="+args.optString(1)+"||||||参数="+args.optString(2));
		
		// args[0] is a JSON object with method, url and data. A non-empty args[1] switches on
		// secure mode: post, put and patch then send {"data": encoded ciphertext of data}, and
		// every method gets "&appKey=" after the ACL. Without it, data goes as given. Methods
		// match case-insensitively. For example, {"method":"POST","url":U,"data":D} with args[1]
		// "1" requests U + acl + "&appKey=" + key with body {"data": getEncode(getEncrypt(D))}.
		try {
			String method = "";
			String url="";
			String data="";
			JSONObject object = new JSONObject(args.optString(0));
			String acl = LseaOftenData.getInstance().getAcl();
			if (object.getString("method").toLowerCase().equals("post")) {
				method="post";
				if (!args.optString(1).equals("")) {
					Map<String,String> map=new HashMap<String, String>();
					map.put("data", LSeaUtils.getEncode(LSeaUtils.getEncrypt(object.getString("data"), LseaOftenData.getInstance().getLSeaAclVo().secret)));
					data=LSeaUtils.hashMapToJson((HashMap<String,String>)map);
					// The ACL string is appended to the page's url with no separator, and appKey
					// follows it after &.
					url = object.getString("url") + acl;
					url = url + "&appKey=" + LseaOftenData.getInstance().getlSeaSdkVo().appKey;
				} else {
					data=object.getString("data");
					url = object.getString("url") + acl;
				}
			} else if (object.getString("method").toLowerCase().equals("put")) {
				method="put";
				if (!args.optString(1).equals("")) {
					Map<String,String> map=new HashMap<String, String>();
					map.put("data", LSeaUtils.getEncode(LSeaUtils.getEncrypt(object.getString("data"), LseaOftenData.getInstance().getLSeaAclVo().secret)));
					data=LSeaUtils.hashMapToJson((HashMap<String, String>)map);
					
					url = object.getString("url") + acl;
					url = url + "&appKey=" + LseaOftenData.getInstance().getlSeaSdkVo().appKey;
				} else {
					data=object.getString("data");
					url = object.getString("url") + acl;
				}
			} else if (object.getString("method").toLowerCase().equals("patch")) {
				method="patch";
				if (!args.optString(1).equals("")) {
					Map<String,String> map=new HashMap<String, String>();
					map.put("data", LSeaUtils.getEncode(LSeaUtils.getEncrypt(object.getString("data"), LseaOftenData.getInstance().getLSeaAclVo().secret)));
					data=LSeaUtils.hashMapToJson((HashMap<String, String>)map);
					url = object.getString("url") + acl;
					url = url + "&appKey=" + LseaOftenData.getInstance().getlSeaSdkVo().appKey;
				} else {
					data=object.getString("data");
					url = object.getString("url") + acl;
				}
			} else if (object.getString("method").toLowerCase().equals("get")) {
				// get and delete send no body; data stays empty.
				method="get";
				if (!args.optString(1).equals("")) {
					url = object.getString("url") + acl;
					url = url + "&appKey=" + LseaOftenData.getInstance().getlSeaSdkVo().appKey;
				} else {
					url = object.getString("url") + acl;
				}
			} else if (object.getString("method").toLowerCase().equals("delete")) {
				method="delete";
				if (!args.optString(1).equals("")) {
					url = object.getString("url") + acl;
					url = url + "&appKey=" + LseaOftenData.getInstance().getlSeaSdkVo().appKey;
				} else {
					url = object.getString("url") + acl;
				}
			}
			// The callback stays parked; GetDataTask answers and removes it when the request
			// finishes.
			new GetDataTask(callBackId, url, data, method).execute();
		} catch (Exception e) {
			e.printStackTrace();
			// A missing method or url, a missing data for post, put or patch, or an unparsable
			// args[0] ends here with a default error reply.
			LSeaErrorVo errorVo=new  LSeaErrorVo();
			map.get(callBackId).error(JSON.toJSONString(errorVo));
			map.remove(callBackId);
		}
	}	
	
	
	/**
	 * Performs the request prepared by httpReq on a worker thread and answers the parked callback
	 * from onPostExecute.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String> {

		private String url ;
		private String data;
		private String netRequest;
		private String callbackId;

		public GetDataTask(String callBackId, String url, String data,String netRequest) {
			this.callbackId=callBackId;
			this.url = url;
			this.data = data;
			this.netRequest=netRequest;
		}

		@Override
		protected String doInBackground(Void... params) {
			return LSeaBasisClient.connNet(url, data, netRequest);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			LSeaLogUtils.e("GetDataTask======"+result);
			// Transport codes 200000 and 200003 and an empty reply all send the same default
			// LSeaErrorVo through error.
			if("200000".equals(result)){
				// 请检查网络连接
				LSeaErrorVo errorVo=new  LSeaErrorVo();
				try {
					map.get(callbackId).error(new JSONObject(JSON.toJSONString(errorVo)));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if(result.equals("200003")){
				// 请检查传入参数等是否正确
				LSeaErrorVo errorVo=new  LSeaErrorVo();
				try {
					map.get(callbackId).error(new JSONObject(JSON.toJSONString(errorVo)));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if("".equals(result)){
				// 服务器返回数据异常
				LSeaErrorVo errorVo=new  LSeaErrorVo();
				try {
					map.get(callbackId).error(new JSONObject(JSON.toJSONString(errorVo)));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				try {
					JSONObject jsonObject = new JSONObject(result);
					// A head errcode of 0 sends the whole response object through success. Any
					// other code also goes through success, as an LSeaErrorVo carrying the
					// server's errcode and errmsg, so pages tell them apart by head.errcode. A
					// body that is not JSON or lacks head uses error instead.
					if(jsonObject.getJSONObject("head").getInt("errcode")==0){
							map.get(callbackId).success(jsonObject);
					}else{
						LSeaErrorVo errorVo=new  LSeaErrorVo();
						errorVo.head.errcode=jsonObject.getJSONObject("head").getString("errcode");
						errorVo.head.errmsg=jsonObject.getJSONObject("head").getString("errmsg");
						map.get(callbackId).success((new JSONObject(JSON.toJSONString(errorVo))));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					LSeaErrorVo errorVo=new  LSeaErrorVo();
					map.get(callbackId).error(JSON.toJSONString(errorVo));
				}
			}
			// Reached on every branch, so each request's callback is removed once answered.
			map.remove(callbackId);
		}
		
	}

}
