// Stand-in for the crash kit's host (crash service, not rebuilt): holds the started instance and what
// it was built with. Sends nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
	public static Fabric singleton;
	public final Context context;
	public final Kit[] kits;
	public final boolean debuggable;

	Fabric(Context context, Kit[] kits, boolean debuggable) {
		this.context = context;
		this.kits = kits;
		this.debuggable = debuggable;
	}

	/**
	 * Only stores; unlike Fabric, never initializes the kits.
	 */
	public static synchronized Fabric with(Fabric fabric) {
		if (singleton == null) {
			singleton = fabric;
		}
		return singleton;
	}

	public static class Builder {
		private final Context context;
		private Kit[] kits = new Kit[0];
		private boolean debuggable;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder kits(Kit... kits) {
			this.kits = kits;
			return this;
		}

		public Builder debuggable(boolean debuggable) {
			this.debuggable = debuggable;
			return this;
		}

		public Fabric build() {
			return new Fabric(context, kits, debuggable);
		}
	}
}
