/*
 * Holds a list of comments, each with its id, text, author name, creation time and image value.
 */
package com.valtador.education.model;

import java.util.ArrayList;

public class LiveCommmListModel {

    public ArrayList<DataListBean> dataList;

    public class DataListBean {
        public String commId;
        public String content;
        public String username;
        public String createtime;
        public String image;
    }
}
