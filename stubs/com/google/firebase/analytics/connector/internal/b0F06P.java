// Stand-in for the analytics connector's checks and conversions (not served). The checks let a
// well-formed origin, event name, params and property through and refuse an empty or malformed one;
// the conversions copy a ConditionalUserProperty to a Bundle under its field names and back.
package com.google.firebase.analytics.connector.internal;

import android.os.Bundle;

import unnamed.AnalyticsBridge.ConditionalUserProperty;

public final class b0F06P {
	private static final String NAME = "[A-Za-z][A-Za-z0-9_]*";

	private b0F06P() {
	}

	private static boolean wellFormed(String s, int max) {
		return s != null && s.length() <= max && s.matches(NAME);
	}

	/** A well-formed origin. */
	public static boolean nn(String origin) {
		return wellFormed(origin, 40);
	}

	/** A well-formed event name whose params (if any) have well-formed keys. */
	public static boolean nn(String name, Bundle params) {
		if (!wellFormed(name, 40)) {
			return false;
		}
		if (params != null) {
			for (String key : params.keySet()) {
				if (!wellFormed(key, 40)) {
					return false;
				}
			}
		}
		return true;
	}

	/** Origin, name and params together. */
	public static boolean b0F06P(String origin, String name, Bundle params) {
		return nn(origin) && nn(name, params);
	}

	/** Prepares an event for the SDK: nothing to add here. */
	public static void nn(String origin, String name, Bundle params) {
	}

	/** A property with a well-formed origin and name, a Bundle-typed value and well-formed events. */
	public static boolean b0F06P(ConditionalUserProperty property) {
		if (property == null || !nn(property.origin) || !wellFormed(property.name, 24)) {
			return false;
		}
		Object value = property.value;
		if (value != null && !(value instanceof String || value instanceof Long || value instanceof Double
				|| value instanceof Boolean)) {
			return false;
		}
		return (property.triggerEventName == null || nn(property.triggerEventName, property.triggerEventParams))
				&& (property.timedOutEventName == null || nn(property.timedOutEventName, property.timedOutEventParams))
				&& (property.expiredEventName == null || nn(property.expiredEventName, property.expiredEventParams));
	}

	public static Bundle nn(ConditionalUserProperty property) {
		Bundle bundle = new Bundle();
		bundle.putString("origin", property.origin);
		bundle.putString("name", property.name);
		Object value = property.value;
		if (value instanceof String) {
			bundle.putString("value", (String) value);
		} else if (value instanceof Long) {
			bundle.putLong("value", (Long) value);
		} else if (value instanceof Double) {
			bundle.putDouble("value", (Double) value);
		} else if (value instanceof Boolean) {
			bundle.putBoolean("value", (Boolean) value);
		}
		bundle.putString("triggerEventName", property.triggerEventName);
		bundle.putBundle("triggerEventParams", property.triggerEventParams);
		bundle.putLong("triggerTimeout", property.triggerTimeout);
		bundle.putString("timedOutEventName", property.timedOutEventName);
		bundle.putBundle("timedOutEventParams", property.timedOutEventParams);
		bundle.putString("expiredEventName", property.expiredEventName);
		bundle.putBundle("expiredEventParams", property.expiredEventParams);
		bundle.putLong("timeToLive", property.timeToLive);
		bundle.putLong("creationTimestamp", property.creationTimestamp);
		bundle.putBoolean("active", property.active);
		bundle.putLong("timeoutDuration", property.timeoutDuration);
		bundle.putString("appId", property.appId);
		return bundle;
	}

	public static ConditionalUserProperty nn(Bundle bundle) {
		ConditionalUserProperty property = new ConditionalUserProperty();
		property.origin = bundle.getString("origin");
		property.name = bundle.getString("name");
		property.value = bundle.get("value");
		property.triggerEventName = bundle.getString("triggerEventName");
		property.triggerEventParams = bundle.getBundle("triggerEventParams");
		property.triggerTimeout = bundle.getLong("triggerTimeout");
		property.timedOutEventName = bundle.getString("timedOutEventName");
		property.timedOutEventParams = bundle.getBundle("timedOutEventParams");
		property.expiredEventName = bundle.getString("expiredEventName");
		property.expiredEventParams = bundle.getBundle("expiredEventParams");
		property.timeToLive = bundle.getLong("timeToLive");
		property.creationTimestamp = bundle.getLong("creationTimestamp");
		property.active = bundle.getBoolean("active");
		property.timeoutDuration = bundle.getLong("timeoutDuration");
		property.appId = bundle.getString("appId");
		return property;
	}
}
