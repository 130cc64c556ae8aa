/*
 * Holds a list of gifts, each with an image, a detail image, a name and a description, plus the
 * int fields score and num.
 */
package com.valtador.education.model;

import java.util.ArrayList;

public class ScoreGiftListModel {

    public ArrayList<DataListBean> dataList;

    public class DataListBean {
        public String giftId;
        public String image;
        public int score;
        public String detailsImg;
        public String name;
        public String content;
        public int num;
    }
}
