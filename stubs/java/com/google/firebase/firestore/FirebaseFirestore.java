// Stand-in for Cloud Firestore (com.google.firebase.firestore): an in-memory document store with live snapshot listeners.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

/**
 * Data lives only in process memory and is lost when the process ends; nothing is synced to a
 * server or cached on disk, unlike Firestore.
 */
public class FirebaseFirestore {

    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    /** Collection path ("posts/7/comments") to documents by id; each document a map of stored values. */
    private final Map<String, TreeMap<String, Map<String, Object>>> collections = new HashMap<>();
    /** Per collection path: the listeners to tell after a write there. */
    private final Map<String, List<Runnable>> listeners = new HashMap<>();

    private FirebaseFirestore() {
    }

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    synchronized Map<String, Object> read(String collection, String id) {
        TreeMap<String, Map<String, Object>> docs = collections.get(collection);
        return docs != null ? docs.get(id) : null;
    }

    synchronized List<Map.Entry<String, Map<String, Object>>> documents(String collection) {
        TreeMap<String, Map<String, Object>> docs = collections.get(collection);
        return docs != null ? new ArrayList<>(docs.entrySet()) : new ArrayList<>();
    }

    /** Stores (or with null data deletes) a document, then tells the listeners of its collection. */
    synchronized void write(String collection, String id, Map<String, Object> data) {
        TreeMap<String, Map<String, Object>> docs = collections.computeIfAbsent(collection, k -> new TreeMap<>());
        if (data == null) docs.remove(id);
        else docs.put(id, data);
        List<Runnable> list = listeners.get(collection);
        if (list != null) for (Runnable r : list) r.run();
    }

    /** Delivers a snapshot on the main thread now and after every write to the collection, until removed. */
    synchronized <T> ListenerRegistration listen(String collection, Supplier<T> snapshot, EventListener<T> listener) {
        boolean[] removed = {false};
        Runnable fire = () -> {
            T value = snapshot.get();
            new Handler(Looper.getMainLooper()).post(() -> {
                // No error is ever delivered; the second argument is always null.
                if (!removed[0]) listener.onEvent(value, null);
            });
        };
        listeners.computeIfAbsent(collection, k -> new CopyOnWriteArrayList<>()).add(fire);
        fire.run();
        return () -> {
            synchronized (this) {
                removed[0] = true;
                listeners.get(collection).remove(fire);
            }
        };
    }

    /** Numbers compare by value, other values by their natural order; null sorts first. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compare(Object a, Object b) {
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a.equals(b)) return 0;
        if (a instanceof Comparable && a.getClass() == b.getClass()) return ((Comparable) a).compareTo(b);
        // Values of different kinds order by Java class name, not by Firestore's fixed type order
        // of null, booleans, numbers, timestamps, strings and so on.
        int byType = a.getClass().getName().compareTo(b.getClass().getName());
        return byType != 0 ? byType : 1;
    }

    /** Turns a value into what Firestore keeps: whole numbers as Long, others as Double, beans as maps of their getters. */
    static Object store(Object v) {
        if (v == null || v instanceof String || v instanceof Boolean) return v;
        if (v instanceof Double || v instanceof Float) return ((Number) v).doubleValue();
        if (v instanceof Number) return ((Number) v).longValue();
        if (v instanceof Enum) return ((Enum<?>) v).name();
        if (v instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object o : (Collection<?>) v) list.add(store(o));
            return list;
        }
        // A Java array reaches here and becomes an empty map, whereas Firestore's mapper rejects
        // arrays and asks for Lists.
        Map<String, Object> map = new LinkedHashMap<>();
        if (v instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) map.put(String.valueOf(e.getKey()), store(e.getValue()));
            return map;
        }
        try {
            // Annotations such as @Exclude and @PropertyName are not honored, and a Date is mapped
            // as a bean instead of stored as a Timestamp, unlike Firestore.
            for (Method m : v.getClass().getMethods()) {
                String name = m.getName();
                if (Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 0 || m.getDeclaringClass() == Object.class) continue;
                String prop = name.startsWith("get") && name.length() > 3 ? name.substring(3)
                        : name.startsWith("is") && name.length() > 2 && (m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class) ? name.substring(2) : null;
                if (prop != null) map.put(Character.toLowerCase(prop.charAt(0)) + prop.substring(1), store(m.invoke(v)));
            }
            for (Field f : v.getClass().getFields()) {
                if (!Modifier.isStatic(f.getModifiers())) map.put(f.getName(), store(f.get(v)));
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not serialize object of class " + v.getClass().getName(), e);
        }
        return map;
    }

    /** Builds a bean through its no-argument constructor and its setters or public fields. */
    static <T> T toBean(Map<String, Object> data, Class<T> type) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T bean = constructor.newInstance();
            for (Map.Entry<String, Object> e : data.entrySet()) {
                String key = e.getKey();
                String setterName = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
                Method setter = null;
                for (Method m : type.getMethods()) {
                    if (m.getName().equals(setterName) && m.getParameterCount() == 1) setter = m;
                }
                if (setter != null) {
                    Object value = convert(e.getValue(), setter.getGenericParameterTypes()[0]);
                    if (value != null || !setter.getParameterTypes()[0].isPrimitive()) setter.invoke(bean, value);
                    continue;
                }
                try {
                    Field f = type.getField(key);
                    Object value = convert(e.getValue(), f.getGenericType());
                    if (!Modifier.isStatic(f.getModifiers()) && (value != null || !f.getType().isPrimitive())) f.set(bean, value);
                } catch (NoSuchFieldException ignored) {
                    // Firestore also skips fields the class does not have.
                }
            }
            return bean;
        } catch (NoSuchMethodException e) {
            throw new RuntimeException("Could not deserialize object. Class " + type.getName() + " does not define a no-argument constructor.");
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize object of class " + type.getName(), e);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object convert(Object v, Type type) {
        Class<?> raw = type instanceof Class ? (Class<?>) type
                : type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType() : Object.class;
        Type[] args = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments() : new Type[0];
        if (v == null || raw == Object.class) return v;
        if (v instanceof Number) {
            Number n = (Number) v;
            if (raw == long.class || raw == Long.class) return n.longValue();
            // A Long outside int range wraps silently here; Firestore's mapper throws for it.
            if (raw == int.class || raw == Integer.class) return n.intValue();
            if (raw == double.class || raw == Double.class) return n.doubleValue();
            if (raw == float.class || raw == Float.class) return n.floatValue();
            if (raw == short.class || raw == Short.class) return n.shortValue();
        }
        if (v instanceof Boolean && (raw == boolean.class || raw == Boolean.class)) return v;
        if (v instanceof String && raw == String.class) return v;
        if (v instanceof String && raw.isEnum()) return Enum.valueOf((Class<Enum>) raw, (String) v);
        if (v instanceof List && raw.isAssignableFrom(ArrayList.class)) {
            List<Object> list = new ArrayList<>();
            for (Object o : (List<?>) v) list.add(convert(o, args.length > 0 ? args[0] : Object.class));
            return list;
        }
        if (v instanceof Map && raw.isAssignableFrom(HashMap.class)) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) map.put((String) e.getKey(), convert(e.getValue(), args.length > 1 ? args[1] : Object.class));
            return map;
        }
        if (v instanceof Map && !raw.isPrimitive() && !raw.isInterface()) return toBean((Map<String, Object>) v, raw);
        throw new RuntimeException("Could not deserialize object. Failed to convert value of type " + v.getClass().getName() + " to " + raw.getSimpleName());
    }
}
