/*
 * Exposes five POST endpoints under /v2/gst that share one path. Each validates a JSON body into
 * its DTO, turns the request headers into a string map, and passes both to the matching
 * GstServiceImpl method. When the service returns code 200, the handler re-parses the body's text
 * into a generic Jackson tree, so it is sent as nested JSON instead of a quoted string. The
 * service's response code becomes the HTTP status of the reply, and on any other code the body is
 * returned exactly as the service gave it.
 */
package com.ng.integrations.karza.gst.controllers;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ng.integrations.commons.dto.ResponseDetails;
import com.ng.integrations.commons.utilities.HeaderTransformer;
import com.ng.integrations.karza.gst.dto.GstAdvancedDTO;
import com.ng.integrations.karza.gst.dto.GstAuthenticationDTO;
import com.ng.integrations.karza.gst.dto.GstDetailedDTO;
import com.ng.integrations.karza.gst.dto.GstReturnFillingDTO;
import com.ng.integrations.karza.gst.dto.GstSearchDTO;
import com.ng.integrations.karza.gst.service.GstServiceImpl;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.util.Map;

import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Api(tags = "Karza GST APIs", value = "Karza GST APIs")
public class GSTController {

  /**
   * Logs entry and exit of each handler at debug level only.
   */
  private static final Logger log = LoggerFactory.getLogger(GSTController.class);

  /**
   * Injected by Spring and shared by all five handlers; the controller holds no other state.
   */
  @Autowired
  private GstServiceImpl gstservice;

  @ApiOperation(value = "Karza GST Search API")
  @PostMapping(value = "/v2/gst/search", produces = {MediaType.APPLICATION_JSON_VALUE})
  public ResponseEntity<ResponseDetails> gstSearch(@Valid @RequestBody final GstSearchDTO body,
      @RequestHeader final HttpHeaders httpHeaders) throws IOException {
    log.debug("Entering GSTController :gstSearch");
    // The service receives headers as a plain Map<String, String> built by HeaderTransformer, not
    // Spring's HttpHeaders.
    Map<String, String> headerMap = HeaderTransformer.transform(httpHeaders);
    ResponseDetails response = gstservice.gstSearch(body, headerMap);
    // Only a 200 result is reshaped; any other code keeps the service's body as it stands.
    if (response.getResponseCode() == HttpStatus.OK.value()) {
      // readValue parses toString() of the body into maps and lists. If that text is not valid
      // JSON, an IOException is thrown and propagates out of the handler, and a new ObjectMapper
      // is built for every call.
      response
          .setBody(new ObjectMapper().readValue(response.getBody().toString(), Object.class));
    }
    log.debug("Exiting GSTController :gstSearch");
    // HttpStatus.valueOf maps the numeric code to the reply status. For example 200 gives OK and
    // 400 gives BAD_REQUEST, while a code Spring does not know throws IllegalArgumentException.
    return new ResponseEntity<ResponseDetails>(response,
        HttpStatus.valueOf(response.getResponseCode()));
  }

  @ApiOperation(value = "Karza GST Verification API")
  @PostMapping(value = "/v2/gst/gst-verification", produces = {MediaType.APPLICATION_JSON_VALUE})
  public ResponseEntity<ResponseDetails> gstAuthentication(
      @Valid @RequestBody final GstAuthenticationDTO body,
      @RequestHeader final HttpHeaders httpHeaders) throws IOException {
    log.debug("Entering GSTController : gstAuthentication");
    Map<String, String> headerMap = HeaderTransformer.transform(httpHeaders);
    // Same flow as gstSearch, but it takes a gstin and consent body and calls the service's
    // authentication operation.
    ResponseDetails response = gstservice.gstAuthentication(body, headerMap);
    if (response.getResponseCode() == HttpStatus.OK.value()) {
      response
          .setBody(new ObjectMapper().readValue(response.getBody().toString(), Object.class));
    }
    log.debug("Exiting GSTController :gstAuthentication");
    return new ResponseEntity<ResponseDetails>(response,
        HttpStatus.valueOf(response.getResponseCode()));
  }

  @ApiOperation(value = "Karza GST Returns Status API")
  @PostMapping(value = "/v2/gst/gst-return-status", produces = {MediaType.APPLICATION_JSON_VALUE})
  public ResponseEntity<ResponseDetails> gstReturnFilling(
      @Valid @RequestBody final GstReturnFillingDTO body,
      @RequestHeader final HttpHeaders httpHeaders) throws IOException {
    log.debug("Entering GSTController : gstReturnFilling");
    Map<String, String> headerMap = HeaderTransformer.transform(httpHeaders);
    // Same flow as gstSearch; the request is routed to the return-filing operation of the service.
    ResponseDetails response = gstservice.gstReturnFilling(body, headerMap);
    if (response.getResponseCode() == HttpStatus.OK.value()) {
      response
          .setBody(new ObjectMapper().readValue(response.getBody().toString(), Object.class));
    }
    log.debug("Exiting GSTController :gstReturnFilling");
    return new ResponseEntity<ResponseDetails>(response,
        HttpStatus.valueOf(response.getResponseCode()));
  }

  @ApiOperation(value = "Karza GST Details API")
  @PostMapping(value = "/v2/gst/gstdetailed", produces = {MediaType.APPLICATION_JSON_VALUE})
  public ResponseEntity<ResponseDetails> gstDetailed(
      @Valid @RequestBody final GstDetailedDTO body,
      @RequestHeader final HttpHeaders httpHeaders) throws IOException {
    log.debug("Entering GSTController : gstDetailed");
    Map<String, String> headerMap = HeaderTransformer.transform(httpHeaders);
    // Same flow as gstSearch; the body also carries the additionalData flag.
    ResponseDetails response = gstservice.gstDetailed(body, headerMap);
    if (response.getResponseCode() == HttpStatus.OK.value()) {
      response
          .setBody(new ObjectMapper().readValue(response.getBody().toString(), Object.class));
    }
    log.debug("Exiting GSTController :gstDetailed");
    return new ResponseEntity<ResponseDetails>(response,
        HttpStatus.valueOf(response.getResponseCode()));
  }

  @ApiOperation(value = "Karza GST Advanced API")
  @PostMapping(value = "/v2/gst/gst-advanced", produces = {MediaType.APPLICATION_JSON_VALUE})
  public ResponseEntity<ResponseDetails> gstAdvanced(
      @Valid @RequestBody final GstAdvancedDTO body,
      @RequestHeader final HttpHeaders httpHeaders) throws IOException {
    log.debug("Entering GSTController : gstAdvanced");
    Map<String, String> headerMap = HeaderTransformer.transform(httpHeaders);
    // Same flow as gstSearch; the body is keyed by pan instead of gstin.
    ResponseDetails response = gstservice.gstAdvanced(body, headerMap);
    if (response.getResponseCode() == HttpStatus.OK.value()) {
      response
          .setBody(new ObjectMapper().readValue(response.getBody().toString(), Object.class));
    }
    log.debug("Exiting GSTController :gstAdvanced");
    return new ResponseEntity<ResponseDetails>(response,
        HttpStatus.valueOf(response.getResponseCode()));
  }

}
