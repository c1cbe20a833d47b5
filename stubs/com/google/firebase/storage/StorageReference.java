package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for a Firebase Storage reference: a path in the bucket folder of FirebaseStorage.
 */
public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public FirebaseStorage getStorage() {
        return storage;
    }

    public StorageReference child(String name) {
        return new StorageReference(storage, path.isEmpty() ? name : path + "/" + name);
    }

    public Task<StorageMetadata> getMetadata() {
        try {
            return Tasks.forResult(new StorageMetadata(storage.file(path).length()));
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    public FileDownloadTask getFile(File destination) {
        try {
            // The copy runs at once on the calling thread, unlike Firebase's background download,
            // and failures arrive as IOException rather than StorageException.
            Files.copy(storage.file(path).toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return new FileDownloadTask(Tasks.forResult(new FileDownloadTask.TaskSnapshot()));
        } catch (IOException e) {
            return new FileDownloadTask(Tasks.<FileDownloadTask.TaskSnapshot>forException(e));
        }
    }
}
