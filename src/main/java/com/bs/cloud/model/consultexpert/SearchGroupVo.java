/*
 * Groups search results under a type code. Each list is created on first add, and the size getters
 * count a list that was never created as empty. getTypeName turns the code into a label.
 */
package com.bs.cloud.model.consultexpert;

import com.bs.cloud.model.BaseVo;

import java.util.ArrayList;

public class SearchGroupVo extends BaseVo {
    /**
     * Type codes compared by getTypeName; "1" marks group results and "0" marks doctor results.
     */
    public static final String TYPE_GROUP = "1";
    public static final String TYPE_DOC = "0";
    public String type;
    public ArrayList<ConsultIndexVo> list;
    public ArrayList<DocAndGroupVo> docAndGroupVoList;

    public SearchGroupVo() {
    }

    public SearchGroupVo(String type) {
        this.type = type;
    }

    /**
     * Creates list on first add, so a result with nothing added keeps list null.
     */
    public void addVo(ConsultIndexVo vo) {
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(vo);
    }
    /**
     * Creates docAndGroupVoList lazily, in the same way as addVo.
     */
    public void addDocAndGroupVo(DocAndGroupVo vo) {
        if (docAndGroupVoList == null) {
            docAndGroupVoList = new ArrayList<>();
        }
        docAndGroupVoList.add(vo);
    }

    /**
     * Returns 医生 for TYPE_DOC and 群 for TYPE_GROUP; a null or any other type gives an empty
     * string.
     */
    public String getTypeName() {
        if (type == null) {
            return "";
        }
        switch (type) {
            case TYPE_DOC:
                return "医生";
            case TYPE_GROUP:
                return "群";
        }
        return "";
    }

    /**
     * Counts a list that was never created as zero.
     */
    public int getSize() {
        return list == null ? 0 : list.size();
    }
    public int getDocAndGroupVoListSize() {
        return docAndGroupVoList == null ? 0 : docAndGroupVoList.size();
    }
}
