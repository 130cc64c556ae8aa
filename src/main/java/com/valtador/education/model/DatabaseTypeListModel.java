/*
 * Holds the succeed and sucInfo status strings and a list of categories, each an id with a name.
 */
package com.valtador.education.model;

import java.util.ArrayList;

public class DatabaseTypeListModel {
    public String succeed;
    public String sucInfo;
    public ArrayList<DataListBean> dataInfo;

    public class DataListBean {
        public String dictId;
        public String dictName;
    }
}
