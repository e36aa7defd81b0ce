package sdk.core.ads.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.pangu.android.R;

/**
 * 音量开关: a tap mutes or unmutes the video. It starts with the sound on.
 */
public class VolumeView extends AppCompatImageView {
    /**
     * Must match the starting image set in the constructor, which shows sound on.
     */
    public boolean soundOn = true;
    public OnVolListener listener;

    public interface OnVolListener {
        void onVolChanged(boolean enabled);
    }

    public VolumeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setImageResource(R.mipmap.pangu_ad_volume_on);
        setOnClickListener(this::onClicked);
    }

    public void setOnVolListener(OnVolListener listener) {
        this.listener = listener;
    }

    private void onClicked(View view) {
        // The listener gets the new state: true means sound on.
        soundOn = !soundOn;
        setImageResource(soundOn ? R.mipmap.pangu_ad_volume_on : R.mipmap.pangu_ad_volume_off);
        if (listener != null) {
            listener.onVolChanged(soundOn);
        }
    }
}
