/*
 * Chooses the server base URLs the app uses from the list of environments in the assets file
 * net_config.json and copies the chosen entry into static fields of Constants. getNetEnvironments
 * parses the whole asset on each call; getCurEnvironment picks the entry named by the saved
 * preference when Constants.DEBUG is true, or the fixed default otherwise. initConstans applies
 * that entry. setEnvironment and setManualHttpUrl only write preferences, so Constants changes at
 * the next initConstans call. For the entry isManual accepts, the API URL is replaced by a saved
 * manual URL when one exists.
 */
package com.bs.cloud.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.bs.cloud.Constants;
import com.bs.cloud.model.NetAddressVo;
import com.dallavan.baselib.base.TPreferences;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
  * @explain 网络环境切换工具类 扩展要求
 * 1、新增接口地址时在src\main\assets\net_config.json文件中新增一条数据
 * 2、若新增接口地址是当前项目正常使用的地址，则利用setEnvironment()方法，设置当前使用接口
 * 3、若新增接口地址是手动输入地址，则利用setManualHttpUrl()方法，设置手动输入接口地址
 ***/

public class NetEnvironmentUtil {

    /**
     * Preference key for the chosen environment name; getCurEnvironment reads it only in debug
     * builds.
     */
    public static final String SP_KEY_HTTP_ENVIROMENT = "http_enviroment";
    /**
     * Preference key for the API URL typed for the manual environment.
     */
    public static final String SP_KEY_HTTP_API_URL = "http_api_url";
    /**
     * @param context context
     * @return 是否成功初始化
     */
    public static boolean initConstans(Context context) {
        if (context == null) {
            throw new RuntimeException("context can't be null");
        }
        // When the asset cannot be read or no entry matches, every Constants field keeps its old
        // value and false is returned.
        NetAddressVo netAddressVo = getCurEnvironment(context);
        if (netAddressVo != null) {
            Constants.HttpDownloadUrl = netAddressVo.getHttpDownloadUrl();
            Constants.HttpApiUrl = netAddressVo.getHttpApiUrl();
            Constants.HttpWebUrl = netAddressVo.getHttpWebUrl();
            Constants.HttpImgUrl = netAddressVo.getHttpImgUrl();
            Constants.SelsaLorSet = netAddressVo.isSelsaLorSet();
            return true;
        }
        return false;
    }

    /**
     * @param context context
     * @return 获取所有的网络环境地址
     */
    public static ArrayList<NetAddressVo> getNetEnvironments(Context context) {
        if (context == null) {
            throw new RuntimeException("context can't be null");
        }
        AssetManager assetManager = context.getAssets();
        TPreferences tPreferences = new TPreferences(context);
        // Declared outside the try so the finally block can close it even if reading fails.
        BufferedReader reader = null;
        try {
            InputStream inputStream = assetManager.open("net_config.json");
            reader = new BufferedReader(new InputStreamReader(
                    inputStream));
            String str;
            // Lines are joined without their line breaks; JSON treats those breaks as whitespace,
            // so the parse result is the same.
            StringBuffer builder = new StringBuffer();
            while ((str = reader.readLine()) != null) {
                builder.append(str);
            }
            if (!TextUtils.isEmpty(builder)) {
                Gson gson = new Gson();
                // The TypeToken keeps the element type, so Gson builds NetAddressVo objects;
                // malformed JSON makes Gson throw an unchecked exception that the IOException
                // catch does not stop.
                ArrayList<NetAddressVo> list = gson.fromJson(builder.toString(), new TypeToken<ArrayList<NetAddressVo>>() {
                }.getType());
                if (list != null && !list.isEmpty()) {
                    for (NetAddressVo vo : list) {
                        // For the manual entry the stored API URL replaces the asset value, and
                        // the asset value stays when nothing is stored.
                        if (isManual(vo.getEnvironment())) {//手动输入地址
                            vo.setHttpApiUrl(tPreferences.getStringData(SP_KEY_HTTP_API_URL, vo.getHttpApiUrl()));
                        }
                    }
                    return list;
                }
            }
        } catch (IOException e) {
            // A missing or unreadable asset ends in a null return rather than an exception.
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Also reached when the asset is empty or holds an empty array.
        return null;
    }

    /**
     * @param context context
     * @return 获取当前网络环境地址
     */
    public static NetAddressVo getCurEnvironment(Context context) {
        if (context == null) {
            throw new RuntimeException("context can't be null");
        }
        // Release builds always look up this name, because the saved choice is read only when
        // Constants.DEBUG is true.
        String environment = "newbjym";//默认环境
        TPreferences tPreferences = new TPreferences(context);
        if (Constants.DEBUG) {
            environment = tPreferences.getStringData(SP_KEY_HTTP_ENVIROMENT, environment);
        }
        ArrayList<NetAddressVo> list = getNetEnvironments(context);
        if (list != null) {
            for (NetAddressVo item : list) {
                if (TextUtils.equals(item.getEnvironment(), environment)) {
                    if (isManual(environment)) {//手动输入地址
                        item.setHttpApiUrl(tPreferences.getStringData(SP_KEY_HTTP_API_URL, item.getHttpApiUrl()));
                    }
                    // If several entries share a name, the first one in the asset wins.
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * @param context     context
     * @param environment 需要设置的网络环境地址
     * @return 是否设置成功
     */
    public static boolean setEnvironment(Context context, String environment) {
        if (context == null) {
            throw new RuntimeException("context can't be null");
        }
        if (TextUtils.isEmpty(environment)) {
            return false;
        }
        TPreferences tPreferences = new TPreferences(context);
        ArrayList<NetAddressVo> list = NetEnvironmentUtil.getNetEnvironments(context);
        if (list != null) {
            for (NetAddressVo item : list) {
                // Only names present in the asset are saved, so an unknown name leaves the earlier
                // choice in place and returns false.
                if (TextUtils.equals(item.getEnvironment(), environment)) {
                    tPreferences.setStringData(SP_KEY_HTTP_ENVIROMENT, environment);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @param context     context
     * @param httpApiUrl 需要设置的手动接口地址
     * @return 是否设置成功
     */
    public static boolean setManualHttpUrl(Context context, String httpApiUrl) {
        if (context == null) {
            throw new RuntimeException("context can't be null");
        }
        if (TextUtils.isEmpty(httpApiUrl)) {
            return false;
        }
        TPreferences tPreferences = new TPreferences(context);
        // Saved without checking its form; only the entry isManual accepts picks it up.
        tPreferences.setStringData(SP_KEY_HTTP_API_URL, httpApiUrl);
        return true;
    }

    /**
     * @param environment 网络环境地址
     * @return 是否是手动输入地址
     */
    public static boolean isManual(String environment) {
        // TextUtils.equals handles null, so a null environment is simply not manual.
        if (TextUtils.equals(environment, "shoudong")) {
            return true;
        }
        return false;
    }
}
