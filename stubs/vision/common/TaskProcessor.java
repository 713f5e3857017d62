// Stand-in for ML Kit's lazy instance map: one instance per key, made by process(key) on first use.
package vision.common;

import java.util.HashMap;
import java.util.Map;

public abstract class TaskProcessor<K, V> {
    private final Map<K, V> instances = new HashMap<>();

    public abstract Object process(Object key);

    @SuppressWarnings("unchecked")
    public synchronized V get(K key) {
        V instance = instances.get(key);
        if (instance == null) instances.put(key, instance = (V) process(key));
        return instance;
    }
}
