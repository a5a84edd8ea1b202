/*
 * Static entry point for a host app. It reads the open id and key from string resources, stores
 * the caller's UpdateBean and its dataId in the CacheManager singleton, then starts a detection
 * screen or the step-counting service by Intent. openGasstationIndex and initStep follow the same
 * order: registerApi, then validateParams, then the cache writes, then the Intent. Static fields
 * hold the credentials, two link flags that can only be switched on, and one listener, all shared
 * across the process.
 */
package com.selverio.healthy;

import android.content.Context;
import android.content.Intent;

import com.ralvomex.jkjc.R;
import com.base.step.service.StepService;
import com.selverio.android.common.netv2.ALDBaseHttpClient;
import com.selverio.android.common.utils.CacheManager;
import com.selverio.android.common.utils.LogCat;
import com.selverio.android.common.utils.StringUtils;
import com.selverio.bluetoothpic.http.utils.StringUtil;
import com.selverio.healthy.bean.ExtraItemBean;
import com.selverio.healthy.bean.UpdateBean;
import com.selverio.healthy.utils.JKJCLogUtil;
import com.selverio.healthy.utils.StandardValueUtils;
import com.selverio.healthy.view.index.detect.BloodPressureActivity;
import com.selverio.healthy.view.index.detect.DetectingGridActivity;
import com.selverio.healthy.view.index.detect.RecentRecordActivity;
import com.selverio.healthy.view.index.detect.XDTListActivity;
import com.selverio.healthy.view.run.RunDayActivity;
import com.selverio.healthy.view.run.RunDayDoctorActivity;

import java.util.ArrayList;

public class AijkApi2 {
	private final static String TAG = AijkApi2.class.getSimpleName();

	public final static int EXTRA_CLICK_NEWS_ITEM = 0;
	public final static int EXTRA_CLICK_DETECT = 1;
	public final static int EXTRA_CLICK_NEWS_HEAD = 2;
	public final static int EXTRA_CLICK_STEP = 3;
	public final static int EXTRA_NEWS_BLOOD_PRESSURE = 4;
	/**
	 * Same value as EXTRA_CLICK_STEP; openGasstationIndex and setExtraNews both compare index and
	 * type against this 3.
	 */
	public final static int EXTRA_NEWS_BLOOD_SUGAR = 3;
	public final static int EXTRA_NEWS_BUSHU = 6;

	public static final String PARAMS_ERROR_CODE = "500";
	public static final String INVALID_APP_ERROR_CODE = "-1";
	public static final String OTHER_ERROR_CODE = "9001";

	/**
	 * Set by registerApi on each call, so getOpenId and getOpenKey return null until registerApi
	 * has run once.
	 */
	private static String openId;
	private static String openKey;

	private static boolean needLinkStep;
	private static boolean needLinkStore;

	private static OnDetectOepnExtraListener mOnDetectOpenExtraListener;

	/**
	 * Reloads both values from resources every time and returns false when either string is empty;
	 * each caller then returns without doing anything.
	 */
	public static boolean registerApi(Context context) throws AijkApiException2 {
		openId = context.getResources().getString(R.string.jkjc_open_id);
		openKey = context.getResources().getString(R.string.jkjc_open_key);
		if (StringUtils.isEmpty(openId) || StringUtil.isEmpty(openKey)) {
			JKJCLogUtil.log(TAG, "openId或openKey未配置");
			return false;
		}else{
			return true;
		}
	}

	public static void setDebug(boolean debug) {
		LogCat.setDebug(debug);
		ALDBaseHttpClient.setDebug(debug);
	}

	/**
	 * index picks the screen. 6 opens the run-day screen, or its doctor variant when the
	 * jkjc_is_doctor boolean resource is true. 3 opens the blood-sugar list. -1 opens the
	 * detection grid and -2 opens recent records; both receive the flag array b under key4. Any
	 * other value, for example 4, opens BloodPressureActivity with key4 = 4.
	 */
	public static void openGasstationIndex(Context context, UpdateBean bean, int index ,boolean[] b) throws AijkApiException2 {
		if (!registerApi(context)){
			return;
		}
		if (!validateParams(bean)) {
			return;
		}
		// A null or empty dataId is stored as "", so the cache does not keep the dataId of an
		// earlier call.
		if (!StringUtil.isEmpty(bean.dataId)) {
			CacheManager.getInstance().setDataId(bean.dataId);
		} else {
			CacheManager.getInstance().setDataId("");
		}
		CacheManager.getInstance().setUpdateBean(bean);

		Intent intent = new Intent();
		if (index == EXTRA_NEWS_BUSHU) {
			intent.putExtra("key5", true);
			boolean is_doctor = context.getResources().getBoolean(R.bool.jkjc_is_doctor);
			if (is_doctor) {
				intent.setClass(context, RunDayDoctorActivity.class);
			} else {
				intent.setClass(context,RunDayActivity.class);
			}
		}else if(index == EXTRA_NEWS_BLOOD_SUGAR){//血糖
			intent.putExtra("key5", true);
			intent.setClass(context, XDTListActivity.class);
		}else if (index == -1) {//健康测量
			intent.putExtra("key4",b);
			intent.setClass(context, DetectingGridActivity.class);
		}else if (index == -2){
			intent.putExtra("key4",b);
			intent.setClass(context, RecentRecordActivity.class);
		}else{
			intent.putExtra("key5", true);
			intent.putExtra("key4", index);
			intent.setClass(context, BloodPressureActivity.class);
		}
		// Every branch also puts the bean and both credentials into the started screen's extras.
		intent.putExtra("key1", bean);
		intent.putExtra("openId", openId);
		intent.putExtra("openKey", openKey);
		context.startActivity(intent);
	}

