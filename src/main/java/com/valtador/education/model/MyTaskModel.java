package com.valtador.education.model;

/**
 * repair 0   补学
 complete 0  未  完成进行中
 completePaper 0   模拟未完成
 paper 1  正式试未考  完成带成绩
 completeRepair 0   补学完成
 completeTrain 0   任务完成
 lacklog 1      日志记录没有填写
 */
public class MyTaskModel {
    /**
     * Every flag starts at 0, so an unset flag reads as the 0 case in the class comment.
     */
    public int repair = 0;    // 补学
    public int paper = 0;     // 正式考试
    public int completePaper = 0; // 模拟
    public int completeRepair = 0; // 补学完成
    public int completeTrain = 0;
    public int lacklog = 0;     // 学习笔记没有填写
    public int sign = 0;// 1 需要考试  2需要签到
    public int complete = 0;// 1 完成进行中
    public int train = 0;// 1 正在培训
    /**
     * No values are listed for overdue; only its starting 0 is given.
     */
    public int overdue = 0;
}
