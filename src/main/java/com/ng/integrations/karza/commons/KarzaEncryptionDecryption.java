package com.ng.integrations.karza.commons;

import com.ng.integrations.commons.dto.ResponseDetails;

import org.springframework.stereotype.Component;

@Component
public class KarzaEncryptionDecryption {

	public String populateKarzaRequestBody(String json) {
		return json;
	}

	public void populateKarzaBodyFromResponse(ResponseDetails rd, String body) {
		rd.setBody(body);
	}

}
