/*
 * Request body for the advanced GST endpoint. It requires pan and consent, and carries an optional
 * liability flag and an optional list of state codes.
 */
package com.ng.integrations.karza.gst.dto;

import java.util.ArrayList;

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
public class GstAdvancedDTO {

  @NotNull
  @NotEmpty
  private String pan;

  @NotNull
  @NotEmpty
  private String consent;

  /**
   * A primitive, so when it is absent from the JSON it is false, never null.
   */
  private boolean liabilityDetails;

  /**
   * Has no constraint, so it may be null or empty.
   */
  private ArrayList<String> stateCode;

}
