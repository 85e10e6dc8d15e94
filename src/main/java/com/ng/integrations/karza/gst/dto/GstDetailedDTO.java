/*
 * Request body for the GST details endpoint. It needs a non-empty gstin and consent, and an
 * optional additionalData flag.
 */
package com.ng.integrations.karza.gst.dto;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class GstDetailedDTO {

  @NotNull
  @NotEmpty
  private String gstin;

  @NotNull
  @NotEmpty
  private String consent;

  /**
   * Being primitive, it reads as false when omitted.
   */
  private boolean additionalData;

}
