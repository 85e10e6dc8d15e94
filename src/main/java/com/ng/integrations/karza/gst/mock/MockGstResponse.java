/*
 * Returns the text of a classpath JSON file named after an API, for use as a canned GST response.
 */
package com.ng.integrations.karza.gst.mock;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MockGstResponse {
	private static final Logger log = LoggerFactory.getLogger(MockGstResponse.class);

	public String getMockResponse(String api_name) {

	String DATA_GST = "";

	log.debug("api name " + api_name);

	if (DATA_GST.equals("")) {

	// The resource name is api_name plus .json; if no such resource exists the stream is null,
	// building the reader throws, the trace is printed and an empty string is returned.
	try (InputStream in = getClass().getClassLoader().getResourceAsStream(api_name + ".json")) {

	StringBuilder sb = new StringBuilder();

	try (BufferedReader reader = new BufferedReader(new InputStreamReader(in), 65728)) {

	String line = null;

	// Lines are joined without separators, so line breaks are dropped but JSON content still
	// parses.
	while ((line = reader.readLine()) != null) {
		sb.append(line);

	}
	}

	DATA_GST = sb.toString();

	log.debug("inside mock: " + DATA_GST);

	} catch (Exception e) {

	e.printStackTrace();

	}

	}
	
	log.debug("after response: " + DATA_GST);

	return DATA_GST;

	}

}
