package com.dallavan.userActionRecorder.net.beans;

import com.dallavan.userActionRecorder.net.base.BaseRequest;

/**
 * A request body without fields.
 */
public class NullRequest extends BaseRequest {
}
