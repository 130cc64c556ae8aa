package com.valtador.education.model;

import java.util.ArrayList;

public class RecordListModel {

    public ArrayList<DataListBean> dataList;

    /**
     * One class holds both exam and training records; source tells them apart.
     */
    public class DataListBean {
        public String recordId;
        /**
         * status, score and completed are text, so numeric checks need parsing.
         */
        public String status;
        public String score;
        public String completed;
        public String sum;
        public String name;
        public String source;// 1考试 2培训
        public int examsNumber;
        public int seleLimit;
        /**
         * totalScor(总分),
         * passSocre(及格),
         * lengthTime(完成时长),
         * paperName(试卷名称),
         * examinationName(考试编号),
         * type(状态：1 已报名 2考试中 3待公布 4已通过 5已拒绝 6、已退订 9已结束 11签到 12待补学)),
         * endTime(培训结束时间),
         * startTime(培训开始时间),
         * name(培训名称),
         * paperId(试卷id),
         * sweepTime(是否需要签到:1需要 2否),
         * trainId(培训id),
         * examinationId(考试id),
         * seleLimit(签到次数限制：1不限 君有值，显示次数),
         * putStatus(试卷是否发布 0未发布 1已发布)
         * showResult(前台答题结果是否显示 0不显示 1显示)
         */
        public String seeUrl;// 客户查看url
        public int putStatus;// 试卷是否发布 0未发布 1已发布
        /**
         * Text, although the listed states are numbers, so compare against strings such as "12"
         * for 待补学.
         */
        public String type;
        /**
         * totalScor and passSocre keep these spellings and are text, so a pass check parses both,
         * e.g. "58" against "60" fails.
         */
        public String totalScor;
        public String passSocre;
        public String lengthTime;
        public String paperName;
        public String examinationName;
        public String endTime;
        public String startTime;
        public String paperId;
        public String sweepTime;
        public String trainId;
        public String trName;
        public String examinationId;
        public String learn;// 学习状态 1完成学习 2未完成学习
        public String complete;
        public String majorName;
        public int showResult;// 前台答题结果是否显示 0不显示 1显示
        /**
         * An int here, while sweepTime above is text.
         */
        public int planLimit;// 2、已补学 1需要补学
        /**
         * 创建时间
         */
        public String createtime;

        public String couName;
        public String obtain;
        public String coursewareId;
    }
}
