package com.ng.integrations.commons.utilities;

import java.util.Map;

import lombok.Data;

/**
 * Config rows of one prefix, by name.
 */
@Data
public class FintechConfigurationProperties {

	/**
	 * Keys are full names including the prefix, e.g. karza.gst.read_timeout.
	 */
	private Map<String, String> map;

}
