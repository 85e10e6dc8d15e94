/*
 * Spring Data JPA repository for ReqResLog rows, keyed by Long id.
 */
package com.ng.integrations.event.repo;

import com.ng.integrations.event.model.ReqResLog;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ReqResLogRepository extends JpaRepository<ReqResLog, Long> {

}
