/*
 * Builds RestTemplates whose timeouts come from string config rows named after a prefix. Error
 * replies become RestTemplateRemoteException, so callers see the remote status and text instead of
 * Spring's own client exceptions.
 */
package com.ng.integrations.commons.rest;

import com.ng.integrations.commons.exception.RestTemplateRemoteException;
import com.ng.integrations.commons.utilities.FintechConfigurationProperties;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;

import org.springframework.boot.web.client.RestTemplateBuilder;
import org.springframework.http.HttpStatus;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.web.client.DefaultResponseErrorHandler;
import org.springframework.web.client.RestTemplate;

public class RestTemplateFactory {

	private final RestTemplateBuilder builder;

	/**
	 * Config rows by full name, such as prefix + ".read_timeout". The map is read on every create
	 * call, so an edit to it affects only templates built afterwards.
	 */
	private final FintechConfigurationProperties configProperties;

	public RestTemplateFactory(RestTemplateBuilder builder, FintechConfigurationProperties configProperties) {
		this.builder = builder;
		this.configProperties = configProperties;
	}

	/**
	 * A RestTemplate with the timeouts (milliseconds) of the prefix's config rows. An error reply
	 * (4xx or 5xx) becomes a RestTemplateRemoteException with the remote status and the reply's text.
	 */
	public RestTemplate createRestTemplate(String prefix) {
		// RestTemplateBuilder returns a new builder from each setter, so the shared builder keeps
		// no timeouts between calls.
		Map<String, String> map = configProperties.getMap();
		// Both timeout rows must exist and hold whole milliseconds. For example, "5000" gives a 5
		// s timeout, and a missing row makes Long.parseLong throw NumberFormatException.
		return builder.setConnectTimeout(Duration.ofMillis(Long.parseLong(map.get(prefix + ".connect_timeout"))))
				.setReadTimeout(Duration.ofMillis(Long.parseLong(map.get(prefix + ".read_timeout"))))
				.errorHandler(new DefaultResponseErrorHandler() {
					@Override
					protected void handleError(ClientHttpResponse response, HttpStatus statusCode) throws IOException {
						// The whole reply body, read as UTF-8, becomes the exception's reason, so
						// getMessage returns the remote text unchanged.
						throw new RestTemplateRemoteException(statusCode,
								new String(getResponseBody(response), StandardCharsets.UTF_8));
					}
				}).build();
	}

}
