/*
 * Runs a startup chain that fetches the server version and time, then a token, then the user's
 * profile, and opens LSeaH5Activity when all three succeed. Each step starts the next one from its
 * success callback: getTime, then selectWalk, then startToken, then startPeoInfo. The steps share
 * the SDK parameters and the ACL record held by the LseaOftenData singleton, and the seaStorageVo
 * field of this activity. Any failure writes a failure message into the loading view and shows a
 * toast, and the chain stops there.
 */
package com.selsalor.excalibur.activity;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selsalor.excalibur.LseaOftenData;
import com.selsalor.excalibur.R;
import com.selsalor.excalibur.controller.LSeaLocalDataTask;
import com.selsalor.excalibur.controller.LSeaNetListener;
import com.selsalor.excalibur.model.LSeaAclVo;
import com.selsalor.excalibur.model.LSeaStorageVo;
import com.selsalor.excalibur.model.LSeaUserVo;
import com.selsalor.excalibur.utils.LSeaLogUtils;
import com.selsalor.excalibur.utils.LSeaToastUtils;
import com.selsalor.excalibur.utils.LSeaUtils;
import com.selsalor.excalibur.view.LSeaVersionDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LSeaHealthActivity extends  LSeaActionBarActivity{
	/**
	 * Holds the uid, token and secret for the current chain. It starts as null, selectWalk fills
	 * it before the token request, and startToken's success callback writes the token and secret
	 * into it.
	 */
	private LSeaStorageVo seaStorageVo=null;
	private LSeaLocalDataTask timeTask=null;
	private LSeaLocalDataTask peoInfoTask=null;
	private LSeaLocalDataTask tokenTask=null;
	/**
	 * Loading label from the inflated home-load layout; each failure path rewrites it, so it must
	 * be found before any request can finish.
	 */
	private TextView tv_loading;
	
	@Override
	protected void loadViewLayout() {
		// Without SDK parameters, every later step would dereference a null SDK record, so the
		// activity closes instead of showing its layout.
		if(LseaOftenData.getInstance().getlSeaSdkVo()!=null){
			setContentView(R.layout.activity_lsea_health);
		}else{
			LSeaLogUtils.e("请传入sdk需要的参数");
			finish();
			return;
		}
		
	}

	@Override
	protected void findViews() {
		View view=View.inflate(LSeaHealthActivity.this, R.layout.inflter_lsea_home_load, null);
		
		// fl_basis comes from the base activity, and the loading view is added to it as the only
		// visible content while the requests run.
		fl_basis.addView(view);
		tv_loading=(TextView)view.findViewById(R.id.tv_loading);
		
		
	}

	@Override
	protected void logicData() {
		getTime();
		
	}

	@Override
	protected void addListener() {
		
	}
	
	/**
	 * 有存储信息时生成acl信息，否则新建存储信息
	 */
	private void selectWalk(){
		// With a stored record, the ACL is rebuilt straight from the stored token and secret;
		// without one, only a record holding the SDK user id is created, and the token request
		// fills in the rest.
		if(seaStorageVo!=null){
			try {
				LSeaAclVo aclVo=new LSeaAclVo();
				aclVo.idUser=seaStorageVo.uid;
				// The stored secret is decrypted with the SDK secret, and that decrypted value
				// then encrypts the phone, so the two steps must run in this order.
				aclVo.token=LSeaUtils.getToken(seaStorageVo.token, LseaOftenData.getInstance().getlSeaSdkVo().secret);
				aclVo.secret=LSeaUtils.getDecrypt(seaStorageVo.secret, LseaOftenData.getInstance().getlSeaSdkVo().secret);
				aclVo.appKey=LseaOftenData.getInstance().getlSeaSdkVo().appKey;
				aclVo.phone=LSeaUtils.getEncrypt(LseaOftenData.getInstance().getlSeaSdkVo().phone,aclVo.secret);
				LseaOftenData.getInstance().setLSeaAclVo(aclVo);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}else{
			seaStorageVo=new LSeaStorageVo();
			seaStorageVo.uid=LseaOftenData.getInstance().getlSeaSdkVo().userid;
		}
	}
	/**
	 * 请求时间
	 */
	private void getTime(){
		timeTask=new LSeaLocalDataTask("get", new LSeaNetListener() {
			
			@Override
			public void onStart() {}
			@Override
			public void onSuccess(String url, String data) {
				try {
					JSONObject dataObj=new JSONObject(data);
					// A missing "data" object or a missing "verno" field throws here and falls
					// through to the catch, which shows the failure message.
					String verno=dataObj.getJSONObject("data").getString("verno");
					
					int returnNum=LSeaUtils.compareVersion(verno, "1.01.0001");
					// Only a positive result, a server version newer than the built-in
					// "1.01.0001", shows the version dialog and stops the chain; an equal or older
					// server version goes on.
					if(returnNum>0){
						LSeaLogUtils.e("服務器版本大");
						LSeaVersionDialog seaVersionDialog=new LSeaVersionDialog(LSeaHealthActivity.this);
						seaVersionDialog.show();
						return;
					}else if(returnNum==0){
						LSeaLogUtils.e("兩個相等");
					}else if(returnNum<0){
						LSeaLogUtils.e("本地大");
					}	
					LSeaLogUtils.e("本地时间：："+System.currentTimeMillis()+"......服务器时间::"+dataObj.getJSONObject("data").getLong("time"));
					// Offset is local minus server milliseconds: a local time of 1000500 against a
					// server time of 1000000 stores 500.
					long differnetTime=System.currentTimeMillis()-dataObj.getJSONObject("data").getLong("time");
					LseaOftenData.getInstance().setPoorTime(differnetTime);
					// selectWalk must run before startToken, because the token callback writes
					// into seaStorageVo and would fail on null otherwise.
					selectWalk();
					startToken();
				} catch (Exception e) {
					e.printStackTrace();
					tv_loading.setText("加载失败...");
					LSeaToastUtils.show(baseContext, "网络错误");
				}
				
			}
			
			@Override
			public void onFailure(String url, String data) {
				tv_loading.setText("加载失败...");
				LSeaToastUtils.show(baseContext, "网络错误");
				LSeaLogUtils.e("getTime()获取时间"+url+"data="+data);
			}
		});
		// appKey is appended to the URL unescaped.
		String url="v1/usrmne/vernotime/info?appkey="+LseaOftenData.getInstance().getlSeaSdkVo().appKey;
		timeTask.execute(new String[]{url,null});
	}
	
	
	/**
	 * 请求token
	 */
	private void startToken(){
		tokenTask=new LSeaLocalDataTask("get", new LSeaNetListener() {
			@Override
			public void onStart() {
				LSeaLogUtils.e("startToken()开始");
			}

			@Override
			public void onSuccess(String url, String data) {
				LSeaLogUtils.e("startToken()成功");
				try {
					JSONObject dataObj=new JSONObject(data);
					// This overwrites any stored token and secret with the freshly issued ones
					// before the ACL is rebuilt from them.
					seaStorageVo.token=dataObj.getJSONObject("data").getString("token");
					seaStorageVo.secret=dataObj.getJSONObject("data").getString("secret");
					//保存Key值等"
					LSeaAclVo aclVo=new LSeaAclVo();
					aclVo.idUser=seaStorageVo.uid;
					aclVo.token=LSeaUtils.getToken(seaStorageVo.token, LseaOftenData.getInstance().getlSeaSdkVo().secret);
					aclVo.secret=LSeaUtils.getDecrypt(seaStorageVo.secret, LseaOftenData.getInstance().getlSeaSdkVo().secret);
					aclVo.appKey=LseaOftenData.getInstance().getlSeaSdkVo().appKey;
					aclVo.phone=LSeaUtils.getEncrypt(LseaOftenData.getInstance().getlSeaSdkVo().phone,aclVo.secret);
					LseaOftenData.getInstance().setLSeaAclVo(aclVo);
					// The profile request reads the ACL secret, so it starts only after
					// setLSeaAclVo has stored the new record.
					startPeoInfo();
				} catch (Exception e) {
					e.printStackTrace();
					tv_loading.setText("加载失败...");
					LSeaToastUtils.show(baseContext, "网络错误");
				}
			}

			@Override
			public void onFailure(String url, String data) {
				tv_loading.setText("加载失败...");
				LSeaToastUtils.show(baseContext, "网络错误");
				LSeaLogUtils.e("startToken()失败");
			}
		});
		//用于加密的phone
		Map<String, String> mapData=new HashMap<String, String>();
		mapData.put("appKey", LseaOftenData.getInstance().getlSeaSdkVo().appKey);
		// The phone is encrypted with the SDK secret, then encoded, then put into a JSON map that
		// is passed as the data query parameter of the token URL.
		String phone_secret=LSeaUtils.getEncrypt(LseaOftenData.getInstance().getlSeaSdkVo().phone, LseaOftenData.getInstance().getlSeaSdkVo().secret);		
		String phone_encode=LSeaUtils.getEncode(phone_secret);
		mapData.put("phone", phone_encode);
		String request_data=LSeaUtils.hashMapToJson((HashMap<String, String>) mapData);
		String url="v1/usr/"+LseaOftenData.getInstance().getlSeaSdkVo().userid+"/token?data="+request_data;
		tokenTask.execute(new String[]{url,null});
		
	}

	private void startPeoInfo(){
		// The acl query value is read at this point, so it reflects the ACL record stored just
		// before this method was called.
		String url="v1/usr/"+LseaOftenData.getInstance().getlSeaSdkVo().userid+"/coperpatner/peopleInfo?acl="+LseaOftenData.getInstance().getAcl();
		peoInfoTask=new LSeaLocalDataTask("post", new LSeaNetListener() {
			
			@Override
			public void onStart() {}
			
			@Override
			public void onSuccess(String url, String data) {
				try {
					JSONObject dataobj=new JSONObject(data);
					String postData=dataobj.getJSONObject("data").getString("userinfo");
					// The "userinfo" field is a JSON string that fastjson maps onto LSeaUserVo.
					LSeaUserVo userVo=JSON.parseObject(postData, LSeaUserVo.class);
					LseaOftenData.getInstance().setUserVo(userVo);
					dimessLoading();
					// This replaces the loading activity with the H5 activity, so there is no
					// return to this screen.
					openActivityAndCloseThis(LSeaH5Activity.class);
				} catch (JSONException | com.alibaba.fastjson.JSONException e) {
					e.printStackTrace();
					tv_loading.setText("加载失败...");
					LSeaToastUtils.show(baseContext, "网络错误");
				}
			}
			
			@Override
			public void onFailure(String url, String data) {
				tv_loading.setText("加载失败...");
				LSeaToastUtils.show(baseContext, "网络错误");
			}
		});
		
		Map<String, String> map=new HashMap<String, String>();
		// The name, id number and both phone numbers are encrypted with the decrypted ACL secret,
		// while the user id, app key, id type, gender, card id, organisation and birth date are
		// sent as plain text.
		map.put("un", LSeaUtils.getEncrypt(LseaOftenData.getInstance().getlSeaSdkVo().un, LseaOftenData.getInstance().getLSeaAclVo().secret));
		map.put("idnum", LSeaUtils.getEncrypt(LseaOftenData.getInstance().getlSeaSdkVo().idnum, LseaOftenData.getInstance().getLSeaAclVo().secret));
		map.put("phone", LSeaUtils.getEncrypt(LseaOftenData.getInstance().getlSeaSdkVo().phone, LseaOftenData.getInstance().getLSeaAclVo().secret));
		map.put("dUsrid", LseaOftenData.getInstance().getlSeaSdkVo().userid);
		map.put("appkey", LseaOftenData.getInstance().getlSeaSdkVo().appKey);
		map.put("sdCerttp", LseaOftenData.getInstance().getlSeaSdkVo().idType);
		map.put("gen", LseaOftenData.getInstance().getlSeaSdkVo().gen);
		LSeaLogUtils.e("/////"+LseaOftenData.getInstance().getlSeaSdkVo().dPhone);
		map.put("dCardId", LseaOftenData.getInstance().getlSeaSdkVo().dCardId);
		map.put("dName", LSeaUtils.getEncrypt(LseaOftenData.getInstance().getlSeaSdkVo().dName, LseaOftenData.getInstance().getLSeaAclVo().secret));
		map.put("dPhone", LSeaUtils.getEncrypt(LseaOftenData.getInstance().getlSeaSdkVo().dPhone, LseaOftenData.getInstance().getLSeaAclVo().secret));
		map.put("idOrg", LseaOftenData.getInstance().getlSeaSdkVo().idOrg);
		map.put("nmOrg", LseaOftenData.getInstance().getlSeaSdkVo().nmOrg);
		map.put("birth", LseaOftenData.getInstance().getlSeaSdkVo().birth);
		try {
			// The request body is the map serialized as JSON; the catch only reports a failure
			// while building or starting the request, not a failure of the request itself.
			String Data=LSeaUtils.hashMapToJson((HashMap<String, String>) map);
			peoInfoTask.execute(new String[]{url,Data});
		} catch (Exception e) {
			tv_loading.setText("加载失败...");
			e.printStackTrace();
		}
		
		
		
		
	}
	
	
	
}
