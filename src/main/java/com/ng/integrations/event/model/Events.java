/*
 * Persisted by JPA with a database-generated id. EventEntityPopulator fills the identifying fields
 * and createdAt; after the call, CommonUtility sets status, responseCode, mode, updatedAt and, on
 * failure, errorMessage.
 */
package com.ng.integrations.event.model;

import java.time.LocalDateTime;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;

import lombok.Data;

/**
 * One call to a vendor API and its outcome.
 */
@Data
@Entity
public class Events {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private String apiName;

	private String referenceId;

	private String workItemId;

	private String vendor;

	private String tenantId;

	private String status;

	private Integer responseCode;

	/**
	 * Stored as a large object because it may hold a whole remote reply body.
	 */
	@Lob
	private String errorMessage;

	private String mode;

	private LocalDateTime createdAt;

	private LocalDateTime updatedAt;

}
