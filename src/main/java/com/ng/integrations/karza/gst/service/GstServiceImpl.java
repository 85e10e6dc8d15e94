/*
 * Wraps each of five GST lookups on the client with an audit trail in the event store. Every
 * method runs the same steps in order: it builds an event record named after the operation from
 * the workitemid and tenantId headers and saves it. Next it calls the matching gstClient method,
 * records the result on the event, saves again, and then stores the serialized request and
 * response through reqResLog. If any step after the first save fails, the event is marked as an
 * error, the request and exception message are stored, and a RestTemplateRemoteException is
 * thrown.
 */
package com.ng.integrations.karza.gst.service;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ng.integrations.commons.dto.ResponseDetails;
import com.ng.integrations.commons.exception.RestTemplateRemoteException;
import com.ng.integrations.commons.utilities.CommonUtility;
import com.ng.integrations.event.model.Events;
import com.ng.integrations.event.repo.EventRepository;
import com.ng.integrations.event.utility.EventEntityPopulator;
import com.ng.integrations.event.utility.ReqResLogUtility;
import com.ng.integrations.karza.gst.client.KarzaGstClient;
import com.ng.integrations.karza.gst.dto.GstAdvancedDTO;
import com.ng.integrations.karza.gst.dto.GstAuthenticationDTO;
import com.ng.integrations.karza.gst.dto.GstDetailedDTO;
import com.ng.integrations.karza.gst.dto.GstReturnFillingDTO;
import com.ng.integrations.karza.gst.dto.GstSearchDTO;

import java.util.Map;

import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;

@Service
public class GstServiceImpl implements GstService {

	private static final Logger log = LoggerFactory.getLogger(GstServiceImpl.class);

	/**
	 * Each method saves the same event twice: once before the remote call and once after the call
	 * has succeeded or failed.
	 */
	@Autowired
	private EventRepository events_dao;

	/**
	 * Stores request and response bodies linked to a saved event.
	 */
	@Autowired
	private ReqResLogUtility reqResLog;

	/**
	 * Performs the actual remote GST calls; this class only adds persistence and error mapping
	 * around them.
	 */
	@Autowired
	private KarzaGstClient gstClient;
	
	@Override
	public ResponseDetails gstSearch(@Valid GstSearchDTO body, Map<String, String> headers) throws JsonProcessingException {
		log.debug("Entering GstServiceImpl:gstSearch");

		// Create Entity records in DB before calling API

		Events event_obj = EventEntityPopulator.createEntityRecord("GstSearch", null, headers.get("workitemid"),
				"karza", headers.get("tenantId"));

		// This save is outside the try, so if it fails the exception propagates unchanged and no
		// error event is written; all later updates go to the instance returned here.
		Events response_events = events_dao.save(event_obj);

		try {
			// Headers are passed to the client unchanged, so the same map drives both event
			// tagging and the remote call.
			ResponseDetails rd = gstClient.gstSearch(body, headers);
			

			// Update response in DB
			CommonUtility.setResponseEvent(response_events, rd, "async");
			// Both success and error updates are saved through the same instance, so the record
			// written before the call is updated rather than duplicated.
			events_dao.save(response_events);

			// Save request and response body

			reqResLog.saveReqRes(response_events, new ObjectMapper().writeValueAsString(body),
					new ObjectMapper().writeValueAsString(rd));

			log.debug("Exiting GSTServiceImpl : gstSearch");
			return rd;

		} catch (Exception e) {
			e.printStackTrace();
			// The try covers the persistence steps as well, so a failed save or serialization
			// after a successful client call also lands here and marks the event as an error.
			CommonUtility.setErrorResponseEvent(response_events, e, "async");
			events_dao.save(response_events);

			// The exception message takes the place of the response body; writeValueAsString can
			// itself throw JsonProcessingException here, which then escapes without being mapped.
			reqResLog.saveReqRes(response_events, new ObjectMapper().writeValueAsString(body), e.getMessage());
			if (e instanceof RestTemplateRemoteException) {
				log.debug("error:  " + e.getMessage());
				// A remote error keeps its status code but is rethrown as a new exception carrying
				// only that code and the message, so the original cause is not chained.
				throw new RestTemplateRemoteException(((RestTemplateRemoteException) e).getStatusCode(), e.getMessage());
			}
			// Every other exception, for example a database failure or a null pointer, is reported
			// as BAD_REQUEST.
			throw new RestTemplateRemoteException(HttpStatus.BAD_REQUEST, e.getMessage());
		}
	}

