package unnamed;

import app.ad.cache.AdResource;
import app.net.ApiCode;
import app.net.HttpResult;

import java.io.File;
import java.io.IOException;

import okio.BufferedSink;
import okio.Okio;

/**
 * Writes a downloaded creative to its cache path and records the outcome in result.data.writeResult.
 * The file appears under its name only once it is complete.
 */
public class ResponseWriter {
    public HttpResult<AdResource> result;
    public String dir;
    public String type;

    public ResponseWriter(HttpResult<AdResource> result, String dir) {
        this.result = result;
        this.dir = dir;
    }

    public void write() {
        AdResource resource = result.data;
        File file = new File(resource.getCachePath());
        // The download goes to name.part and is renamed at the end, so nothing appears at the
        // cache path until the whole file is written.
        File part = new File(file.getPath() + ".part");
        try {
            new File(dir).mkdirs();
            try (BufferedSink sink = Okio.buffer(Okio.sink(part))) {
                sink.writeAll(result.body.source());
            } finally {
                // Closed even when the write fails, so the connection is released.
                result.body.close();
            }
            // renameTo returns false instead of throwing. Turning that into an IOException makes
            // sure the part file is removed.
            if (!part.renameTo(file)) {
                throw new IOException("cannot rename " + part + " to " + file);
            }
            resource.writeResult = ApiCode.SUCCESS;
        } catch (IOException e) {
            part.delete();
            // The message names the type, which the caller sets on this writer.
            resource.writeResult = new ApiCode(1, type + " not written: " + e.getLocalizedMessage());
        }
    }
}
