/*
 * Holds a list of the user's questions with course, chapter and section names, the content, a
 * count, and the reply text and ids.
 */
package com.valtador.education.model;

import java.util.ArrayList;

public class MyQAListModel {
    public ArrayList<DataListBean> dataList;

    public class DataListBean {
        public String questionId;
        public String couId;
        public String title;
        public String chName;
        public String secName;
        public String content;
        public String createtime;
        public String count;
        public String replyContent;
        public String replyQuestionId;
        /**
         * Starts as false, which the note reads as not yet viewed. Only true marks a question as
         * viewed.
         */
        public boolean selected;// false未查看  true已查看
        public String questioreplyCreatetimenId;
        public String questioreplyContentnId;
        public String questionreplyContentId;
        public String couName;
    }
}
