/*
 * Boots the Spring application; component, entity and repository scanning starts from this package
 * and covers every package below it.
 */
package com.ng.integrations;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class IntegrationsApplication {

	public static void main(String[] args) {
		SpringApplication.run(IntegrationsApplication.class, args);
	}

}
