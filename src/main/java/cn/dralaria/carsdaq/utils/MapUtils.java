/*
 * Sorts a string map's entries into a list by key.
 */
package cn.dralaria.carsdaq.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MapUtils {

	/**
	 * The map's entries sorted by key.
	 */
	public static List<Map.Entry<String, String>> mapKeySoft(Map<String, String> map) {
		// Natural String order, so "B" comes before "a"; a null key throws.
		return new ArrayList<Map.Entry<String, String>>(new TreeMap<String, String>(map).entrySet());
	}
}
