package com.cyrenix.civilcode.util;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Resolves a playable address for a video hosted on bilibili from its page address.
 */
public class BiliUtil {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public interface BiliListener {
        void success(String url);

        void error(String message);
    }

    /**
     * Looks up the page address of videoId in map, asks the player API for the video's first page
     * (its cid) and then for its stream; the listener is called on the main thread.
     */
    public static void getLink(String videoId, Map<String, String> map, BiliListener listener) {
        new Thread(() -> {
            String url = null;
            String message = "";
            try {
                String bvid = Uri.parse(map.get(videoId)).getLastPathSegment();
                String cid = call(HttpUrl.get("https://api.bilibili.com/x/player/pagelist").newBuilder()
                        .addQueryParameter("bvid", bvid).build())
                        .getAsJsonArray().get(0).getAsJsonObject().get("cid").getAsString();
                url = call(HttpUrl.get("https://api.bilibili.com/x/player/playurl").newBuilder()
                        .addQueryParameter("bvid", bvid)
                        .addQueryParameter("cid", cid)
                        .addQueryParameter("qn", "16")
                        .addQueryParameter("platform", "html5")
                        .build())
                        .getAsJsonObject().getAsJsonArray("durl").get(0)
                        .getAsJsonObject().get("url").getAsString();
            } catch (Exception e) {
                message = e.getMessage() != null ? e.getMessage() : e.toString();
            }
            String result = url;
            String error = message;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (result != null) {
                    listener.success(result);
                } else {
                    listener.error(error);
                }
            });
        }).start();
    }

    /** The "data" of the API's answer, or an IOException with its message when code is not 0. */
    private static JsonElement call(HttpUrl api) throws IOException {
        try (Response response = CLIENT.newCall(new Request.Builder().url(api).build()).execute()) {
            JsonObject json = JsonParser.parseString(response.body().string()).getAsJsonObject();
            if (json.get("code").getAsInt() != 0) {
                throw new IOException(json.has("message") ? json.get("message").getAsString() : "");
            }
            return json.get("data");
        }
    }
}
