package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.google.firebase.DataCollectionDefaultChange;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.sun.net.httpserver.HttpServer;

import io.fabric.sdk.android.Fabric;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.GZIPInputStream;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BridgesTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final List<String> calls = new ArrayList<>();

	/** A listener of the given interface that records each call as "method:args". */
	private <T> T recorder(Class<T> type) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, args) -> {
			// Only the first argument is recorded. A call with no arguments has a null array and
			// records just the method name.
			calls.add(m.getName() + (args == null ? "" : ":" + args[0]));
			// Returning null suits void or object results only. A primitive return type would fail
			// on unboxing.
			return null;
		}));
	}

	@Test
	public void analyticsConnectorChecksAndForwardsToTheOneSdk() {
		EventBus bus = new EventBus();
		FirebaseOptions options = new FirebaseOptions.Builder().setApplicationId("1:1:android:1").build();
		AnalyticsBridge bridge = AppMeasurementConnector.getInstance(FirebaseApp.initializeApp(context, options), context, bus);
		// A second FirebaseApp and a second bus still get the first bridge back.
		assertSame(bridge, AppMeasurementConnector.getInstance(FirebaseApp.initializeApp(context, options, "other"), context, new EventBus()));
		AppMeasurementSdk sdk = ((AppMeasurementConnector) bridge).appMeasurement;

		Bundle params = new Bundle();
		params.putString("level", "3");
		// Only the valid event reaches the SDK. The empty name and the name with a space are
		// dropped.
		bridge.logEvent("app", "level_up", params);
		bridge.logEvent("app", "", params);
		bridge.logEvent("app", "bad name", null);
		assertEquals(List.of("app:level_up"), sdk.events);

		AnalyticsBridge.ConditionalUserProperty property = new AnalyticsBridge.ConditionalUserProperty();
		property.origin = "app";
		property.name = "tier";
		property.value = "gold";
		property.triggerTimeout = 60L;
		bridge.setConditionalUserProperty(property);
		// A property with an empty name is not stored, so only "tier" is read back.
		property.name = "";
		bridge.setConditionalUserProperty(property);
		// The second argument matches by name prefix: "ti" finds "tier", and an empty prefix later
		// matches all.
		List<AnalyticsBridge.ConditionalUserProperty> read = bridge.getConditionalUserProperties("app", "ti");
		assertEquals(1, read.size());
		assertEquals("gold", read.get(0).value);
		assertEquals(60L, read.get(0).triggerTimeout);
		assertEquals("gold", bridge.getUserProperties(false).get("tier"));
		// A limit of 25 user properties per origin.
		assertEquals(25, bridge.getMaxUserProperties("app"));
		bridge.clearConditionalUserProperty("tier", null, null);
		assertTrue(bridge.getConditionalUserProperties("app", "").isEmpty());

		// Data collection starts enabled and then follows changes published on the bus given at
		// creation.
		assertEquals(Boolean.TRUE, sdk.dataCollectionEnabled);
		bus.publish(new DataCollectionDefaultChange(false));
		assertEquals(Boolean.FALSE, sdk.dataCollectionEnabled);
	}

	@Test
	public void queryInfoCallbackRelaysTheResultThenSignalsCompletion() {
		QueryInfoCallback callback = new QueryInfoCallback(recorder(QueryResultHandler.class),
				recorder(com.unity3d.scar.adapter.common.nn.class));
		callback.onFailure("no fill");
		QueryInfo info = new QueryInfo("signal");
		callback.onSuccess(info);
		// Each result is relayed to the handler first, then the second listener gets one call.
		// This holds for failure and success alike.
		assertEquals(List.of("onFailure:no fill", "b0F06P", "onSuccess:" + info, "b0F06P"), calls);
	}

	@Test
	public void rewardedAdControllerTurnsSdkCallbacksIntoListenerCalls() {
		List<RewardedAd> loaded = new ArrayList<>();
		RewardedAdController controller = new RewardedAdController(
				recorder(com.unity3d.scar.adapter.common.e6FQ8X.class), loaded::add);
		controller.loadListener = () -> calls.add("loadListener");
		// The load listener runs after the ad is handed to the consumer and after
		// onRewardedAdLoaded.
		controller.getRewardedAdLoadCallback().onAdFailedToLoad(new LoadAdError(3, "no fill"));
		RewardedAd ad = new RewardedAd();
		controller.getRewardedAdLoadCallback().onAdLoaded(ad);
		assertEquals(List.of(ad), loaded);
		ad.fullScreenContentCallback.onAdShowedFullScreenContent();
		ad.fullScreenContentCallback.onAdImpression();
		// A null reward item is still reported.
		controller.getUserEarnedRewardListener().onUserEarnedReward(null);
		ad.fullScreenContentCallback.onAdFailedToShowFullScreenContent(new AdError(1, "shown"));
		ad.fullScreenContentCallback.onAdDismissedFullScreenContent();
		// Error codes arrive as the first argument: 3 from the load failure, 1 from the show
		// failure.
		assertEquals(List.of("onRewardedAdFailedToLoad:3", "onRewardedAdLoaded", "loadListener", "onRewardedAdOpened",
				"onAdImpression", "onUserEarnedReward", "onRewardedAdFailedToShow:1", "onRewardedAdClosed"), calls);
	}

	@Test
	public void crashKitStartFindsNoKitBehindTheHiddenNames() {
		assertFalse(CrashlyticsInitializer.isFabricAvailable());
		CrashlyticsInitializer.create().init(context);
		// No kit is found, so init leaves the Fabric singleton unset.
		assertNull(Fabric.singleton);
	}

	@Test
	public void loadHandlerFactoryPicksPrimaryOnlyWhenTheSdkSaysSo() {
		com.bytedance.sdk.openadsdk.core.f.j model = new com.bytedance.sdk.openadsdk.core.f.j();
		// When the SDK reports no primary, the fallback handler is built and carries the given
		// model.
		AdLoadHandler fallback = AdLoadHandlerFactory.create(context, model, "code-1");
		assertTrue(fallback instanceof FallbackAdLoadHandler);
		assertSame(model, fallback.model);
		// A static flag, restored in finally so that later tests see the default.
		com.bytedance.sdk.openadsdk.l.q.primaryAvailable = true;
		try {
			assertTrue(AdLoadHandlerFactory.create(context, model, "code-1") instanceof PrimaryAdLoadHandler);
		} finally {
			com.bytedance.sdk.openadsdk.l.q.primaryAvailable = false;
		}
	}

	@Test
	public void httpUriLoaderHandsHttpUrisToGlidesUrlLoader() {
		// Prepending puts this loader first, which the get(0) lookup relies on.
		Glide.get(context).getRegistry().prepend(Uri.class, InputStream.class, new HttpUriLoader.HttpUriLoaderFactory());
		Uri uri = Uri.parse("http://localhost/a.png");
		ModelLoader<Uri, ?> loader = Glide.get(context).getRegistry().getModelLoaders(uri).get(0);
		assertTrue(loader instanceof HttpUriLoader);
		assertFalse(loader.handles(Uri.parse("file:///a.png")));
		// The source key is a GlideUrl of the same string. Width and height do not change it.
		assertEquals(new GlideUrl("http://localhost/a.png"), loader.buildLoadData(uri, 10, 10, new Options()).sourceKey);
	}

	@Test
	public void imageViewTargetShowsPlaceholdersAndRunsAnimatableResources() {
		ImageView view = new ImageView(context);
		ImageViewTarget<Drawable> target = new ImageViewTarget<Drawable>(view) {
			@Override
			protected void setResource(Drawable resource) {
				view.setImageDrawable(resource);
			}

			@Override
			public Drawable getCurrentDrawable() {
				return view.getDrawable();
			}
		};
		Drawable placeholder = new ColorDrawable(0xff888888);
		target.onLoadStarted(placeholder);
		assertSame(placeholder, view.getDrawable());
		Animation animation = new Animation();
		// An Animatable resource is started once it is shown, and onStop stops it.
		target.onResourceReady(animation, null);
		assertSame(animation, view.getDrawable());
		assertTrue(animation.isRunning());
		target.onStop();
		assertFalse(animation.isRunning());
		Drawable error = new ColorDrawable(0xffff0000);
		target.onLoadFailed(error);
		assertSame(error, view.getDrawable());
	}

	/**
	 * A minimal Animatable whose start and stop calls can be observed.
	 */
	static class Animation extends ColorDrawable implements android.graphics.drawable.Animatable {
		boolean running;

		public void start() {
			running = true;
		}

		public void stop() {
			running = false;
		}

		public boolean isRunning() {
			return running;
		}
	}

	@Test
	public void gzipInterceptorSendsAGzippedBodyOfKnownLength() throws Exception {
		// Port 0 lets the system choose a free port.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		List<String> seen = new ArrayList<>();
		server.createContext("/", exchange -> {
			seen.add(exchange.getRequestHeaders().getFirst("Content-Encoding"));
			seen.add(exchange.getRequestHeaders().getFirst("Content-Length"));
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			exchange.getRequestBody().transferTo(raw);
			seen.add(String.valueOf(raw.size()));
			seen.add(new String(new GZIPInputStream(new java.io.ByteArrayInputStream(raw.toByteArray())).readAllBytes(),
					StandardCharsets.UTF_8));
			// A length of -1 sends the 204 with no response body.
			exchange.sendResponseHeaders(204, -1);
			exchange.close();
		});
		server.start();
		try {
			OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new GzipRequestInterceptor()).build();
			Request request = new Request.Builder().url("http://127.0.0.1:" + server.getAddress().getPort() + "/")
					.post(RequestBody.create("hello hello hello", MediaType.get("text/plain"))).build();
			client.newCall(request).execute().close();
		} finally {
			server.stop(0);
		}
		assertEquals("gzip", seen.get(0));
		// Content-Length must equal the gzipped byte count, so the length is known rather than
		// chunked.
		assertEquals(seen.get(2), seen.get(1));
		assertEquals("hello hello hello", seen.get(3));
	}

	@Test
	public void typedStoreWritesEachTypeToJson() throws Exception {
		TypedStore store = new TypedStore().putString("s", "x").putNumber("n", 2).putBoolean("b", true)
				.putDate("d", new Date(1000L)).putNumber("nan", Double.NaN);
		JSONObject json = store.toJson();
		assertEquals("x", json.getString("s"));
		assertEquals(2, json.getInt("n"));
		assertTrue(json.getBoolean("b"));
		// A date is written as its epoch milliseconds.
		assertEquals(1000L, json.getLong("d"));
		assertFalse(json.has("nan"));
	}

	@Test
	public void xorCipherDecryptsBase64OfXoredText() {
		byte[] b = "secret".getBytes(StandardCharsets.UTF_8);
		for (int i = 0; i < b.length; i++) {
			// Byte i is XORed with key char i % 2, and the result is then Base64-encoded.
			b[i] ^= "ky".charAt(i % 2);
		}
		assertEquals("secret", new XorCipher().decrypt(java.util.Base64.getEncoder().encodeToString(b), "ky"));
	}
}
