/*
 * Per-thread user locale: each thread sees the JVM default until setUserLocale stores another one
 * for that thread alone.
 */
package com.zenrora.infrastructure.context;

import java.util.Locale;

public class UserPropertyHolder {

	private static ThreadLocal<Locale> _locale = new ThreadLocal<Locale>(){
		@Override
		protected Locale initialValue() {
			return Locale.getDefault();
		}
	};

	public static void setUserLocale(Locale loc){
		_locale.set(loc);
	}
	
	public static Locale getUserLocale(){
		return _locale.get();
	}
}
