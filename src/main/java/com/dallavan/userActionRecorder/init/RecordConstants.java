/*
 * Shared constants: the upload intent action and a mutable product name set at startup.
 */
package com.dallavan.userActionRecorder.init;

public class RecordConstants {

    public static final String RECODER_UPLOAD_INTENT_ACTION = "com.dallavan.userActionRecorder.upload.chaoyang.doc";

    //产品名称
    public static String PRODUCT_NAME;

}
