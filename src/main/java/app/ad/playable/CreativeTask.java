package app.ad.playable;

import unnamed.ConfigCallbacks;

/**
 * Holds a URL and runs ConfigCallbacks on it when executed.
 */
public abstract class CreativeTask {
	public String url;

	public CreativeTask(String url) {
		this.url = url;
	}

	public void execute() {
		new ConfigCallbacks(this.url).run();
	}
}
