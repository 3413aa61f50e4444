// Stand-in for the AMap legacy location SDK (com.amap.api.location.core): error code of a location result.
package com.amap.api.location.core;

public class AMapLocException extends Exception {

	private final int errorCode;

	public AMapLocException(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
