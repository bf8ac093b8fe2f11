/*
 * Sample service contract with a single String-to-String operation.
 */
package com.nornerex.core.service;

/**
 * 服务案例
 *
 */
public interface TestService {
    String testMethod(String name);
}
