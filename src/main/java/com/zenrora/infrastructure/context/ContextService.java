/*
 * Holds one static Spring ApplicationContext for lookups from code outside Spring. Either Spring's
 * callback fills it or init loads an XML file from the classpath, and whichever comes first is
 * kept until destory clears it.
 */
package com.zenrora.infrastructure.context;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.FactoryBeanNotInitializedException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.util.Assert;

public class ContextService implements ApplicationContextAware {
	private static ApplicationContext ctx;
	
	@Override
	public void setApplicationContext(ApplicationContext applicationContext)
			throws BeansException {
		if(null == ctx)
			ctx = applicationContext;
	}

	public static void init(String contextFile){
		if(null != ctx) return;
		Assert.notNull(contextFile);
		ctx = new ClassPathXmlApplicationContext(contextFile);
	}
	public void destory(){
		ctx = null;
	}
	public static ApplicationContext getContext(){
		return ctx;
	}
	
	/**
	 * get配置文件中的bean
	 * @param <T>
	 * @param beanClass
	 * @param beanName
	 * @return
	 */
	public static <T> T getBean(Class<T> beanClass,String beanName){
		try{
			Assert.notNull(ctx);
			// The lookup is by name only and beanClass just fixes T, so a bean of another type
			// fails with ClassCastException where the result is used. Assert throws
			// IllegalArgumentException when no context is set.
			return (T) ctx.getBean(beanName);
		} catch(FactoryBeanNotInitializedException e){
			throw e;
		}

	}
	
	public static <T> T getBean(String beanName, Class<T> beanClass) {
		try{
			Assert.notNull(ctx);
			return (T) ctx.getBean(beanName);
		} catch(FactoryBeanNotInitializedException e){
			throw e;
		}

	}

}
