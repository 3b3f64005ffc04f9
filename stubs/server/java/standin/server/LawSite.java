// Stand-in for the law site www.ahdhf.com: the civil-code pages ChapterActivity scrapes and its read counter.
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves /law/msf/3920.html and 4416-4421.html from the data files standin/law/*.html (the inside of the
 * page's .met-editor block) and /plus/count.php, which counts reads per aid.
 */
public class LawSite implements HttpHandler {
    private static final Pattern PAGE = Pattern.compile("/law/msf/(3920|441[6-9]|442[01])\\.html");
    private static final Pattern COUNT = Pattern.compile("view=yes&aid=(\\d+)&mid=1");
    /** The eleven footer divs of the 44xx pages, put where a data file has the foot marker. */
    private static final String FOOT = "<div>分享</div><div>收藏</div><div>打印</div><div>纠错</div><div>上一篇</div>"
            + "<div>下一篇</div><div>相关法规</div><div>最新法规</div><div>法律咨询</div><div>联系我们</div><div>版权声明</div>";

    private final Map<String, Integer> reads = new ConcurrentHashMap<>();

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery();
        Matcher m;
        if ("/plus/count.php".equals(path) && query != null && (m = COUNT.matcher(query)).matches()) {
            StandInServer.send(ex, 200, "text/html", "document.write('" + reads.merge(m.group(1), 1, Integer::sum) + "');");
        } else if ((m = PAGE.matcher(path)).matches()) {
            StandInServer.send(ex, 200, "text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>民法典</title></head><body>"
                    + "<div class=\"met-editor\">" + read("/standin/law/" + m.group(1) + ".html").replace("<!--foot-->", FOOT)
                    + "</div></body></html>");
        } else {
            StandInServer.send(ex, 404, "text/html", "Not Found");
        }
    }

    private String read(String name) throws IOException {
        try (InputStream in = getClass().getResourceAsStream(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
