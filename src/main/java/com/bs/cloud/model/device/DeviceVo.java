/*
 * Holds public fields describing one device, such as identifiers, maker, model, network, operator,
 * platform and version, plus linked properties and user objects.
 */
package com.bs.cloud.model.device;

import com.bs.cloud.model.BaseVo;
import com.bs.cloud.model.user.PropertiesVo;
import com.bs.cloud.model.user.UserInfoVo;

public class DeviceVo extends BaseVo {
    public String imei;
    public String manufacturer;
    public String model;
    public String network;
    public String operator;
    public String platform;
    public PropertiesVo properties;
    public UserInfoVo user;
    public String uuid;
    public String version;
}
