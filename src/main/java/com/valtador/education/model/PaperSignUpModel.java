/*
 * Describes one exam paper's sign-up state: ids, name, cover, registration and exam time windows,
 * links, quotas and several int codes. Its toString prints every field.
 */
package com.valtador.education.model;

public class PaperSignUpModel {
    public String examinationId;
    public String paperId;
    public String name;
    /**
     * The note lists only 1 or 2, with no meaning given for either value.
     */
    public int sweepTime;//1 || 2
    public int status;// 1 报名  2取消报名 3考试 4接阅卷
    public String coverImage;
    public String startTime;
    public String endTime;
    public String regNotes;
    public int frequency;// 1无次数校验  2有次数校验
    public String seUrl;
    public String formalUrl;
    public String notice;
    public String exStartTime;
    public String exEndTime;
    public int simulation;
    public int score;
    public int state;
    public int signStatus;
    public int signUp;
    public int source;
    /**
     * totalPeople is a string while remainingQuota is an int, so comparing the two needs a parse
     * first.
     */
    public String totalPeople;
    public int remainingQuota;
    public int antiCheating;// 1 拍照 2录屏 3录屏和拍照


    /**
     * Wraps string fields in quotes and leaves ints bare. A null name therefore prints as
     * name='null', and an unset status prints as status=0.
     */
    @Override
    public String toString() {
        return "PaperSignUpModel{" +
                "examinationId='" + examinationId + '\'' +
                ", paperId='" + paperId + '\'' +
                ", name='" + name + '\'' +
                ", sweepTime=" + sweepTime +
                ", status=" + status +
                ", coverImage='" + coverImage + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", regNotes='" + regNotes + '\'' +
                ", frequency=" + frequency +
                ", seUrl='" + seUrl + '\'' +
                ", formalUrl='" + formalUrl + '\'' +
                ", notice='" + notice + '\'' +
                ", exStartTime='" + exStartTime + '\'' +
                ", exEndTime='" + exEndTime + '\'' +
                ", simulation=" + simulation +
                ", score=" + score +
                ", state=" + state +
                ", signStatus=" + signStatus +
                ", signUp=" + signUp +
                ", source=" + source +
                ", totalPeople='" + totalPeople + '\'' +
                ", remainingQuota=" + remainingQuota +
                ", antiCheating=" + antiCheating +
                '}';
    }
}
