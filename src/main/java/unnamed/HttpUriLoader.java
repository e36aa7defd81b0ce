package unnamed;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * A wrapper for {@link GlideUrl} {@link ModelLoader}s to load Uris with
 * Http and Https schemes.
 *
 * <p>This class will handle Uris with Http and Https schemes by converting them to
 * {@link GlideUrl} and passing the loading off to the GlideUrl ModelLoader passed to the constructor.
 *
 * @param <Data> The type of data produced for the given {@link Uri}.
 */
@SuppressWarnings("WeakerAccess")
public class HttpUriLoader<Data> implements ModelLoader<Uri, Data> {
    private static final Set<String> SUPPORTED_SCHEMES =
            Collections.unmodifiableSet(new HashSet<>(Arrays.asList("http", "https")));
    private final ModelLoader<GlideUrl, Data> delegate;

    /**
     * Constructs a new HttpUriLoader using an existing GlideUrl {@link ModelLoader}.
     *
     * @param concreteLoader an existing {@link GlideUrl} ModelLoader to reuse.
     */
    public HttpUriLoader(ModelLoader<GlideUrl, Data> concreteLoader) {
        this.delegate = concreteLoader;
    }

    @Override
    public LoadData<Data> buildLoadData(
            @NonNull Uri uri,
            int width,
            int height,
            @NonNull Options options) {
        GlideUrl glideUrl = new GlideUrl(uri.toString());
        return delegate.buildLoadData(glideUrl, width, height, options);
    }

    @Override
  /*
    Only Uris with an HTTP or HTTPS scheme are handled; they are converted to a GlideUrl and
    the load is passed off to the GlideUrl ModelLoader.
   */
    public boolean handles(@NonNull Uri uri) {
        return SUPPORTED_SCHEMES.contains(uri.getScheme());
    }

    /**
     * Factory for producing {@link HttpUriLoader}s backed by a {@link GlideUrl} {@link ModelLoader}.
     */
    public static class HttpUriLoaderFactory implements ModelLoaderFactory<Uri, InputStream> {

        @NonNull
        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new HttpUriLoader<>(multiFactory.build(GlideUrl.class, InputStream.class));
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
