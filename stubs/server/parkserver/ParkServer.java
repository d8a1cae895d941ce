// Stand-in for the parking server: the app reaches it through the HTTP proxy setting,
// and every answer is computed from park-data.json (days there are offsets from today).
package parkserver;

import com.alibaba.fastjson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.math.BigDecimal;
import java.net.*;
import java.time.LocalDate;
import java.util.*;
import static java.nio.charset.StandardCharsets.UTF_8;

public class ParkServer {
	static final String W = "/ipms/wuye/";
	static JSONObject d;

	public static HttpServer start(int port) throws IOException {
		try (InputStream in = ParkServer.class.getResourceAsStream("/park-data.json")) {
			d = JSON.parseObject(new String(in.readAllBytes(), UTF_8));
		}
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.createContext("/", ParkServer::handle);
		s.start();
		return s;
	}

	static void handle(HttpExchange x) throws IOException {
		Map<String, String> f = new HashMap<>() {
			public String get(Object k) { return getOrDefault(k, ""); }
		};
		for (String kv : new String(x.getRequestBody().readAllBytes(), UTF_8).split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) f.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
		}
		Object r = null;
		int code = 404;
		try {
			r = answer(x.getRequestURI().getPath(), f);
		} catch (RuntimeException e) {
			code = 500;
		}
		if (r == null) {
			x.sendResponseHeaders(code, -1);
		} else {
			byte[] out = JSON.toJSONString(r).getBytes(UTF_8);
			x.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
			x.sendResponseHeaders(200, out.length);
			x.getResponseBody().write(out);
		}
		x.close();
	}

	static Object answer(String path, Map<String, String> f) {
		String b = f.get("buildingId"), pk = f.get("parkId");
		List<JSONObject> l = new ArrayList<>();
		JSONArray r = new JSONArray();
		int lo = Math.min(0, 1 - num(f.get("dayNum"), 0)); // first day offset: today alone for dayNum 0
		switch (path) {
		case W + "user_login.action":
			for (JSONArray u : arr("users")) if (u.getString(0).equals(f.get("name")) && u.getString(1).equals(f.get("password"))) {
				for (Object id : u.getJSONArray(3)) r.add(obj("buildingId", id, "buildingName", d.getJSONObject("buildings").get(id)));
				return obj("ret", "0", "retInfo", "登录成功", "user", obj("name", u.get(2), "loginName", u.get(0)), "buildings", r);
			}
			return obj("ret", "-1", "retInfo", "账号或密码错误");
		case "/ipms/systemManage_getNewVersionInfo.action":
			JSONArray v = null;
			for (JSONArray a : arr("versions")) if (a.get(0).equals(f.get("appType")) && a.get(1).equals(f.get("channelId"))
					&& (v == null || Arrays.compare(ver(a.getString(2)), ver(v.getString(2))) > 0)) v = a;
			return v == null ? obj("ret", "-1") : obj("ret", "0", "versionId", v.get(2), "isForce", v.get(3),
					"updateContent", v.get(4), "fileSize", v.get(5), "downloadUrl", v.get(6));
		case W + "report_getLoginUserPark.action":
			return rows(arr("parks", b), "park_id", "park_name");
		case W + "report_onlineUserReport.action":
			List<JSONArray> p = arr("passages", pk);
			for (int o = lo; o <= 0; o++) r.add(obj("day", md(o), "inCount", count(p, 0, o), "outCount", count(p, 1, o)));
			return r;
		case W + "report_totalMoneyReport.action":
			for (int o = lo; o <= 0; o++) {
				BigDecimal s = BigDecimal.ZERO;
				for (JSONArray a : arr("payments", pk)) if (a.getIntValue(0) == o) s = s.add(a.getBigDecimal(2));
				r.add(obj("day", md(o), "money", s));
			}
			return r;
		case W + "report_paymentTypeReport.action":
			Map<String, BigDecimal> m = new LinkedHashMap<>();
			for (JSONArray a : arr("payments", pk)) m.putIfAbsent(a.getString(1), null);
			for (JSONArray a : arr("payments", pk)) if (a.getIntValue(0) >= lo && a.getIntValue(0) <= 0) m.merge(a.getString(1), a.getBigDecimal(2), BigDecimal::add);
			m.forEach((k, s) -> { if (s != null) r.add(obj("payType", k, "money", s)); });
			return r;
		case W + "deviceMaintain_listDevice.action":
			return rows(arr("devices", pk), "deviceId", "deviceName", "deviceType", "location", "status");
		case W + "coupon_listCoupon.action":
			for (JSONArray a : arr("coupons", b)) if (a.get(3).equals(f.get("couponStatus")))
				l.add(obj("couponCode", a.get(0), "carNum", a.get(1), "money", a.get(2), "useTime", dt(a.get(4), a.get(5)), "endTime", dt(a.get(6), a.get(7))));
			return page(l, f);
		case W + "openEvent_list.action":
			Map<Object, Object> names = new HashMap<>();
			for (String k : d.getJSONObject("staff").keySet()) for (JSONArray a : arr("staff", k)) names.put(a.get(0), a.get(1));
			String bt = f.get("beginTime"), et = f.get("endTime"), u = f.get("userId");
			for (JSONArray a : arr("exits", pk)) {
				String out = dt(a.get(2), a.get(4));
				if ((bt.isEmpty() || out.compareTo(bt) >= 0) && (et.isEmpty() || out.compareTo(et) <= 0)
						&& (u.isEmpty() || u.equals(a.get(1))) && a.getString(0).contains(f.get("carNum")))
					l.add(obj("carNum", a.get(0), "inTime", dt(a.get(2), a.get(3)), "outTime", out, "userName", names.get(a.get(1))));
			}
			l.sort((x, y) -> y.getString("outTime").compareTo(x.getString("outTime")));
			return page(l, f);
		case W + "openEvent_listUser.action":
			return rows(arr("staff", b), "id", "name");
		}
		return null;
	}

	// rows of a table, or of one keyed entry of it
	static List<JSONArray> arr(String... k) {
		Object t = d.get(k[0]);
		if (k.length > 1) t = ((JSONObject) t).get(k[1]);
		return t == null ? List.of() : ((JSONArray) t).toJavaList(JSONArray.class);
	}

	static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
		return o;
	}

	static JSONArray rows(List<JSONArray> src, String... names) {
		JSONArray r = new JSONArray();
		for (JSONArray a : src) {
			JSONObject o = obj();
			for (int i = 0; i < names.length; i++) o.put(names[i], a.get(i));
			r.add(o);
		}
		return r;
	}

	static JSONObject page(List<JSONObject> l, Map<String, String> f) {
		int sz = num(f.get("pageSize"), 20), from = Math.min(num(f.get("pageNo"), 0) * sz, l.size());
		return obj("total", l.size(), "rows", l.subList(from, Math.min(from + sz, l.size())));
	}

	static int num(String s, int def) {
		return s.isEmpty() ? def : Integer.parseInt(s);
	}

	static int count(List<JSONArray> p, int i, int o) {
		return p.isEmpty() ? 0 : Collections.frequency(p.get(i), o);
	}

	static String md(int o) {
		return LocalDate.now().plusDays(o).toString().substring(5);
	}

	static String dt(Object day, Object time) {
		return day == null ? "" : LocalDate.now().plusDays(((Number) day).longValue()) + " " + time + ":00";
	}

	static int[] ver(String v) {
		return Arrays.stream(v.split("\\.")).mapToInt(Integer::parseInt).toArray();
	}
}
