/*
 * Holds a list of questions, each with its author, content and time, and a nested list of replies
 * with the same kinds of fields.
 */
package com.valtador.education.model;

import java.util.ArrayList;

public class QuestionListModel {
    public ArrayList<DataListBean> dataList;

    public class DataListBean {
        public String createtime;
        public String questionId;
        public String icon;
        public String nickname;
        public String userId;
        public String content;
        public ArrayList<SubDataListBean> replyList;

        /**
         * Declared inside DataListBean, so its full name is
         * QuestionListModel.DataListBean.SubDataListBean.
         */
        public class SubDataListBean {
            public String replyCreatetime;
            public String replyQuestionId;
            public String icon;
            public String nickname;
            public String userId;
            public String replyContent;
        }
    }
}
