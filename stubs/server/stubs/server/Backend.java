// Stands in for the app's backend HTTP server: the config replies (header "key"), the geo check and the
// API paths the app appends to the chat server's base URL, keeping reports and waiting lists.
package stubs.server;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.chat.Crypto;
import net.idik.lib.cipher.so.CipherClient;

public class Backend {
    public static final int PORT = 80;
    public static final String BASE_URL = "http://127.0.0.1";

    // Settings the config and geo replies give; a test may change them while the server runs.
    public volatile List<String> chatUrls = List.of(BASE_URL);
    public volatile List<String> rtcUrls = List.of(Signaling.URL);
    public volatile int versionCode = 1;
    public volatile int updatePriority = 0;
    public volatile int serviceOff = 0;
    public volatile String intPlacement = "local_int";
    public volatile String natPlacement = "local_nat";
    public volatile String natbanPlacement = "local_natban";
    public volatile String ironSource = "xxx";
    public volatile int adState = 1;
    public volatile List<String> blockedAreas = List.of();
    public volatile String geoUrl = BASE_URL + "/geo";
    public volatile int clickAds = 3;
    public volatile int blockClickAds = 0;
    public volatile int navag = 1;
    public volatile List<String> filterWords = List.of("badword", "spamword");
    public volatile String geoStatus = "success";
    public volatile String geoCountry = "Local Country";
    public volatile String geoCity = "Local City";
    public volatile String geoRegionName = "Local Region";

    // State: the report types given for each reported device, and the devices waiting for a partner,
    // oldest first.
    public final Map<String, List<String>> reports = new LinkedHashMap<>();
    public final Set<String> chatWaiting = new LinkedHashSet<>();
    public final Map<String, String> videoWaiting = new LinkedHashMap<>();

    private final ObjectMapper mapper = new ObjectMapper();
    private HttpServer server;

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String key = exchange.getRequestHeaders().getFirst("key");
        String uuid = exchange.getRequestHeaders().getFirst("uuid");
        String uid = exchange.getRequestHeaders().getFirst("uid");
        Object reply;
        try {
            if (path.equals("/config") && CipherClient.app_name().equals(key)) {
                reply = List.of(Map.of("value", Crypto.encrypt(mapper.writeValueAsString(config()))));
            } else if (path.equals("/config") && CipherClient.invarray().equals(key)) {
                reply = List.of(Map.of("value", Crypto.encrypt(mapper.writeValueAsString(Map.of(CipherClient.invarray(), filterWords)))));
            } else if (path.equals("/geo")) {
                reply = Map.of("status", geoStatus, "country", geoCountry, "city", geoCity, "regionName", geoRegionName);
            } else if (path.equals(CipherClient.iub2())) {
                reply = Map.of("error", isReported(uuid));
            } else if (path.equals(CipherClient.ru2())) {
                report(uuid, exchange.getRequestHeaders().getFirst("type"));
                reply = Map.of("error", false);
            } else if (path.equals(CipherClient.cturlg())) {
                reply = Map.of("data", findChatPartner(uuid));
            } else if (path.equals(CipherClient.cturld())) {
                leaveChat(uuid);
                reply = Map.of("error", false);
            } else if (path.equals(CipherClient.ncurlg())) {
                reply = Map.of("data", findVideoPartner(uid, exchange.getRequestHeaders().getFirst("uname")));
            } else if (path.equals(CipherClient.ncurld())) {
                leaveVideo(uid);
                reply = Map.of("error", false);
            } else {
                reply = null;
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
        byte[] body = reply == null ? new byte[0] : mapper.writeValueAsBytes(reply);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.getResponseHeaders().set("Cache-Control", "no-cache");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Map<String, Object> config() {
        Map<String, Object> config = new LinkedHashMap<>();
        config.put(CipherClient.info_chat(), chatUrls);
        config.put(CipherClient.info_rtc(), rtcUrls);
        config.put(CipherClient.up_info(), List.of(versionCode, updatePriority, serviceOff));
        config.put(CipherClient.getforfanids(), Map.of(CipherClient.int_placement(), intPlacement,
                CipherClient.nat_placement(), natPlacement, CipherClient.natban_placement(), natbanPlacement));
        config.put("IronSource", ironSource);
        config.put(CipherClient.aDState(), adState);
        config.put(CipherClient.setofarea(), blockedAreas);
        config.put(CipherClient.seturl(), geoUrl);
        config.put(CipherClient.click_ads(), clickAds);
        config.put(CipherClient.blockclick_ads(), blockClickAds);
        config.put(CipherClient.navag(), navag);
        return config;
    }

    public synchronized boolean isReported(String uuid) {
        return reports.containsKey(uuid);
    }

    public synchronized void report(String uuid, String type) {
        reports.computeIfAbsent(uuid, k -> new ArrayList<>()).add(type);
    }

    // The oldest waiting device is taken off the list and given as the partner; with none waiting,
    // the caller waits. A caller still on the list from an earlier lookup can get itself back.
    public synchronized List<Map<String, String>> findChatPartner(String uuid) {
        if (chatWaiting.isEmpty()) {
            chatWaiting.add(uuid);
            return List.of();
        }
        String partner = chatWaiting.iterator().next();
        chatWaiting.remove(partner);
        return List.of(Collections.singletonMap("uuid", partner));
    }

    public synchronized void leaveChat(String uuid) {
        chatWaiting.remove(uuid);
    }

    public synchronized List<Map<String, String>> findVideoPartner(String uid, String uname) {
        if (videoWaiting.isEmpty()) {
            videoWaiting.put(uid, uname);
            return List.of();
        }
        String partner = videoWaiting.keySet().iterator().next();
        Map<String, String> found = new LinkedHashMap<>();
        found.put("uid", partner);
        found.put("uname", videoWaiting.remove(partner));
        return List.of(found);
    }

    public synchronized void leaveVideo(String uid) {
        videoWaiting.remove(uid);
    }
}
