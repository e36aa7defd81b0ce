package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ad.ui.endcard.EndCardView;
import ads.config.AdxAdLoader;
import app.ad.model2.PanguAdWrapper;
import app.ad.playable.AdLoader;
import app.ad.playable.AdServiceLocator;
import app.stats.LoadMode;
import app.stats.StatManager;
import sdk.core.ads.view.PlayableView;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import com.pangu.android.activity.PanguRewardActivity;
import com.pangu.android.sdk.AdEventListener;
import com.pangu.android.sdk.PanguAd;
import com.pangu.android.service.PanguInitProvider;

import exchange.AdExchange;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Showing a rewarded ad: showReward() after a load from the exchange stand-in, then the reward activity. */
@RunWith(RobolectricTestRunner.class)
public class RewardShowTest {
	private static final String ZONE = "zone-reward";
	/**
	 * Callbacks can come from OkHttp's and the timers' threads while the test reads the list.
	 */
	private final List<String> calls = new CopyOnWriteArrayList<>();
	private final AdEventListener listener = new AdEventListener() {
		public void onAdLoaded(PanguAd ad) { calls.add("loaded"); }
		public void onAdClicked(PanguAd ad) { calls.add("clicked"); }
		public void onAdDismissed(PanguAd ad) { calls.add("dismissed"); }
		public void onAdError(String tag, ResponseCode code) { calls.add("error " + code.getCode()); }
		public void onAdShown(PanguAd ad) { calls.add("shown"); }
		public void onAdResponse(String tag, ResponseCode code) { calls.add("response " + code.getCode()); }
		public void onVideoStart(PanguAd ad) { calls.add("start"); }
		public void onVideoComplete(PanguAd ad) { calls.add("complete"); }
	};
	private AdExchange exchange;
	private Activity game;
	private RewardAdPresenter presenter;
	private ActivityController<PanguRewardActivity> page;

	@Before
	public void start() throws Exception {
		// statics outlive a test in Robolectric's sandbox
		StatManager.instance = null;
		StatEventCache.instance = null;
		// Every public static of the locator is set to null, except the executors, which are kept.
		for (Field field : AdServiceLocator.class.getFields()) {
			if (field.getType() != ExecutorService.class) {
				field.set(null, null);
			}
		}
		AdLoader.shownAd = null;
		exchange = AdExchange.start();
		// The property is set before the init provider starts, so the SDK requests ads from the
		// exchange started above.
		System.setProperty("pangu.exchange", exchange.url);
		Robolectric.setupContentProvider(PanguInitProvider.class, "com.pangu.android.panguinitprovider");
		game = Robolectric.buildActivity(Activity.class).setup().get();
		presenter = new RewardAdPresenter(ZONE, game);
		presenter.addListener(listener);
	}

	@After
	public void stop() {
		// page stays null in tests that never opened the reward activity.
		if (page != null) {
			page.pause().stop().destroy();
		}
		exchange.stop();
		System.clearProperty("pangu.exchange");
	}

	/** Runs the main looper until done holds: OkHttp, Glide and the countdown timers work on their own threads. */
	private void await(BooleanSupplier done) throws InterruptedException {
		// This runs up to 200 rounds of 25 ms, about 5 s. The last idle runs anything posted
		// during the final sleep before the check.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(done.getAsBoolean());
	}

	/** execute() against the stand-in, until the ad's video (and a type-13 page) is cached. */
	private PanguAdWrapper load() throws Exception {
		// pollAd is called again for the result, so it leaves the ad in the cache; showReward is
		// what takes it out. An ad whose end card is type 13 counts only once its playable page is
		// cached too.
		presenter.execute();
		AdxAdLoader cache = (AdxAdLoader) AdServiceLocator.getAdCache();
		await(() -> {
			PanguAdWrapper ad = cache.pollAd(ZONE);
			return ad != null && (ad.theAd.endcardAttr.endcardType != 13 || ad.playable != null);
		});
		return cache.pollAd(ZONE);
	}

