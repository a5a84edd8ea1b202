/*
 * Runs one LSeaBasisClient.connNet call off the UI thread and reports to an LSeaNetListener:
 * onStart before the work, then onSuccess or onFailure built from the returned string.
 */
package com.selsalor.excalibur.controller;

import android.os.AsyncTask;

import com.selsalor.excalibur.net.LSeaBasisClient;

import org.json.JSONException;
import org.json.JSONObject;

public class LSeaLocalDataTask extends AsyncTask<String, Void, String> {
	
	private LSeaNetListener listener;
	private String request="get";
	public LSeaLocalDataTask(String request,LSeaNetListener listener) {
		this.listener = listener;
		this.request = request;
	}

	

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		listener.onStart();
	}

	@Override
	protected String doInBackground(String... params) {
		// params[0] and params[1] are required and go to connNet as its first two arguments, with
		// the constructor's request string as the method.
		return LSeaBasisClient.connNet(params[0], params[1],request);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		
		if(result.equals("200000")){
			listener.onFailure("200000","请检查网络连接");
			return;
		}
		
		if(result.equals("200003")){
			listener.onFailure("200003","请检查传入参数等是否正确");
			return;
		}
		
		// An empty reply is reported as 200001. A reply whose head.errcode is "0" goes to
		// onSuccess with code 100000 and the raw body. Any other errcode goes to onFailure 200002
		// with the server's errmsg, and unparsable text goes to 200004.
		if("".equals(result)){
			listener.onFailure("200001","请检查Acl是否正确");
		}else{
			try {
				JSONObject jo = new JSONObject(result);
				JSONObject hjo = jo.getJSONObject("head");
				if("0".equals(hjo.getString("errcode"))){
					listener.onSuccess("100000",result);
				}else{
					listener.onFailure("200002",hjo.getString("errmsg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				listener.onFailure("200004","服务器返回数据异常");
			}
		}
		
	}
}
