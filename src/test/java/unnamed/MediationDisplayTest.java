package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import com.pangu.android.service.PanguInitProvider;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import report.record.model.type.RecordType;

@RunWith(RobolectricTestRunner.class)
public class MediationDisplayTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void eventDispatcherReachesTheListenersOfTheTypeOnce() {
		EventDispatcher dispatcher = new EventDispatcher();
		RecordingListener first = new RecordingListener();
		RecordingListener other = new RecordingListener();
		dispatcher.addListener(1, first);
		// Adding the same listener twice still gives one call per notification.
		dispatcher.addListener(1, first);
		dispatcher.addListener(2, other);
		dispatcher.notifyBefore(1, null);
		dispatcher.notifyAfter(1, null);
		dispatcher.notifyNormal(1, null);
		dispatcher.notifyHide(1, null);
		dispatcher.notifyWithParams(1, null, new RewardInfo());
		dispatcher.notifyWithMessageAndEvent(1, null, ErrorMapper.fromMessage("a"));
		dispatcher.notifyWithMessage(1, ErrorMapper.fromMessage("b"));
		assertEquals(List.of("before", "after", "normal", "hide", "reward", "error:a", "message:b"), first.calls);
		// Listeners of another type hear nothing.
		assertEquals(List.of(), other.calls);

		dispatcher.removeListener(1, first);
		// Removing from a type the listener was never added to does nothing.
		dispatcher.removeListener(3, first);
		dispatcher.notifyBefore(1, null);
		dispatcher.notifyBefore(2, null);
		// After removal from type 1, the count stays at 7.
		assertEquals(7, first.calls.size());
		assertEquals(List.of("before"), other.calls);

