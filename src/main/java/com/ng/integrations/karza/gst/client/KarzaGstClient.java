/*
 * Sends five GST lookups to a remote service and returns each reply as a ResponseDetails. Every
 * public method takes the same path. It serializes the DTO to JSON and builds the URL from a
 * shared base plus a path for that operation, both read from the configuration map. It then either
 * returns a canned mock body, or encrypts the JSON, attaches credential headers, POSTs it through
 * a newly created RestTemplate and decrypts the reply into the result. Every failure leaves as a
 * RestTemplateRemoteException.
 */
package com.ng.integrations.karza.gst.client;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ng.integrations.commons.dto.ResponseDetails;
import com.ng.integrations.commons.exception.RestTemplateRemoteException;
import com.ng.integrations.commons.rest.RestTemplateFactory;
import com.ng.integrations.commons.utilities.FintechConfigurationProperties;
import com.ng.integrations.karza.commons.KarzaCreds;
import com.ng.integrations.karza.commons.KarzaEncryptionDecryption;
import com.ng.integrations.karza.gst.dto.GstAdvancedDTO;
import com.ng.integrations.karza.gst.dto.GstAuthenticationDTO;
import com.ng.integrations.karza.gst.dto.GstDetailedDTO;
import com.ng.integrations.karza.gst.dto.GstReturnFillingDTO;
import com.ng.integrations.karza.gst.dto.GstSearchDTO;
import com.ng.integrations.karza.gst.mock.MockGstResponse;

import java.net.URI;
import java.util.Map;

import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestTemplate;

/**
 * A Spring singleton shared by concurrent callers. Each call builds its own ObjectMapper,
 * RestTemplate and ResponseDetails, so the methods keep nothing between calls.
 */
@Component
public class KarzaGstClient {
	
	private static final Logger log = LoggerFactory.getLogger(KarzaGstClient.class);
	
	/**
	 * Holds the "karza.gst" settings built from the database at startup. The mock flag key must be
	 * present, since each method calls equals on its value.
	 */
	@Qualifier("FintechKarzaGstConfigurationProperties")
	@Autowired
	private FintechConfigurationProperties configMap;
	
	
	/**
	 * A factory bound to the same GST settings, asked for a fresh RestTemplate on every live call.
	 */
	@Qualifier("RestTemplateFactoryKarzaGST")
	@Autowired
	private RestTemplateFactory restTemplateFactory;
	
	
	/**
	 * Supplies the HttpHeaders sent with each live request.
	 */
	@Autowired
	private KarzaCreds creds;
	
	/**
	 * Encrypts outgoing JSON and decrypts the reply straight into the ResponseDetails.
	 */
	@Autowired
	private KarzaEncryptionDecryption encryptDecrypt;
	
	/**
	 * Runs a GST search. Serialization and the URL build happen before the mock check, so a DTO
	 * that cannot be serialized fails even in mock mode. Any change to this sequence has to be
	 * repeated in the other four methods.
	 */
	public ResponseDetails gstSearch(@Valid GstSearchDTO body, Map<String, String> headers) {
		log.debug("Entering KarzaGstClient :gstSearch");
		try {
			ResponseDetails rd = new ResponseDetails();
			
			// A default ObjectMapper is created per call, so the JSON shape comes only from the
			// DTO's own Jackson annotations and getters.
			String json_body = new ObjectMapper().writeValueAsString(body);
			
			String base_url = configMap.getMap().get("karza.gst.base_url");
			String api_url = configMap.getMap().get("karza.gst.gst_search");
			
			// Plain concatenation with no slash handling. A base ending "/api" and a path
			// "/search" give "/api/search". If both sides lack the slash, the segments run
			// together, and a missing key puts the text "null" into the URL.
			String url = base_url + api_url;
			
			// Only the exact string "true" turns on mock mode; "TRUE" or any other value goes
			// live. If the key is absent, get returns null and equals throws, which the catch
			// turns into a 400.
			if(configMap.getMap().get("karza.gst.mock_flag").equals("true")) {
				// The mock path skips encryption, credentials and the network, and reports 200
				// whatever the request held.
				rd.setBody(new MockGstResponse().getMockResponse("GstSearch"));
				rd.setResponseCode(HttpStatus.OK.value());
			}else {
				log.debug("url :" + url);
				
				
				//encrypt the json body
				String encryptedBody = encryptDecrypt.populateKarzaRequestBody(json_body);
				log.debug("body: "+encryptedBody);
				
				
				
				// The request headers are exactly those returned by addCreds.
				HttpHeaders requestHeaders = creds.addCreds();
				
				HttpEntity<String> entity = new HttpEntity<String>( encryptedBody, requestHeaders);
				// A new template per call, configured by the factory from the "karza.gst"
				// settings.
				RestTemplate restTemplate = restTemplateFactory.createRestTemplate("karza.gst") ;
				// new URI throws URISyntaxException on an ill-formed concatenated URL, which
				// surfaces as a 400 below. Whether a non-2xx reply throws here depends on the
				// template the factory built.
				ResponseEntity<String> response = restTemplate.postForEntity( new URI(url), entity, String.class);
				
				log.debug("request_body: ");
				
				//decrypting the response 
				encryptDecrypt.populateKarzaBodyFromResponse(rd, response.getBody());
				
				// The recorded code is the HTTP status of the reply. It is set after decryption,
				// so a decryption failure records no code and is rethrown as a 400.
				rd.setResponseCode(response.getStatusCodeValue());
			}
			log.debug("Exiting KarzaGstClient: gstSearch");
			return rd;
		}catch(Exception e) {
			e.printStackTrace();
			// An exception already of the remote type keeps its status code and message. Every
			// other failure, including JSON, URI, configuration and decryption errors, is reported
			// as 400 BAD_REQUEST with the original message.
			if(e instanceof RestTemplateRemoteException) {
				log.debug("error:  "+e.getMessage());
				throw new RestTemplateRemoteException(((RestTemplateRemoteException)e).getStatusCode() , e.getMessage() );
			}else {
				throw new RestTemplateRemoteException(HttpStatus.BAD_REQUEST , e.getMessage() );
			}
		}
	
	}
	
