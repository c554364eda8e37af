/*
 * start loads the place and address lines from the data file, then serves one handler on loopback,
 * over https on 443 and http on 80. The handler routes by path to search, details, geocode or an
 * icon file, and each builds its JSON by hand with quote and array. Places are matched to their
 * nearest known address by the great-circle distance from metres.
 */
package stubs.google;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import stubs.dispatch.DispatchService;

/**
 * Stand-in for the Google web services the app calls by their fixed URLs (place search, place
 * details, geocode, the place icons), which can't be had here. It answers from its data file:
 * the places within the asked radius of the asked point, a place's details by its reference, the
 * components of the known address nearest a point, and the icons in stubs/services/icons. The JVM
 * reaches it through the hosts file stubs/services/hosts; for https it serves its own certificate
 * from the key store the build makes (pom.xml), which the JVM is given as its trust store.
 */
public class GoogleServices {
    public static final String DATA = "stubs/services/google-data.txt";
    public static final String ICONS = "stubs/services/icons";
    /** The key store, which is the JVM's trust store as well (-Djavax.net.ssl.trustStore). */
    public static final String KEY_STORE = "target/stubs/stand-in.p12";
    public static final String PASSWORD = "stand-in";
    public static final String HOST = "maps.googleapis.com";

    private static GoogleServices running;

    final List<String[]> addresses = new ArrayList<String[]>();
    final List<String[]> places = new ArrayList<String[]>();

    /** The services of this JVM, started on first use, https on port 443 and http on port 80. */
    public static synchronized GoogleServices start() throws Exception {
        if (running == null) {
            running = new GoogleServices();
            for (String line : Files.readAllLines(Paths.get(DATA), StandardCharsets.UTF_8)) {
                String[] field = line.split("\\|", -1);
                if (field[0].equals("address")) {
                    running.addresses.add(field);
                } else if (field[0].equals("place")) {
                    running.places.add(field);
                }
            }
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            for (HttpServer server : new HttpServer[] {https, http}) {
                server.createContext("/", running.handler());
                server.start();
            }
        }
        return running;
    }

