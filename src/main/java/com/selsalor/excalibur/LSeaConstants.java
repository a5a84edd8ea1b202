/*
 * Holds the shared constants of the SDK: request method tags, server paths, result codes that are
 * compared as strings, integer request and result codes for the photo screens, intent extra keys
 * and broadcast action names. The camera screen reads PHOTO_TYPE from its starting intent and
 * compares it with the JUMP_PHOTO_* codes to choose a rotation. It then returns the picture path
 * under PHOTO together with the same type. The H5 screen listens for the CLOSEAPP and
 * HIDDENLOADING actions. BASE_CLIENT is the only member that is not final, so it can be reassigned
 * at run time.
 */
package com.selsalor.excalibur;

/**
 * 描述：SDK所有静态属性
 */
public class LSeaConstants {
    /**
     * httpClient 默认链接url
     */
    public static String BASE_CLIENT = "http://api.example/myh/";
    /**
     * get请求标识
     */
    public static final String GET = "get";
    /**
     * post请求标识
     */
    public static final String POST = "post";
    /**
     * put请求标识
     */
    public static final String PUT = "put";
    /**
     * delete请求标识
     */
    public static final String DELETE = "delete";
    /**
     * patch请求标识
     */
    public static final String PATCH = "patch";
    /**
     * http成功返回标志code
     */
    public static final String SUCCESSFUL_100000 = "100000";
    /**
     * time请求标识
     */
    public static final String TIME = "v1/usrmne/currenttime/info";
    /**
     * 版本+时间请求标识
     */
    public static final String TIME_VERSION = "v1/usrmne/vernotime/info?appkey=";
    /**
     * 清理掉SDK回话鉴权标志code
     */
    public static final String ERROR_200000 = "200000";
    /**
     * 回话鉴权不同
     */
    public static final String ERROR_200001 = "200001";
    /**
     * 回话超时
     */
    public static final String ERROR_200002 = "200002";
    /**
     * 回话鉴权错误
     */
    public static final String ERROR_200003 = "200003";
    /**
     * 版本一致
     */
    public static final String ERROR_200004 = "200004";
    /**
     * 服务不需要鉴权
     */
    public static final String ERROR_200005 = "200005";
    /**
     * H5+原生修改服务地址标志
     */
    public static final String MARK = "1";
    /**
     * 版本信息
     */
    public static final String VERSION_NAME = "1.01.0001";
    //返回种类--------------------------------------
    /**
     * 跳转拍照正面
     */
    public static final int JUMP_PHOTO_FRONT = 0x00000001;
    /**
     * 跳转拍照反面
     */
    public static final int JUMP_PHOTO_REVERSE = 0x00000002;
    /**
     * 跳转拍照外观
     */
    public static final int JUMP_PHOTO_APPEARANCE = 0x00000003;
    /**
     * 权限
     */
    public static final int PERMISSIOS_CODE_CAMERA = 0x00007531;
    /**
     * Kept distinct from PERMISSIOS_CODE_CAMERA, one higher, so the two codes can be told apart
     * when compared.
     */
    public static final int PERMISSIOS_CODE_WRITE = 0x00007532;

    /**
     * 正面
     */
    public static final int JUMP_FRONT = 0x00002712;
    /**
     * 反面
     */
    public static final int JUMP_REVERSE = 0x00002713;
    /**
     * 外观
     */
    public static final int JUMP_APPEARANCE = 0x00002714;

    /**
     * 照相
     */
    public static final int JUMP_PHOTO = 0x00002711;
    /**
     * 系统相册
     */
    public static final int JUMP_ALBUM = 0x00002715;
    /**
     * 拍照
     */
    public static final String PHOTO = "path";
    /**
     * Extra key for the photo type. The camera screen reads it from its starting intent,
     * defaulting to -1, and writes the same value back into its result intent.
     */
    public static final String PHOTO_TYPE = "type";

    /**
     * Broadcast action that makes the H5 screen dismiss its loading dialog.
     */
    public static final String HIDDENLOADING = "com.selsalor.saber.hiddenloading";
    public static final String REFRESH = "com.selsalor.saber.refresh";
    /**
     * Broadcast action that makes the H5 screen finish itself.
     */
    public static final String CLOSEAPP = "com.selsalor.saber.close.app";
    public static final String SHOWLOADING = "com.selsalor.saber.showloading";
}
