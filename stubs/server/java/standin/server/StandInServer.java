// Stand-in for the servers the app talks to (its own API, the law site, the news site and the
// video site's play address API): one in-process HTTP/HTTPS server routed by the Host header.
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Starts the stand-in server once per JVM: HTTP on "standin.http.port" (80) and, when the
 * "standin.keystore" property names a PKCS12 key store, HTTPS on "standin.https.port" (443).
 */
public class StandInServer {

    public static synchronized void start() {
        if (System.getProperty("standin.started") != null) {
            return;
        }
        try {
            HttpHandler router = router();
            ExecutorService pool = Executors.newFixedThreadPool(8);
            HttpServer http = HttpServer.create(new InetSocketAddress(Integer.getInteger("standin.http.port", 80)), 0);
            http.createContext("/", router);
            http.setExecutor(pool);
            String keyStore = System.getProperty("standin.keystore");
            if (keyStore != null) {
                HttpsServer https = HttpsServer.create(new InetSocketAddress(Integer.getInteger("standin.https.port", 443)), 0);
                https.setHttpsConfigurator(new HttpsConfigurator(sslContext(keyStore)));
                https.createContext("/", router);
                https.setExecutor(pool);
                https.start();
            }
            http.start();
            System.setProperty("standin.started", "true");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** One handler per site, chosen by the Host header without its port. */
    private static HttpHandler router() {
        HttpHandler law = new LawSite();
        HttpHandler news = new NewsSite();
        HttpHandler bili = new BiliApi();
        HttpHandler app = new AppApi();
        return exchange -> {
            if (exchange.getRequestURI().getPath().endsWith(".jpg")) {
                // Every cover and picture the data names is the same placeholder image.
                try (InputStream in = StandInServer.class.getResourceAsStream("/standin/cover.png")) {
                    byte[] png = in.readAllBytes();
                    exchange.getResponseHeaders().set("Content-Type", "image/png");
                    exchange.sendResponseHeaders(200, png.length);
                    exchange.getResponseBody().write(png);
                    exchange.close();
                }
                return;
            }
            String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            switch (host.toLowerCase()) {
                case "www.ahdhf.com":
                    law.handle(exchange);
                    break;
                case "www.tingsonglaw.com":
                    news.handle(exchange);
                    break;
                case "api.bilibili.com":
                    bili.handle(exchange);
                    break;
                default:
                    app.handle(exchange);
            }
        };
    }

    /** Conscrypt's TLS: Robolectric puts Conscrypt first, which breaks the JDK's TLS in its JVM. */
    private static SSLContext sslContext(String keyStore) throws Exception {
        char[] password = System.getProperty("standin.keystore.password", "").toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS", org.conscrypt.Conscrypt.newProvider());
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    /** Sends a whole answer with the given status and content type (UTF-8). */
    static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
