/*
 * Describes auxiliary work records grouped by kind. The outer class has no fields of its own; each
 * BodyBean names one kind and holds its ChildsBean items. Each item carries a target id and name,
 * a second id, a value and a creation day, all kept as strings and only stored and returned.
 */
package com.bs.cloud.model.my.workreview;

import com.bs.cloud.model.BaseVo;

import java.util.List;

/**
 * Auxiliary work-record kinds, each with its items (target id and name, the recorded value and the
 * day it is recorded for).
 */
public class RecordListBean extends BaseVo {

    /**
     * One kind of record; childs stays null until setChilds is called or the field is filled, so
     * walking it needs a null check.
     */
    public static class BodyBean extends BaseVo {
        private String targetName;
        private List<ChildsBean> childs;

        public String getTargetName() {
            return targetName;
        }

        public void setTargetName(String targetName) {
            this.targetName = targetName;
        }

        public List<ChildsBean> getChilds() {
            return childs;
        }

        public void setChilds(List<ChildsBean> childs) {
            this.childs = childs;
        }

        /**
         * Repeats targetName on each item, so an item carries its kind's name even when read apart
         * from its group.
         */
        public static class ChildsBean extends BaseVo {
            private String targetId;
            private String targetName;
            private String tarId;
            /**
             * The value is held as a string, so a numeric value arrives as text and is not parsed
             * here.
             */
            private String tarVal;
            private String createDt;

            public String getTargetId() {
                return targetId;
            }

            public void setTargetId(String targetId) {
                this.targetId = targetId;
            }

            public String getTargetName() {
                return targetName;
            }

            public void setTargetName(String targetName) {
                this.targetName = targetName;
            }

            public String getTarId() {
                return tarId;
            }

            public void setTarId(String tarId) {
                this.tarId = tarId;
            }

            public String getTarVal() {
                return tarVal;
            }

            public void setTarVal(String tarVal) {
                this.tarVal = tarVal;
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
