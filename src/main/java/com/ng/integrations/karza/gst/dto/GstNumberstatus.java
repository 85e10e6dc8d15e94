package com.ng.integrations.karza.gst.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * One entry of the callback's gstNumberStatus list: a gstin and its status.
 */
@Data
public class GstNumberstatus {

  /**
   * Explicit names keep the JSON keys fixed if the fields are renamed.
   */
  @JsonProperty("gstin")
  private String gstin;

  @JsonProperty("status")
  private String status;

}
