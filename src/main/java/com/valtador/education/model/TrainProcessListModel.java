package com.valtador.education.model;

import android.text.TextUtils;

import java.util.List;

public class TrainProcessListModel {

    public String succeed;
    public String sucInfo;
    public List<DataListBean> dataInfo;

    public class DataListBean {
        /**
         * processId : 学习过程编号
         * sectionNum : 完成课件个数
         * paperName : 模板试卷
         * paperNum : 模板试卷个数
         * examinationType : 1//1考试（有试卷）,2调查研究（有图片）,3培训笔记（无试卷）,4填写日志 5现场考试
         * type : 1//0考试1调查研究，，
         * completed : 获得成绩
         * researchName : 调查研究名称
         * pass : 是否及格
         * name : 考试结果名称
         * formalUrl : 测试考试跳转地址
         * objectIds : 考试编号
         * simulation : 1//0模拟 1正式
         * <p>
         * questionnaire:1 0无问卷
         * questionnaireUrl:问卷地址
         */

        public String researchTime;// 调查
        public String processId;
        public String sectionNum;
        public String paperName;
        public int paperNum;
        /**
         * Its own coding (1 to 5), separate from type, which uses 0 and 1.
         */
        public int examinationType;
        public int type;
        public int completed;
        public int trainStatus;
        public String researchName;
        /**
         * Text, read only through ifPass.
         */
        public String pass;
        public String name;
        public String startTime;
        public String endTime;
        public String formalUrl;
        public String objectIds;
        /**
         * 0 means mock, so an unset value reads as a mock exam.
         */
        public int simulation;
        public int planLimit;
        /**
         * 0 means no questionnaire, so an unset value reads as none; questionnaireUrl applies only
         * when this is 1.
         */
        public int questionnaire;
        public String questionnaireUrl;
        public String couName;
        public String seUrl;

        /**
         * Only the exact string "0" gives 否; null, empty or any other value, e.g. "1" or "false",
         * gives 是.
         */
        public String ifPass() {
            if (TextUtils.equals(pass, "0")) {
                return "否";
            } else {
                return "是";
            }
        }
    }
}
