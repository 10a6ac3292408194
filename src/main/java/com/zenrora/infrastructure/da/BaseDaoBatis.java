/*
 * Base class for MyBatis data-access objects that fetches SqlSessionTemplate beans by name from
 * the shared Spring context. The three constants name the beans for each executor type, and
 * getMapper without a type uses the simple one.
 */
package com.zenrora.infrastructure.da;

import com.zenrora.infrastructure.context.ContextService;

import org.mybatis.spring.SqlSessionTemplate;

/**
 * mybatis持久化基类
 * 
 * 
 */
public abstract class BaseDaoBatis {
	public static String EXECUTE_TYPE_SIMPLE = "sqlSession";	
	public static String EXECUTE_TYPE_REUSE	 = "sqlSessionReuse";
	public static String EXECUTE_TYPE_BATCH	 = "sqlSessionBatch";	
	
	public SqlSessionTemplate sqlsession(String executeType) {
		return ContextService.getBean(SqlSessionTemplate.class,executeType);
	}
	
	public <T> T getMapper(Class<T> mapperClass) {
		return sqlsession(EXECUTE_TYPE_SIMPLE).getMapper(mapperClass);
	}
	public <T> T getMapper(Class<T> mapperClass, String executeType) {
		return sqlsession(executeType).getMapper(mapperClass);
	}

}
