/*
 * Drives the real-name verification screens from the profile tab under Robolectric. It checks that
 * an empty form is refused, then fills in a name, an ID number and both ID-card photos, reports a
 * camera permission refused for good, and shows the face SDK's licence failure on the liveness
 * screen. Then it calls the liveness callbacks directly to reach the steps behind that licence. A
 * completion with no issued face-cloud token must leave an error log for u18 and a retry toast. A
 * match with an issued token must start AuthResultActivity. Backend records are read and added
 * through backend.data(), which the test shares with the app.
 */
package com.valtador.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import com.baidu.idl.face.platform.FaceStatusEnum;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valtador.education.activity.LoginActivity;
import com.valtador.education.realnameauth.AuthFaceActivity;
import com.valtador.education.realnameauth.AuthIDCardActivity_new;
import com.valtador.education.realnameauth.AuthResultActivity;
import com.valtador.education.realnameauth.AuthIntroduceActivity;
import com.valtador.education.realnameauth.FaceLivenessExpActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Base64;
import java.util.HashMap;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Issue 16: the real-name flow, ID card, then liveness; its face steps begin behind the SDK's licence. */
@Config(qualifiers = "h1400dp")
public class RealNameJobsTest extends AppTest {

    /**
     * Answers the camera intent the screen has just started. It writes a PNG under that file name
     * in external storage before it delivers RESULT_OK, so the activity finds a real image when it
     * handles the result. The next started activity must be this camera request, or the result
     * goes to the wrong intent.
     */
    private static void photograph(Activity screen, String file) throws Exception {
        Intent camera = shadowOf(screen).getNextStartedActivity();
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), file))) {
            out.write(ProfileJobsTest.png());
        }
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
    }

    @Test
    public void idCardThenLivenessIsRefusedWithoutKeyAndRecordedBehindIt() throws Exception {
        View main = root(logIn(start(LoginActivity.class), "13800000018"));
        main.findViewById(R.id.rb_my).performClick();
        ProfileJobsTest.tap(main, "实名认证");
        AuthIntroduceActivity intro = follow(AuthIntroduceActivity.class);
        ProfileJobsTest.tap(intro.getWindow().getDecorView(), "开始认证");
        AuthIDCardActivity_new card = follow(AuthIDCardActivity_new.class);
        View root = card.getWindow().getDecorView();
        ProfileJobsTest.tap(root, "下一步");
        // Tapping next with no name and no ID number is refused with a toast before any photo is
        // asked for.
        assertEquals("请填写姓名和身份证号", ShadowToast.getTextOfLatestToast());
        ((EditText) card.findViewById(R.id.et__user_name)).setText("周杰");
        ((EditText) card.findViewById(R.id.et_user_no)).setText("110101199608180018");
        ProfileJobsTest.tap(root, "点击拍摄身份证人像面");
        photograph(card, "idcard_front.jpg");
        ProfileJobsTest.tap(root, "点击拍摄身份证国徽面");
        photograph(card, "idcard_back.jpg");
        ProfileJobsTest.tap(root, "下一步");
        AuthFaceActivity face = follow(AuthFaceActivity.class);
        // The camera refused for good: the screen says so instead of asking again in a loop.
        Object asked = shadowOf(face).getLastRequestedPermission();
        face.onRequestPermissionsResult(99, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_DENIED});
        assertSame(asked, shadowOf(face).getLastRequestedPermission());
        assertEquals("请在设置中允许使用相机", ShadowToast.getTextOfLatestToast());
        ProfileJobsTest.tap(face.getWindow().getDecorView(), "下一步");
        FaceLivenessExpActivity liveness = follow(FaceLivenessExpActivity.class);
        // Idles 50 ms so the liveness screen's licence check can run and show its failure text
        // before the views are read.
        idleFor(50);
        assertTrue(texts(liveness.getWindow().getDecorView()).contains("人脸SDK授权失败：许可证无效"));

        // Behind the licence: the SDK reports a live face; no face-cloud key is issued, so the cloud refuses it.
        HashMap<String, String> images = new HashMap<>();
        // The completion callback gets one best image under the key bestImage0, a Base64 PNG, with
        // an empty string as its message.
        images.put("bestImage0", Base64.getEncoder().encodeToString(ProfileJobsTest.png()));
        liveness.onLivenessCompletion(FaceStatusEnum.OK, "", images);
        JsonElement log = null;
        // Polls at most 250 times, 20 ms apart (about 5 seconds), running the main looper each
        // time, until the backend holds an errorLogs entry. The sleep gives work outside the main
        // looper time to finish.
        for (int i = 0; i < 250 && log == null; i++) {
            Thread.sleep(20);
            idle();
            if (backend.data().has("errorLogs")) log = backend.data().getAsJsonArray("errorLogs").get(0);
        }
        // The first log must belong to u18 and carry, in zpsh_just, a path of an image uploaded
        // under /files/upload/.
        assertTrue(String.valueOf(log), log.getAsJsonObject().get("user_id").getAsString().equals("u18")
                && log.getAsJsonObject().get("zpsh_just").getAsString().contains("/files/upload/"));
        assertEquals("请重新尝试", ShadowToast.getTextOfLatestToast());

        // Behind the key too: with a token the cloud issued, the live face matches the ID card and the real name is recorded.
        JsonObject token = new JsonObject();
        token.addProperty("token", "24.issued-realname");
        // faceTokens is created when the store lacks it, so the token can be appended either way.
        if (!backend.data().has("faceTokens")) backend.data().add("faceTokens", new JsonArray());
        backend.data().getAsJsonArray("faceTokens").add(token);
        // The cropped front ID image was passed to this screen in the idCardFrontCrop extra
        // earlier in the flow. Its path and its Base64 bytes go to match along with the issued
        // token.
        String front = liveness.getIntent().getExtras().getString("idCardFrontCrop");
        liveness.match("24.issued-realname", front, Base64.getEncoder().encodeToString(java.nio.file.Files.readAllBytes(new File(front).toPath())));
        String started = "";
        // Appends the text of each started activity (null when none was started) for about 5
        // seconds at most, stopping once AuthResultActivity's simple name appears.
        for (int i = 0; i < 250 && !started.contains(AuthResultActivity.class.getSimpleName()); i++) {
            Thread.sleep(20);
            idle();
            started += shadowOf(liveness).getNextStartedActivity();
        }
        // The message carries every started activity and the latest toast, so a failure shows
        // where the flow stopped.
        assertTrue(started + " " + ShadowToast.getTextOfLatestToast(), started.contains(AuthResultActivity.class.getSimpleName()));
        assertNoImageLogged();
    }
}