	/**
	 * Follows the same steps as gstSearch, recording the event under the operation name
	 * GstAuthentication.
	 */
	@Override
	public ResponseDetails gstAuthentication(@Valid GstAuthenticationDTO body, Map<String, String> headers)
			throws JsonProcessingException {
		log.debug("Entering GSTServiceImpl:gstAuthentication");

		// Create Entity records in DB before calling API

		Events event_obj = EventEntityPopulator.createEntityRecord("GstAuthentication", null,
				headers.get("workitemid"), "karza", headers.get("tenantId"));

		// As in gstSearch, this first save happens before the try, so its failures are not
		// recorded as error events.
		Events response_events = events_dao.save(event_obj);

		try {
			ResponseDetails rd = gstClient.gstAuthentication(body, headers);
			

			// Update response in DB
			CommonUtility.setResponseEvent(response_events, rd, "async");
			events_dao.save(response_events);

			// Save request and response body

			reqResLog.saveReqRes(response_events, new ObjectMapper().writeValueAsString(body),
					new ObjectMapper().writeValueAsString(rd));

			log.debug("Exiting GSTServiceImpl : gstAuthentication");
			return rd;

		} catch (Exception e) {
			e.printStackTrace();
			CommonUtility.setErrorResponseEvent(response_events, e, "async");
			events_dao.save(response_events);

			reqResLog.saveReqRes(response_events, new ObjectMapper().writeValueAsString(body), e.getMessage());
			// The status code is preserved only for RestTemplateRemoteException; anything else
			// falls through to BAD_REQUEST below.
			if (e instanceof RestTemplateRemoteException) {
				log.debug("error:  " + e.getMessage());
				throw new RestTemplateRemoteException(((RestTemplateRemoteException) e).getStatusCode(), e.getMessage());
			}
			throw new RestTemplateRemoteException(HttpStatus.BAD_REQUEST, e.getMessage());
		}
	}

	/**
	 * Follows the same steps as gstSearch under the operation name GstReturnFilling; the body's
	 * liabilityDetails and dueInfo reach the client without being examined here.
	 */
	@Override
	public ResponseDetails gstReturnFilling(@Valid GstReturnFillingDTO body, Map<String, String> headers) throws JsonProcessingException {
		log.debug("Entering GSTServiceImpl:gstReturnFilling");

		// Create Entity records in DB before calling API

		Events event_obj = EventEntityPopulator.createEntityRecord("GstReturnFilling", null,
				headers.get("workitemid"), "karza", headers.get("tenantId"));

		Events response_events = events_dao.save(event_obj);

		try {
			ResponseDetails rd = gstClient.gstReturnFilling(body, headers);
			

			// Update response in DB
			CommonUtility.setResponseEvent(response_events, rd, "async");
			events_dao.save(response_events);

			// Save request and response body

			reqResLog.saveReqRes(response_events, new ObjectMapper().writeValueAsString(body),
					new ObjectMapper().writeValueAsString(rd));

			log.debug("Exiting GSTServiceImpl : gstReturnFilling");
			return rd;

		} catch (Exception e) {
			e.printStackTrace();
			// The error is recorded on the event saved before the call, so each failed request
			// still leaves exactly one event record.
			CommonUtility.setErrorResponseEvent(response_events, e, "async");
			events_dao.save(response_events);

			reqResLog.saveReqRes(response_events, new ObjectMapper().writeValueAsString(body), e.getMessage());
			if (e instanceof RestTemplateRemoteException) {
				log.debug("error:  " + e.getMessage());
				throw new RestTemplateRemoteException(((RestTemplateRemoteException) e).getStatusCode(), e.getMessage());
			}
			throw new RestTemplateRemoteException(HttpStatus.BAD_REQUEST, e.getMessage());
		}
	}

