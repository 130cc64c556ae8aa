/*
 * Holds a list of the user's training tasks: class details, time range, total and task durations,
 * counts of papers, questions, exams and notes, and several int status fields.
 */
package com.valtador.education.model;

import java.util.ArrayList;

public class MyTaskListModel {

    public ArrayList<DataListBean> dataList;

    public class DataListBean {
        public String image;
        public String className;
        public String couNum;
        public String classId;
        public String state;
        public String sweepTime;
        public String startTime;
        public String endTime;
        public String day;
        public String videoLengTime;// 培训总时长
        public String video;// 任务时长
        public String isSimulation;
        public String paperNum;
        public String questionNum;
        public String examinationNum;
        public String noteNum;
        public int status;
        public String certificateName;
        public String questionnaire;
        public String score;
        public String planLimit;
        public int type;
        public int taskStatus;

        /**
         * Only complete has an explicit initializer. Its note gives 0 as not finished, which is
         * also the default every other int field here starts with.
         */
        public int complete = 0;// 0未完成 1已完成
        public int pass;
        public int examine;
    }
}
