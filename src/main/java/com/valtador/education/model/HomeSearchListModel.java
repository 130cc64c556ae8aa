/*
 * Groups search results into four lists. It reuses item classes declared in the test, live, course
 * and train models and defines none of its own.
 */
package com.valtador.education.model;

import java.util.ArrayList;

/**
 * 首页：搜索后返回的内容
 */
public class HomeSearchListModel {
    public ArrayList<TestModel.DataListBean> paperList;//试卷
    public ArrayList<LiveModel.DataListBean> liveList;// 直播
    public ArrayList<CourseModel.SearchDataListBean> coursewareList;// 课件
    public ArrayList<TrainListModel.TrainListItemBean> trainList;// 培训
}
