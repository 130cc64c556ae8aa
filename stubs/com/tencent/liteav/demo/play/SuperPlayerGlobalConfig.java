// Stand-in for the Tencent player kit's SuperPlayerGlobalConfig: the global player switches.
package com.tencent.liteav.demo.play;

public class SuperPlayerGlobalConfig {
    private static final SuperPlayerGlobalConfig INSTANCE = new SuperPlayerGlobalConfig();
    public boolean enableFloatWindow = true;
    public boolean enableHWAcceleration = true;
    public int renderMode;

    public static SuperPlayerGlobalConfig getInstance() { return INSTANCE; }
}
