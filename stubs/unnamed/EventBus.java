// Stand-in for the outside app's event bus, which would publish the data-collection toggle: it keeps
// each subscription and hands a published payload to the subscribers of its type on their executor.
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class EventBus {

	public interface Event<T> {
		T getPayload();
	}

	public interface Handler<T> {
		void handle(Event<T> event);
	}

	private static class Subscription {
		final Class<?> type;
		final Executor executor;
		final Handler<Object> handler;

		Subscription(Class<?> type, Executor executor, Handler<Object> handler) {
			this.type = type;
			this.executor = executor;
			this.handler = handler;
		}
	}

	private final List<Subscription> subscriptions = new ArrayList<>();

	@SuppressWarnings("unchecked")
	public synchronized <T> void subscribe(Class<T> type, Executor executor, Handler<? super T> handler) {
		subscriptions.add(new Subscription(type, executor, (Handler<Object>) handler));
	}

	public void publish(Object payload) {
		List<Subscription> current;
		synchronized (this) {
			current = new ArrayList<>(subscriptions);
		}
		for (Subscription s : current) {
			if (s.type.isInstance(payload)) {
				s.executor.execute(() -> s.handler.handle(() -> payload));
			}
		}
	}
}
