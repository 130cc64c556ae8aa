// Stand-in for the Tencent player kit's IDanmuSendCallback: text the user sends as a barrage comment.
package com.tencent.liteav.demo.play;

public interface IDanmuSendCallback {
    void onSendText(String text);
}
