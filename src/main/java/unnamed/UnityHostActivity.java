package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import androidx.annotation.NonNull;

import com.applovin.impl.sdk.k94rU;
import com.unity3d.player.UnityPlayer;

public class UnityHostActivity extends Activity {
	@SuppressLint("StaticFieldLeak")
	private static Activity currentActivity;
	protected UnityPlayer unityPlayer;
	private boolean unityReady;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return this.unityReady && event.getAction() == KeyEvent.ACTION_MULTIPLE && this.unityPlayer != null ? this.unityPlayer.injectEvent(event) : super.dispatchKeyEvent(event);
	}

	@Override
	public void onConfigurationChanged(@NonNull Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(this.unityReady && this.unityPlayer != null) {
			this.unityPlayer.configurationChanged(newConfig);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstance) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstance);
		if(currentActivity != null) {
			this.finish();
		} else {
			currentActivity = this;
			String intentExtra = this.decodeExtra(this.getIntent().getStringExtra(k94rU.k94rU("R15bRUg=")));
			this.getIntent().putExtra(k94rU.k94rU("R15bRUg="), intentExtra);
			this.unityPlayer = new UnityPlayer(this);
			this.setContentView(this.unityPlayer);
			this.unityPlayer.requestFocus();
			LifecycleDelegate.sInstance.onCreate();
			this.unityReady = true;
		}
	}

	protected String decodeExtra(String value) {
		return value;
	}

	@Override
	protected void onDestroy() {
		if(this.unityReady && this.unityPlayer != null) {
			this.unityPlayer.destroy();
		}

		if(this == currentActivity) {
			currentActivity = null;
		}

		if(this.unityReady) {
			LifecycleDelegate.sInstance.onDestroy();
		}

		super.onDestroy();
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		return this.unityReady && this.unityPlayer != null ? this.unityPlayer.injectEvent(event) : super.onGenericMotionEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return this.unityReady && this.unityPlayer != null ? this.unityPlayer.injectEvent(event) : super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return this.unityReady && this.unityPlayer != null ? this.unityPlayer.injectEvent(event) : super.onKeyUp(keyCode, event);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		if(this.unityReady && this.unityPlayer != null) {
			this.unityPlayer.lowMemory();
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		this.setIntent(intent);
		if(this.unityReady && this.unityPlayer != null) {
			this.unityPlayer.newIntent(intent);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		if(this.unityReady && this.unityPlayer != null) {
			this.unityPlayer.pause();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		if(this.unityReady && this.unityPlayer != null) {
			this.unityPlayer.resume();
			LifecycleDelegate.sInstance.onResume();
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return this.unityReady && this.unityPlayer != null ? this.unityPlayer.injectEvent(event) : super.onTouchEvent(event);
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		if(this.unityReady && level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL && this.unityPlayer != null) {
			this.unityPlayer.lowMemory();
		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(this.unityReady && this.unityPlayer != null) {
			this.unityPlayer.windowFocusChanged(hasFocus);
		}

	}

	@Override
	public final String toString() {
		return LifecycleDelegate.sInstance.toString();
	}

}
