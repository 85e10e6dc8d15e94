/*
 * Request body for a GST search by PAN, where both pan and consent must be non-null and non-empty
 * when the object is validated.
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
public class GstSearchDTO {

	@NotNull
	@NotEmpty
	private String pan;
	@NotNull
	@NotEmpty
	private String consent;
	
	
}
