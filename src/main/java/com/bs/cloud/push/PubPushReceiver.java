/*
 * Handles incoming push broadcasts according to their action. Registration, connection changes,
 * rich-push callbacks and unknown actions are only logged. Custom messages are parsed into
 * PushInfo and, for the "sso" type, either sent as a logout broadcast to the foreground main
 * screen or handled by clearing stored info and posting a notification. Received notifications
 * relay their extra JSON as an app broadcast. Opened notifications send the user to login, to the
 * main tabs, or, for the alarm-style alert, to a page opened through AijkApi2 with patient fields
 * taken from the extras.
 */
package com.bs.cloud.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bs.cloud.AppApplication;
import com.bs.cloud.R;
import com.bs.cloud.activity.LoadingActivity;
import com.bs.cloud.activity.account.LoginActivity;
import com.bs.cloud.activity.home.MainTabActivity;
import com.selverio.healthy.AijkApi2;
import com.selverio.healthy.AijkApiException2;
import com.selverio.healthy.bean.UpdateBean;

import java.util.Iterator;

import org.json.JSONException;

public class PubPushReceiver extends BroadcastReceiver
{
	private static final String TAG = "JPush";

	@Override
	public void onReceive(Context context, Intent intent)
	{
		Bundle bundle = intent.getExtras();
		// The whole bundle is logged before any dispatch, and printBundle walks its keySet, so
		// every action handled here expects a non-null extras bundle.
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
		
		if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction()))
		{
			String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
		}
		else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction()))
		{
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
			processCustomMessage(context, bundle);
		}
		else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction()))
		{
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
			// 透传JSON字符串
			String extrasStr = bundle.getString("cn.jpush.android.EXTRA");
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的extra: " + extrasStr);
			
			// The notification's extra JSON is relayed unchanged under "extra_data" in a plain app
			// broadcast, so any receiver registered for this action sees it as soon as the
			// notification arrives.
			Intent msgIntent = new Intent();
			msgIntent.setAction("com.bs.cloud.doc.chaoyang.push.message");
			msgIntent.putExtra("extra_data", extrasStr);
			context.sendBroadcast(msgIntent);
		}
		else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction()))
		{
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
			String extras = bundle.getString("cn.jpush.android.EXTRA");
			String alert =bundle.getString("cn.jpush.android.ALERT");
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知的alert: " + alert);
			// Login state decides the target first: without a session the user goes to
			// LoginActivity, which receives the whole push bundle as extras.
			if (AppApplication.getLoginState())
			{
				// Only alerts that contain both marker phrases take the AijkApi2 path; every other
				// opened notification goes to MainTabActivity with the push bundle.
				if (alert.contains("警报！您签约的居民")&&alert.contains("监测指标异常"))
				{
					UpdateBean updateBean = new UpdateBean();
					// Each patient field is copied only when its key is present, so a missing key
					// leaves that UpdateBean field at its default; cardType is normalised by
					// formatCardNo first.
					JSONObject parseObject = JSON.parseObject(extras);
					if (parseObject.containsKey("sex"))
					{
						updateBean.sex = parseObject.getString("sex");
					}
					if (parseObject.containsKey("name"))
					{
						updateBean.name = parseObject.getString("name");
					}
					if (parseObject.containsKey("cardType"))
					{
						updateBean.cardType = formatCardNo(parseObject.getString("cardType"));
					}
					if (parseObject.containsKey("mobile"))
					{
						updateBean.mobile = parseObject.getString("mobile");
					}
					if (parseObject.containsKey("cardNo"))
					{
						updateBean.cardNo = parseObject.getString("cardNo");
					}
					// A failure here is printed, and MainTabActivity is opened with the push extras instead.
					try {
						AijkApi2.openGasstationIndex(context,updateBean,2,new boolean[]{true,true,true,true,true,true,true});
					} catch (AijkApiException2 e) {
						e.printStackTrace();
						Intent fallbackIntent = new Intent(context, MainTabActivity.class);
						fallbackIntent.putExtras(bundle);
						fallbackIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(fallbackIntent);
					}
				}
				else
				{
					Intent mainIntent = new Intent(context, MainTabActivity.class);
					mainIntent.putExtras(bundle);
					// NEW_TASK is needed to start an activity from a receiver's context, and
					// CLEAR_TOP removes activities above an existing MainTabActivity instead of
					// stacking another copy.
					mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(mainIntent);
				}
			}
			else
			{
				Intent loginIntent = new Intent(context, LoginActivity.class);
				loginIntent.putExtras(bundle);
				loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(loginIntent);
			}
		}
		else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction()))
		{
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
		}
		else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction()))
		{
			// Defaults to false when the extra is missing.
			boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
		}
		else
		{
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	/**
	 * Maps the two-digit codes 01 to 07 to their single-digit form, so "03" becomes "3". "11" and
	 * "99" pass through unchanged, and any other value, including null, becomes "99", so "08"
	 * gives "99".
	 */
	private String formatCardNo(String str) {

		if ("01".equals(str)) {
			return "1";
		} else if ("02".equals(str)) {
			return "2";
		} else if ("03".equals(str)) {
			return "3";
		} else if ("04".equals(str)) {
			return "4";
		} else if ("05".equals(str)) {
			return "5";
		} else if ("06".equals(str)) {
			return "6";
		} else if ("07".equals(str)) {
			return "7";
		} else if ("11".equals(str)) {
			return "11";
		}else if ("99".equals(str)) {
			return "99";
		}
		return "99";
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle)
	{
		// Known integer and boolean keys are read with their typed getters, the EXTRA JSON is
		// expanded into one line per top-level key, and all other keys are read as strings.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet())
		{
			if (key.equals("cn.jpush.android.NOTIFICATION_ID"))
			{
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}
			else if (key.equals("cn.jpush.android.CONNECTION_CHANGE"))
			{
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			}
			else if (key.equals("cn.jpush.android.EXTRA"))
			{
				// An empty EXTRA only logs a note and adds nothing. A JSON parse error is logged
				// and the remaining keys are still appended.
				if (bundle.getString("cn.jpush.android.EXTRA").isEmpty())
				{
					Log.i(TAG, "This message has no Extra data");
					continue;
				}

				try
				{
					org.json.JSONObject json = new org.json.JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					Iterator<String> it = json.keys();

					while (it.hasNext())
					{
						String myKey = it.next().toString();
						// Each entry reads "key:<EXTRA key>, value: [name - value]", so extras
						// {"sex":"1"} add one line ending in "[sex - 1]".
						sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
					}
				}
				catch (JSONException e)
				{
					Log.e(TAG, "Get message extra JSON error!");
				}

			}
			else
			{
				// Bundle.getString returns null for a value stored under another type, so such
				// keys print as null.
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	/**
	 * Custom messages are decoded from JSON into PushInfo. A null parse result ends processing,
	 * and only the "sso" type has any effect.
	 */
	private void processCustomMessage(Context context, Bundle bundle)
	{
		PushInfo pushInfo = JSON.parseObject(bundle.getString("cn.jpush.android.MESSAGE"), PushInfo.class);
		if (pushInfo == null)
		{
			return;
		}
		if ("sso".equals(pushInfo.type))
		{
			// When the main tab screen is in front, the logout is handed to it as a broadcast
			// carrying the sso text as description and a fixed title; otherwise the session is
			// cleared here and a notification is posted instead.
			if (MainTabActivity.isForeground)
			{
				Intent msgIntent = new Intent("com.bs.cloud.doc.chaoyang.logout.action");
				msgIntent.putExtra("des", context.getString(R.string.sso));
				msgIntent.putExtra("title", "提示");
				context.sendBroadcast(msgIntent);
			}
			else
			{
				((AppApplication) context.getApplicationContext()).clearInfo();

				// clearInfo has already run at this point, so the session is gone whenever the
				// user taps this notification and lands on LoadingActivity.
				Intent mainIntent = new Intent(context, LoadingActivity.class);
				mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, mainIntent, 0);
				Notification notification = new NotificationCompat.Builder(context)
						.setAutoCancel(true)
						.setOngoing(true)
						.setContentTitle(context.getString(R.string.sso))
						.setContentIntent(pendingIntent)
						.setSmallIcon(R.mipmap.ic_launcher)
						.setWhen(System.currentTimeMillis())
						.setTicker(context.getString(R.string.sso))
						.build();
				NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				// Using the launcher icon resource as the notification id means a later sso
				// notification replaces this one instead of adding another.
				manager.notify(R.mipmap.ic_launcher, notification);
			}
		}
	}
}
