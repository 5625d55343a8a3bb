package uploads;

import com.google.firebase.storage.s_2;
import java.util.HashMap;

public final class TaskStreamHandler {
    public final StorageTaskHolder task;

    public TaskStreamHandler(StorageTaskHolder task) {
        this.task = task;
    }

    public HashMap<String, Object> buildMap(s_2 snapshot, Exception error) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("bytesTransferred", snapshot.bytesTransferred);
        map.put("totalBytes", snapshot.totalBytes);
        if (error != null) {
            map.put("error", error.getMessage());
        }
        return map;
    }
}
