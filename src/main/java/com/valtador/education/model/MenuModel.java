/*
 * Holds the succeed and sucInfo status strings and a list of bottom-menu entries, each with an id,
 * a name, a URL and an fIcon identifier.
 */
package com.valtador.education.model;

import java.util.ArrayList;

// 首页底部菜单
public class MenuModel {
    public String succeed;
    public String sucInfo;
    public ArrayList<DataListBean> dataInfo;

    public class DataListBean {
        public String fMenuId;
        public String fName;
        public String fUrl;
        public String fIcon;// 标识符
    }
}
