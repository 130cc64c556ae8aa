/*
 * Runs the ID card step of the real-name check. The user enters name and ID number and takes front
 * and back photos with the camera into two fixed files on external storage. Each returned photo is
 * decoded smaller, written back over its file as JPEG and shown in place of its hint. Only a
 * successful decode marks that side as taken. 下一步 checks the fields and both flags, uploads both
 * files, and passes the results and the front file's path to AuthFaceActivity. The flags and files
 * are shared between the camera result and next, so a photo must be taken before next can pass.
 */
package com.valtador.education.realnameauth;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtador.education.R;
import com.valtador.education.realnameauth.util.PhotoUtils;
import com.valtador.education.realnameauth.util.ToastUtil;
import com.valtador.education.utils.UploadHelper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * ID card step: the user types name and ID number and photographs both sides of the card; 下一步
 * uploads the two photos and opens the face check with the name, the number, the photo URLs
 * ("front,back,") and the front photo's file.
 */
public class AuthIDCardActivity_new extends BaseActivity {
    /**
     * These request codes tell the two camera results apart in onActivityResult.
     */
    private static final int REQUEST_FRONT = 1;
    private static final int REQUEST_BACK = 2;

    TextView title;
    TextView menuText;
    ImageView rightImg;
    Toolbar toolbar;
    ImageView imgThree;
    TextView etUserName;
    TextView etUserNo;
    LinearLayout showFrontLayout;
    ImageView frontImg;
    RelativeLayout layoutFrontCard;
    LinearLayout showBackLayout;
    ImageView backImg;
    RelativeLayout layoutBackCard;
    Button btnAuth;

    /**
     * Each side has one fixed file, so retaking a side overwrites the earlier photo.
     */
    private final File frontFile = new File(Environment.getExternalStorageDirectory().getPath() + "/idcard_front.jpg");
    private final File backFile = new File(Environment.getExternalStorageDirectory().getPath() + "/idcard_back.jpg");
    /**
     * A side is true only after its photo decoded; a failed retake sets it back to false.
     */
    private boolean frontTaken;
    private boolean backTaken;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_auth_id_card_new;
    }

    @Override
    protected void initView() {
        title.setText(R.string.name_auth);
    }

    @Override
    protected void initData() {
        initToolbar(R.string.name_auth);
    }

    @Override
    protected void initSetListener() {
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_front_card:
                takePicture(frontFile, REQUEST_FRONT);
                break;
            case R.id.layout_back_card:
                takePicture(backFile, REQUEST_BACK);
                break;
            case R.id.btn_auth:
                next();
                break;
            default:
                break;
        }
    }

    private void takePicture(File file, int requestCode) {
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(this, "com.zz.fileprovider", file) : Uri.fromFile(file);
        PhotoUtils.takePicture(this, uri, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture leaves the side's earlier flag and picture unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_FRONT) {
            frontTaken = show(frontFile, frontImg, showFrontLayout);
        } else if (requestCode == REQUEST_BACK) {
            backTaken = show(backFile, backImg, showBackLayout);
        }
    }

    /** Shrinks the photo to at most 1280 px in its file, shows it in place of the hint. */
    private boolean show(File file, ImageView image, View hint) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        // The divisor is the longer side over 1280, at least 1. For example, a 4000×3000 photo
        // gives 3, while anything under 2560 px on its longer side gives 1 and is decoded at full
        // size.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 1280);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            ToastUtil.showErrorWithToast(this, "拍照失败，请重新拍摄");
            return false;
        }
        // The smaller image replaces the original file, so the upload sends this version. A failed
        // write is only printed, and the side still counts as taken.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        image.setImageBitmap(bitmap);
        hint.setVisibility(View.GONE);
        return true;
    }

    private void next() {
        String name = etUserName.getText().toString().trim();
        String number = etUserNo.getText().toString().trim();
        // The checks run in order: fields first, then photos, then upload. Each failure shows a
        // toast and stays on this screen.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(number)) {
            ToastUtil.showErrorWithToast(this, "请填写姓名和身份证号");
            return;
        }
        if (!frontTaken || !backTaken) {
            ToastUtil.showErrorWithToast(this, "请拍摄身份证正反面");
            return;
        }
        // The upload helper returns the stored photo's address, or an empty result on failure.
        String front = UploadHelper.INSTANCE.uploadCertificate(frontFile.getPath());
        String back = UploadHelper.INSTANCE.uploadCertificate(backFile.getPath());
        if (TextUtils.isEmpty(front) || TextUtils.isEmpty(back)) {
            ToastUtil.showErrorWithToast(this, "照片上传失败，请重试");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("username", name);
        bundle.putString("identity", number);
        // For example, with results A and B this gives "A,B,", including the trailing comma.
        bundle.putString("imgString", front + "," + back + ",");
        bundle.putString("idCardFrontCrop", frontFile.getPath());
        // false keeps this screen open under the face check.
        gotoActivity(AuthFaceActivity.class, bundle, false);
    }
}
