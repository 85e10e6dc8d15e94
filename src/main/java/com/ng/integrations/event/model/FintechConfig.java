package com.ng.integrations.event.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import lombok.Data;

/**
 * One config row, read at start-up by the prefix of its name.
 */
@Data
@Entity
public class FintechConfig {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	/**
	 * Full dotted name. Its prefix selects the group it is loaded into.
	 */
	private String name;

	/**
	 * Stored in config_value, so queries on the table must use that column name.
	 */
	@Column(name = "config_value")
	private String value;

}
