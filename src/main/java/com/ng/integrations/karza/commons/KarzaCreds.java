package com.ng.integrations.karza.commons;

import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Component;

@Component
public class KarzaCreds {

	public HttpHeaders addCreds() {
		return new HttpHeaders();
	}

}
