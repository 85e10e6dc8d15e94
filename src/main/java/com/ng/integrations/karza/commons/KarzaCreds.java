package com.ng.integrations.karza.commons;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Component;

@Component
public class KarzaCreds {

	@Value("${karza.api_key}")
	private String apiKey;

	/**
	 * The headers of every call to the remote API: JSON content and the API key.
	 */
	public HttpHeaders addCreds() {
		// A new object per call, so a caller may add headers without affecting others.
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_JSON);
		// Sent on every call. The live test expects 403 when the remote side holds another key.
		headers.set("x-karza-key", apiKey);
		return headers;
	}

}
