/*
 * Receives the HTTP outcome of a creative download and forwards it to a CacheResultListener.
 * Transport failures and non-success responses become error 1007 through onResult. A successful
 * response is written to the creative's directory, and the write result decides between
 * onCacheSuccess and onResult. The ad, creative and tag are fixed at construction and passed back
 * unchanged.
 */
package app.ad.playable;

import app.ad.cache.AdResource;
import app.ad.model2.PanguAdWrapper;
import app.net.ApiCode;
import app.net.HttpCallback;
import app.net.HttpResult;

import ads.config.AdLogger;

import okhttp3.Response;
import okhttp3.ResponseBody;

import unnamed.AdErrors;
import unnamed.ResponseCode;
import unnamed.ResponseWriter;

public class CacheDownloadCallback implements HttpCallback {

	public final String tag;
	public final CacheCallback.CacheResultListener listener;
	public final PanguAdWrapper ad;
	public final AdResource creative;

	@Override
	public void onFailure(Exception error) {
		AdLogger.videoLogger.error(String.format("[%s] cache task onFail:%s", tag, error.getLocalizedMessage()));

		ResponseCode responseCode = new AdErrors(1007, "creative cache failed:" + error.getLocalizedMessage());
		listener.onResult(ad, creative, responseCode);
	}

	@Override
	public void onResponse(Response response) {
		// Processing, including the body write, runs inside the task given to
		// AdServiceLocator.runTask, not directly in this callback.
		AdServiceLocator.runTask(() -> {
            handleResponse(response, tag, listener, ad, creative);

		});
	}

	public static void handleResponse(Response response,
			String tag, CacheCallback.CacheResultListener listener,
			PanguAdWrapper ad, AdResource creative) {
		if (!response.isSuccessful()) {
			String msg;
			Response networkResponse = response.networkResponse();
			// networkResponse is null when no network exchange backs the response, so a fixed
			// message is used instead.
			if (networkResponse == null) {
				msg = "response failed but network response is empty";
			} else {
				msg = networkResponse.toString();
			}
			AdLogger.videoLogger.error(String.format("[%s] cache fail:%s", tag, msg));
			ResponseCode responseCode = new AdErrors(1007, "creative cache failed:" + msg);
			// The response is closed before notifying, since this path never reads the body.
			response.close();
			listener.onResult(ad, creative, responseCode);
			return;
		}

		ResponseBody body = response.body();
		HttpResult<AdResource> result = new HttpResult<>();
		result.data = creative;
		result.body = body;
		// Writes the body into the creative's directory. The outcome is read back from
		// result.data.writeResult, and result.data is the same object as creative.
		ResponseWriter writer = new ResponseWriter(result, creative.getDirectory());
		writer.type = creative.getType();
		writer.write();

		ApiCode code = result.data.writeResult;
		AdLogger.videoLogger.debug(String.format("[%s] cache result:%s", tag, code.toString()));

		// Only the group is compared, so any code in the SUCCESS group counts as a cached
		// creative.
		if (code.group == ApiCode.SUCCESS.group) {
			listener.onCacheSuccess(ad, creative);
		} else {
			AdLogger.videoLogger.error(String.format("[%s] cache failed, msg: %s", tag, code));
			// The failure message carries the write code's message, not the HTTP status.
			ResponseCode responseCode = new AdErrors(1007, "creative cache failed:" + code.message);
			listener.onResult(ad, creative, responseCode);
		}
	}

	public CacheDownloadCallback(DefaultCacheCallback defaultCacheCallback, String tag, CacheCallback.CacheResultListener listener, PanguAdWrapper ad, AdResource creative) {
		this.tag = tag;
		this.listener = listener;
		this.ad = ad;
		this.creative = creative;
	}
}
