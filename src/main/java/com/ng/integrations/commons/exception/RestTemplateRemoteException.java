package com.ng.integrations.commons.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.server.ResponseStatusException;

/**
 * A failed call with the HTTP status it maps to. When it leaves a controller, the caller gets that
 * status and the message.
 */
public class RestTemplateRemoteException extends ResponseStatusException {

	public RestTemplateRemoteException(HttpStatus statusCode, String message) {
		super(statusCode, message);
	}

	/**
	 * Returns the status the constructor received.
	 */
	public HttpStatus getStatusCode() {
		return getStatus();
	}

	/**
	 * Without this override the message would carry the status ahead of the reason. Callers and
	 * stored events get only the reply text.
	 */
	@Override
	public String getMessage() {
		return getReason();
	}

}