    /** The server's certificate for the host names it stands in for, from the key store the build makes. */
    static SSLContext sslContext() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEY_STORE)) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        return context;
    }

    private HttpHandler handler() {
        return exchange -> {
            try {
                String path = exchange.getRequestURI().getPath();
                Map<String, String> query = DispatchService.query(exchange.getRequestURI().getRawQuery());
                if (path.startsWith("/icons/")) {
                    File icon = new File(ICONS, new File(path).getName());
                    send(exchange, icon.exists() ? 200 : 404, "image/png", icon.exists() ? Files.readAllBytes(icon.toPath()) : new byte[0]);
                    return;
                }
                String json;
                // The handler never reads a key parameter, so a request without one gets a normal
                // answer here, unlike Google's web services, which refuse it with REQUEST_DENIED.
                if (path.equals("/maps/api/place/search/json")) {
                    String[] point = query.get("location").split(",");
                    json = search(Double.parseDouble(point[0]), Double.parseDouble(point[1]), Double.parseDouble(query.get("radius")));
                } else if (path.equals("/maps/api/place/details/json")) {
                    json = details(query.get("reference"));
                } else if (path.equals("/maps/api/geocode/json")) {
                    String[] point = query.get("latlng").split(",");
                    json = geocode(Double.parseDouble(point[0]), Double.parseDouble(point[1]));
                } else {
                    send(exchange, 404, "text/plain", new byte[0]);
                    return;
                }
                send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            } finally {
                exchange.close();
            }
        };
    }

    synchronized String search(double theLat, double theLon, double theRadius) {
        StringBuilder results = new StringBuilder();
        for (String[] place : places) {
            double lat = Double.parseDouble(place[4]);
            double lon = Double.parseDouble(place[5]);
            if (metres(theLat, theLon, lat, lon) <= theRadius) {
                String[] address = addressAt(lat, lon);
                // Every result gets the fixed rating 4.2, unlike Google's place search, which
                // gives each place its own rating.
                results.append(results.length() == 0 ? "" : ",").append("{\"id\":").append(quote(place[1]))
                        .append(",\"name\":").append(quote(place[2])).append(",\"reference\":").append(quote(place[3]))
                        .append(",\"icon\":").append(quote("https://" + HOST + "/icons/" + place[7] + ".png"))
                        .append(",\"rating\":4.2,\"types\":").append(array(place[6].split(",")))
                        .append(",\"vicinity\":").append(quote(address[3] + " " + address[4] + ", " + address[5]))
                        .append(",\"geometry\":{\"location\":{\"lat\":").append(lat).append(",\"lng\":").append(lon).append("}}}");
            }
        }
        return "{\"status\":\"" + (results.length() == 0 ? "ZERO_RESULTS" : "OK") + "\",\"results\":[" + results + "]}";
    }

    synchronized String details(String theReference) {
        for (String[] place : places) {
            if (place[3].equals(theReference)) {
                String[] address = addressAt(Double.parseDouble(place[4]), Double.parseDouble(place[5]));
                return "{\"status\":\"OK\",\"result\":{\"name\":" + quote(place[2]) + ",\"website\":" + quote(place[9])
                        + ",\"formatted_phone_number\":" + quote(place[8]) + ",\"formatted_address\":" + quote(formatted(address))
                        + ",\"address_components\":" + components(address) + "}}";
            }
        }
        return "{\"status\":\"NOT_FOUND\"}";
    }

    synchronized String geocode(double theLat, double theLon) {
        String[] address = addressAt(theLat, theLon);
        // This stub gives at most one result, the nearest known address, and none if that address
        // is more than 1000 m away. Google's reverse geocoding instead returns several results of
        // differing precision.
        if (address == null || metres(theLat, theLon, Double.parseDouble(address[1]), Double.parseDouble(address[2])) > 1000) {
            return "{\"status\":\"ZERO_RESULTS\",\"results\":[]}";
        }
        return "{\"status\":\"OK\",\"results\":[{\"formatted_address\":" + quote(formatted(address))
                + ",\"address_components\":" + components(address) + "}]}";
    }

    /** The known address nearest the point. */
    private String[] addressAt(double theLat, double theLon) {
        String[] nearest = null;
        for (String[] address : addresses) {
            if (nearest == null || metres(theLat, theLon, Double.parseDouble(address[1]), Double.parseDouble(address[2]))
                    < metres(theLat, theLon, Double.parseDouble(nearest[1]), Double.parseDouble(nearest[2]))) {
                nearest = address;
            }
        }
        return nearest;
    }

    private static String formatted(String[] theAddress) {
        return theAddress[3] + " " + theAddress[4] + ", " + theAddress[5] + ", " + theAddress[6] + " " + theAddress[7] + ", "
                + theAddress[8];
    }

    private static String components(String[] theAddress) {
        String[] types = {"street_number", "route", "locality", "administrative_area_level_1", "postal_code", "country"};
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < types.length; i++) {
            // short_name is the same text as long_name, unlike Google, where it can be an
            // abbreviation, such as a state's code.
            json.append(i == 0 ? "" : ",").append("{\"long_name\":").append(quote(theAddress[3 + i]))
                    .append(",\"short_name\":").append(quote(theAddress[3 + i])).append(",\"types\":")
                    .append(array(new String[] {types[i]})).append("}");
        }
        return json.append("]").toString();
    }

    /** Distance in metres on a sphere of the earth's mean radius. */
    static double metres(double theLat1, double theLon1, double theLat2, double theLon2) {
        double dLat = Math.toRadians(theLat2 - theLat1);
        double dLon = Math.toRadians(theLon2 - theLon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(theLat1)) * Math.cos(Math.toRadians(theLat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private static String array(String[] theValues) {
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < theValues.length; i++) {
            json.append(i == 0 ? "" : ",").append(quote(theValues[i]));
        }
        return json.append("]").toString();
    }

    private static String quote(String theText) {
        return "\"" + theText.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange theExchange, int theCode, String theType, byte[] theBody) throws IOException {
        theExchange.getResponseHeaders().set("Content-Type", theType);
        theExchange.sendResponseHeaders(theCode, theBody.length == 0 ? -1 : theBody.length);
        try (OutputStream out = theExchange.getResponseBody()) {
            out.write(theBody);
        }
    }
}
