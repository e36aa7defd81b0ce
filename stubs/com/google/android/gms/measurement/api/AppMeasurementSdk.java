// Stand-in for Google's measurement SDK (not served): keeps in memory what the connector hands it,
// so a caller can see what reached the SDK. Sends nothing.
package com.google.android.gms.measurement.api;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppMeasurementSdk {
	/** Logged events as "origin:name", with their params at the same index. */
	public final List<String> events = new ArrayList<>();
	public final List<Bundle> eventParams = new ArrayList<>();
	/** Conditional user properties, as the connector's bundles. */
	public final List<Bundle> conditionalUserProperties = new ArrayList<>();
	public final Bundle config;
	public Boolean dataCollectionEnabled;
	public int maxUserProperties = 25;

	public AppMeasurementSdk(Bundle config) {
		this.config = config;
		if (config.containsKey("dataCollectionDefaultEnabled")) {
			dataCollectionEnabled = config.getBoolean("dataCollectionDefaultEnabled");
		}
	}

	public void logEvent(String origin, String name, Bundle params) {
		events.add(origin + ":" + name);
		eventParams.add(params);
	}

	public void setConditionalUserProperty(Bundle property) {
		clearConditionalUserProperty(property.getString("name"), null, null);
		conditionalUserProperties.add(property);
	}

	public void clearConditionalUserProperty(String name, String clearEventName, Bundle clearEventParams) {
		for (int i = conditionalUserProperties.size() - 1; i >= 0; i--) {
			if (conditionalUserProperties.get(i).getString("name", "").equals(name)) {
				conditionalUserProperties.remove(i);
			}
		}
	}

	public List<Bundle> getConditionalUserProperties(String origin, String prefix) {
		List<Bundle> found = new ArrayList<>();
		for (Bundle property : conditionalUserProperties) {
			if ((origin == null || origin.equals(property.getString("origin")))
					&& (prefix == null || property.getString("name", "").startsWith(prefix))) {
				found.add(property);
			}
		}
		return found;
	}

	public int getMaxUserProperties(String origin) {
		return maxUserProperties;
	}

	/** The properties' current values; names starting with "_" are internal. */
	public Map<String, Object> getUserProperties(String origin, String prefix, boolean includeInternal) {
		Map<String, Object> values = new HashMap<>();
		for (Bundle property : getConditionalUserProperties(origin, prefix)) {
			String name = property.getString("name", "");
			if (property.get("value") != null && (includeInternal || !name.startsWith("_"))) {
				values.put(name, property.get("value"));
			}
		}
		return values;
	}

	public void zza(boolean enabled) {
		dataCollectionEnabled = enabled;
	}
}
