/*
 * Request body for the GST verification endpoint; gstin and consent must both be present and
 * non-empty.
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
@NoArgsConstructor
@AllArgsConstructor
public class GstAuthenticationDTO {

  @NotNull
  @NotEmpty
  private String gstin;

  @NotNull
  @NotEmpty
  private String consent;

}
