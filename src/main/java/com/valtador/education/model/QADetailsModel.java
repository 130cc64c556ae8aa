/*
 * Describes one question with its course location, author, content, view count and comment count,
 * plus the list of replies under it.
 */
package com.valtador.education.model;

import java.util.ArrayList;

public class QADetailsModel {
    public String questionId;
    public String couName;
    public String chName;
    public String secName;
    public String nickname;
    public String userId;
    public String content;
    public String icon;
    public String createtime;
    public int browse;
    public String comNum;

    /**
     * The ids of the chapter, section and courseware, kept alongside the matching names above.
     */
    public String chapterId;
    public String sectionId;
    public String coursewareId;

    public ArrayList<QAItemBean> replyList;

    /**
     * One reply. It carries its own userId and comNum, separate from the question's fields of the
     * same names.
     */
    public class QAItemBean {
        /**
         * 这里有可能是自己的问题编号
         */
        public String replyQuestionId;
        // 回复者的信息昵称
        public String nickname;
        // 回复者的icon
        public String icon;
        // 回复的内容
        public String replyContent;
        // 回复时间
        public String replyCreatetime;
        //回复userId
        public String userId;
        public String comNum;

    }

}
