// Stand-in for the Tencent player kit's SuperPlayerUrl: one quality of a video.
package com.tencent.liteav.demo.play;

public class SuperPlayerUrl {
    public String qualityName;
    public String url;

    public SuperPlayerUrl(String qualityName, String url) {
        this.qualityName = qualityName;
        this.url = url;
    }
}