	/**
	 * Follows the same steps as gstSearch under the operation name GstAdvanced.
	 */
	@Override
	public ResponseDetails gstAdvanced(@Valid GstAdvancedDTO body, Map<String, String> headers) throws JsonProcessingException {
		log.debug("Entering GSTServiceImpl:gstAdvanced");

		// Create Entity records in DB before calling API

		Events event_obj = EventEntityPopulator.createEntityRecord("GstAdvanced", null, headers.get("workitemid"),
				"karza", headers.get("tenantId"));

		Events response_events = events_dao.save(event_obj);

		try {
			// The client result is returned to the caller only after both the event update and the
			// body log succeed.
			ResponseDetails rd = gstClient.gstAdvanced(body, headers);
			

			// Update response in DB
			CommonUtility.setResponseEvent(response_events, rd, "async");
			events_dao.save(response_events);

			// Save request and response body

			reqResLog.saveReqRes(response_events, new ObjectMapper().writeValueAsString(body),
					new ObjectMapper().writeValueAsString(rd));

			log.debug("Exiting GSTServiceImpl : gstAdvanced");
			return rd;

		} catch (Exception e) {
			e.printStackTrace();
			CommonUtility.setErrorResponseEvent(response_events, e, "async");
			events_dao.save(response_events);

			reqResLog.saveReqRes(response_events, new ObjectMapper().writeValueAsString(body), e.getMessage());
			if (e instanceof RestTemplateRemoteException) {
				log.debug("error:  " + e.getMessage());
				throw new RestTemplateRemoteException(((RestTemplateRemoteException) e).getStatusCode(), e.getMessage());
			}
			throw new RestTemplateRemoteException(HttpStatus.BAD_REQUEST, e.getMessage());
		}
	}

	/**
	 * Follows the same steps as gstSearch under the operation name GstDetailed.
	 */
	@Override
	public ResponseDetails gstDetailed(@Valid GstDetailedDTO body, Map<String, String> headers) throws JsonProcessingException {
		log.debug("Entering GSTServiceImpl:gstDetailed");

		// Create Entity records in DB before calling API

		Events event_obj = EventEntityPopulator.createEntityRecord("GstDetailed", null, headers.get("workitemid"),
				"karza", headers.get("tenantId"));

		Events response_events = events_dao.save(event_obj);

		try {
			ResponseDetails rd = gstClient.gstDetailed(body, headers);
			
			// Update response in DB
			CommonUtility.setResponseEvent(response_events, rd, "async");
			events_dao.save(response_events);

			// Save request and response body

			reqResLog.saveReqRes(response_events, new ObjectMapper().writeValueAsString(body),
					new ObjectMapper().writeValueAsString(rd));

			log.debug("Exiting GSTServiceImpl : gstDetailed");
			return rd;

		} catch (Exception e) {
			e.printStackTrace();
			CommonUtility.setErrorResponseEvent(response_events, e, "async");
			// The event update is saved before the body log is written, so an event can be marked
			// failed even if writing the log then throws.
			events_dao.save(response_events);

			reqResLog.saveReqRes(response_events, new ObjectMapper().writeValueAsString(body), e.getMessage());
			if (e instanceof RestTemplateRemoteException) {
				log.debug("error:  " + e.getMessage());
				throw new RestTemplateRemoteException(((RestTemplateRemoteException) e).getStatusCode(), e.getMessage());
			}
			throw new RestTemplateRemoteException(HttpStatus.BAD_REQUEST, e.getMessage());
		}
	}

}
