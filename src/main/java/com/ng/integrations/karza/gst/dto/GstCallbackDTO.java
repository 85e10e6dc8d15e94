/*
 * Data holder for a GST callback payload read by Jackson, whose error fields, status and
 * transaction ids sit beside a list of GstNumberstatus entries.
 */
package com.ng.integrations.karza.gst.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class GstCallbackDTO {

  @JsonProperty("clientTransactionId")
  private String clientTransactionId;


  @JsonProperty("errorCode")
  private String errorCode;


  @JsonProperty("message")
  private String message;


  @JsonProperty("gstNumberStatus")
  private ArrayList<GstNumberstatus> gstNumberStatus;


  @JsonProperty("status")
  private String status;


  @JsonProperty("perfiosTransactionId")
  private String perfiosTransactionId;

  private boolean success;

}
