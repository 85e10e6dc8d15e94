/*
 * Spring component that writes one request/response log row per call through the injected
 * repository; the caller passes the event the row belongs to.
 */
package com.ng.integrations.event.utility;

import com.ng.integrations.event.model.Events;
import com.ng.integrations.event.model.ReqResLog;
import com.ng.integrations.event.repo.ReqResLogRepository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ReqResLogUtility {

	private static final Logger log = LoggerFactory.getLogger(ReqResLogUtility.class);

	@Autowired
	private ReqResLogRepository repository;

	/**
	 * Stores the request and response bodies of one call, tied to its event.
	 */
	public void saveReqRes(Events event, String request, String response) {
		log.debug("Entering ReqResLogUtility :saveReqRes");
		// The event should already be saved: the many-to-one link has no cascade, so JPA rejects a
		// reference to an unsaved event when it flushes.
		ReqResLog row = new ReqResLog();
		row.setEvent(event);
		row.setRequest(request);
		row.setResponse(response);
		repository.save(row);
		log.debug("Exiting ReqResLogUtility :saveReqRes");
	}

}
