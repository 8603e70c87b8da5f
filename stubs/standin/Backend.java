package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the SDK's backend (the game company's account and payment server): a plain HTTP
 * server on 127.0.0.1 that keeps accounts, Facebook links and orders in memory and answers the
 * JSON APIs the SDK calls, {"code":0,"data":...} or {"code":1,"msg":...}. Point WXConfig's URL
 * fields at url().
 */
public class Backend implements HttpHandler {

	private static class User {
		String uid;
		String name;
		String password;
		boolean tmp;
	}

	/** Every request, as path?decoded-query, in arrival order. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private final Map<String, User> users = new HashMap<String, User>();
	private final Map<String, String> facebook = new HashMap<String, String>();
	private final Map<String, Map<String, String>> orders = new HashMap<String, Map<String, String>>();
	private final List<String> usedTokens = new ArrayList<String>();
	private HttpServer server;

	public static Backend start() throws IOException {
		Backend backend = new Backend();
		backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		backend.server.createContext("/", backend);
		backend.server.start();
		return backend;
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(1);
		Map<String, String> q = new HashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			String[] kv = pair.split("=", 2);
			q.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		requests.add(path + "?" + (query == null ? "" : URLDecoder.decode(query, "UTF-8")));
		String body;
		try {
			synchronized (this) {
				body = answer(path, q).toString();
			}
		} catch (JSONException e) {
			body = fail("bad request: " + e.getMessage()).toString();
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private JSONObject answer(String path, Map<String, String> q) throws JSONException {
		switch (path) {
		case "api/activate":
			return ok(null);
		case "api_sdk/dialog":
			return ok(dialog());
		case "api/regist": {
			if (named(q.get("username")) != null) {
				return fail("该帐号已被注册");
			}
			return login(newUser(q.get("username"), q.get("password"), false), false);
		}
		case "api/login": {
			User user = named(q.get("username"));
			if (user == null || !user.password.equals(q.get("password"))) {
				return fail("帐号或密码错误");
			}
			return login(user, false);
		}
		case "api/defaultaccount": {
			User user = newUser(null, UUID.randomUUID().toString().substring(0, 8), true);
			return login(user, true);
		}
		case "api/bindaccount": {
			User user = users.get(q.get("uid"));
			if (user == null || !user.tmp) {
				return fail("该帐号不是游客帐号");
			}
			if (named(q.get("username")) != null) {
				return fail("该帐号已被注册");
			}
			user.name = q.get("username");
			user.password = q.get("password");
			user.tmp = false;
			return login(user, false);
		}
		case "api/facebooklogin": {
			String uid = facebook.get(q.get("fbid"));
			if (uid == null) {
				uid = newUser("fb_" + q.get("fbid"), UUID.randomUUID().toString(), false).uid;
				facebook.put(q.get("fbid"), uid);
			}
			return login(users.get(uid), false);
		}
		case "api2/facebookasync": {
			User user = users.get(q.get("uid"));
			if (user == null) {
				return fail("帐号不存在");
			}
			facebook.put(q.get("id"), user.uid);
			user.tmp = false;
			return login(user, false);
		}
		case "api2/gettypepaylist":
			return ok(new JSONArray("[{id:1,name:'PayPal',picname:'wx_paypal'},{id:3,name:'MOL',picname:'wx_mol'},"
					+ "{id:5,name:'MyCard Online',picname:'wx_mycard'},{id:6,name:'MyCard',picname:'wx_mycard'},"
					+ "{id:11,name:'Gash TW',picname:'wx_gash'},{id:12,name:'Gash Online',picname:'wx_gash'},"
					+ "{id:14,name:'Google Play',picname:'wx_google_play'},{id:15,name:'Gash HK',picname:'wx_gash'},"
					+ "{id:17,name:'ONE store',picname:'wx_onestore'}]"));
		case "api2/getpricelist": {
			String store = "17".equals(q.get("paytype")) ? "onestore" : "google";
			JSONArray list = new JSONArray();
			for (int gold : new int[] { 60, 300, 980 }) {
				list.put(new JSONObject().put("name", "com.cosen.eng." + store + ".gold" + gold)
						.put("desc", gold + " 金币").put("price", String.valueOf(gold / 2)).put("money", gold / 2)
						.put("currency", "TWD").put("amount", gold));
			}
			return ok(list);
		}
		case "api/google_charge_create": {
			String orderId = "GP" + (orders.size() + 1);
			Map<String, String> order = new HashMap<String, String>(q);
			orders.put(orderId, order);
			return ok(new JSONObject().put("order_id", orderId));
		}
		case "api/google_charge_verify2": {
			JSONObject purchase = new JSONObject(q.get("purchase_data"));
			Map<String, String> order = orders.get(purchase.optString("developerPayload"));
			if (order == null || order.containsKey("paid")
					|| !order.get("product_id").equals(purchase.getString("productId"))) {
				return fail("订单校验失败");
			}
			order.put("paid", purchase.getString("purchaseToken"));
			return ok(new JSONObject().put("order_id", purchase.getString("developerPayload"))
					.put("cp_order_id", order.get("cp_order_id")));
		}
		case "api/onestore_charge_create": {
			JSONObject purchase = new JSONObject(q.get("purchase_data"));
			String token = purchase.getString("purchaseToken");
			if (usedTokens.contains(token) || !purchase.getString("productId").equals(q.get("product_id"))) {
				return fail("订单校验失败");
			}
			usedTokens.add(token);
			String orderId = "OS" + usedTokens.size();
			orders.put(orderId, new HashMap<String, String>(q));
			return ok(new JSONObject().put("order_id", orderId).put("cp_order_id", q.get("cp_order_id")));
		}
		default:
			return fail("no such api: " + path);
		}
	}

	/** The buoy and login settings, in the shape the SDK's getDialogData reads. */
	private JSONObject dialog() throws JSONException {
		JSONArray icons = new JSONArray();
		String[][] items = { { "wapuser/session_login", "wx_buoy_center_youxi", "user" },
				{ "wapuser/service", "wx_buoy_center_kefu", "service" }, { "news", "wx_buoy_center_zixun", "news" } };
		for (String[] item : items) {
			icons.put(new JSONObject().put("link", url() + item[0]).put("pic", item[1]).put("type", item[2]));
		}
		JSONObject check = new JSONObject().put("check", "1");
		return new JSONObject().put("iconshow", new JSONArray().put(new JSONObject().put("isopen", "yes")))
				.put("iconinfo", icons)
				.put("logininfo", new JSONArray().put(new JSONObject().put("play800", check).put("playtmp", check)
						.put("facebook", check).put("google", check)));
	}

	private User named(String name) {
		for (User user : users.values()) {
			if (user.name.equals(name)) {
				return user;
			}
		}
		return null;
	}

	private User newUser(String name, String password, boolean tmp) {
		User user = new User();
		user.uid = String.valueOf(10000 + users.size() + 1);
		user.name = name == null ? "guest" + user.uid : name;
		user.password = password;
		user.tmp = tmp;
		users.put(user.uid, user);
		return user;
	}

	/** A login answer; a guest's is the only one that carries the password. */
	private JSONObject login(User user, boolean withPassword) throws JSONException {
		JSONObject data = new JSONObject().put("uid", user.uid).put("username", user.name)
				.put("sessionid", UUID.randomUUID().toString()).put("istmp", user.tmp ? "YES" : "NO");
		if (withPassword) {
			data.put("password", user.password);
		}
		return ok(data);
	}

	private static JSONObject ok(Object data) throws JSONException {
		return new JSONObject().put("code", 0).put("data", data);
	}

	private static JSONObject fail(String msg) {
		try {
			return new JSONObject().put("code", 1).put("msg", msg);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
