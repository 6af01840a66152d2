package org.bukkit.configuration.file;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for the Bukkit server API: settings read by path, where a dotted path reaches into nested sections. */
public abstract class FileConfiguration {

	protected Map<String, Object> root = new LinkedHashMap<>();

	private Object get(String path) {
		Object value = root;
		for (String key : path.split("\\.")) {
			value = value instanceof Map<?, ?> section ? section.get(key) : null;
		}
		return value;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path) {
		return get(path) instanceof Number number ? number.intValue() : 0;
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	/** A new list, which the caller may change. */
	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		if (get(path) instanceof List<?> values) {
			values.forEach(value -> list.add(String.valueOf(value)));
		}
		return list;
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> section = root;
		for (int i = 0; i < keys.length - 1; i++) {
			section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
		}
		// Setting null stores a null entry here, unlike Bukkit, which removes the key at that
		// path.
		section.put(keys[keys.length - 1], value);
	}
}
