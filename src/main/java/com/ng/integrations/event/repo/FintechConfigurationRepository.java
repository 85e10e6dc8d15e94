/*
 * Spring Data JPA repository for config rows.
 */
package com.ng.integrations.event.repo;

import com.ng.integrations.event.model.FintechConfig;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface FintechConfigurationRepository extends JpaRepository<FintechConfig, Long> {

	/**
	 * Derived query for rows whose name begins with the argument, so "karza.gst" matches
	 * "karza.gst.read_timeout".
	 */
	List<FintechConfig> findByNameStartsWith(String name);

}
