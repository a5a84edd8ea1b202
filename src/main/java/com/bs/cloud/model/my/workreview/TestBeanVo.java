/*
 * Holds team work records as a list of rows, each row a list of BodyBean groups, and each group a
 * list of ChildsBean items naming a person and a day. Because body is nested twice, a reader walks
 * rows, then groups, then items, and each of these lists stays null until it is set.
 */
package com.bs.cloud.model.my.workreview;

import com.bs.cloud.model.BaseVo;

import java.util.List;

/**
 * Team work records as rows of groups; each group's items carry the member and the day.
 */
public class TestBeanVo extends BaseVo {
    /**
     * Each inner list is one row of groups.
     */
    private List<List<BodyBean>> body;

    public List<List<BodyBean>> getBody() {
        return body;
    }

    public void setBody(List<List<BodyBean>> body) {
        this.body = body;
    }

    public static class BodyBean extends BaseVo {
        private List<ChildsBean> childs;

        public List<ChildsBean> getChilds() {
            return childs;
        }

        public void setChilds(List<ChildsBean> childs) {
            this.childs = childs;
        }

        public static class ChildsBean extends BaseVo {
            private String personName;
            private String createDt;

            public String getPersonName() {
                return personName;
            }

            public void setPersonName(String personName) {
                this.personName = personName;
            }

            public String getCreateDt() {
                return createDt;
            }

            public void setCreateDt(String createDt) {
                this.createDt = createDt;
            }
        }
    }
}
