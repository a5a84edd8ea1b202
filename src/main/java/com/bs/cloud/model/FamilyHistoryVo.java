package com.bs.cloud.model;

/**
 * One free-text string per relative, unlike the per-relative lists in PastHistory.
 */
public class FamilyHistoryVo {
    public String father;       //父亲
    public String mother;       //母亲
    public String brothersSisters;  //兄弟姐妹
    public String children;     //子女
}
