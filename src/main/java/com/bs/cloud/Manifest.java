/*
 * Holds this application's custom permission name as a string constant.
 */
package com.bs.cloud;

public final class Manifest
{
    public static final class permission
    {

        public static final String JPUSH_MESSAGE = "com.bs.cloud.doc.chaoyang.permission.JPUSH_MESSAGE";
    }
}
