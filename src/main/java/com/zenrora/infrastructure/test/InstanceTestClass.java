/*
 * A pair of hooks for one-time setup and teardown around a test class.
 */
package com.zenrora.infrastructure.test;

/**
 * 非＠ClassRule测试需实现
 */
public interface InstanceTestClass {

    void beforeClassSetup();//每个 test 模块 执行前运行一次

    void afterClassSetup();

}
