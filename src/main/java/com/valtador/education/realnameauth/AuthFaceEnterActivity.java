/*
 * Camera screen that hosts a CameraSurfaceView, requests permissions on start and, after three
 * seconds, calls gotoActivity for AuthResultActivity. It also holds a photo-capture path. Once
 * camera and storage permissions are held and external storage is mounted, it builds a Uri for
 * photo.jpg on external storage and hands it to PhotoUtils.takePicture, either directly or from
 * the permission result callback. onDestroy closes the camera and cancels the pending navigation.
 */
package com.valtador.education.realnameauth;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.valtador.education.R;
import com.valtador.education.realnameauth.util.PhotoUtils;
import com.valtador.education.realnameauth.util.ToastUtil;
import com.valtador.education.realnameauth.view.CameraSurfaceView;
import com.valtador.education.realnameauth.view.CheckPermissionsUtil;

import java.io.File;

public class AuthFaceEnterActivity extends BaseActivity {


    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_right)
    TextView toolbarRight;
    @BindView(R.id.cameraSurfaceView)
    CameraSurfaceView cameraSurfaceView;
    @BindView(R.id.photoimg)
    ImageView photoImg;

    /**
     * Request code passed to PhotoUtils.takePicture along with the capture Uri.
     */
    private static final int CODE_CAMERA_REQUEST = 0xa1;
    /**
     * Links the request in autoObtainCameraPermission to the case handled in
     * onRequestPermissionsResult.
     */
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 0x03;
    private Uri imageUri;

    /**
     * Fixed capture target in the external storage root; the same path is used for every capture.
     */
    private File fileUri = new File(Environment.getExternalStorageDirectory().getPath() + "/photo.jpg");
    private static final int CAMERA_RQ = 6969;
    /**
     * Created along with the activity on the main thread, so the delayed navigation runs there and
     * onDestroy can cancel it.
     */
    private final Handler handler = new Handler();


    @Override
    protected int setLayoutId() {
        return R.layout.activity_auth_face_enter;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        initToolbar(R.string.name_auth);
        // After 3000 ms the result screen opens, whatever has happened in the camera preview,
        // unless the screen is left first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                gotoActivity(AuthResultActivity.class,true);
            }
        },3000);

        new CheckPermissionsUtil(AuthFaceEnterActivity.this).requestAllPermission(this);
        cameraSurfaceView.setDefaultCamera(false);
    }

    @Override
    protected void initSetListener() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the camera and drops the pending result screen once the activity is being destroyed.
        cameraSurfaceView.closeCamera();
        handler.removeCallbacksAndMessages(null);
    }


    private void autoObtainCameraPermission() {

        // Camera and storage read must both be granted already; if either is missing, both are
        // requested together.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            // This is true after an earlier plain denial, so the user is told about it before the
            // dialog shows again.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                ToastUtil.showErrorWithToast(this, "您已经拒绝过一次");
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);
        } else {
            if (hasSdcard()) {
                imageUri = Uri.fromFile(fileUri);
                //通过FileProvider创建一个content类型的Uri
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imageUri = FileProvider.getUriForFile(AuthFaceEnterActivity.this, "com.zz.fileprovider", fileUri);
                }
                PhotoUtils.takePicture(this, imageUri, CODE_CAMERA_REQUEST);
            } else {
                ToastUtil.showErrorWithToast(this, "设备没有SD卡！");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CAMERA_PERMISSIONS_REQUEST_CODE:
                // Only the first result, the camera entry as requested, is checked; on a grant it
                // repeats the capture steps of autoObtainCameraPermission.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (hasSdcard()) {
                        imageUri = Uri.fromFile(fileUri);
                        //通过FileProvider创建一个content类型的Uri
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            imageUri = FileProvider.getUriForFile(AuthFaceEnterActivity.this, "com.zz.fileprovider", fileUri);
                        }
                        PhotoUtils.takePicture(this, imageUri, CODE_CAMERA_REQUEST);
                    } else {
                        ToastUtil.showErrorWithToast(this, "设备没有SD卡！");
                    }
                } else {
                    ToastUtil.showErrorWithToast(this, "请允许打开相机！！");
                }
                break;
        }
    }


    private void showImages(Bitmap bitmap) {
        photoImg.setImageBitmap(bitmap);
    }

    /**
     * True only for MEDIA_MOUNTED; storage that is read-only or absent returns false.
     */
    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

}
