/*
 * Spring-aware bean that keeps the event publisher Spring injects and forwards events to it.
 * publishEvent works only after that injection, since until then publisher is null.
 */
package com.zenrora.infrastructure.context;

import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.ApplicationEventPublisherAware;

/**
 * 应用事件推送
 * 
 */
public class DefaultApplicationEventPublisherAware implements ApplicationEventPublisherAware{
	private ApplicationEventPublisher publisher;

	@Override
	public void setApplicationEventPublisher(ApplicationEventPublisher applicationEventPublisher) {
		this.publisher = applicationEventPublisher;
	}
	
	public void publishEvent(ApplicationEvent targetEvt){
		publisher.publishEvent(targetEvt);
	}

}
