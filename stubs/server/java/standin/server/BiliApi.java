// Stand-in for the video site's play address API (api.bilibili.com/x/player/playurl).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

/**
 * GET /x/player/playurl?bvid=&lt;bvid&gt;: a play address for the app's video whose sourceLink
 * ends in that bvid (standin/app/videos.json), or a non-zero code when there is none.
 */
public class BiliApi implements HttpHandler {
    private final JsonArray videos = AppApi.load("videos.json").getAsJsonArray();

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String bvid = "";
        for (String pair : String.valueOf(ex.getRequestURI().getQuery()).split("&")) {
            if (pair.startsWith("bvid=")) {
                bvid = pair.substring(5);
            }
        }
        String link = null;
        if (ex.getRequestURI().getPath().equals("/x/player/playurl") && !bvid.isEmpty()) {
            for (JsonElement video : videos) {
                if (AppApi.str(video.getAsJsonObject(), "sourceLink").endsWith("/" + bvid)) {
                    link = "http://localhost/media/" + bvid + ".mp4";
                }
            }
        }
        JsonObject answer = new JsonObject();
        if (link == null) {
            answer.addProperty("code", -404);
            answer.addProperty("message", "啥都木有");
        } else {
            JsonObject url = new JsonObject();
            url.addProperty("url", link);
            JsonArray durl = new JsonArray();
            durl.add(url);
            JsonObject data = new JsonObject();
            data.add("durl", durl);
            answer.addProperty("code", 0);
            answer.addProperty("message", "0");
            answer.add("data", data);
        }
        StandInServer.send(ex, 200, "application/json", answer.toString());
    }
}
