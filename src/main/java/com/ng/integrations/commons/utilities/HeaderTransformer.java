package com.ng.integrations.commons.utilities;

import java.util.Map;

import org.springframework.http.HttpHeaders;
import org.springframework.util.LinkedCaseInsensitiveMap;

public class HeaderTransformer {

	/**
	 * One value per header (the first), looked up by name whatever its case.
	 */
	public static Map<String, String> transform(HttpHeaders httpHeaders) {
		// Keeps insertion order, and a lookup for "WorkItemId" finds "workitemid".
		Map<String, String> map = new LinkedCaseInsensitiveMap<>();
		map.putAll(httpHeaders.toSingleValueMap());
		return map;
	}

}
