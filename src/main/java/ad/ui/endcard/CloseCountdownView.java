/*
 * A small control that shows either a countdown label or a close button in the same spot. Two
 * TimerTasks drive the label: progressTask turns the player's duration and position into whole
 * seconds left and posts the text to the UI thread, and endCardTask counts endCardDelaySeconds
 * down by one per run and swaps in the close button at zero. The timers that run these tasks sit
 * in public fields that the two done methods cancel and clear; this class never creates them, so
 * whatever schedules a task must store its Timer there for the cancel to reach it.
 */
package ad.ui.endcard;

import sdk.core.ads.video.VideoPlayer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.pangu.android.R;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.DisplayUtils;

/**
 *
 * 倒计时视图
 *
 */
public class CloseCountdownView extends RelativeLayout {
    public Context context;
    public AppCompatTextView countdownText;
    public AppCompatImageView closeButton;
    public VideoPlayer videoPlayer;
    /**
     * Cancelled and cleared only by onCountdownDone.
     */
    public Timer progressTimer;
    public Timer endCardTimer;
    //倒计时秒
    public int remainingSeconds;
    /**
     * Written by progressTask on the timer thread each run, together with positionMs.
     */
    public int durationMs;
    public int positionMs;
    public CloseListener clickListener;
    public CountdownListener countdownListener;
    /**
     * Set by setEndCardCloseDelayTime and decremented by endCardTask once per run.
     */
    public int endCardDelaySeconds;

    public CloseCountdownView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        initViews(context);

    }

    public final void initViews(Context context) {
        this.context = context;
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, DisplayUtils.dpToPx(30));
        setLayoutParams(layoutParams);

        countdownText = new AppCompatTextView(this.context);
        LayoutParams countdownTextParams = new LayoutParams(DisplayUtils.dpToPx(59), DisplayUtils.dpToPx(24));
        countdownTextParams.setMargins(DisplayUtils.dpToPx(12), 0,0,0);
        countdownTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
        countdownText.setLayoutParams(countdownTextParams);
        countdownText.setGravity(Gravity.CENTER);
        countdownText.setBackground(context.getResources().getDrawable(R.drawable.pangu_video_close_bg));
        countdownText.setTextColor(Color.WHITE);
        countdownText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        addView(countdownText);

        closeButton = new AppCompatImageView(this.context);
        LayoutParams closeButtonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        closeButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // With only a vertical rule, the button sits at the left edge, the same area as the
        // countdown label; the done methods swap which of the two is visible.
        closeButton.setLayoutParams(closeButtonParams);
        closeButton.setImageResource(R.mipmap.pangu_ad_btn_close);
        addView(closeButton);
        closeButton.setOnClickListener(this::onCloseClicked);
    }

    /**
     * 点击关闭按钮
     */
    private void onCloseClicked(View view) {
        if (clickListener != null) {
            clickListener.onClose();
        }
    }

    /**
     * Each task is a single instance created with the view, and java.util.Timer will not schedule
     * the same TimerTask twice, so each countdown can run once per view.
     */
    public TimerTask progressTask = new TimerTask() {
        @Override
        public void run() {
            // Runs on the Timer thread; with no player set a run does nothing and the label keeps
            // its text.
            if (videoPlayer == null) return;
            try {
                durationMs = videoPlayer.getDuration();
                // Example: duration 30000 at position 12500 leaves 17500ms, and the integer
                // division shows 17s; Math.max holds it at 0 once the position passes the
                // duration.
                positionMs = videoPlayer.getCurrentPosition();

                // 计算剩余秒数
                remainingSeconds = Math.max(0, (durationMs - positionMs) / 1000);
                // 更新UI (需要在UI线程中执行)
                if (countdownListener != null) {
                    // The listener is called on the Timer thread, not the UI thread, so it must
                    // not touch views directly.
                    countdownListener.onTick(remainingSeconds);
                }

                // The posted update reads remainingSeconds when it runs, which may already hold a
                // later run's value.
                countdownText.post(() -> updateProgressText());
            }catch (Throwable e){
            }
        }

        private void updateProgressText() {
            countdownText.setText(String.format("%ds", remainingSeconds));
        }
    };

    //片尾倒计时
    public TimerTask endCardTask = new TimerTask() {
        @Override
        public void run() {
            // Example: starting at 3, successive runs show 2s, 1s and 0s, and the 0s run also
            // calls the done method that hides the label.
            endCardDelaySeconds--;
            countdownText.post(() -> updateEndCardText());
        }

        private void updateEndCardText() {
            countdownText.setText(String.format("%ds",  endCardDelaySeconds));
            if (endCardDelaySeconds <= 0) {
                // At zero the timer stops and the close button shows, also when it is shown already.
                onEndCardCountdownDone();
            }
        }
    };

    // 添加监听器接口
    public interface CloseListener {
        void onClose();
    }

    public interface CountdownListener {
        void onTick(int seconds);
    }

    public void setClickListener(CloseListener listener) {
        this.clickListener = listener;
    }

    public void setCountdownListener(CountdownListener listener) {
        this.countdownListener = listener;
    }

    // 停止进度计时并显示关闭按钮
    public void onCountdownDone() {
        // The null check makes a repeated call harmless; Timer.cancel stops later runs but lets a
        // run already in progress finish.
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        // These visibility changes must run on the UI thread; endCardTask reaches its done method
        // through post.
        closeButton.setVisibility(VISIBLE);
        countdownText.setVisibility(GONE);
    }

    // 停止片尾计时并显示关闭按钮
    public void onEndCardCountdownDone() {
        if (endCardTimer != null) {
            endCardTimer.cancel();
            endCardTimer = null;
        }
        closeButton.setVisibility(VISIBLE);
        countdownText.setVisibility(GONE);
    }

    public void setEndCardCloseDelayTime(int endCardCloseDelayTime) {
        this.endCardDelaySeconds = endCardCloseDelayTime;
    }
    /**
     * 配置关闭按钮信息
     * @param videoSkipable 是否可关闭
     */
    public void setVideoSkipable(boolean videoSkipable) {
        // Only the close button changes here; the countdown label keeps its current visibility.
        closeButton.setVisibility(videoSkipable ? VISIBLE : GONE);
    }
}
