/*
 * Holds a menu response in two parts: topList, a flat list of entries, and dataList, a list of
 * groups that each hold their own entries of the same DataListSubBean shape. The toString methods
 * nest, so printing the root shows every level.
 */
package com.valtador.education.model;

import java.util.ArrayList;

public class CenterMenuModel {
    public ArrayList<DataListBean> dataList;
    public ArrayList<DataListSubBean> topList;

    @Override
    public String toString() {
        return "CenterMenuModel{" +
                "dataList=" + dataList +
                ", topList=" + topList +
                '}';
    }

    /**
     * A group whose meunList entries use the same class as the root's topList.
     */
    public class DataListBean {
        public ArrayList<DataListSubBean> meunList;

        @Override
        public String toString() {
            return "DataListBean{" +
                    "meunList=" + meunList +
                    '}';
        }
    }

    public class DataListSubBean {
        public String fMenuId;
        public String fName;
        public String fUrl;
        public String fIcon;

        @Override
        public String toString() {
            return "DataListSubBean{" +
                    "fMenuId='" + fMenuId + '\'' +
                    ", fName='" + fName + '\'' +
                    ", fUrl='" + fUrl + '\'' +
                    ", fIcon='" + fIcon + '\'' +
                    '}';
        }
    }
}
