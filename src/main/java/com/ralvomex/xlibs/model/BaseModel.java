package com.ralvomex.xlibs.model;

import android.databinding.BaseObservable;

import java.io.Serializable;

/**
 * Base of the parsed models: observable, so that a binding refreshes when a model notifies a
 * change, and serializable, so that a model can ride in an Intent extra.
 */
public class BaseModel extends BaseObservable implements Serializable {
}
