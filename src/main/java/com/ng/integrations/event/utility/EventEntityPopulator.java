/*
 * Fills the identifying fields and creation time of a fresh Events row. Status, response code,
 * mode and update time stay null until CommonUtility sets them after the call.
 */
package com.ng.integrations.event.utility;

import com.ng.integrations.event.model.Events;

import java.time.LocalDateTime;

public class EventEntityPopulator {

	/**
	 * A new, unsaved event for a call about to be made.
	 */
	public static Events createEntityRecord(String apiName, String referenceId, String workItemId, String vendor,
			String tenantId) {
		Events event = new Events();
		event.setApiName(apiName);
		event.setReferenceId(referenceId);
		event.setWorkItemId(workItemId);
		event.setVendor(vendor);
		event.setTenantId(tenantId);
		event.setCreatedAt(LocalDateTime.now());
		return event;
	}

}
