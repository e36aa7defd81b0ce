package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * A blurred copy of the image for the end card's background: cropped to the target, shrunk to an
 * eighth and drawn back at full size with filtering.
 */
public class BlurTransform extends BitmapTransformation {
    private static final String ID = "unnamed.BlurTransform";
    private static final int SAMPLING = 8;

    public Context context;

    public BlurTransform(Context context) {
        this.context = context;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        int width = cropped.getWidth();
        int height = cropped.getHeight();
        // For example, a 1080x1920 crop shrinks to 135x240. max(1, ...) stops a side under 8 px
        // from becoming 0, which createScaledBitmap rejects.
        Bitmap small = Bitmap.createScaledBitmap(cropped, Math.max(1, width / SAMPLING), Math.max(1, height / SAMPLING), true);
        // Scaling back up with filtering smears the lost detail, which is what blurs it.
        return Bitmap.createScaledBitmap(small, width, height, true);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        // All instances are equal and share one hash and disk cache key, since nothing per
        // instance changes the output; context is not part of identity.
        return o instanceof BlurTransform;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }
}