		// a listener that removes itself while it is told: the others of the type are still told
		RecordingListener leaving = new RecordingListener() {
			public void onBefore(AdTracker tracker) {
				dispatcher.removeListener(2, this);
			}
		};
		dispatcher.addListener(2, leaving);
		dispatcher.addListener(2, first);
		dispatcher.notifyBefore(2, null);
		// "first" was added after "leaving" and is still told.
		assertEquals(List.of("before"), first.calls.subList(7, first.calls.size()));
	}

	@Test
	public void aSlotShowsACachedAdOnlyWhenEnabledDueAndWithinQuota() throws Exception {
		SlotState slot = new SlotState();
		AdSlotHost host = new AdSlotHost("slot-1", slot);
		List<String> heard = new ArrayList<>();
		host.listener = (AdSlotHost.Listener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[]{AdSlotHost.Listener.class}, (proxy, method, args) -> heard.add(method.getName()));
		FrameLayout container = new FrameLayout(app);
		AdItem ad = new AdItem(AdItem.AdType.BANNER, new View(app));
		// Starting the provider creates the event cache. The baseline count means only rows from
		// this test are checked.
		Robolectric.setupContentProvider(PanguInitProvider.class);
		int records = StatEventCache.instance.commonEvents.size();

		host.getAdCache().putBack(ad);
		// A disabled slot refuses to show and logs an error.
		slot.enabled = false;
		assertFalse(host.showNextAd(container, 7));
		assertEquals(1, slot.getStats().errors.size());
		slot.enabled = true;
		assertTrue(host.showNextAd(container, 7));
		assertEquals(1, container.getChildCount());
		assertEquals(1, slot.getViewCount());

		View second = new View(app);
		host.getAdCache().putBack(new AdItem(AdItem.AdType.BANNER, second));
		// A 60 s interval since the last show blocks the next one, and 0 allows it.
		slot.options.interval = 60_000;
		assertFalse(host.showNextAd(container, 7));
		slot.options.interval = 0;
		assertTrue(host.showNextAd(container, 7));
		// The new ad replaces the old view, so the container keeps one child.
		assertEquals(1, container.getChildCount());
		assertSame(second, container.getChildAt(0));
		host.getAdCache().putBack(new AdItem(AdItem.AdType.BANNER, new View(app)));
		// After two shows a quota of 2 refuses a third. The interval refusal and this refusal take
		// the errors from 1 to 3.
		slot.options.quota = 2;
		assertFalse(host.showNextAd(container, 7));
		assertEquals(3, slot.getStats().errors.size());
		assertEquals(1, container.getChildCount());

		host.controller.onAdClicked(ad);
		host.controller.onAdClosed(ad);
		host.controller.onAdRemoved(ad);
		host.getAdCache().take();
		// With an empty cache the refusal reaches the listener as onError. The earlier refusals
		// never did.
		assertFalse(host.showNextAd(container, 7));
		assertEquals(List.of("onShown", "onShown", "onClicked", "onClosed", "onRemoved", "onError"), heard);
		// Five stat rows are added, and the first is named by the slot id.
		assertEquals(5, MediationLoadersTest.stored(records).size());
		assertEquals("slot-1", MediationLoadersTest.stored(records).get(0).getString("name"));
	}

	@Test
	public void fullScreenPresenterFillsTheScreenWithTheAdViewUntilReleased() {
		FrameLayout container = new FrameLayout(app);
		// The parent gives the container small layout params, which showAd must replace with the
		// screen size.
		new FrameLayout(app).addView(container, new FrameLayout.LayoutParams(10, 10));
		container.setVisibility(View.GONE);
		FullScreenAdPresenter presenter = new FullScreenAdPresenter();
		presenter.placement = new AdPlacement("full-screen");
		AdListener.AdView adView = new AdListener.AdView(app);
		presenter.listener = new AdListener(adView);
		presenter.container = container;

		presenter.showAd();
		DisplayMetrics metrics = app.getResources().getDisplayMetrics();
		assertEquals(metrics.widthPixels, container.getLayoutParams().width);
		assertEquals(metrics.heightPixels, container.getLayoutParams().height);
		assertEquals(View.VISIBLE, container.getVisibility());
		assertSame(container, adView.getParent());
		assertFalse(adView.localExtras.isEmpty());

		presenter.release();
		assertEquals(0, container.getChildCount());
		assertEquals(View.GONE, container.getVisibility());
	}

	@Test
	public void adAvailabilityAsksItsChecker() {
		// A null checker means no ad is available.
		assertFalse(new AdAvailability(null).isAdAvailable());
		assertTrue(new AdAvailability(() -> true).isAdAvailable());
		assertFalse(new AdAvailability(() -> false).isAdAvailable());
	}

	@Test
	public void adRecordsAreStoredFiledByTypeRetriedAndLoadedBack() throws Exception {
		AdItemManager manager = AdItemManager.getInstance(app, true);
		AdRecord pending = manager.add(RecordType.PENDING, new JSONObject().put("ad", 1));
		AdRecord failed = manager.add(RecordType.FAILED, new JSONObject().put("ad", 2));
		AdRecord failedToo = manager.add(RecordType.FAILED, new JSONObject().put("ad", 3));
		manager.add(RecordType.COMPLETED, new JSONObject().put("ad", 4));
		assertEquals(2, manager.countByType(RecordType.FAILED));
		// With a limit of 1, only the first FAILED record comes back.
		assertEquals(List.of(failed), manager.getItems(RecordType.FAILED, 1));
		manager.retryAll(List.of(failed));

		// Clearing the private singleton makes getInstance load from storage again, as after a
		// restart.
		Field instance = AdItemManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		manager = AdItemManager.getInstance(app, true);
		assertEquals(4, manager.count());
		List<AdRecord> stored = manager.getItems(RecordType.FAILED, 5);
		assertEquals(failed.getId(), stored.get(0).getId());
		// The retry count raised by retryAll survives the reload.
		assertEquals(1, stored.get(0).getRetryCount());
		assertEquals(3, stored.get(1).getData().getInt("ad"));

		manager.removeById(pending.getId());
		assertEquals(0, manager.countByType(RecordType.PENDING));
		manager.removeByIds(new long[]{failed.getId(), failedToo.getId()});
		assertEquals(0, manager.countByType(RecordType.FAILED));
		assertEquals(1, manager.count());
	}

	@Test
	public void dialogBuilderIgnoresNonPositiveThemesAndKeepsOneToThreeLines() {
		DialogBuilder builder = new DialogBuilder();
		// The setter returns the builder for chaining. Zero and negative themes leave the current
		// theme unchanged.
		assertSame(builder, builder.setThemeId(0));
		assertEquals(0, builder.themeId);
		builder.setThemeId(5).setThemeId(-1);
		assertEquals(5, builder.themeId);
		// Max lines are clamped to 1..3, so 0 becomes 1 and 5 becomes 3.
		builder.setMaxLines(0);
		assertEquals(1, builder.maxLines);
		builder.setMaxLines(2);
		assertEquals(2, builder.maxLines);
		builder.setMaxLines(5);
		assertEquals(3, builder.maxLines);
	}
}
