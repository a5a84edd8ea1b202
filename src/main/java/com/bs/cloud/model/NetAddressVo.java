/*
 * Holds one environment's API, web, image and download base addresses plus a flag. All of them can
 * only be read except the API address, which can also be replaced.
 */
package com.bs.cloud.model;

/**
 * One server environment of assets/net_config.json.
 */
public class NetAddressVo extends BaseVo {
    private String environment;
    private String httpApiUrl;
    private String httpWebUrl;
    private String httpImgUrl;
    private String httpDownloadUrl;
    private boolean selsaLorSet;

    public String getEnvironment() {
        return environment;
    }

    public String getHttpApiUrl() {
        return httpApiUrl;
    }

    /**
     * This is the only setter, so the API address is the one value callers can change after
     * loading.
     */
    public void setHttpApiUrl(String httpApiUrl) {
        this.httpApiUrl = httpApiUrl;
    }

    public String getHttpWebUrl() {
        return httpWebUrl;
    }

    public String getHttpImgUrl() {
        return httpImgUrl;
    }

    public String getHttpDownloadUrl() {
        return httpDownloadUrl;
    }

    public boolean isSelsaLorSet() {
        return selsaLorSet;
    }
}
