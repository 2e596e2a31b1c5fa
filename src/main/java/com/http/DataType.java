/*
 * Names the three formats HttpContent records for request and response bodies.
 */
package com.http;

public enum DataType {
	JSON,XML,DATA
}
