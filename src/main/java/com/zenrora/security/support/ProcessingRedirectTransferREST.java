/*
 * REST endpoints under redirect that answer redirect targets with JSON. exceptionTransfer passes
 * the optional cause parameter to one wrapper, while normalTransfer calls the other wrapper with a
 * null cause. Both wrappers are injected through setters and checked in afterPropertiesSet, which
 * must pass before requests are served.
 */
package com.zenrora.security.support;

import com.zenrora.infrastructure.REST.RestResponse;
import com.zenrora.security.ui.RedirectTransferWrapper;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("redirect")
public class ProcessingRedirectTransferREST implements InitializingBean{
	@SuppressWarnings("unused")
	private static final Logger log = LoggerFactory.getLogger(ProcessingRedirectTransferREST.class);
	private RedirectTransferWrapper exceptionWrapper;
	private RedirectTransferWrapper normalWrapper;

	/**
	 * 用于无通道设置的跳转包装: <br>
	 * RedirectTransferWrapper
	 * 
	 * @param cause
	 * @param request
	 * @return
	 */
	@RequestMapping(value = "exceptionTransfer",
	method = { RequestMethod.GET, RequestMethod.POST },
	produces = "application/json;charset=UTF-8")
	public  Object exceptionRedirect(@RequestParam(value = "cause", required = false) String cause,HttpServletRequest request){
		// Cause is null when the parameter is absent, since required is false; the wrapper's
		// result is returned as the response body.
		return exceptionWrapper.wrap(request,cause);
	}

	/**
	 * 用于无通道设置的跳转包装: <br>
	 * RedirectTransferWrapper
	 * 
	 * @param request
	 * @return
	 */
	@RequestMapping(value = "normalTransfer",
    method = { RequestMethod.GET, RequestMethod.POST },
    produces = "application/json;charset=UTF-8")
    public Object normalRedirect(HttpServletRequest request) {
        // The result is cast to RestResponse, so the normal wrapper must return that type or the
        // call throws ClassCastException.
        return (RestResponse) normalWrapper.wrap(request,null);
    }
	
	/**
	 * Fails startup if either wrapper is missing, instead of throwing a NullPointerException on
	 * the first request.
	 */
	public void afterPropertiesSet() throws Exception {
		Assert.notNull(exceptionWrapper, "exceptionWrapper 必须设置");
		Assert.notNull(normalWrapper, "normalWrapper 必须设置");
	}

	public void setExceptionWrapper(RedirectTransferWrapper exceptionWrapper) {
		this.exceptionWrapper = exceptionWrapper;
	}

	public void setNormalWrapper(RedirectTransferWrapper normalWrapper) {
		this.normalWrapper = normalWrapper;
	}
}