	/** Loads, registers the video's media info (the host's part of Robolectric's player), shows and opens the page. */
	private RewardVideoPage show(MediaInfo video) throws Exception {
		PanguAdWrapper ad = load();
		// The shadow player knows a file only after its media info is registered, so this must
		// come before the page opens the video.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ad.video.getCachePath()), video);
		presenter.showReward();
		page = Robolectric.buildActivity(PanguRewardActivity.class, shadowOf(game).getNextStartedActivity()).setup();
		await(() -> calls.contains("start"));
		return page.get().page;
	}

	private JSONObject event(String name) throws Exception {
		// The last event of that name wins. The result is null when none was stored among the
		// first 1000.
		JSONObject found = null;
		for (StatEvent row : StatEventCache.instance.peekEvents(LoadMode.common, 1000)) {
			JSONObject json = new JSONObject(row.data);
			found = json.getString("name").equals(name) ? json.getJSONObject("params") : found;
		}
		return found;
	}

	/** Taps the close dialog's button: 1 Close, 2 Continue (0 is its message). */
	private void tapDialogButton(int index) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof CloseConfirmDialog && dialog.isShowing());
		((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(index).performClick();
		// Either button dismisses the dialog.
		assertFalse(dialog.isShowing());
	}

	private void playToTheEnd(int durationMs) throws Exception {
		// Moving the clock by the video's length lets the shadow player reach its end.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(durationMs));
		await(() -> calls.contains("complete"));
	}

	@Test
	public void showTakesTheCachedAdOutAndOpensThePageWithItsExtras() throws Exception {
		// Showing before any load reports 1002, logs it with ad_imp_fail and starts no activity.
		presenter.showReward();
		await(() -> calls.contains("error 1002"));
		assertEquals(1002, event("ad_imp_fail").getInt("error_code"));
		assertNull(shadowOf(game).getNextStartedActivity());

		PanguAdWrapper ad = load();
		presenter.showReward();
		AdxAdLoader cache = (AdxAdLoader) AdServiceLocator.getAdCache();
		// The shown ad leaves both the zone's list and the map keyed by impression id.
		assertSame(ad, AdLoader.shownAd);
		assertTrue(cache.adsByZone.get(ZONE).isEmpty());
		assertFalse(cache.adsById.containsKey(ad.impId));
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(PanguRewardActivity.class.getName(), intent.getComponent().getClassName());
		// The media info is registered before setup, since the page opens the video while it is
		// created.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ad.video.getCachePath()), new MediaInfo(3000, 0));
		page = Robolectric.buildActivity(PanguRewardActivity.class, intent).setup();
		RewardVideoPage shown = page.get().page;
		assertEquals(ad.video.getCachePath(), shown.videoWrapper.getCachePath());
		assertEquals(ad.playable.getCachePath(), shown.playableWrapper.getCachePath());
		assertEquals("Offer for " + ZONE, shown.theAd.appName);
	}

	@Test
	public void rewardPagePlaysTheVideoWithBannerVolumeAndCountdownAndReportsIt() throws Exception {
		exchange.endCardType = 3;
		exchange.skipType = 1;
		RewardVideoPage page = show(new MediaInfo(4000, 0));
		ShadowMediaPlayer player = shadowOf(page.videoPlayer.mediaPlayer);
		assertEquals(DataSource.toDataSource(page.videoWrapper.getCachePath()), player.getDataSource());
		assertTrue(player.isReallyPlaying());
		// fitted to the view: a 16:9 video keeps its aspect ratio, as large as the view allows, centred
		ReflectionHelpers.setField(player, "videoWidth", 1280);
		ReflectionHelpers.setField(player, "videoHeight", 720);
		page.videoPlayer.onVideoSizeChanged(page.videoPlayer.mediaPlayer, 1280, 720);
		float[] fit = new float[9];
		page.videoPlayer.getTransform(null).getValues(fit);
		float scale = Math.min(page.videoPlayer.getWidth() / 1280f, page.videoPlayer.getHeight() / 720f);
		assertEquals(1280 * scale / page.videoPlayer.getWidth(), fit[Matrix.MSCALE_X], 0.001);
		assertEquals(720 * scale / page.videoPlayer.getHeight(), fit[Matrix.MSCALE_Y], 0.001);
		assertTrue(fit[Matrix.MSCALE_Y] < 1);
		await(() -> page.bottomBanner.iconImage.getDrawable() != null);
		assertEquals("Offer for " + ZONE, page.bottomBanner.titleText.getText().toString());
		assertEquals("A game to install", page.bottomBanner.descText.getText().toString());
		assertEquals("Install", page.bottomBanner.ctaText.getText().toString());
		assertEquals(4.5f, page.bottomBanner.ratingView.score, 0);

		// Each tap toggles mute: volume 0, then 1 again.
		page.volumeView.performClick();
		assertEquals(0f, player.getLeftVolume(), 0);
		page.volumeView.performClick();
		assertEquals(1f, player.getLeftVolume(), 0);

		// the seconds left, a tick a second
		TextView countdown = page.closeCountdownView.countdownText;
		String[] left = {null};
		// A 4 s video shows 1s to 4s. A second later the text sorts lower, which holds for
		// one-digit counts, such as "3s" < "4s".
		await(() -> (left[0] = countdown.getText().toString()).matches("[1-4]s"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		await(() -> countdown.getText().toString().compareTo(left[0]) < 0);
		// the zone lets the video be skipped: a close tap before the end asks first
		assertEquals(View.VISIBLE, page.closeCountdownView.closeButton.getVisibility());
		page.closeCountdownView.closeButton.performClick();
		// Continue keeps the video playing.
		tapDialogButton(2);
		assertTrue(player.isReallyPlaying());

		await(() -> exchange.postbacks.size() == 1);
		assertTrue(exchange.postbacks.get(0).startsWith(AdExchange.POSTBACK + "pm?"));
		assertNotNull(event("ad_imp_suc"));
		playToTheEnd(3000);
		assertEquals(List.of("shown", "start", "complete"), calls.subList(calls.indexOf("shown"), calls.size()));
		assertNotNull(event("ad_reward"));
		await(() -> exchange.postbacks.size() == 2);
		assertTrue(exchange.postbacks.get(1).matches(AdExchange.POSTBACK + "em\\?.*&t=3"));
		// Completing the video does not close the page.
		assertFalse(page.activity.isFinishing());
	}

	@Test
	public void endCardFollowsTheVideoAndItsCloseDelay() throws Exception {
		exchange.endCardType = 3;
		RewardVideoPage page = show(new MediaInfo(2000, 0));
		EndCardView card = (EndCardView) page.adView;
		assertEquals(View.INVISIBLE, card.getVisibility());
		assertEquals(View.GONE, page.closeCountdownView.closeButton.getVisibility());
		playToTheEnd(2000);
		assertEquals(View.VISIBLE, card.getVisibility());
		assertEquals(View.GONE, page.videoPlayer.getVisibility());
		await(() -> card.coverImage.getDrawable() != null && card.blurredBackground.getDrawable() != null && card.appIcon.getDrawable() != null);
		assertEquals("Offer for " + ZONE, card.titleText.getText().toString());
		assertEquals("A game to install", card.descText.getText().toString());
		assertEquals(4.5f, card.ratingView.score, 0);
		assertTrue(card.commentsView.getText().toString().endsWith(" reviews"));
		assertEquals("Install", card.ctaButton.getText().toString());
		assertEquals(Animation.INFINITE, card.ctaButton.getAnimation().getRepeatCount());
		// a 1200x627 picture over the top half, fitted to its width
		assertEquals(card.getWidth(), card.coverImage.getLayoutParams().width);
		// For a 1080 px wide card, 627 * 1080 / 1200 = 564 in integer maths.
		assertEquals(627 * card.getWidth() / 1200, card.coverImage.getLayoutParams().height);
		assertTrue(AdLoader.shownAd.video.downloaded);

		// the zone's close delay (3 s) counts down before the close button shows
		assertEquals(View.GONE, page.closeCountdownView.closeButton.getVisibility());
		assertEquals(View.VISIBLE, page.closeCountdownView.countdownText.getVisibility());
		// The close countdown runs on its own thread, so real time has to pass, not only the
		// looper's clock.
		Thread.sleep(2500);
		await(() -> page.closeCountdownView.closeButton.getVisibility() == View.VISIBLE);
		page.closeCountdownView.closeButton.performClick();
		// After the video has ended, the close needs no confirmation.
		assertTrue(page.activity.isFinishing());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void playFailureShowsTheCachedPlayablePage() throws Exception {
		MediaInfo video = new MediaInfo(3000, 0);
		// At 1 s the player reports MEDIA_ERROR_UNKNOWN with MEDIA_ERROR_IO as extra. The page
		// answers with 1008 and shows the cached playable page.
		video.scheduleErrorAtOffset(1000, 1, -1004);
		RewardVideoPage page = show(video);
		PlayableView playable = (PlayableView) page.adView;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		await(() -> calls.contains("error 1008"));
		assertEquals(1008, event("ad_imp_fail").getInt("error_code"));
		assertTrue(page.endCardShown);
		assertEquals(View.VISIBLE, playable.getVisibility());
		assertEquals("file://" + page.playableWrapper.getCachePath(), shadowOf(playable).getLastLoadedUrl());
		assertTrue(AdLoader.shownAd.playable.downloaded);
	}

	@Test
	public void aCachedVideoThatCannotBeOpenedIsAPlayFailureAndTheEndCardShows() throws Exception {
		exchange.endCardType = 3;
		PanguAdWrapper ad = load();
		// setDataSource then throws, which takes the same 1008 path as an error during playback.
		ShadowMediaPlayer.addException(DataSource.toDataSource(ad.video.getCachePath()), new IOException("cannot open"));
		presenter.showReward();
		page = Robolectric.buildActivity(PanguRewardActivity.class, shadowOf(game).getNextStartedActivity()).setup();
		await(() -> calls.contains("error 1008"));
		assertTrue(page.get().page.endCardShown);
		assertEquals(View.VISIBLE, ((View) page.get().page.adView).getVisibility());
	}

	@Test
	public void bannerVideoAndEndCardTapsAreClicksOfTheCurrentAd() throws Exception {
		exchange.endCardType = 3;
		RewardVideoPage page = show(new MediaInfo(2000, 0));
		page.bottomBanner.performClick();
		page.videoPlayer.performClick();
		playToTheEnd(2000);
		EndCardView card = (EndCardView) page.adView;
		await(() -> card.ctaButton != null && card.adData != null);
		card.ctaButton.performClick();
		await(() -> calls.stream().filter("clicked"::equals).count() == 3);
		String forms = "";
		for (StatEvent row : StatEventCache.instance.peekEvents(LoadMode.common, 1000)) {
			JSONObject json = new JSONObject(row.data);
			forms += json.getString("name").equals("ad_click") ? json.getJSONObject("params").getString("click_form") : "";
		}
		// The banner, the video and the end card's button give click forms 1, 2 and 3 in that
		// order, each with its own cm? postback.
		assertEquals("123", forms);
		await(() -> exchange.postbacks.stream().filter(p -> p.startsWith(AdExchange.POSTBACK + "cm?")).count() == 3);
	}

	@Test
	public void confirmedCloseFinishesThePageAndDismissesTheAd() throws Exception {
		exchange.skipType = 1;
		RewardVideoPage page = show(new MediaInfo(4000, 0));
		page.closeCountdownView.closeButton.performClick();
		// Close instead of Continue: the page finishes, the player is dropped and the ad is
		// dismissed without completing.
		tapDialogButton(1);
		assertTrue(page.activity.isFinishing());
		assertNull(page.videoPlayer.mediaPlayer);
		await(() -> calls.contains("dismissed"));
		assertNotNull(event("ad_close"));
		assertNull(AdLoader.shownAd);
		assertFalse(calls.contains("complete"));
	}
}
