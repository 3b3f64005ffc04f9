// Stand-in for the news site www.tingsonglaw.com: three topic lists with numbered follow-up pages, and the articles.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves /article/topic/&lt;topic&gt;/ (page 1), /article/topic/&lt;topic&gt;/&lt;n&gt; (page n; past the last page
 * an empty list) and /article/&lt;id&gt;.html, built from standin/news/news.json.
 */
public class NewsSite implements HttpHandler {
    private static final Pattern TOPIC = Pattern.compile("/article/topic/(\\w+)/(\\d{0,4})");
    private static final Pattern ARTICLE = Pattern.compile("/article/(\\d+)\\.html");

    static class Topic {
        String name;
        List<List<Item>> pages;
    }

    static class Item {
        int id;
        String title, summary, author, date;
    }

    private final Map<String, Topic> topics = new Gson().fromJson(
            new InputStreamReader(getClass().getResourceAsStream("/standin/news/news.json"), StandardCharsets.UTF_8),
            new TypeToken<Map<String, Topic>>() { }.getType());

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Matcher m = TOPIC.matcher(path);
        if (m.matches() && topics.containsKey(m.group(1))) {
            Topic t = topics.get(m.group(1));
            int n = m.group(2).isEmpty() ? 1 : Integer.parseInt(m.group(2));
            StringBuilder ul = new StringBuilder();
            if (n >= 1 && n <= t.pages.size()) {
                for (Item i : t.pages.get(n - 1)) {
                    ul.append("<li><a href=\"/article/").append(i.id).append(".html\"><div class=\"hymeneal\">")
                            .append("<img src=\"https://www.tingsonglaw.com/uploads/").append(i.id).append(".jpg\"></div>")
                            .append("<div class=\"management\"><div class=\"article\"><p>").append(i.title)
                            .append("</p><span>").append(i.summary).append("</span></div><div class=\"author\"><span>")
                            .append(i.author).append("</span><span>").append(i.date).append("</span></div></div></a></li>");
                }
            }
            send(ex, t.name, "<div class=\"left__inner\"><ul>" + ul + "</ul></div>");
            return;
        }
        m = ARTICLE.matcher(path);
        if (m.matches()) {
            for (Map.Entry<String, Topic> e : topics.entrySet()) {
                for (List<Item> page : e.getValue().pages) {
                    for (Item i : page) {
                        if (String.valueOf(i.id).equals(m.group(1))) {
                            send(ex, i.title, "<div class=\"article__con\"><h1>" + i.title + "</h1>"
                                    + "<div class=\"article__author\"><span>" + i.author + "</span><span>" + i.date + "</span></div>"
                                    + "<p>" + i.summary + "</p><p>本文由<a href=\"/lawyer/\">" + i.author + "律师</a>整理，案情已作简化，"
                                    + "更多内容见<a href=\"/article/topic/" + e.getKey() + "/\">" + e.getValue().name + "</a>。</p>"
                                    + "<div class=\"entrance__enter\"><a href=\"/ask/\">免费咨询律师</a></div>"
                                    + "<div class=\"lawyer__card\"><span>" + i.author + "律师</span><a href=\"/lawyer/\">主页</a></div>"
                                    + "<div class=\"law_cont_praise\"><a href=\"#\">点赞</a></div></div>");
                            return;
                        }
                    }
                }
            }
        }
        StandInServer.send(ex, 404, "text/html", "Not Found");
    }

    private void send(HttpExchange ex, String title, String body) throws IOException {
        StandInServer.send(ex, 200, "text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + body + "</body></html>");
    }
}