	/**
	 * Same flow as gstSearch, using the gst_authentication path and the GstAuthentication mock
	 * body.
	 */
	public ResponseDetails gstAuthentication(@Valid GstAuthenticationDTO body, Map<String, String> headers) {
		log.debug("Entering KarzaGstClient:gstAuthentication");

		try {
			ResponseDetails rd = new ResponseDetails();
			
			
			String json_body = new ObjectMapper().writeValueAsString(body);
			
			String base_url = configMap.getMap().get("karza.gst.base_url");
			String api_url = configMap.getMap().get("karza.gst.gst_authentication");
			
			String url = base_url + api_url;
			
			if(configMap.getMap().get("karza.gst.mock_flag").equals("true")) {
				rd.setBody(new MockGstResponse().getMockResponse("GstAuthentication"));
				rd.setResponseCode(HttpStatus.OK.value());
			}else {
				log.debug("url :" + url);
				
				
				//encrypt the json body
				String encryptedBody = encryptDecrypt.populateKarzaRequestBody(json_body);
				log.debug("body: " + encryptedBody);
				
				HttpHeaders requestHeaders = creds.addCreds();
				
				HttpEntity<String> entity = new HttpEntity<String>( encryptedBody , requestHeaders);
				RestTemplate restTemplate = restTemplateFactory.createRestTemplate("karza.gst") ;
				ResponseEntity<String> response = restTemplate.postForEntity( new URI(url), entity, String.class);
				
				log.debug("request_body: ");
				
				//decrypting the response 
				encryptDecrypt.populateKarzaBodyFromResponse(rd, response.getBody());
				
				rd.setResponseCode(response.getStatusCodeValue());
			}
			log.debug("Exiting KarzaGstClient: gstAuthentication");
			return rd;
		}catch(Exception e) {
			e.printStackTrace();
			if(e instanceof RestTemplateRemoteException) {
				log.debug("error:  "+e.getMessage());
				throw new RestTemplateRemoteException(((RestTemplateRemoteException)e).getStatusCode() , e.getMessage() );
			}else {
				throw new RestTemplateRemoteException(HttpStatus.BAD_REQUEST , e.getMessage() );
			}
		}
	
	}
	
	/**
	 * Same flow as gstSearch, using the gst_return_filling path and the GstReturnFilling mock
	 * body.
	 */
	public ResponseDetails gstReturnFilling(@Valid GstReturnFillingDTO body, Map<String, String> headers) {
		log.debug("Entering KarzaGstClient:gstReturnFilling");
		try {
			ResponseDetails rd = new ResponseDetails();
			//get json body String
			String json_body = new ObjectMapper().writeValueAsString(body);
			String base_url = configMap.getMap().get("karza.gst.base_url");
			String api_url = configMap.getMap().get("karza.gst.gst_return_filling");
			
			String url = base_url + api_url;
			
			if(configMap.getMap().get("karza.gst.mock_flag").equals("true")) {
				rd.setBody(new MockGstResponse().getMockResponse("GstReturnFilling"));
				rd.setResponseCode(HttpStatus.OK.value());
			}else {
				log.debug("url :" + url);
				
				
				//encrypt the json body
				String encryptedBody = encryptDecrypt.populateKarzaRequestBody(json_body);
				
				log.debug("body: "+encryptedBody);
				
				HttpHeaders requestHeaders = creds.addCreds();
				// Logs only the header names, not their values.
				log.debug("requestHeaders = "+requestHeaders.keySet());
				
				HttpEntity<String> entity = new HttpEntity<String>( encryptedBody , requestHeaders);
				RestTemplate restTemplate = restTemplateFactory.createRestTemplate("karza.gst") ;
				ResponseEntity<String> response = restTemplate.postForEntity( new URI(url), entity, String.class);
				
				log.debug("request_body: ");
				
				//decrypting the response 
				encryptDecrypt.populateKarzaBodyFromResponse(rd, response.getBody());
				
				rd.setResponseCode(response.getStatusCodeValue());
			}
			log.debug("Exiting KarzaGstClient: gstReturnFilling");
			return rd;
		}catch(Exception e) {
			e.printStackTrace();
			if(e instanceof RestTemplateRemoteException) {
				log.debug("error:  "+e.getMessage());
				throw new RestTemplateRemoteException(((RestTemplateRemoteException)e).getStatusCode() , e.getMessage() );
			}else {
				throw new RestTemplateRemoteException(HttpStatus.BAD_REQUEST , e.getMessage() );
			}
		}
	
	}
	
