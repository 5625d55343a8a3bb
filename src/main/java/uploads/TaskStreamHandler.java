/*
 * Builds the progress map for a storage task from a TaskSnapshot: bytes transferred and total
 * bytes, plus the error message when an error is given. With a null error the map holds only the
 * two counts, and an error with a null message still adds the error key.
 */
package uploads;

import com.google.firebase.storage.TaskSnapshot;
import java.util.HashMap;

public final class TaskStreamHandler {
    public final StorageTaskHolder task;

    public TaskStreamHandler(StorageTaskHolder task) {
        this.task = task;
    }

    public HashMap<String, Object> buildMap(TaskSnapshot snapshot, Exception error) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("bytesTransferred", snapshot.bytesTransferred);
        map.put("totalBytes", snapshot.totalBytes);
        if (error != null) {
            map.put("error", error.getMessage());
        }
        return map;
    }
}
