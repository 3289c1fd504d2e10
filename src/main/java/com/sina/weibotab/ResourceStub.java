/*
 * An empty final class with no members to call or read.
 */
package com.sina.weibotab;

public final class ResourceStub {
}
