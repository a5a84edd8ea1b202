package com.selverio.healthy.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * The readings of one blood sugar time (as 空腹) that a graph of the sugar list draws, with the
 * graph's span.
 */
public class GraphListMergeBean implements Serializable {

    public ArrayList<MonitorDataBean> dataBeans;
    public int dayCount;
    public Date endDate;
    public String title;
}
