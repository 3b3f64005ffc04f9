// Stand-in for the app's own server: the API the SDK stand-in calls, plus the app's web pages.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Answers POST /api/&lt;name&gt; (a JSON request) from the data files under standin/app/ and what
 * was posted before (devices, feedback, sign-ins, orders; kept in memory); GET of another path
 * serves a page of standin/app/pages.json. Every answer has "code" (0 on success) and "msg".
 */
public class AppApi implements HttpHandler {
    private final JsonArray config = load("config.json").getAsJsonArray();
    private final JsonArray videos = load("videos.json").getAsJsonArray();
    private final JsonObject ads = load("ads.json").getAsJsonObject();
    private final JsonArray products = load("products.json").getAsJsonArray();
    private final JsonObject version = load("version.json").getAsJsonObject();
    private final JsonObject pages = load("pages.json").getAsJsonObject();
    private final Map<String, JsonObject> devices = new HashMap<>();
    private final Map<String, List<JsonElement>> feedback = new HashMap<>();
    /** Issued sign-in tokens and their phone numbers. */
    private final Map<String, String> tokens = new HashMap<>();
    /** Created orders by order number; nothing here ever pays one. */
    private final Map<String, JsonObject> orders = new HashMap<>();

    static JsonElement load(String name) {
        try (Reader in = new InputStreamReader(AppApi.class.getResourceAsStream("/standin/app/" + name),
                StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in);
        } catch (IOException e) {
            throw new IllegalStateException(name, e);
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (!path.startsWith("/api/")) {
            JsonObject page = pages.getAsJsonObject(path);
            StandInServer.send(ex, page == null ? 404 : 200, "text/html", page == null ? "Not Found"
                    : "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + str(page, "title") + "</title></head>"
                    + "<body><h1>" + str(page, "title") + "</h1><p>" + str(page, "text") + "</p></body></html>");
            return;
        }
        JsonObject answer;
        try (Reader in = new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonElement body = JsonParser.parseReader(in);
            answer = answer(path.substring(5), body.isJsonObject() ? body.getAsJsonObject() : new JsonObject());
        } catch (RuntimeException e) {
            answer = error(400, "请求有误");
        }
        StandInServer.send(ex, 200, "application/json", answer.toString());
    }

    private synchronized JsonObject answer(String name, JsonObject q) {
        JsonObject res = ok();
        switch (name) {
            case "config": {
                JsonArray data = new JsonArray();
                for (JsonElement entry : config) {
                    if (str(entry.getAsJsonObject(), "keyword").equals(str(q, "keyword"))) {
                        data.add(entry);
                    }
                }
                res.add("data", data);
                return res;
            }
            case "video": {
                List<JsonElement> rows = new ArrayList<>();
                for (JsonElement video : videos) {
                    if (str(video.getAsJsonObject(), "categoryId").equals(str(q, "categoryId"))) {
                        rows.add(video);
                    }
                }
                return page(rows, q);
            }
            case "adList": {
                JsonObject data = new JsonObject();
                JsonArray list = ads.getAsJsonObject("lists").getAsJsonArray(str(q, "code"));
                data.add("dataList", list == null ? new JsonArray() : list);
                res.add("data", data);
                return res;
            }
            case "platAd":
                for (JsonElement ad : ads.getAsJsonArray("platform")) {
                    JsonObject slot = ad.getAsJsonObject();
                    if (str(slot, "adType").equals(str(q, "adType")) && str(slot, "adPosition").equals(str(q, "adPosition"))) {
                        res.add("data", slot);
                    }
                }
                return res;
            case "device":
                if (str(q, "deviceNo").isEmpty()) {
                    return error(1, "缺少设备号");
                }
                devices.put(str(q, "deviceNo"), q);
                return res;
            case "feedbackAdd":
                if (str(q, "imei").isEmpty() || str(q, "feed_back").isEmpty()) {
                    return error(1, "反馈内容不能为空");
                }
                JsonObject entry = new JsonObject();
                entry.addProperty("feed_back", str(q, "feed_back"));
                entry.addProperty("phone_num", str(q, "phone_num"));
                entry.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                feedback.computeIfAbsent(str(q, "imei"), k -> new ArrayList<>()).add(0, entry);
                return res;
            case "feedbackList":
                return page(feedback.getOrDefault(str(q, "imei"), new ArrayList<>()), q);
            case "products":
                res.add("data", products);
                return res;
            case "order": {
                if (!tokens.containsKey(str(q, "token"))) {
                    return error(401, "请先登录");
                }
                for (JsonElement product : products) {
                    if (str(product.getAsJsonObject(), "productId").equals(str(q, "productId"))) {
                        String outTradeNo = "SI" + System.currentTimeMillis() + orders.size();
                        orders.put(outTradeNo, q);
                        JsonObject data = new JsonObject();
                        data.addProperty("mwebUrl", "");
                        data.addProperty("outTradeNo", outTradeNo);
                        data.addProperty("payDomain", "http://localhost");
                        data.addProperty("prepayid", "prepay" + outTradeNo);
                        res.add("data", data);
                        return res;
                    }
                }
                return error(1, "产品不存在");
            }
            case "userInfo": {
                String phone = tokens.get(str(q, "token"));
                if (phone == null) {
                    return error(401, "登录已失效");
                }
                JsonObject user = new JsonObject();
                user.addProperty("userName", phone.substring(0, 3) + "****" + phone.substring(7));
                user.addProperty("phonenumber", phone);
                user.addProperty("avatar", "");
                user.addProperty("userType", "0");
                user.addProperty("endDate", "");
                res.add("data", user);
                return res;
            }
            case "login": {
                String phone = str(q, "phone");
                if (!phone.matches("1[3-9]\\d{9}")) {
                    return error(1, "手机号不正确");
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, phone);
                JsonObject data = new JsonObject();
                data.addProperty("token", token);
                res.add("data", data);
                return res;
            }
            case "version":
                res.add("data", version);
                return res;
            case "succOrders":
                // recent paid orders: no order is ever paid here
                res.addProperty("total", 0);
                res.add("rows", new JsonArray());
                return res;
            default:
                return error(404, "无此接口");
        }
    }

    /** The rows of page "pageIndex" (from 1) of "pageSize" (10) rows, and the total. */
    private static JsonObject page(List<JsonElement> all, JsonObject q) {
        int size = str(q, "pageSize").isEmpty() ? 10 : Integer.parseInt(str(q, "pageSize"));
        int index = str(q, "pageIndex").isEmpty() ? 1 : Integer.parseInt(str(q, "pageIndex"));
        JsonArray rows = new JsonArray();
        for (int i = (index - 1) * size; i >= 0 && i < Math.min(all.size(), index * size); i++) {
            rows.add(all.get(i));
        }
        JsonObject res = ok();
        res.addProperty("total", all.size());
        res.add("rows", rows);
        return res;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject ok() {
        return error(0, "成功");
    }

    private static JsonObject error(int code, String msg) {
        JsonObject res = new JsonObject();
        res.addProperty("code", code);
        res.addProperty("msg", msg);
        return res;
    }
}
