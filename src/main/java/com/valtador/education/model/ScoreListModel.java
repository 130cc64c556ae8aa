/*
 * Holds one page of score records, with pageNumber and totalPage for paging. Each record gives a
 * gift name, an amount, a score, content and a time.
 */
package com.valtador.education.model;

import java.util.ArrayList;

public class ScoreListModel {
    public int pageNumber;
    public int totalPage;
    public ArrayList<DataListBean> dataList;

    public class DataListBean {
        public String createtime;
        public String num;
        public String giftName;
        public String score;
        public String content;
        public String giftRecordId;
    }
}
