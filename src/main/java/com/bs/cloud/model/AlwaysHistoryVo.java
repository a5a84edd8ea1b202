package com.bs.cloud.model;

/**
 * Each history is one plain string, unlike the lists in HealthDocVo.PastHistory.
 */
public class AlwaysHistoryVo {
    public String disease;      //疾病史
    public String surgery;      //手术史
    public String trauma;       //外伤史
    public String bloodTransfusion;     //输血史
}
