// Stand-in for the Tencent player kit's SuperPlayerView: holds the model, chapter list, play mode and state, barrage and callbacks; decodes nothing and shows the title.
package com.tencent.liteav.demo.play;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.liteav.demo.play.view.ChapterView;

import java.util.List;

public class SuperPlayerView extends FrameLayout {
    public interface PlayerViewCallback {
        void hideViews();
        void showViews();
        void onQuit(int playMode);
        void onPlayEnd(int duration);
    }

    public interface OnSnapShotCallback {
        void onSnapShotSuccess(Bitmap bitmap);
    }

    private final TextView mTitle, mDanmu;
    private final ChapterView mChapters;
    private final LinearLayout mDanmuBar;
    private PlayerViewCallback mCallback;
    private IDanmuSendCallback mDanmuSendCallback;
    private SuperPlayerModel mModel;
    private boolean mPlaying, mDanmuEnabled, mChapterEnabled = true, mHasChapters;
    private int mPlayMode = 1;

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        mDanmu = new TextView(context);
        mDanmu.setTextColor(Color.WHITE);
        mDanmu.setVisibility(GONE);
        addView(mDanmu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        mChapters = new ChapterView(context);
        mChapters.setVisibility(GONE);
        addView(mChapters, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTitle.setOnClickListener(v -> { if (mChapterEnabled && mHasChapters) mChapters.setVisibility(VISIBLE); });
        mDanmuBar = new LinearLayout(context);
        mDanmuBar.setVisibility(GONE);
        final EditText input = new EditText(context);
        input.setTextColor(Color.WHITE);
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(v -> {
            String text = input.getText().toString();
            if (!TextUtils.isEmpty(text) && mDanmuSendCallback != null) mDanmuSendCallback.onSendText(text);
            input.setText("");
        });
        mDanmuBar.addView(input, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        mDanmuBar.addView(send);
        addView(mDanmuBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setPlayerViewCallback(PlayerViewCallback callback) { mCallback = callback; }

    public void setDanmuSendCallback(IDanmuSendCallback callback) { mDanmuSendCallback = callback; }

    public void setShowBottomDanmu(boolean show) { mDanmuBar.setVisibility(show ? VISIBLE : GONE); }

    public void setDanmuEnabled(boolean enabled) {
        mDanmuEnabled = enabled;
        mDanmu.setVisibility(enabled ? VISIBLE : GONE);
    }

    public void addDanmu(String text) {
        if (mDanmuEnabled) mDanmu.setText(mDanmu.length() == 0 ? text : mDanmu.getText() + "\n" + text);
    }

    public void setChapterEnabled(boolean enabled) {
        mChapterEnabled = enabled;
        if (!enabled) mChapters.setVisibility(GONE);
    }

    public void setChapterDataAndCallback(List<String> data, ChapterView.OnItemClickCallback callback) {
        mChapters.setChapterDataAndCallback(data, callback);
        mHasChapters = !data.isEmpty();
    }

    public void playWithMode(SuperPlayerModel model) {
        mModel = model;
        mPlaying = model != null;
        mTitle.setText(model == null ? "" : model.title);
    }

    public int getPlayMode() { return mPlayMode; }

    public void requestPlayMode(int playMode) {
        mPlayMode = playMode;
        if (mCallback == null) return;
        if (playMode == 2) mCallback.hideViews(); else mCallback.showViews();
    }

    /**
     * Always 0 in this stub, which plays nothing, unlike the kit, which reports the video's
     * length.
     */
    public int getDuration() { return 0; }

    public void snapShot(OnSnapShotCallback callback) {
        Bitmap bitmap = null;
        if (mPlaying && getWidth() > 0 && getHeight() > 0) {
            bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            draw(new Canvas(bitmap));
        }
        callback.onSnapShotSuccess(bitmap);
    }

    public void onPause() { mPlaying = false; }

    public void onResume() { mPlaying = mModel != null; }

    public void resetPlayer() { playWithMode(null); }
}
