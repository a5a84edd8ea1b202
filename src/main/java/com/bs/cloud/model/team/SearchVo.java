/*
 * Flattens the three search result lists into one display list of section headers, at most MAX
 * rows per section and optional "more" rows, in the order doctors, teams, organisations.
 */
package com.bs.cloud.model.team;

import com.bs.cloud.model.BaseVo;

import java.util.ArrayList;
import java.util.List;

public class SearchVo extends BaseVo {
    /**
     * Row cap per section: a list of MAX or more items is cut to MAX and followed by a "more" row.
     */
    public static final int MAX = 3;

    public ArrayList<SearchItemVo> doctorList;//医生
    public ArrayList<SearchItemVo> orgList;//医院
    public ArrayList<SearchItemVo> teamList;//团队

    public ArrayList<SearchItemVo> buildDataList() {
        ArrayList<SearchItemVo> dataList = new ArrayList<>();
        // A null or empty list adds nothing, not even a header. Example: 5 doctors give a header,
        // the first 3 doctors and a "more" row; 2 doctors give a header and both doctors.
        if (doctorList != null && !doctorList.isEmpty()) {
            dataList.add(SearchItemVo.buildTop("家医"));
            // Stamps every item of the full list, including those beyond MAX, so that equals,
            // getName and getInfo see the right type.
            addSelfType(doctorList, SearchItemVo.TYPE_DOC);
            if (doctorList.size() >= MAX) {
                List<SearchItemVo> sub = doctorList.subList(0, MAX);
                dataList.addAll(sub);
                dataList.add(SearchItemVo.buildMoreDoc("查看更多"));
            } else {
                dataList.addAll(doctorList);
            }
        }
        if (teamList != null && !teamList.isEmpty()) {
            dataList.add(SearchItemVo.buildTop("团队"));
            addSelfType(teamList, SearchItemVo.TYPE_TEAM);
            if (teamList.size() >= MAX) {
                List<SearchItemVo> sub = teamList.subList(0, MAX);
                dataList.addAll(sub);
                dataList.add(SearchItemVo.buildMoreTeam("查看更多"));
            } else {
                dataList.addAll(teamList);
            }
        }
        if (orgList != null && !orgList.isEmpty()) {
            dataList.add(SearchItemVo.buildTop("医院"));
            addSelfType(orgList, SearchItemVo.TYPE_ORG);
            if (orgList.size() >= MAX) {
                List<SearchItemVo> sub = orgList.subList(0, MAX);
                dataList.addAll(sub);
                dataList.add(SearchItemVo.buildMoreOrg("查看更多"));
            } else {
                dataList.addAll(orgList);
            }
        }
        return dataList;
    }

    private void addSelfType(ArrayList<SearchItemVo> list, int type) {
        if (list != null && !list.isEmpty()) {
            for (SearchItemVo vo : list) {
                vo.selfType = type;
            }
        }
    }
}
