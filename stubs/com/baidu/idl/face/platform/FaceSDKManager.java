// Stand-in for the Baidu face SDK's FaceSDKManager: keeps the FaceConfig; initialize refuses every licence, so no detection ever runs.
package com.baidu.idl.face.platform;

import android.content.Context;
import android.util.Log;

public class FaceSDKManager {
    public static final String LICENSE_ERROR = "人脸SDK授权失败：许可证无效";
    private static final FaceSDKManager INSTANCE = new FaceSDKManager();
    private FaceConfig mFaceConfig = new FaceConfig();

    public static FaceSDKManager getInstance() { return INSTANCE; }

    public void initialize(Context context, String licenseId, String licenseFileName) {
        Log.e("FaceSDK", LICENSE_ERROR + " (" + licenseId + ", " + licenseFileName + ")");
    }

    public FaceConfig getFaceConfig() { return mFaceConfig; }

    public void setFaceConfig(FaceConfig config) { mFaceConfig = config; }
}
