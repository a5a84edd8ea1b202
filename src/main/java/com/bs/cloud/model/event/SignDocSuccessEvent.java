package com.bs.cloud.model.event;

/**
 * A sign-up was submitted: the sign-up screens close.
 */
public class SignDocSuccessEvent {
}
