/*
 * Runs a face liveness capture and, once it succeeds, drives a chain of HTTP requests in which
 * each step starts the next only from its success callback. The chain gets an OAuth access token,
 * compares the captured best image with the ID-card crop read from a file path, and registers the
 * live face in a face set. If the face is already registered, it updates that entry instead. It
 * then sends the returned face token to the app's own backend, which opens AuthResultActivity on
 * code "000". The values read from the intent in onCreate are shared by the later steps, and
 * failures are shown as toasts and posted through error_logs.
 */
package com.valtador.education.realnameauth;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;
import com.blankj.utilcode.util.LogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.valtador.education.base.UserSession;
import com.valtador.education.realnameauth.baidu.Base64Util;
import com.valtador.education.realnameauth.baidu.FileUtil;
import com.valtador.education.realnameauth.baidu.GsonUtils;
import com.valtador.education.realnameauth.bean.BaiduFaceAddBean;
import com.valtador.education.realnameauth.bean.BaiduFaceMatchBean;
import com.valtador.education.realnameauth.bean.RegesterBean;
import com.valtador.education.realnameauth.util.AopUtils;
import com.valtador.education.realnameauth.util.Config;
import com.valtador.education.realnameauth.util.ErrorUtils;
import com.valtador.education.realnameauth.util.SystemApparm;
import com.valtador.education.realnameauth.util.ToastUtil;
import com.valtador.education.realnameauth.util.callback.StringDialogCallback;
import com.valtador.education.realnameauth.view.DefaultDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaceLivenessExpActivity extends FaceLivenessActivity {
    //人脸识别


    private DefaultDialog mDefaultDialog;

    /**
     * Each of these is set once in onCreate from intent extras. idCardFrontCrop is a file path
     * that match reads. picture_url is split on commas in error_logs and trimmed by one character
     * in isFace.
     */
    private  String  idCardFrontCrop,username, identity,picture_url;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The launching Intent must carry extras. getExtras() returns null otherwise, and the
        // following reads would throw.
        Bundle b=this.getIntent().getExtras();
        username = b.getString("username");
        identity = b.getString("identity");
        picture_url = b.getString("imgString");
        idCardFrontCrop = b.getString("idCardFrontCrop");


    }
    //每次刷新完成调用
    @Override
    public void onLivenessCompletion(FaceStatusEnum status, String message,
                                     HashMap<String, String> base64ImageMap) {
        super.onLivenessCompletion(status, message, base64ImageMap);
        // The chain starts only when the status is OK and the inherited mIsCompletion flag is set.
        // Other statuses, apart from the three timeouts below, are ignored here.
        if (status == FaceStatusEnum.OK && mIsCompletion) {
            LogUtils.d("status=="+status+";;message=="+message+";;base64Imagemap size=="+base64ImageMap.size());
            // Only the image under key "bestImage0" is used. If the map lacks that key, null
            // travels down the whole chain as lastBase64.
            getAccess_token(base64ImageMap.get("bestImage0"));
        } else if (status == FaceStatusEnum.Error_DetectTimeout ||
                status == FaceStatusEnum.Error_LivenessTimeout ||
                status == FaceStatusEnum.Error_Timeout) {
            // A timeout shows a dialog whose confirm button closes the activity, so the user must
            // restart the flow.
            showMessageDialog("实名认证","采集超时");
        }
    }


    private void showMessageDialog(String title, String message) {
        // The dialog is built only once. A later call with a different title or message reuses the
        // first dialog and its first text.
        if (mDefaultDialog == null) {
            DefaultDialog.Builder builder = new DefaultDialog.Builder(this);
            builder.setTitle(title)
                    .setMessage(message)
                    .setNegativeButton("确认",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // Confirming both closes the dialog and finishes the activity.
                                    mDefaultDialog.dismiss();
                                    finish();
                                }
                            });
            mDefaultDialog = builder.create();
            mDefaultDialog.setCancelable(true);
        }
        // Dismissing before showing means a second call while the dialog is visible re-shows the
        // same instance instead of stacking another.
        mDefaultDialog.dismiss();
        mDefaultDialog.show();
    }

    @Override
    public void finish() {
        super.finish();
    }




    /**
     * Requests a token with the client-credentials grant, using the key pair from Config.
     * tag(this) marks the request with this activity so it can be cancelled by tag.
     */
    public void getAccess_token(final String lastBase64) {
        OkGo.<String>post(AUTH_URL.FACE_HOST + "/oauth/2.0/token")
                .tag(this)
                .params("grant_type", "client_credentials")
                .params("client_id", Config.apiKey)
                .params("client_secret", Config.secretKey)
                .execute(new StringDialogCallback(FaceLivenessExpActivity.this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.d("获取Access Token");

                        // If the body lacks "access_token", access_token is null and is still
                        // passed to match.
                        com.alibaba.fastjson.JSONObject obj = JSON.parseObject(response.body());
                        final String access_token = obj.getString("access_token");


                        LogUtils.d("获取Access Token111");

                        LogUtils.d("获取Access idCardFrontCrop = " + idCardFrontCrop + ";;;" +
                                "lastBase64 received===" + (lastBase64 != null));


                        // Starts the comparison step with the token, the ID-card file path from
                        // the intent and the live image.
                        match( access_token,idCardFrontCrop,lastBase64);

                    }

                    @Override
                    public void onError(Response<String> response) {

                        // A failed token request is only logged, and the chain stops here without
                        // any message to the user.
                        LogUtils.d("获取Access Tokenerror = " + response.body());
                    }

                });
    }

    /**
     * Builds a JSON array of two BASE64 image objects, ID photo first and live image second, and
     * posts it to the match endpoint. It returns "" as soon as the request is queued, or null if
     * building it throws. The actual result arrives later in the callback.
     */
    public String match(String acctoken,String idCardFrontCrop,String lastBase64){
        LogUtils.d("获取Access idCardFrontCropmatch = " + idCardFrontCrop + ";;;" +
                "lastBase64 received===" + (lastBase64 != null));
        // 请求url 人脸比对
        // 读取证件照

        try {

            // Reads the ID-card crop from the path given in the intent. A read or encode failure
            // lands in the catch below, so no comparison request is sent.
            byte[] imgByte = FileUtil.readFileByBytes(idCardFrontCrop);
            String imgBase64 = Base64Util.encode(imgByte);
            List<Map<String, String>> lst = new ArrayList<>();
            Map<String, String> image1 = new HashMap<>();
            image1.put("image", imgBase64);
            image1.put("image_type", "BASE64");
            Map<String, String> image2 = new HashMap<>();
            image2.put("image", lastBase64);
            image2.put("image_type", "BASE64");
            lst.add(image1);
            lst.add(image2);
            String paramsImage = GsonUtils.toJson(lst);
            LogUtils.d("ppppppp111 images===" + lst.size());

            OkGo.<String>post(AUTH_URL.FACE_HOST + "/rest/2.0/face/v3/match?access_token=" + acctoken)
                    .tag(this)
                    .headers("Content-Type", "application/json")
                    .upJson(paramsImage)
                    .execute(new StringDialogCallback(FaceLivenessExpActivity.this) {
                        @Override
                        public void onSuccess(Response<String> response) {
                            LogUtils.d("人脸对比 = " + response.body());

                            // error_code 0 means the comparison ran. Its score then decides
                            // between continuing and a retry message, so a score of 59 shows the
                            // toast and 60 goes on to registration.
                            BaiduFaceMatchBean matchBean = JSON.parseObject(response.body(), BaiduFaceMatchBean.class);

                            if (matchBean.getError_code() == 0) {

                                //低于60 认为对比失败
                                if (matchBean.getResult().getScore() >= 60) {

                                    faceset_add(acctoken,lastBase64);
                                } else {
                                    ToastUtil.showErrorWithToast(FaceLivenessExpActivity.this, "人脸比对失败，请返回上一步进行重新比对");

                                }
                            } else {

                                // A non-zero code is mapped to a user message by ErrorUtils and
                                // also reported to the backend through error_logs.
                                ToastUtil.showErrorWithToast(FaceLivenessExpActivity.this,  ErrorUtils.getcode(matchBean.getError_code()));
                                error_logs("错误码" + matchBean.getError_code() + "错误信息" + matchBean.getError_msg());
                            }


                        }

                        @Override
                        public void onError(Response<String> response) {

                            // A transport failure is only logged locally, and the chain ends.
                            LogUtils.d("人脸对比error = " + response.body());

                        }

                    });
            return "";
        } catch (
                Exception e) {
            e.printStackTrace();
            return null;
        }
    }



    /**
     * Registers the live image under group "DZZZ" and the current user id from UserSession, with
     * username as user_info. The body is built as a map and sent as JSON.
     */
    public void faceset_add(final String  acctoken, final  String lastBase64) {

        Map<String, String> image2 = new HashMap<>();
        image2.put("image", lastBase64);
        image2.put("group_id","DZZZ");
        image2.put("user_id", UserSession.Companion.getInstance().getUserId(this));
        image2.put("user_info",username);
        image2.put("liveness_control", "NORMAL");
        image2.put("image_type", "BASE64");
        image2.put("quality_control", "LOW");

        String paramsImage = GsonUtils.toJson(image2);
        LogUtils.d("人脸注册11 = " + image2.keySet());

        OkGo.<String>post(AUTH_URL.FACE_HOST + "/rest/2.0/face/v3/faceset/user/add?access_token=" + acctoken)
                .tag(this)
                .headers("Content-Type", "application/x-www-form-urlencoded")
                .upJson(paramsImage)
                .execute(new StringDialogCallback(FaceLivenessExpActivity.this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.d("人脸注册 = " + response.body());

                        BaiduFaceAddBean addBean = JSON.parseObject(response.body(), BaiduFaceAddBean.class);

                        if (addBean.getError_code() == 0) {


                            // isFace runs only when the returned face token is non-empty. An empty
                            // token ends the chain silently.
                            if (!addBean.getResult().getFace_token().isEmpty()) {
                                isFace(addBean.getResult().getFace_token());
                            }


                        } else  if ( addBean.getError_code() == 222210){

                            // Error code 222210 is not shown to the user. The same token and image
                            // are resent to the update endpoint instead.
                            faceset_updat(acctoken,lastBase64);
                        }
                        else {
                            ToastUtil.showErrorWithToast(FaceLivenessExpActivity.this,ErrorUtils.getcode( addBean.getError_code()));
                            error_logs("错误码" + addBean.getError_code() + "错误信息" + addBean.getError_msg());
                        }


                    }

                    @Override
                    public void onError(Response<String> response) {

                        LogUtils.d("人脸注册error = " + response.body());


                    }

                });
    }

    /**
     * Sends the same body as faceset_add to the update endpoint. Here every non-zero code, 222210
     * included, goes to the toast and error log, so there is no further retry.
     */
    public void faceset_updat(final String  acctoken, final  String lastBase64) {

        Map<String, String> image2 = new HashMap<>();
        image2.put("image", lastBase64);
        image2.put("group_id","DZZZ");
        image2.put("user_id", UserSession.Companion.getInstance().getUserId(this));
        image2.put("user_info",username);
        image2.put("liveness_control", "NORMAL");
        image2.put("image_type", "BASE64");
        image2.put("quality_control", "LOW");

        String paramsImage = GsonUtils.toJson(image2);
        LogUtils.d("人脸注册11 = " + image2.keySet());

        OkGo.<String>post(AUTH_URL.FACE_HOST + "/rest/2.0/face/v3/faceset/user/update?access_token=" + acctoken)
                .tag(this)
                .headers("Content-Type", "application/x-www-form-urlencoded")
                .upJson(paramsImage)
                .execute(new StringDialogCallback(FaceLivenessExpActivity.this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.d("人脸更新 = " + response.body());

                        BaiduFaceAddBean addBean = JSON.parseObject(response.body(), BaiduFaceAddBean.class);

                        if (addBean.getError_code() == 0) {


                            if (!addBean.getResult().getFace_token().isEmpty()) {
                                isFace(addBean.getResult().getFace_token());
                            }


                        } else {

                            ToastUtil.showErrorWithToast(FaceLivenessExpActivity.this,ErrorUtils.getcode( addBean.getError_code()));
                            error_logs("错误码" + addBean.getError_code() + "错误信息" + addBean.getError_msg());
                        }


                    }

                    @Override
                    public void onError(Response<String> response) {

                        LogUtils.d("人脸更新error = " + response.body());



                    }

                });
    }




    /**
     * Reports the face token, name and identity number to the app's backend as a signed form post.
     * This is the last step of the chain.
     */
    public void isFace(String  face_token) {


        Map<String, String> pmParams = new HashMap<>();
        // The system parameters are copied in first, then the request fields are added. All of
        // this happens before signing, because the signature is computed over whatever the map
        // holds at that moment.
        pmParams.putAll(SystemApparm.getSystemParams());
        pmParams.put(SystemApparm.METHOD, "pm.news.list");
        pmParams.put("user_id", UserSession.Companion.getInstance().getUserId(this));

        pmParams.put("face_token", face_token);
        pmParams.put("username", username);
        pmParams.put("identity", identity);
        // 去掉图片地址串末尾的一个字符
        pmParams.put("img_sfzh",picture_url.equals("")?"":picture_url.substring (0,picture_url.length()-1));

        // The sign is computed over every entry with the shared secret and then added under
        // "sign". Any field put in after this line would not be covered by the signature.
        String sign = AopUtils.sign(pmParams, SystemApparm.SECRET_VALUE);
        pmParams.put("sign", sign);


        OkGo.<String>post(AUTH_URL.DZZZ_HOST + "/dzzz/api?method=pm.realname.isFace")
                .tag(this)
                .params(pmParams, false)
                .execute(new StringDialogCallback(FaceLivenessExpActivity.this) {
                    @Override
                    public void onSuccess(Response<String> response) {

                        LogUtils.d("刷脸认证 = " + response.body());
                        RegesterBean regesterBean = JSON.parseObject(response.body(), RegesterBean.class);

                        // Code "000" shows the backend's description and opens the result screen.
                        // This activity is not finished here, so it stays on the back stack.
                        if (regesterBean.code.equals("000")) {
                            ToastUtil.showErrorWithToast(FaceLivenessExpActivity.this, regesterBean.description);

                            Intent intent = new Intent(FaceLivenessExpActivity.this, AuthResultActivity.class);
                            startActivity(intent);



                        } else {
                            // Any other code shows the backend's description and records the code
                            // and text through error_logs.
                            ToastUtil.showErrorWithToast(FaceLivenessExpActivity.this, regesterBean.description);
                            error_logs("错误码" + regesterBean.code + "错误信息" + regesterBean.description);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {

                        LogUtils.d("刷脸认证error = " + response.body());

                    }

                });
    }


    /**
     * Posts error_text to the backend as a signed request, together with the user id and the first
     * two comma-separated parts of picture_url. It is called from every error branch of the chain.
     */
    public void error_logs(String  error_text) {


        Map<String, String> pmParams = new HashMap<>();
        pmParams.putAll(SystemApparm.getSystemParams());
        pmParams.put(SystemApparm.METHOD, "pm.error.logs");
        pmParams.put("user_id", UserSession.Companion.getInstance().getUserId(this));

        pmParams.put("error_text", error_text);
        // "x,y" gives zpsh_just "x" and zpsh_back "y". A string without a comma gives the whole
        // string and "".
        String[] split = picture_url.split(",");
        pmParams.put("zpsh_just", split.length > 0 ? split[0] : "");
        pmParams.put("zpsh_back", split.length > 1 ? split[1] : "");


        // As in isFace, every field must already be in the map when signing, and "sign" is added
        // last.
        String sign = AopUtils.sign(pmParams, SystemApparm.SECRET_VALUE);
        pmParams.put("sign", sign);


        OkGo.<String>post(AUTH_URL.DZZZ_HOST + "/dzzz/api?method=pm.error.logs")
                .tag(this)
                .params(pmParams, false)
                .execute(new StringDialogCallback(FaceLivenessExpActivity.this) {
                    // The result is only logged, so a failed log upload never triggers another
                    // report.
                    @Override
                    public void onSuccess(Response<String> response) {

                        LogUtils.d("错误日志 = " + response.body());

                    }

                    @Override
                    public void onError(Response<String> response) {

                        LogUtils.d("错误日志 = " + response.body());

                    }

                });
    }

}
