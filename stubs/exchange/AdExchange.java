// Stand-in for the ad exchange (the real service is not rebuilt): a small HTTP server on loopback that answers
// the SDK's zone-info and ad requests from what they carry (zone, request and impression ids), with creative,
// picture and postback links back to itself; it serves a small video and a playable page, counts postbacks and
// keeps each stats upload. Start it and point the SDK at it:
//     AdExchange exchange = AdExchange.start();
//     System.setProperty("pangu.exchange", exchange.url);
//     System.setProperty("pangu.stats", exchange.url + AdExchange.STATS);
// Tests read what it received (hits, lastBodies, postbacks, statsRuns) and make it fail: status (zone-info and ad
// answers), validAd (ads without a video link), creativeStatus (video and page). A refused connection is a
// stopped exchange. skipType (the zone's setting) and endCardType (13 the playable page, 3 the picture) shape the show.
package exchange;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdExchange {
	public static final String ZONE_INFO = "/ssp-apis/v1.1/sdk/zone_info";
	public static final String AD_REQUEST = "/adx-apis/v1.1/ad/adRequest";
	public static final String VIDEO = "/video.mp4";
	public static final String PLAYABLE = "/playable.html";
	public static final String POSTBACK = "/postback/";
	public static final String STATS = "/stats";
	public static final String PACKAGE = "com.example.offer";

	public final HttpServer server;
	public final String url;
	public volatile int status = 200;
	public volatile boolean validAd = true;
	public volatile int creativeStatus = 200;
	public volatile int skipType = 0;
	public volatile int endCardType = 13;
	// requests per path, the last body per path, each postback's path and query, each stats upload's body
	public final Map<String, Integer> hits = new ConcurrentHashMap<>();
	public final Map<String, String> lastBodies = new ConcurrentHashMap<>();
	public final List<String> postbacks = new CopyOnWriteArrayList<>();
	public final List<String> statsRuns = new CopyOnWriteArrayList<>();

	public static AdExchange start() throws IOException {
		return new AdExchange(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0));
	}

	private AdExchange(HttpServer server) {
		this.server = server;
		this.url = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public int count(String path) {
		return hits.getOrDefault(path, 0);
	}

	private void handle(HttpExchange http) throws IOException {
		String path = http.getRequestURI().getPath();
		String body = new String(http.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		hits.merge(path, 1, Integer::sum);
		lastBodies.put(path, body);
		try {
			if (path.equals(ZONE_INFO) || path.equals(AD_REQUEST)) {
				JSONObject request = new JSONObject(body.isEmpty() ? "{}" : body);
				JSONObject answer = status != 200 ? new JSONObject().put("code", status).put("msg", "exchange error")
						: path.equals(ZONE_INFO) ? zoneInfo(request.optString("zone_id")) : ad(request.optJSONObject("ad_request"));
				send(http, status, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
			} else if (path.equals(VIDEO)) {
				// the header of an MP4 file: enough for the cache and for Robolectric's player, which decodes nothing
				send(http, creativeStatus, "video/mp4", new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'});
			} else if (path.equals(PLAYABLE)) {
				String page = "<html><body style=\"background:#1565c0;color:#fff\"><h1>Playable end card</h1></body></html>";
				send(http, creativeStatus, "text/html", page.getBytes(StandardCharsets.UTF_8));
			} else if (path.endsWith(".png")) {
				// a solid square: orange icon, grey picture
				boolean icon = path.equals("/icon.png");
				send(http, 200, "image/png", png(icon ? 96 : 320, icon ? 96 : 180, icon ? new Color(0xEF6C00) : new Color(0x607D8B)));
			} else if (path.startsWith(POSTBACK) && http.getRequestMethod().equals("GET")) { // postbacks are links: GET only
				postbacks.add(path + "?" + http.getRequestURI().getRawQuery());
				send(http, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
			} else if (path.equals(STATS)) {
				statsRuns.add(body);
				send(http, 200, "application/json", "{\"code\":200}".getBytes(StandardCharsets.UTF_8));
			} else {
				send(http, 404, "text/plain", new byte[0]);
			}
		} catch (JSONException e) {
			send(http, 400, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	// A rewarded zone: its ad type is TRACKED (1), so an ad is ready once its video is cached.
	private JSONObject zoneInfo(String zoneId) throws JSONException {
		JSONObject data = new JSONObject().put("zone_id", zoneId).put("ad_type", 1)
				.put("bid_floor", new JSONObject().put("price", 0.5).put("currency", "USD"))
				.put("video", new JSONObject().put("w", 1280).put("h", 720).put("mimes", new JSONArray().put("video/mp4")))
				.put("video_click_type", 2).put("skip_type", skipType).put("end_card_close_delay", 3);
		return new JSONObject().put("code", 200).put("msg", "ok").put("data", data);
	}

	// One ad for the impression asked for, its links naming the impression.
	private JSONObject ad(JSONObject request) throws JSONException {
		String zoneId = request.optString("tag_id");
		String impId = request.optString("imp_id");
		String monitor = url + POSTBACK + "%s?imp=" + impId;
		JSONObject apk = new JSONObject().put("app_name", "Offer for " + zoneId).put("desc", "A game to install")
				.put("brief_pic", url + "/picture.png").put("icon", url + "/icon.png").put("comment", 1024).put("cta", "Install")
				.put("star_rating", 4.5).put("package_name", PACKAGE)
				.put("download_url", "https://play.google.com/store/apps/details?id=" + PACKAGE);
		JSONArray companion = new JSONArray().put(new JSONObject().put("attr", endCardType).put("w", 1200).put("h", 627)
				.put("url", url + (endCardType == 13 ? PLAYABLE : "/picture.png")));
		JSONObject ad = new JSONObject().put("apk", apk).put("c_id", "c-" + zoneId).put("cr_id", "cr-" + zoneId)
				.put("i_url", validAd ? url + VIDEO : "").put("price", 1.5).put("attr", "1,2")
				.put("companion_ad", companion.toString())
				.put("pm", new JSONArray().put(String.format(monitor, "pm")))
				.put("cm", new JSONArray().put(String.format(monitor, "cm")))
				.put("em", new JSONArray().put(String.format(monitor, "em") + "&t={END_SHOW_TYPE}"));
		JSONObject impression = new JSONObject().put("imp_id", impId).put("tag_id", zoneId).put("ad", new JSONArray().put(ad));
		return new JSONObject().put("code", 200).put("msg", "ok").put("request_id", request.optString("request_id"))
				.put("data", new JSONArray().put(impression));
	}

	private static byte[] png(int width, int height, Color color) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				image.setRGB(x, y, color.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static void send(HttpExchange http, int status, String type, byte[] body) throws IOException {
		http.getResponseHeaders().set("Content-Type", type);
		http.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = http.getResponseBody()) {
			out.write(body);
		}
	}
}
