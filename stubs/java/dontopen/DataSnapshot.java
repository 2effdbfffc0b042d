// Stand-in for the remote settings database's snapshot (see DatabaseHelper): a node of its JSON tree.
package dontopen;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DataSnapshot {
    private final Object node;

    DataSnapshot(Object node) {
        this.node = node;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof JSONObject) {
            JSONObject object = (JSONObject) node;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                children.add(new DataSnapshot(object.opt(keys.next())));
            }
        } else if (node instanceof JSONArray) {
            JSONArray array = (JSONArray) node;
            for (int i = 0; i < array.length(); i++) {
                children.add(new DataSnapshot(array.opt(i)));
            }
        }
        return children;
    }

    /** A new T whose public fields take the values of the node's keys of the same name. */
    public <T> T getValue(Class<T> type) {
        if (!(node instanceof JSONObject)) {
            return null;
        }
        JSONObject object = (JSONObject) node;
        try {
            T value = type.newInstance();
            for (Field field : type.getFields()) {
                if (object.has(field.getName())) {
                    Class<?> t = field.getType();
                    if (t == boolean.class) {
                        field.setBoolean(value, object.getBoolean(field.getName()));
                    } else if (t == int.class) {
                        field.setInt(value, object.getInt(field.getName()));
                    } else if (t == String.class) {
                        field.set(value, object.getString(field.getName()));
                    }
                }
            }
            return value;
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot convert node to " + type.getName(), e);
        }
    }
}
