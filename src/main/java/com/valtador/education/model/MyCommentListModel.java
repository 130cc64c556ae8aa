/*
 * Holds a list of the user's course comments with star rating, text and image, plus any reply text
 * and reply time. selected is a plain boolean that defaults to false.
 */
package com.valtador.education.model;

import java.util.ArrayList;

public class MyCommentListModel {
    public ArrayList<DataListBean> dataList;

    public class DataListBean {
        public String commentId;
        public String coursewareId;
        public String teaName;
        public String name;
        public String createtime;
        public int star;
        public String comment;
        public String image;
        public boolean selected;
        public String replyComment;
        public String replyCreatetime;
    }
}
