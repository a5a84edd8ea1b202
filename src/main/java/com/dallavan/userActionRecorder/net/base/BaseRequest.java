/*
 * Empty base type for request bodies; everything is inherited from RecordBaseVo.
 */
package com.dallavan.userActionRecorder.net.base;

import com.dallavan.userActionRecorder.utils.RecordBaseVo;

public class BaseRequest extends RecordBaseVo {
}
