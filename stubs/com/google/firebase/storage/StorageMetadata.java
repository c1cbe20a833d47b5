package com.google.firebase.storage;

/**
 * Stand-in for Firebase Storage metadata: the size of the file in the bucket folder.
 */
public class StorageMetadata {
    /**
     * Only the object's size is kept.
     */
    private final long sizeBytes;

    StorageMetadata(long sizeBytes) {
        this.sizeBytes = sizeBytes;
    }

    public long getSizeBytes() {
        return sizeBytes;
    }
}
