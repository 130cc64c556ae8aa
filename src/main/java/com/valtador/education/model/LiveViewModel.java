/*
 * Describes one live session: course, teacher, times, separate playback and pull addresses, and
 * star, study and comment counts kept as strings.
 */
package com.valtador.education.model;

public class LiveViewModel {
    public String liveId;
    public String image;
    public String couName;
    public String startTime;
    public String endTime;
    public int status;// 评价30或者40
    public String teaName;
    public String starNum;
    public String studyNumber;
    public String playbackUrl;// 回放地址
    public String pullUrl;// 拉流地址
    public String pullRtmpUrl;// 拉流地址
    public String content;
    public String comNum;

}
