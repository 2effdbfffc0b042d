// Stand-in for the remote settings database: its tree is the JSON file named by the system property
// "settings.database" (none set: an empty tree). A new listener gets the node's current value.
package dontopen;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class DatabaseHelper {
    private final Object node;
    private final String error;

    private DatabaseHelper(Object node, String error) {
        this.node = node;
        this.error = error;
    }

    public static DatabaseHelper getInstance() {
        String path = System.getProperty("settings.database");
        if (path == null) {
            return new DatabaseHelper(new JSONObject(), null);
        }
        try {
            String json = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
            return new DatabaseHelper(new JSONObject(json), null);
        } catch (Exception e) {
            return new DatabaseHelper(null, "cannot read " + path + ": " + e.getMessage());
        }
    }

    public DatabaseHelper getReference() {
        return this;
    }

    public DatabaseHelper child(String name) {
        return new DatabaseHelper(node instanceof JSONObject ? ((JSONObject) node).opt(name) : null, error);
    }

    public void addValueListener(ValueListener listener) {
        if (error != null) {
            listener.onCancelled(new DatabaseError(error));
        } else {
            listener.onDataChange(new DataSnapshot(node));
        }
    }
}
