/*
 * Declares the five GST operations that callers can request, each taking a request body marked for
 * validation plus the incoming headers and returning a ResponseDetails. JsonProcessingException is
 * declared because GstServiceImpl serializes request bodies while logging, and that can fail even
 * in its error path.
 */
package com.ng.integrations.karza.gst.service;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.ng.integrations.commons.dto.ResponseDetails;
import com.ng.integrations.karza.gst.dto.GstAdvancedDTO;
import com.ng.integrations.karza.gst.dto.GstAuthenticationDTO;
import com.ng.integrations.karza.gst.dto.GstDetailedDTO;
import com.ng.integrations.karza.gst.dto.GstReturnFillingDTO;
import com.ng.integrations.karza.gst.dto.GstSearchDTO;

import java.util.Map;

import javax.validation.Valid;

import org.springframework.stereotype.Service;

@Service
public interface GstService {

	/**
	 * The headers map is dereferenced by GstServiceImpl before anything else happens, so it must
	 * not be null; workitemid and tenantId are read from it.
	 */
	ResponseDetails gstSearch(@Valid GstSearchDTO body, Map<String, String> headers) throws JsonProcessingException;

	ResponseDetails gstAuthentication(@Valid GstAuthenticationDTO body, Map<String, String> headers)  throws JsonProcessingException;

	ResponseDetails gstReturnFilling(@Valid GstReturnFillingDTO body, Map<String, String> headers) throws JsonProcessingException;

	ResponseDetails gstDetailed(@Valid GstDetailedDTO body, Map<String, String> headers) throws JsonProcessingException;

	ResponseDetails gstAdvanced(@Valid GstAdvancedDTO body, Map<String, String> headers) throws JsonProcessingException;

}
