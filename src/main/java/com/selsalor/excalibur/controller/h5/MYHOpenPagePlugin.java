/*
 * Cordova plugin for page-level UI requests: toasts, opening the feedback screen, a loading
 * dialog, and a home-loading broadcast. Each known action acknowledges with success("success"); an
 * unknown one gets error("error") and returns false.
 */
package com.selsalor.excalibur.controller.h5;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.selsalor.excalibur.activity.LSeaProblemBackActivity;
import com.selsalor.excalibur.utils.LSeaLogUtils;
import com.selsalor.excalibur.view.LSeaLoadingDialog;

import java.lang.reflect.Method;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class MYHOpenPagePlugin extends  CordovaPlugin {

	@Override
	public boolean execute(String action, JSONArray data, CallbackContext callbackContext) throws JSONException {
		if("toast".equals(action))
		{
			
			// data[0] is the toast text; getString throws JSONException to Cordova if it is
			// missing.
			String msg = data.getString(0);
			LSeaLogUtils.e("msg="+msg);
			Toast.makeText(cordova.getActivity(), msg, Toast.LENGTH_SHORT).show();
			callbackContext.success("success");
			return true;
		}else if("feedback".equals(action))
		{
			 cordova.getActivity().startActivity( new Intent(cordova.getActivity() , LSeaProblemBackActivity.class));
			 callbackContext.success("success");
			 return true;
		}else if("LodingShow".equals(action))
		{
			// Each show creates a new dialog and overwrites the field, so only the latest one can
			// be dismissed by LodingHidden.
			dialog = new LSeaLoadingDialog(cordova.getActivity());
			dialog.show();
			callbackContext.success("success");
			return true;
		}else if("LodingHidden".equals(action))
		{
			// A hide before any show does nothing but acknowledge.
			if(dialog!=null)
				dialog.dismiss();
			callbackContext.success("success");
			return true;
		}else if("HomeLodingShow".equals(action)){
                // Acknowledged without doing anything else.
                callbackContext.success("success");
                return true;
		}else if("HomeLodingHidden".equals(action)){
			LSeaLogUtils.e(MYHOpenPagePlugin.class.getSimpleName() , "sssssHomeLodingHidden");
            // Only broadcasts; whichever receiver listens for this action reacts to it.
            Intent localIntent = new Intent("com.selsalor.saber.hiddenloading");
            cordova.getActivity().sendBroadcast(localIntent);
            callbackContext.success("success");
            return true;
		}
		
		 callbackContext.error("error");
		 return false;
	}

	
	/**
	 * Calls webView.getView() through reflection when that method exists, otherwise casts webView
	 * itself to View.
	 */
	private View getView() {
        try {
            Method method = webView.getClass().getMethod("getView", new Class[0]);
            return (View)method.invoke(webView, new Object[0]);
        } catch(Exception e) {
            return (View)webView;
        }
    }	
    public void hidden()
    {
    	View localView = getView();
        localView.setVisibility(View.INVISIBLE);
    }
    
    /**
     * Dialog shared between LodingShow and LodingHidden calls on this plugin instance.
     */
    private LSeaLoadingDialog dialog = null;
}