	/**
	 * Same flow as gstSearch, using the gst_detailed path and the GstDetailed mock body.
	 */
	public ResponseDetails gstDetailed(@Valid GstDetailedDTO body, Map<String, String> headers) {
		log.debug("Entering KarzaGstClient:gstDetailed");
		try {
			ResponseDetails rd = new ResponseDetails();
			
			String json_body = new ObjectMapper().writeValueAsString(body);
			
			String base_url = configMap.getMap().get("karza.gst.base_url");
			String api_url = configMap.getMap().get("karza.gst.gst_detailed");
			
			String url = base_url + api_url;
			
			if(configMap.getMap().get("karza.gst.mock_flag").equals("true")) {
				rd.setBody(new MockGstResponse().getMockResponse("GstDetailed"));
				rd.setResponseCode(HttpStatus.OK.value());
			}else {
				log.debug("url :" + url);
				//encrypt the json body
				String encryptedBody = encryptDecrypt.populateKarzaRequestBody(json_body);
				
				log.debug("body: "+encryptedBody);
				
				
				
				HttpHeaders requestHeaders = creds.addCreds();
				
				HttpEntity<String> entity = new HttpEntity<String>( encryptedBody , requestHeaders);
				RestTemplate restTemplate = restTemplateFactory.createRestTemplate("karza.gst") ;
				ResponseEntity<String> response = restTemplate.postForEntity( new URI(url), entity, String.class);
				
				log.debug("request_body: ");
				
				//decrypting the response 
				encryptDecrypt.populateKarzaBodyFromResponse(rd, response.getBody());
				
				rd.setResponseCode(response.getStatusCodeValue());
			}
			log.debug("Exiting KarzaGstClient: gstDetailed");
			return rd;
		}catch(Exception e) {
			e.printStackTrace();
			if(e instanceof RestTemplateRemoteException) {
				log.debug("error:  "+e.getMessage());
				throw new RestTemplateRemoteException(((RestTemplateRemoteException)e).getStatusCode() , e.getMessage() );
			}else {
				throw new RestTemplateRemoteException(HttpStatus.BAD_REQUEST , e.getMessage() );
			}
		}
	
	}
	
	/**
	 * Same flow as gstSearch, using the gst_advanced path and the GstAdvanced mock body.
	 */
	public ResponseDetails gstAdvanced(@Valid GstAdvancedDTO body, Map<String, String> headers) {
		log.debug("Entering KarzaGstClient:gstAdvanced");
		try {
			ResponseDetails rd = new ResponseDetails();
			
			String json_body = new ObjectMapper().writeValueAsString(body);
			
			String base_url = configMap.getMap().get("karza.gst.base_url");
			String api_url = configMap.getMap().get("karza.gst.gst_advanced");
			
			String url = base_url + api_url;
			
			if(configMap.getMap().get("karza.gst.mock_flag").equals("true")) {
				rd.setBody(new MockGstResponse().getMockResponse("GstAdvanced"));
				rd.setResponseCode(HttpStatus.OK.value());
			}else {
				log.debug("url :" + url);
				//encrypt the json body
				String encryptedBody = encryptDecrypt.populateKarzaRequestBody(json_body);
				
				log.debug("body: "+encryptedBody);
				
				HttpHeaders requestHeaders = creds.addCreds();
				
				HttpEntity<String> entity = new HttpEntity<String>( encryptedBody , requestHeaders);
				RestTemplate restTemplate = restTemplateFactory.createRestTemplate("karza.gst") ;
				ResponseEntity<String> response = restTemplate.postForEntity( new URI(url), entity, String.class);
				
				log.debug("request_body: ");
				
				//decrypting the response 
				encryptDecrypt.populateKarzaBodyFromResponse(rd, response.getBody());
				
				rd.setResponseCode(response.getStatusCodeValue());
			}
			log.debug("Exiting KarzaGstClient: gstAdvanced");
			return rd;
		}catch(Exception e) {
			e.printStackTrace();
			if(e instanceof RestTemplateRemoteException) {
				log.debug("error:  "+e.getMessage());
				throw new RestTemplateRemoteException(((RestTemplateRemoteException)e).getStatusCode() , e.getMessage() );
			}else {
				throw new RestTemplateRemoteException(HttpStatus.BAD_REQUEST , e.getMessage() );
			}
		}
	
	}


}
