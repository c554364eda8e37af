package stubs.pubnub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import stubs.dispatch.DispatchService;

/**
 * Stand-in for the PubNub network, which can't be had here: the part of its HTTP protocol that
 * the served PubNub client (3.5.6, ssl off) uses: time, subscribe by long poll with time tokens,
 * detailed history, leave. It keeps each channel's messages; publish puts one on a channel. The
 * client's host names (pubsub-N.pubnub.com, N changing on each resubscription) reach it as the
 * JVM's HTTP proxy (-Dhttp.proxyHost, -Dhttp.proxyPort).
 */
public class PubnubNetwork {
    public static final int PORT = 18081;
    /** How long a subscribe call waits for a message before it answers with none. */
    static final long LONG_POLL_MILLIS = 20000;

    private static PubnubNetwork running;

    private final Map<String, List<Object[]>> channels = new HashMap<String, List<Object[]>>();
    private long lastTimetoken;

    /** The network of this JVM, started on first use. */
    public static synchronized PubnubNetwork start() throws IOException {
        if (running == null) {
            running = new PubnubNetwork();
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            server.setExecutor(Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "pubnub-stand-in");
                thread.setDaemon(true);
                return thread;
            }));
            server.createContext("/", running::handle);
            server.start();
        }
        return running;
    }

    /** Puts a message, a JSON value, on the channel and wakes the subscribers waiting there. */
    public synchronized void publish(String theChannel, String theJson) {
        lastTimetoken = Math.max(lastTimetoken + 1, System.currentTimeMillis() * 10000);
        channels.computeIfAbsent(theChannel, name -> new ArrayList<Object[]>()).add(new Object[] {lastTimetoken, theJson});
        notifyAll();
    }

    private void handle(HttpExchange theExchange) throws IOException {
        try {
            // as a proxy it is asked for the whole URL; its path says what is wanted
            String[] path = theExchange.getRequestURI().getPath().substring(1).split("/");
            Map<String, String> query = DispatchService.query(theExchange.getRequestURI().getRawQuery());
            String reply;
            if (path[0].equals("time")) {
                reply = "[" + now() + "]";
            } else if (path[0].equals("subscribe")) {
                reply = subscribe(URLDecoder.decode(path[2], StandardCharsets.UTF_8).split(","), Long.parseLong(path[4]));
            } else if (path[0].equals("v2") && path[1].equals("history")) {
                reply = history(URLDecoder.decode(path[5], StandardCharsets.UTF_8),
                        Integer.parseInt(query.getOrDefault("count", "100")));
            } else if (path[0].equals("v2") && path[path.length - 1].equals("leave")) {
                reply = "{\"status\":200,\"action\":\"leave\"}";
            } else {
                reply = "[0,\"Not served here\",\"" + now() + "\"]";
            }
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            theExchange.getResponseHeaders().set("Content-Type", "text/javascript; charset=UTF-8");
            theExchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = theExchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            theExchange.close();
        }
    }

    private synchronized long now() {
        return Math.max(lastTimetoken, System.currentTimeMillis() * 10000);
    }

    /** Time token 0 starts a subscription; then it answers the messages after the token, or none. */
    private synchronized String subscribe(String[] theChannels, long theTimetoken) throws InterruptedException {
        if (theTimetoken == 0) {
            return "[[],\"" + now() + "\"]";
        }
        long end = System.currentTimeMillis() + LONG_POLL_MILLIS;
        List<String> messages = new ArrayList<String>();
        while (true) {
            long newest = theTimetoken;
            for (String channel : theChannels) {
                for (Object[] message : channels.getOrDefault(channel, new ArrayList<Object[]>())) {
                    if ((Long) message[0] > theTimetoken) {
                        messages.add((String) message[1]);
                        newest = Math.max(newest, (Long) message[0]);
                    }
                }
            }
            long left = end - System.currentTimeMillis();
            if (!messages.isEmpty() || left <= 0) {
                return "[[" + String.join(",", messages) + "],\"" + newest + "\"]";
            }
            wait(left);
        }
    }

    /** The channel's last messages, oldest first, with the first and last time tokens. */
    private synchronized String history(String theChannel, int theCount) {
        List<Object[]> all = channels.getOrDefault(theChannel, new ArrayList<Object[]>());
        List<Object[]> last = all.subList(Math.max(0, all.size() - theCount), all.size());
        List<String> messages = new ArrayList<String>();
        for (Object[] message : last) {
            messages.add((String) message[1]);
        }
        return "[[" + String.join(",", messages) + "]," + (last.isEmpty() ? 0 : last.get(0)[0]) + ","
                + (last.isEmpty() ? 0 : last.get(last.size() - 1)[0]) + "]";
    }
}
