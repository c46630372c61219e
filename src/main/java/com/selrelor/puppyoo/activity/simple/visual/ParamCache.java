/*
 * Process-wide cache of up to ten key-value pairs, kept in insertion order in a list and matched
 * by key ignoring case. put drops empty keys and null values, then either overwrites the first
 * matching entry in place or appends a new one, evicting the oldest entry when the list is full.
 * clear empties the list and drops the singleton, so the next getInstance builds a fresh cache.
 */
package com.selrelor.puppyoo.activity.simple.visual;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 参数缓存管理
 */

public class ParamCache {

    private static ParamCache instance;

    private List<CacheEntry> entries = null;

    /**
     * Example: with ten entries stored, putting an eleventh new key removes entry 0, the oldest,
     * and appends the new one; overwriting an existing key never evicts.
     */
    private static final int MAX_ENTRIES = 10;

    private ParamCache() {
        // entries is always null on a new instance, so the list is created here and the clear
        // after it removes nothing.
        if (entries == null) {
            entries = new ArrayList<>();
        }
        entries.clear();
    }

    public static synchronized ParamCache getInstance() {
        if (instance == null) {
            instance = new ParamCache();
        }
        return instance;
    }

    private synchronized void store(String key, Object obj) {
        // entries is null only on an instance that clear has already run on; there store does
        // nothing.
        if (entries == null) {
            return;
        }
        boolean updated = updateExisting(key, obj);
        if (!updated) {
            if (entries.size() >= MAX_ENTRIES) {
                entries.remove(0);
            }
            entries.add(new CacheEntry(key, obj));
        }
    }

    private boolean updateExisting(String key, Object obj) {
        if (entries == null) {
            return false;
        }
        for (CacheEntry entry : entries) {
            // Keys compare ignoring case, so "Map" and "map" share one slot; the entry keeps the
            // spelling it was first stored with.
            if (key.equalsIgnoreCase(entry.getKey())) {
                entry.setValue(obj);
                return true;
            }
        }
        return false;
    }

    /**
     * 添加参数
     */
    public void put(String key, Object value) {
        if (!TextUtils.isEmpty(key) && value != null) {
            this.store(key, value);
        }
    }

    /**
     * 获取对应的Value值
     */
    public synchronized Object get(String key) {
        // A cleared instance always answers null.
        if (entries == null) {
            return null;
        }
        for (CacheEntry entry : entries) {
            if (key.equalsIgnoreCase(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;

    }

    /**
     * 清空缓存数据
     */
    public synchronized void clear() {
        if (entries != null) {
            entries.clear();
        }
        // An old reference to this instance keeps ignoring puts after this; getInstance afterwards
        // returns a new, empty cache.
        entries = null;
        instance = null;
    }

    private class CacheEntry {
        private String key;
        private Object value;

        public CacheEntry(String key, Object value) {
            this.key = key;
            this.value = value;
        }

        public void setValue(Object obj) {
            this.value = obj;
        }

        public String getKey() {
            return key;
        }

        public Object getValue() {
            return value;
        }

    }

}
