// Stand-in for the Tencent player kit's SuperPlayerModel: what to play.
package com.tencent.liteav.demo.play;

import java.util.ArrayList;

public class SuperPlayerModel {
    public String videoURL;
    public ArrayList<SuperPlayerUrl> multiVideoURLs = new ArrayList<>();
    public String title;
    public String sectionId;
}
