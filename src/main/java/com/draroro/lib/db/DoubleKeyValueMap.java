/*
 * Stores values under a pair of keys, as a concurrent map from each first key to an inner
 * concurrent map of second keys to values. Lookups, removals and counts can act on one pair or on
 * everything under a first key. put creates an inner map the first time a first key is used, and
 * get returns null when either key is missing. The inner map returned by get(k1) and the values
 * view returned by getAllValues(k1) are live, so changes made through them show up in this map.
 */
package com.draroro.lib.db;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DoubleKeyValueMap<K1, K2, V> {

	private ConcurrentHashMap<K1, ConcurrentHashMap<K2, V>> k1_k2V_map;

	public DoubleKeyValueMap() {
		k1_k2V_map = new ConcurrentHashMap<K1, ConcurrentHashMap<K2, V>>();
	}

	public void clear() {
		if (k1_k2V_map.size() > 0) {
            for (ConcurrentHashMap<K2, V> map : k1_k2V_map.values()) {
                map.clear();
            }

			k1_k2V_map.clear();
		}
	}

	public boolean containsKey(K1 k1) {
		return k1_k2V_map.containsKey(k1);
	}

	public boolean containsKey(K1 k1, K2 k2) {
		if (k1_k2V_map.containsKey(k1)) {
			return k1_k2V_map.get(k1).containsKey(k2);
		}
		
		return false;
	}

	public V get(K1 k1, K2 k2) {
		ConcurrentHashMap<K2, V> k2_V_map = k1_k2V_map.get(k1);
		return k2_V_map == null ? null : k2_V_map.get(k2);
	}

	public ConcurrentHashMap<K2, V> get(K1 k1) {
		return k1_k2V_map.get(k1);
	}

	/**
	 * Copies the values of each inner map into a new list. keySet never returns null, so the
	 * result is never null and is empty when the map holds nothing.
	 */
	public Collection<V> getAllValues() {
		Collection<V> ret = null;
		Set<K1> keys = k1_k2V_map.keySet();
		if (keys != null) {
			ret = new ArrayList<V>();
			Iterator<K1> itor = keys.iterator();
			while (itor.hasNext()) {
				K1 key = itor.next();
				ConcurrentHashMap<K2, V> k2_V_map = k1_k2V_map.get(key);
				if (k2_V_map != null) {
					ret.addAll(k2_V_map.values());
				}
			}
		}
		return ret;
	}

	public Collection<V> getAllValues(K1 k1) {
		ConcurrentHashMap<K2, V> k2_V_map = k1_k2V_map.get(k1);
		return k2_V_map == null ? null : k2_V_map.values();
	}

	public Set<K1> getFirstKeys() {
		return k1_k2V_map.keySet();
	}

	/**
	 * Returns without storing anything if any argument is null, since ConcurrentHashMap rejects
	 * null keys and values. If two threads add the first pair for the same k1, putIfAbsent keeps a
	 * single inner map and the losing thread writes its pair into the winner's, so neither pair is
	 * lost.
	 */
	public void put(K1 k1, K2 k2, V v) {
		if (k1 == null || k2 == null || v == null) {
			return;
		}

		if (k1_k2V_map.containsKey(k1)) {
			ConcurrentHashMap<K2, V> k2_V_map = k1_k2V_map.get(k1);
			if (k2_V_map != null) {
				k2_V_map.put(k2, v);
			} else {
				k2_V_map = new ConcurrentHashMap<K2, V>();
				k2_V_map.put(k2, v);
				ConcurrentHashMap<K2, V> existing = k1_k2V_map.putIfAbsent(k1, k2_V_map);
				if (existing != null) {
					existing.put(k2, v);
				}
			}
		} else {
			ConcurrentHashMap<K2, V> k2_V_map = new ConcurrentHashMap<K2, V>();
			k2_V_map.put(k2, v);
			ConcurrentHashMap<K2, V> existing = k1_k2V_map.putIfAbsent(k1, k2_V_map);
			if (existing != null) {
				existing.put(k2, v);
			}
		}
	}

	public void remove(K1 k1) {
		k1_k2V_map.remove(k1);
	}

	/**
	 * Removes only this pair. The inner map stays even when it becomes empty, so containsKey(k1)
	 * still returns true afterwards.
	 */
	public void remove(K1 k1, K2 k2) {
		ConcurrentHashMap<K2, V> k2_V_map = k1_k2V_map.get(k1);
		if (k2_V_map != null) {
			k2_V_map.remove(k2);
		}
	}

	/**
	 * Counts pairs, not first keys. If "a" holds two entries and "b" holds one, the result is 3.
	 */
	public int size() {
        int ret = 0;
		if (k1_k2V_map.size() == 0)
			return ret;

        for (ConcurrentHashMap<K2, V> k2_V_map : k1_k2V_map.values()) {
			ret += k2_V_map.size();
		}
		return ret;
	}

}
