/*
 * Persisted with a generated id. Each row refers to one Events row through a many-to-one foreign
 * key, so one event may own several logs.
 */
package com.ng.integrations.event.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;

import lombok.Data;

/**
 * The request and response bodies of one event.
 */
@Data
@Entity
public class ReqResLog {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne
	private Events event;

	@Lob
	private String request;

	@Lob
	private String response;

}
