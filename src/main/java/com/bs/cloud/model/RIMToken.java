package com.bs.cloud.model;

/**
 * The chat service's token for the logged-in user.
 */
public class RIMToken extends BaseVo {
    public String userId;
    public String token;
}
