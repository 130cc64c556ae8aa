package com.valtador.education.model;

public class TrainDetailModel {
    public String trainId;
    public String trName;
    public String image;
    /**
     * maxSign and alreadySign are text but surplusQuota is an int, so quota arithmetic needs
     * parsing, e.g. "50" with "48" signed leaves 2.
     */
    public String maxSign;
    public int surplusQuota;
    public String startTime;
    public String endTime;
    public String signStartTime;
    public String signEndTime;
    public String zfName;
    public String content;// 描述
    public String completionRate;// 完成率

    /**
     * status and state are separate codes; an unset int reads 0, which only state defines (before
     * sign-up).
     */
    public int status;// 培训状态 2培训结束 11补学 12待补学(考试不过没有补学) 21待补学、考试（见考试注册记录）
    public int state;// 0报名前，1报名后，2补培后
    public int signStatus;// 签到状态 1已签到，2未签到
    public String regNotes;// 报名审核人数
    public String score;//总成绩


    public String alreadySign;// 已报名人数
}
