package com.ng.integrations.commons.rest;

import com.ng.integrations.commons.utilities.FintechConfigurationProperties;

import org.springframework.boot.web.client.RestTemplateBuilder;
import org.springframework.web.client.RestTemplate;

public class RestTemplateFactory {

	private final RestTemplateBuilder builder;

	private final FintechConfigurationProperties configProperties;

	public RestTemplateFactory(RestTemplateBuilder builder, FintechConfigurationProperties configProperties) {
		this.builder = builder;
		this.configProperties = configProperties;
	}

	public RestTemplate createRestTemplate(String prefix) {
		return builder.build();
	}

}
