// Stand-in for the Baidu face SDK's FaceDetectActivity: no camera or licence, so on resume it shows and reports the SDK's licence error to onDetectCompletion.
package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusEnum;

import java.util.HashMap;

public class FaceDetectActivity extends Activity {
    protected boolean mIsCompletion;
    private TextView mTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTips = new TextView(this);
        setContentView(mTips);
    }

    @Override
    protected void onResume() {
        super.onResume();
        onDetectCompletion(FaceStatusEnum.Error_License, FaceSDKManager.LICENSE_ERROR, new HashMap<String, String>());
    }

    public void onDetectCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        if (status == FaceStatusEnum.OK) mIsCompletion = true;
        mTips.setText(message);
    }
}
