/*
 * Face-verification entry screen: it takes the user's name, identity number and two image strings
 * from the starting intent, picks three random liveness actions into the shared
 * CertificationApplication.livenessList, asks for the camera permission and initializes the face
 * SDK. Pressing the next button writes the detection settings, including that list, into the SDK's
 * FaceConfig and then calls gotoActivity for FaceLivenessExpActivity with the same four extras.
 * The list must be filled in initData before setFaceConfig runs, since the config reads it at
 * click time.
 */
package com.valtador.education.realnameauth;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.valtador.education.CertificationApplication;
import com.valtador.education.R;
import com.valtador.education.realnameauth.util.Config;
import com.valtador.education.realnameauth.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 人脸识别验证页
 */
public class AuthFaceActivity extends BaseActivity {


    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_right)
    TextView toolbarRight;
    @BindView(R.id.img_three)
    ImageView imgThree;
    @BindView(R.id.iv_code)
    ImageView ivCode;
    @BindView(R.id.btn_auth_next)
    Button btnAuthNext;

    /**
     * Candidate actions: all seven are added in initData and then sampled down to three.
     */
    ArrayList livenessActions = new ArrayList();
    private String username;
    private String identity;
    private String idCardFrontCrop;
    private String imgString;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_auth_face;
    }

    @Override
    protected void initView() {
        // getExtras() returns null when the intent carries no extras, so this screen must be
        // started with a bundle; a missing key only gives a null string.
        Bundle bundle = getIntent().getExtras();
        username = bundle.getString("username");
        identity = bundle.getString("identity");
        imgString = bundle.getString("imgString");
        idCardFrontCrop = bundle.getString("idCardFrontCrop");
    }

    @Override
    protected void initData() {
        initToolbar(R.string.name_auth);
        livenessActions.add(LivenessTypeEnum.Eye);
        livenessActions.add(LivenessTypeEnum.Mouth);
        livenessActions.add(LivenessTypeEnum.HeadUp);
        livenessActions.add(LivenessTypeEnum.HeadDown);
        livenessActions.add(LivenessTypeEnum.HeadLeft);
        livenessActions.add(LivenessTypeEnum.HeadRight);
        livenessActions.add(LivenessTypeEnum.HeadLeftOrRight);
        // Seven candidates exceed the count of three, so a new list of three distinct actions
        // comes back; that list is an ArrayList, which makes the cast hold.
        ArrayList<LivenessTypeEnum> randomList = (ArrayList<LivenessTypeEnum>) createRandomList(livenessActions, 3);
        // The list is static on the application, so it is cleared first; otherwise actions from an
        // earlier visit would stay alongside the new three.
        CertificationApplication.livenessList.clear();
        for (int i = 0; i < randomList.size(); i++) {
            CertificationApplication.livenessList.add(randomList.get(i));
        }

        // Uses request code 99, the same code the result handler asks again with.
        requestPermissions(99, Manifest.permission.CAMERA);

        initLib();
    }


    @Override
    protected void initSetListener() {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化人脸识别SDK
     */

    private void initLib() {
        FaceSDKManager.getInstance().initialize(this, Config.licenseID, Config.licenseFileName);
    }

    /**
     * Takes the SDK's current config, overwrites the liveness list, order flag and quality
     * thresholds, and stores it back on the FaceSDKManager singleton.
     */
    public void setFaceConfig() {
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        config.setLivenessTypeList(CertificationApplication.livenessList); //活体动作列表
        config.setLivenessRandom(CertificationApplication.isLivenessRandom);// 动作活体顺序
        config.setBlurnessValue(0.5f); // 模糊
        config.setBrightnessValue(40); //光照

        config.setCropFaceValue(400);
        config.setHeadPitchValue(10); //头低头仰
        config.setHeadRollValue(10); //头歪
        config.setHeadYawValue(10);  //摇头

        config.setMinFaceSize(200);
        config.setNotFaceValue(0.6f);
        config.setOcclusionValue(0.5f);


        config.setCheckFaceQuality(true);

        config.setFaceDecodeNumberOfThreads(2);
        //设置配置~
        FaceSDKManager.getInstance().setFaceConfig(config);
    }

    /**
     * Asks for one permission at a time. A null or empty name is ignored, and below Android M
     * nothing is requested because permissions are granted at install. A permission that is
     * already granted returns without a dialog. Any exception is printed and swallowed.
     */
    public void requestPermissions(int code, String permissionName) {

        if (null == permissionName || permissionName.length() <= 0) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(permissionName) != PackageManager.PERMISSION_GRANTED) {
                    shouldShowRequestPermissionRationale(permissionName);
                    requestPermissions(new String[]{permissionName}, code);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return;

    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any granted entry counts as success; a plain denial asks again, while "don't ask again" or
        // an empty result after a cancelled dialog tells the user instead of asking in a loop.
        boolean isGranted = false;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                isGranted = true;
            }
        }
        if (!isGranted) {
            if (grantResults.length > 0 && shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                AuthFaceActivity.this.requestPermissions(99, Manifest.permission.CAMERA);
            } else {
                ToastUtil.showErrorWithToast(this, "请在设置中允许使用相机");
            }
        }

    }

    /**
     * Applies the config first so the liveness screen opened next sees the three chosen actions;
     * the four extras are passed on unchanged.
     */
    @OnClick(R.id.btn_auth_next)
    public void onViewClicked() {
        //设置人脸检测配置
        setFaceConfig();
        Bundle bundle = new Bundle();
        bundle.putString("username", username);
        bundle.putString("identity", identity);
        bundle.putString("imgString", imgString);
        bundle.putString("idCardFrontCrop", idCardFrontCrop);
        gotoActivity(FaceLivenessExpActivity.class, bundle, false);
    }

    /**
     * Picks count distinct elements in the order they are drawn, and returns the source list
     * itself, not a copy, when it is no larger than count. Used indices are kept as map keys and a
     * repeated draw is skipped, so with seven items and draws 4, 4, 1, 6 the result holds items 4,
     * 1 and 6. The loop ends because count is below the source size.
     */
    private static List createRandomList(List sourceList, final int count) {
        if (sourceList.size() <= count) {
            return sourceList;
        }

        Map<Integer, String> map = new HashMap<Integer, String>();
        List<Object> newList = new ArrayList<Object>();
        while (map.size() < count) {
            int random = (int) (Math.random() * sourceList.size());
            if (!map.containsKey(random)) {
                map.put(random, "");
                newList.add(sourceList.get(random));
                System.out.println(random + "===========" + sourceList.get(random));
            }
        }

        return newList;
    }

}
