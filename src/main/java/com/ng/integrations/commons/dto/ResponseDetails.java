package com.ng.integrations.commons.dto;

import lombok.Data;

/**
 * What a client call returns: the reply body (a JSON string, or the parsed value once the
 * controller has read it) and its HTTP status code.
 */
@Data
public class ResponseDetails {

  private Object body;

  /**
   * Plain int, so a code never set reads as 0.
   */
  private int responseCode;

}
