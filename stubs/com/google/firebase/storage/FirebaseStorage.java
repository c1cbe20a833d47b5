package com.google.firebase.storage;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Stand-in for Firebase Storage, which is not served here. A bucket ("gs://bucket/path") is served
 * from a folder of this machine: the one that the system property "firebase.storage.dir" names,
 * else the environment variable FIREBASE_STORAGE_DIR.
 */
public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();
    private long maxDownloadRetryTimeMillis;

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReferenceFromUrl(String url) {
        String path = url.replaceFirst("^gs://[^/]*/?", "");
        return new StorageReference(this, path);
    }

    /**
     * The value is only stored and no download here retries, unlike Firebase, which retries failed
     * downloads for up to this time.
     */
    public void setMaxDownloadRetryTimeMillis(long millis) {
        maxDownloadRetryTimeMillis = millis;
    }

    File file(String path) throws FileNotFoundException {
        String dir = System.getProperty("firebase.storage.dir", System.getenv("FIREBASE_STORAGE_DIR"));
        if (dir == null) {
            throw new FileNotFoundException("No bucket folder is set in firebase.storage.dir or FIREBASE_STORAGE_DIR");
        }
        File file = new File(dir, path);
        if (!file.isFile()) {
            throw new FileNotFoundException("Object does not exist at location: " + path);
        }
        return file;
    }
}
