/*
 * Request body for a GST return-filing lookup: gstin and consent must be non-null and non-empty
 * when validated, liabilityDetails defaults to false and dueInfo may stay null.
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
public class GstReturnFillingDTO {

	@NotNull
	@NotEmpty
	private String gstin;
	@NotNull
	@NotEmpty
	private String consent;
	private boolean liabilityDetails;
	private String dueInfo;
	
}
