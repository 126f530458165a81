/*
 * Loads a content package's manifest once and reuses it until the file changes. forContent builds
 * the manifest path under the content directory and compares the file's modification time with the
 * one stored beside the cached Manifest. It reparses through ContentManager2 only when no entry
 * exists or the times differ. The cache is static and keyed by path, and forContent is
 * synchronized, so concurrent callers share one parse.
 */
package app.content;

import app.download.ContentManager2;
import app.scorm.Manifest;
import app.scorm.exception.ScormException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The parsed manifest of a downloaded content package, kept until its imsmanifest.xml changes.
 */
public class ContentRepository {
    private static final Map<String, ContentRepository> cache = new HashMap<>();
    private final Manifest manifest;
    private final long modified;

    private ContentRepository(Manifest manifest, long modified) {
        this.manifest = manifest;
        this.modified = modified;
    }

    public static synchronized ContentRepository forContent(String contentId) throws ScormException {
        String path = ContentManager2.getInstance().getContentDir() + "/" + contentId + "/imsmanifest.xml";
        // File.lastModified gives 0 for a missing file, so a manifest that disappears differs from
        // any cached nonzero time and is reparsed.
        long modified = new File(path).lastModified();
        ContentRepository repository = cache.get(path);
        if (repository == null || repository.modified != modified) {
            Manifest manifest = ContentManager2.getInstance().transformXml(path);
            if (manifest == null) {
                // The put below is skipped, so an older cached entry stays and the next call tries
                // again.
                throw new ScormException("_Unable to read the manifest of content " + contentId);
            }
            repository = new ContentRepository(manifest, modified);
            cache.put(path, repository);
        }
        return repository;
    }

    public Manifest getManifest() {
        return manifest;
    }
}
