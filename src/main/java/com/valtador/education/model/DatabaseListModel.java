/*
 * Holds a list of file entries, each with ids, owner, category name, file URL, name, size and
 * creation time as strings, plus the int fields collectionNum, collection and download.
 */
package com.valtador.education.model;

import java.util.ArrayList;

public class DatabaseListModel {

    public ArrayList<DataListBean> dataList;

    public class DataListBean {
        public String databaseId;
        public String userId;
        public String dictName;
        public String fileUrl;
        public String fileName;
        public String createtime;
        public String fileSize;
        public String isDel;
        public String nickname;
        public int collectionNum;
        public int collection;
        public int download;
    }
}
