// Stand-in for ironSource's error (an ad network type): a code and a message.
package com.ironsource.mediationsdk.logger;

/**
 * No getErrorCode here, unlike ironSource's class, which has one.
 */
public class IronSourceError {
	private final int errorCode;
	private final String errorMessage;

	public IronSourceError(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	@Override
	public String toString() {
		return errorCode + " " + errorMessage;
	}
}
