/*
 * Reads every configuration row whose name starts with "karza.gst" into a map and publishes it as
 * the named properties bean. It also builds the named RestTemplateFactory from that same bean.
 */
package com.ng.integrations.karza.gst.config;

import com.ng.integrations.commons.rest.RestTemplateFactory;
import com.ng.integrations.commons.utilities.FintechConfigurationProperties;
import com.ng.integrations.event.model.FintechConfig;
import com.ng.integrations.event.repo.FintechConfigurationRepository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.sql.init.dependency.DependsOnDatabaseInitialization;
import org.springframework.boot.web.client.RestTemplateBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class FintechKarzaGstConfigInitializerImpl {
	
	private static final Logger log = LoggerFactory.getLogger(FintechKarzaGstConfigInitializerImpl.class);
	
	
	@Autowired
	private FintechConfigurationRepository repository;
	
	@Autowired
	private RestTemplateBuilder builder;
	
	@Bean( name = "FintechKarzaGstConfigurationProperties")
	@DependsOnDatabaseInitialization
	public FintechConfigurationProperties setFintechKarzaGstConfigurationProperties() {
		FintechConfigurationProperties configProperties = new FintechConfigurationProperties();
		// A prefix match, so any key beginning with "karza.gst" is included. An empty result gives
		// an empty map, and the client then fails on its first lookup of the mock flag.
		List<FintechConfig> list = repository.findByNameStartsWith("karza.gst");
		log.debug("data returned from the select query for karza.gst is "+list.size());
		Map<String,String> map = new HashMap<>();
		
		for( FintechConfig item : list) {
			// A repeated name keeps the value of the last row returned.
			map.put(item.getName(), item.getValue());
		}
		
		configProperties.setMap(map);
		return configProperties;
		
	}
	
	@Bean( name = "RestTemplateFactoryKarzaGST")
	public RestTemplateFactory getRestTemplateFactory() {
		// In a proxied @Configuration class, this call returns the existing properties bean
		// instead of querying the repository again.
		return new RestTemplateFactory(builder, setFintechKarzaGstConfigurationProperties() );
	}
	

}
