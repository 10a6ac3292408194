/*
 * Spring application event that Preference publishes after reloading a modified configuration
 * file.
 */
package com.zenrora.infrastructure.context;

import org.springframework.context.ApplicationEvent;

public class ConfigurationChangingEvent extends ApplicationEvent {
	
	public ConfigurationChangingEvent(Object source) {
		super(source);
	}
}
