package app.ad.playable;

import unnamed.ConfigCallbacks;

/**
 * Holds a zone id and runs ConfigCallbacks on it when executed.
 */
public abstract class CreativeTask {
	public String zoneId;

	public CreativeTask(String zoneId) {
		this.zoneId = zoneId;
	}

	public void execute() {
		new ConfigCallbacks(this.zoneId).run();
	}
}
