/*
 * Default caching strategy: it sends a plain GET for the creative's resourceUrl with no headers or
 * body. A CacheDownloadCallback tagged with the creative type then writes the file and notifies
 * the listener.
 */
package app.ad.playable;

import app.ad.cache.AdResource;
import app.ad.model2.PanguAdWrapper;
import app.net.HttpMethod;
import app.net.HttpRequest;

import unnamed.RequestSender;

public class DefaultCacheCallback implements CacheCallback {

	@Override
	public void continueCache(final PanguAdWrapper ad, final AdResource creative, final CacheResultListener listener) {
		String tag = creative.getType();
		String url = creative.resourceUrl;
		HttpMethod method = HttpMethod.GET;
		CacheDownloadCallback callback = new CacheDownloadCallback(this, tag, listener, ad, creative);
		HttpRequest request = new HttpRequest();
		request.url = url;
		request.method = method;
		request.headers = null;
		request.jsonBody = null;
		request.callback = callback;
		new RequestSender(request).send();
	}
}
