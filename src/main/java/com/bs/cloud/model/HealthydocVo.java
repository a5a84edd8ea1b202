package com.bs.cloud.model;

import java.util.ArrayList;

/**
 * A resident's health record in one flat piece: the person (HealthDocVo.Baseinfo), body sizes,
 * habits and the histories.
 */
public class HealthydocVo extends HealthDocVo.Baseinfo {
    public String height;
    public String weight;
    public String diet;
    public String activity;
    public String allergyHistory;
    public String exposureHistory;
    public String geneticHistory;
    public String smokingHistory;
    public String drinkingHistory;
    public ArrayList<AlwaysHistoryVo> alwaysHistory;
    public ArrayList<FamilyHistoryVo> familyHistory;
}
