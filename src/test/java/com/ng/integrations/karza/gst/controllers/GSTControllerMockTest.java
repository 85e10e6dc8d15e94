/*
 * Runs the application with mock_flag set true and checks each endpoint. Each should answer with
 * its classpath JSON file and record one Events row with one linked ReqResLog. Empty identifiers
 * should be rejected with 400 before anything is recorded, and a failure inside the client should
 * return to the caller with the recorded message. The API description should list all five paths.
 * The flag is changed in the shared config map and restored after each test.
 */
package com.ng.integrations.karza.gst.controllers;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ng.integrations.commons.utilities.FintechConfigurationProperties;
import com.ng.integrations.event.model.Events;
import com.ng.integrations.event.model.ReqResLog;
import com.ng.integrations.event.repo.EventRepository;
import com.ng.integrations.event.repo.ReqResLogRepository;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.io.ClassPathResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class GSTControllerMockTest {

  /**
   * Shared mapper; readTree comparisons are structural, so key order and spacing in the JSON files
   * do not matter.
   */
  private static final ObjectMapper MAPPER = new ObjectMapper();

  @Autowired
  private TestRestTemplate rest;

  @Qualifier("FintechKarzaGstConfigurationProperties")
  @Autowired
  private FintechConfigurationProperties configMap;

  @Autowired
  private EventRepository events;

  @Autowired
  private ReqResLogRepository reqResLogs;

  /**
   * The value mock_flag held before the test; it is null when the key was absent, and restore then
   * stores null under the key.
   */
  private String shippedMockFlag;

  @BeforeEach
  void mockMode() {
    // Logs are deleted before events because each log row refers to an event.
    reqResLogs.deleteAll();
    events.deleteAll();
    shippedMockFlag = configMap.getMap().put("karza.gst.mock_flag", "true");
  }

  @AfterEach
  void restore() {
    configMap.getMap().put("karza.gst.mock_flag", shippedMockFlag);
  }

  private ResponseEntity<JsonNode> post(String path, String body) {
    HttpHeaders headers = new HttpHeaders();
    headers.setContentType(MediaType.APPLICATION_JSON);
    // Lower-case header names; the test expects them copied to the event's workItemId and
    // tenantId.
    headers.set("workitemid", "W-1");
    headers.set("tenantid", "T-1");
    return rest.postForEntity(path, new HttpEntity<>(body, headers), JsonNode.class);
  }

  @ParameterizedTest
  @CsvSource(delimiter = '|', value = {
      "/v2/gst/search|GstSearch|pan|AABCT1234K",
      "/v2/gst/gst-verification|GstAuthentication|gstin|27AABCT1234K1Z5",
      "/v2/gst/gst-return-status|GstReturnFilling|gstin|27AABCT1234K1Z5",
      "/v2/gst/gstdetailed|GstDetailed|gstin|27AABCT1234K1Z5",
      "/v2/gst/gst-advanced|GstAdvanced|pan|AABCT1234K"})
  void answersFromTheMockFileAndRecordsTheCall(String path, String api, String field, String id)
      throws Exception {
    ResponseEntity<JsonNode> answer =
        post(path, "{\"" + field + "\":\"" + id + "\",\"consent\":\"Y\"}");

    assertThat(answer.getStatusCodeValue()).isEqualTo(200);
    // The body field must equal the file named after the API, such as GstSearch.json, compared as
    // parsed JSON.
    assertThat(answer.getBody().get("body"))
        .isEqualTo(MAPPER.readTree(new ClassPathResource(api + ".json").getInputStream()));
    // get(0) is this call's event because setup emptied the table.
    Events event = events.findAll().get(0);
    assertThat(event.getApiName()).isEqualTo(api);
    assertThat(event.getStatus()).isEqualTo("SUCCESS");
    assertThat(event.getWorkItemId()).isEqualTo("W-1");
    assertThat(event.getTenantId()).isEqualTo("T-1");
    ReqResLog log = reqResLogs.findAll().get(0);
    assertThat(log.getEvent().getId()).isEqualTo(event.getId());
    assertThat(MAPPER.readTree(log.getRequest()).get(field).asText()).isEqualTo(id);
    // The logged response is expected to be JSON with a responseCode of 200, the shape of a
    // serialized ResponseDetails.
    assertThat(MAPPER.readTree(log.getResponse()).get("responseCode").asInt()).isEqualTo(200);
  }

  @Test
  void emptyPanOrGstinIsABadRequest() {
    assertThat(post("/v2/gst/search", "{\"pan\":\"\",\"consent\":\"Y\"}").getStatusCodeValue())
        .isEqualTo(400);
    assertThat(post("/v2/gst/gstdetailed", "{\"gstin\":\"\",\"consent\":\"Y\"}")
        .getStatusCodeValue()).isEqualTo(400);
    // Neither request leaves an event, so validation must reject an empty pan or gstin before
    // anything is recorded.
    assertThat(events.count()).isZero();
  }

  @Test
  void aFailureInsideTheClientReachesTheCallerAndIsRecorded() {
    // With the flag removed, the call is expected to fail inside the client. The 400 matches the
    // default that CommonUtility.setErrorResponseEvent uses for any exception other than
    // RestTemplateRemoteException.
    configMap.getMap().remove("karza.gst.mock_flag");

    ResponseEntity<JsonNode> answer =
        post("/v2/gst/search", "{\"pan\":\"AABCT1234K\",\"consent\":\"Y\"}");

    assertThat(answer.getStatusCodeValue()).isEqualTo(400);
    List<Events> recorded = events.findAll();
    assertThat(recorded).hasSize(1);
    assertThat(recorded.get(0).getStatus()).isEqualTo("FAILURE");
    assertThat(recorded.get(0).getResponseCode()).isEqualTo(400);
    assertThat(recorded.get(0).getErrorMessage()).isNotBlank();
    assertThat(answer.getBody().get("message").asText())
        .isEqualTo(recorded.get(0).getErrorMessage());
  }

  @Test
  void apiDescriptionListsTheFiveOperations() {
    // The description served at /v2/api-docs must name all five endpoint paths; contains also
    // allows further paths.
    JsonNode paths = rest.getForObject("/v2/api-docs", JsonNode.class).get("paths");

    assertThat(paths.fieldNames()).toIterable().contains("/v2/gst/search", "/v2/gst/gst-verification",
        "/v2/gst/gst-return-status", "/v2/gst/gstdetailed", "/v2/gst/gst-advanced");
  }

}
