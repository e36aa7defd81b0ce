// Stand-in for the game engine's player view (the engine is a host program, not rebuilt here).
// A plain FrameLayout that takes the calls the host activity makes and does the plain thing with each.
package com.unity3d.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.InputEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {
	/** What reached the player, in order, e.g. "pause", "resume", "focus:true". */
	public final List<String> calls = new ArrayList<>();
	public final List<InputEvent> events = new ArrayList<>();
	public Configuration configuration;
	public Intent intent;
	public boolean paused = true;
	public boolean destroyed;

	public UnityPlayer(Context context) {
		super(context);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public boolean injectEvent(InputEvent event) {
		calls.add("event");
		events.add(event);
		return true;
	}

	public void configurationChanged(Configuration configuration) {
		calls.add("configuration");
		this.configuration = configuration;
	}

	public void windowFocusChanged(boolean hasFocus) {
		calls.add("focus:" + hasFocus);
	}

	public void lowMemory() {
		calls.add("lowMemory");
	}

	public void newIntent(Intent intent) {
		calls.add("newIntent");
		this.intent = intent;
	}

	public void pause() {
		calls.add("pause");
		paused = true;
	}

	public void resume() {
		calls.add("resume");
		paused = false;
	}

	public void destroy() {
		calls.add("destroy");
		destroyed = true;
		removeAllViews();
	}
}
