package sdk.core.ads.video;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * Plays a video file on a MediaPlayer onto this view's surface, fitted by its ScalableType.
 */
public class VideoPlayer extends TextureView implements TextureView.SurfaceTextureListener, MediaPlayer.OnVideoSizeChangedListener {
    public MediaPlayer mediaPlayer;
    public Surface surface;
    public ScalableType scalableType = ScalableType.FIT_CENTER;

    public VideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSurfaceTextureListener(this);
    }

    /**
     * Creates the player on first use, wiring the size listener and any surface that already
     * exists. Later calls reset it so that a new source can be set.
     */
    public void setDataSource(String path) throws IOException {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnVideoSizeChangedListener(this);
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
        } else {
            // setDataSource is allowed only in the idle state, which reset() restores.
            mediaPlayer.reset();
        }
        mediaPlayer.setDataSource(path);
    }

    /**
     * This setter and the three listener setters need setDataSource to have run first; before
     * that, and after stop(), mediaPlayer is null.
     */
    public void setLooping(boolean looping) {
        mediaPlayer.setLooping(looping);
    }

    public void setScalableType(ScalableType scalableType) {
        this.scalableType = scalableType;
        scaleVideo();
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        mediaPlayer.setOnInfoListener(listener);
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        mediaPlayer.setOnErrorListener(listener);
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        mediaPlayer.setOnCompletionListener(listener);
    }

    /**
     * Ends playback for good: the player is released.
     */
    public void stop() {
        // Null-checked so that stop() can run twice. A later setDataSource builds a new player.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public int getDuration() {
        // 0 before a source is set and after stop().
        return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * The surface stretches the frame over the whole view; the transform shrinks it back to the
     * video's aspect ratio at the largest size that fits, around the view's centre.
     */
    public void scaleVideo() {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // Before layout or before a source there is nothing to fit; the later size callbacks try
        // again.
        if (mediaPlayer == null || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();
        // The video size stays 0 until the player knows it; onVideoSizeChanged calls back in once
        // it does.
        if (videoWidth == 0 || videoHeight == 0) {
            return;
        }
        // Example: a 1080x1920 view and a 1920x1080 video give scale min(0.5625, 1.78) = 0.5625.
        // The x factor stays 1.0 and y shrinks to 1080*0.5625/1920 ≈ 0.316, a centred strip.
        float scale = Math.min((float) viewWidth / videoWidth, (float) viewHeight / videoHeight);
        Matrix matrix = new Matrix();
        matrix.setScale(videoWidth * scale / viewWidth, videoHeight * scale / viewHeight, viewWidth / 2f, viewHeight / 2f);
        setTransform(matrix);
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        scaleVideo();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // The surface may appear before or after the player; whichever comes second joins them
        // (see setDataSource).
        surface = new Surface(surfaceTexture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
        scaleVideo();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        scaleVideo();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The player is detached before the surface it draws on is released.
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // True lets the TextureView release the SurfaceTexture right away.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
