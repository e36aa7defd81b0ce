// Stand-in for the Firebase app handle (not served): holds whether it is the default app and its
// data-collection default.
package com.google.firebase;

public class W0a291o {
	private final boolean isDefaultApp;
	private final boolean dataCollectionDefaultEnabled;

	public W0a291o(boolean isDefaultApp, boolean dataCollectionDefaultEnabled) {
		this.isDefaultApp = isDefaultApp;
		this.dataCollectionDefaultEnabled = dataCollectionDefaultEnabled;
	}

	/** Whether this is the default app. */
	public boolean e6FQ8X() {
		return isDefaultApp;
	}

	/** The data-collection default. */
	public boolean V91403u() {
		return dataCollectionDefaultEnabled;
	}
}
