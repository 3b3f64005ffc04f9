// Stand-in for the video site's player API (api.bilibili.com/x/player/pagelist and playurl).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

/**
 * Serves the app's videos whose sourceLink ends in a bvid (standin/app/videos.json); a video's
 * one page has the cid 1000 + its position in that file.
 * GET /x/player/pagelist?bvid=&lt;bvid&gt;: that page, or code -404 for an unknown bvid.
 * GET /x/player/playurl?bvid=&lt;bvid&gt;&amp;cid=&lt;cid&gt;: a play address, code -400 when the cid is
 * missing or not that video's, or -404 for an unknown bvid.
 */
public class BiliApi implements HttpHandler {
    private final JsonArray videos = AppApi.load("videos.json").getAsJsonArray();

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String bvid = "";
        String cid = "";
        for (String pair : String.valueOf(ex.getRequestURI().getQuery()).split("&")) {
            if (pair.startsWith("bvid=")) {
                bvid = pair.substring(5);
            } else if (pair.startsWith("cid=")) {
                cid = pair.substring(4);
            }
        }
        int page = -1;
        for (int i = 0; i < videos.size() && !bvid.isEmpty(); i++) {
            if (AppApi.str(videos.get(i).getAsJsonObject(), "sourceLink").endsWith("/" + bvid)) {
                page = 1000 + i;
            }
        }
        String path = ex.getRequestURI().getPath();
        boolean playurl = path.equals("/x/player/playurl");
        JsonObject answer = new JsonObject();
        if (page < 0 || !playurl && !path.equals("/x/player/pagelist")) {
            answer.addProperty("code", -404);
            answer.addProperty("message", "啥都木有");
        } else if (playurl && !cid.equals(String.valueOf(page))) {
            answer.addProperty("code", -400);
            answer.addProperty("message", "请求错误");
        } else {
            answer.addProperty("code", 0);
            answer.addProperty("message", "0");
            JsonObject item = new JsonObject();
            JsonArray list = new JsonArray();
            list.add(item);
            if (playurl) {
                item.addProperty("url", "http://localhost/media/" + bvid + ".mp4");
                JsonObject data = new JsonObject();
                data.add("durl", list);
                answer.add("data", data);
            } else {
                item.addProperty("cid", page);
                item.addProperty("page", 1);
                answer.add("data", list);
            }
        }
        StandInServer.send(ex, 200, "application/json", answer.toString());
    }
}
