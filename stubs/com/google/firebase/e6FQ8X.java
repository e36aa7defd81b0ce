// Stand-in for Firebase's data-collection toggle event (not served): nn is the new setting.
package com.google.firebase;

public class e6FQ8X {
	public final boolean nn;

	public e6FQ8X(boolean enabled) {
		nn = enabled;
	}
}
