/*
 * Holds a status string and a list of entries that carry only their text content.
 */
package com.valtador.education.model;

import java.util.ArrayList;

public class LiveBarrageListModel {
    public String succeed;
    public ArrayList<DataListBean> dataInfo;

    public class DataListBean {
        public String content;
    }
}
