package unnamed;

import java.io.File;

/**
 * Creatives are cached as files; one counts when it exists and is not empty.
 */
public class FileResourceCache implements ResourceCache {

    public boolean isCached(String path) {
        File file = new File(path);
        // A directory or a zero-byte file counts as not cached.
        return file.isFile() && file.length() > 0;
    }
}
