/*
 * Runs the application on a random port with mock_flag false and points karza.gst.base_url at an
 * in-process KarzaGstStub server, so each endpoint goes through encryption, the HTTP call and
 * decryption. Two servers start once per class, one accepting KarzaGstStub.API_KEY and one a
 * different key, so a 403 can be caused by retargeting the URL. The config bean's map is edited in
 * place and restored after each test, and both event tables are emptied before each test.
 */
package com.ng.integrations.karza.gst.controllers;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;
import com.ng.integrations.commons.utilities.FintechConfigurationProperties;
import com.ng.integrations.event.model.Events;
import com.ng.integrations.event.repo.EventRepository;
import com.ng.integrations.event.repo.ReqResLogRepository;
import com.sun.net.httpserver.HttpServer;

import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.data.domain.Sort;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

import stubs.KarzaGstStub;

/**
 * The endpoints with karza.gst.mock_flag = false, against the remote API's stand-in.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class GSTControllerLiveTest {

  private static HttpServer stub;

  private static HttpServer stubWithAnotherKey;

  @Autowired
  private TestRestTemplate rest;

  @Qualifier("FintechKarzaGstConfigurationProperties")
  @Autowired
  private FintechConfigurationProperties configMap;

  @Autowired
  private EventRepository events;

  @Autowired
  private ReqResLogRepository reqResLogs;

  private String shippedBaseUrl;

  @BeforeAll
  static void startStubs() throws Exception {
    // Port 0 lets the operating system pick a free port, which pointAt reads back from getAddress.
    stub = KarzaGstStub.start(0, KarzaGstStub.API_KEY);
    stubWithAnotherKey = KarzaGstStub.start(0, "another-key");
  }

  @AfterAll
  static void stopStubs() {
    stub.stop(0);
    stubWithAnotherKey.stop(0);
  }

  @BeforeEach
  void live() {
    // Logs go first because each log row refers to an event, so deleting events first could
    // violate the foreign key.
    reqResLogs.deleteAll();
    events.deleteAll();
    shippedBaseUrl = pointAt(stub);
  }

  @AfterEach
  void restore() {
    // Runs even when a test fails, so the shared context's map does not keep this class's local
    // server URL for later test classes.
    configMap.getMap().put("karza.gst.base_url", shippedBaseUrl);
  }

  private String pointAt(HttpServer server) {
    Map<String, String> map = configMap.getMap();
    // Every test here assumes the config leaves mock_flag false.
    assertThat(map.get("karza.gst.mock_flag")).isEqualTo("false");
    // Map.put returns the previous URL, which live keeps for restore.
    return map.put("karza.gst.base_url", "http://localhost:" + server.getAddress().getPort());
  }

  private JsonNode post(String path, String body, int status) {
    HttpHeaders headers = new HttpHeaders();
    headers.setContentType(MediaType.APPLICATION_JSON);
    ResponseEntity<JsonNode> answer =
        rest.postForEntity(path, new HttpEntity<>(body, headers), JsonNode.class);
    // The status is checked before the body is returned, so callers can rely on the expected code.
    assertThat(answer.getStatusCodeValue()).isEqualTo(status);
    return answer.getBody();
  }

  @ParameterizedTest
  @CsvSource(delimiter = '|', value = {
      "/v2/gst/search|{\"pan\":\"AABCT1234K\",\"consent\":\"Y\"}|/result/1/gstin|29AABCT1234K1Z1",
      "/v2/gst/gst-advanced|{\"pan\":\"AABCT1234K\",\"consent\":\"Y\",\"stateCode\":[\"29\"]}|/result|"
          + "[{\"gstin\":\"29AABCT1234K1Z1\",\"legalName\":\"Tarang Textiles Private Limited\","
          + "\"stateCode\":\"29\",\"status\":\"Active\",\"registrationDate\":\"2018-02-15\"}]",
      "/v2/gst/gst-verification|{\"gstin\":\"07AAGFM5678Q1ZP\",\"consent\":\"Y\"}|/result/status|Cancelled",
      "/v2/gst/gst-return-status|{\"gstin\":\"33ABCPK4321R1Z8\",\"consent\":\"Y\"}|/result/filings/1/dateOfFiling|2026-11-19",
      "/v2/gst/gstdetailed|{\"gstin\":\"29AABCT1234K1Z1\",\"consent\":\"Y\"}|/result/pan|AABCT1234K"})
  void answersWithWhatTheRemoteApiComputed(String path, String body, String pointer,
      String expected) {
    // A successful answer wraps the remote reply in a body field; statusCode 101 is the remote
    // code for found records.
    JsonNode answer = post(path, body, 200).get("body");

    assertThat(answer.get("statusCode").asInt()).isEqualTo(101);
    JsonNode value = answer.at(pointer);
    // Text nodes compare by value and other nodes by their compact JSON text, so the gst-advanced
    // row compares a whole array.
    assertThat(value.isTextual() ? value.asText() : value.toString()).isEqualTo(expected);
  }

  @Test
  void remoteErrorsAndEmptyAnswers() {
    JsonNode unknown =
        post("/v2/gst/gstdetailed", "{\"gstin\":\"27ZZZZZ0000Z1Z1\",\"consent\":\"Y\"}", 200);
    // An unknown GSTIN still gives HTTP 200; only the inner statusCode 103 and a null result
    // signal that no records were found.
    assertThat(unknown.get("body").get("statusCode").asInt()).isEqualTo(103);
    assertThat(unknown.get("body").get("result").isNull()).isTrue();

    // Retargets to the server that expects a different key, so the key that is sent is refused
    // with 403.
    pointAt(stubWithAnotherKey);
    JsonNode refused = post("/v2/gst/search", "{\"pan\":\"AABCT1234K\",\"consent\":\"Y\"}", 403);
    // Index 1 is the second event by id, because the first belongs to the gstdetailed call above.
    Events event = events.findAll(Sort.by("id")).get(1);
    assertThat(event.getStatus()).isEqualTo("FAILURE");
    assertThat(event.getResponseCode()).isEqualTo(403);
    // The caller's message and the stored error both carry the remote error text, which names the
    // missing or invalid key header.
    assertThat(refused.get("message").asText()).isEqualTo(event.getErrorMessage())
        .contains("x-karza-key");
  }

}
