package com.ng.integrations.commons.utilities;

import com.ng.integrations.commons.dto.ResponseDetails;
import com.ng.integrations.commons.exception.RestTemplateRemoteException;
import com.ng.integrations.event.model.Events;

import java.time.LocalDateTime;

import org.springframework.http.HttpStatus;

public class CommonUtility {

	/**
	 * Marks the event as a success with the call's response code.
	 */
	public static void setResponseEvent(Events event, ResponseDetails rd, String mode) {
		// Only fills fields. The caller saves the event.
		event.setStatus("SUCCESS");
		event.setResponseCode(rd.getResponseCode());
		event.setMode(mode);
		event.setUpdatedAt(LocalDateTime.now());
	}

	/**
	 * Marks the event as a failure; a remote error keeps its own status, any other is a 400 as the
	 * services report it.
	 */
	public static void setErrorResponseEvent(Events event, Exception e, String mode) {
		// Only RestTemplateRemoteException carries a remote status. Any other exception, such as a
		// parse or cipher failure, is recorded as 400.
		HttpStatus status = e instanceof RestTemplateRemoteException
				? ((RestTemplateRemoteException) e).getStatusCode()
				: HttpStatus.BAD_REQUEST;
		event.setStatus("FAILURE");
		event.setResponseCode(status.value());
		// This is the reply text for a remote error. It may be null for other exceptions.
		event.setErrorMessage(e.getMessage());
		event.setMode(mode);
		event.setUpdatedAt(LocalDateTime.now());
	}

}