	public static String getOpenId() {
		return openId;
	}

	public static String getOpenKey() {
		return openKey;
	}

	/**
	 * Never returns false: a null bean throws with code 500, and any other bean passes.
	 */
	private static boolean validateParams(UpdateBean updateBean) throws AijkApiException2 {
		if (updateBean == null) {
			throw new AijkApiException2("500", "用户信息不能为空");
		}
		return true;
	}

	/**
	 * 健康检测监听
	 */
	public static OnDetectOepnExtraListener getOnDetectOpenExtraListener() {
		return mOnDetectOpenExtraListener;
	}

	public static void setOnDetectOpenExtraListener(OnDetectOepnExtraListener onDetectOpenExtraListener) {
		mOnDetectOpenExtraListener = onDetectOpenExtraListener;
	}
	
	/**
	 * Inserts mItem at index 0 of the caller's own list, then caches that list as blood-pressure
	 * news for type 4 or blood-sugar news for type 3. For any other type the list is still changed
	 * but nothing is cached. A null item or list returns before any change.
	 */
	public static void setExtraNews(ExtraItemBean mItem,ArrayList<ExtraItemBean> list , int type){
		if (mItem == null || list == null) {
			return;
		}
		list.add(0, mItem);
		switch (type) {
		case EXTRA_NEWS_BLOOD_PRESSURE://血压
			CacheManager.getInstance().setBloodNews(list);
			break;
		case EXTRA_NEWS_BLOOD_SUGAR://血糖
			CacheManager.getInstance().setSugarNews(list);
			break;
 		}
	}

	/**
	 * Both link flags start false and are only ever set to true in this class; nothing here clears
	 * them.
	 */
	public static boolean isNeedLinkStep() {
		return needLinkStep;
	}

	public static void setExtraSupportLinkSetp() {
		needLinkStep = true;
	}
	
	public static boolean isNeedLinkStore() {
		return needLinkStore;
	}

	public static void setExtraSupportLinkStore() {
		needLinkStore = true;
	}
	
	/**
	 * 开启计步
	 * @param context
	 * @throws AijkApiException2
	 */
	public static void initStep(Context context) throws AijkApiException2 {
		// Uses whatever bean the CacheManager currently holds; if it returns null, validateParams
		// throws.
		initStep(context,  CacheManager.getInstance().getUpdateBean());
	}

	/**
	 * 开启计步
	 * @param context
	 * @param bean
	 * @throws AijkApiException2
	 */
	public static void initStep(Context context,UpdateBean bean) throws AijkApiException2 {
		if (!registerApi(context)){
			return;
		}
		if (!validateParams(bean)) {
			return;
		}
		if (!StringUtil.isEmpty(bean.dataId)) {
			CacheManager.getInstance().setDataId(bean.dataId);
		} else {
			CacheManager.getInstance().setDataId("");
		}
		
		
		CacheManager.getInstance().setUpdateBean(bean);
		
		// The step-enabled flag is saved before the service starts, and the bean is passed to it
		// under key1.
		if(context!=null){
			StandardValueUtils.setBUSHUEnabled(context,true);
			Intent intent = new Intent(context, StepService.class);
			intent.putExtra("key1", bean);
			context.startService(intent);
		}
	}

	public static void stopStep(Context context) {
		// Stops counting by sending the service a command carrying the bushu_stop_order flag
		// instead of calling stopService.
		Intent intent = new Intent(context, StepService.class);
		intent.putExtra("bushu_stop_order", true);
		context.startService(intent);
	}
	
	public static void setMemberList(ArrayList<UpdateBean> list){
		CacheManager.getInstance().setMemberList(list);
	}

}
