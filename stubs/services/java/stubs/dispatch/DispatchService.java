/*
 * A DispatchService comes from start(), which loads the data file, listens on the loopback address
 * and schedules step on a single thread. Each call then runs through answer while holding the
 * instance's lock, which step, placeOrder and the other synchronized methods share. Every path but
 * login needs a token that login issued, sent in the Authorization header with GoFastCabAuth=
 * removed. Beyond address, providers, customer/create and password/forgot, the body must also
 * carry the customer's phone and password. Replies to order, complete and requeue are kept under a
 * request token and returned by request/status once processMillis has passed, with 404 until then.
 */
package stubs.dispatch;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.pubnub.PubnubNetwork;

/**
 * Stand-in for the app's dispatch web service, which dispatches cabs and can't be had here. A
 * small HTTP server that keeps its own state (the app accounts it lets in, the tokens it gave,
 * customers) and answers from that state and from its data file (addresses, cab operators by
 * area), in the XML the app's handlers read. Its address is the app's base_url string.
 */
public class DispatchService {
    public static final int PORT = 18080;
    public static final String DATA = "stubs/services/dispatch-data.txt";

    private static DispatchService running;

    final Map<String, String> accounts = new HashMap<String, String>();
    final List<String[]> addresses = new ArrayList<String[]>();
    final List<String[]> operators = new ArrayList<String[]>();
    final List<String> tokens = new ArrayList<String>();
    /** Customers by phone. */
    public final Map<String, Customer> customers = new LinkedHashMap<String, Customer>();
    /** Orders by id, and the request tokens of order, complete and requeue calls. */
    final Map<Integer, Order> orders = new LinkedHashMap<Integer, Order>();
    final Map<String, Request> requests = new HashMap<String, Request>();
    private final ScheduledExecutorService dispatcher = Executors.newSingleThreadScheduledExecutor();
    /** How long a request takes to be processed. */
    long processMillis = 1000;
    private HttpServer server;

    /** The statuses an order goes through, one step each dispatcher interval. */
    static final String[] STEPS = {"Not Dispatched Yet", "Dispatched", "On Site", "Meter On", "Meter Off"};

    /** An order and where the dispatcher has got with it. */
    public static class Order {
        public int id;
        public Customer customer;
        public String[] operator;
        public String address;
        public String additionalInfo;
        public String time;
        public double lat;
        public double lon;
        public String status = STEPS[0];
        int step;
        /** 2 while in progress; then 4 canceled, 5 completed, 6 incomplete (voided), 14 stolen. */
        public int processState = 2;
    }

    /** A request the app polls by its token: its reply once processed. */
    static class Request {
        long readyAt;
        String reply;
    }

    public static class Customer {
        public String name;
        public String phone;
        public String password;
        public String mailbox;
        boolean allowEmailUpdates;
        final Date joined = new Date();
    }

    /** The one service of this JVM, started on first use; the dispatcher steps every 5 s. */
    public static synchronized DispatchService start() throws IOException {
        return start(5000);
    }

    /** The same, with the dispatcher's interval. */
    public static synchronized DispatchService start(long theStepMillis) throws IOException {
        if (running == null) {
            running = new DispatchService();
            running.load(DATA);
            running.listen(PORT);
            running.dispatcher.scheduleAtFixedRate(running::step, theStepMillis, theStepMillis, TimeUnit.MILLISECONDS);
        }
        return running;
    }

    /** Stops the service of this JVM, as when it is down; start() makes a new one. */
    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running.dispatcher.shutdownNow();
            running = null;
        }
    }

    void load(String theFile) throws IOException {
        for (String line : Files.readAllLines(Paths.get(theFile), StandardCharsets.UTF_8)) {
            if (line.startsWith("#") || line.trim().isEmpty()) {
                continue;
            }
            String[] field = line.split("\\|", -1);
            if (field[0].equals("account")) {
                accounts.put(field[1], field[2]);
            } else if (field[0].equals("customer")) {
                Customer customer = new Customer();
                customer.phone = field[1];
                customer.password = field[2];
                customer.name = field[3];
                customer.mailbox = field[4];
                customers.put(customer.phone, customer);
            } else if (field[0].equals("address")) {
                addresses.add(field);
            } else if (field[0].equals("operator")) {
                operators.add(field);
            }
        }
    }

    void listen(int thePort) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", thePort), 0);
        server.createContext("/gfc/", exchange -> {
            try {
                String path = exchange.getRequestURI().getPath().substring("/gfc/".length());
                Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
                String body = read(exchange.getRequestBody());
                String reply;
                synchronized (this) {
                    reply = answer(path, query, body, exchange.getRequestHeaders().getFirst("Authorization"));
                }
                byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    /** The reply to one request: its path under base_url, its query, its body and its token. */
    String answer(String thePath, Map<String, String> theQuery, String theBody, String theAuthorization) {
        if (thePath.equals("login")) {
            Map<String, String> form = query(theBody);
            String password = accounts.get(form.get("login"));
            if (password == null || !password.equals(form.get("password"))) {
                return reply(401, "<message>Wrong login or password</message>");
            }
            String token = UUID.randomUUID().toString();
            tokens.add(token);
            return reply(200, element("authtoken", token));
        }
        if (theAuthorization == null || !tokens.contains(theAuthorization.replace("GoFastCabAuth=", ""))) {
            return reply(401, "<message>Not authorized</message>");
        }
        switch (thePath) {
            case "address":
                return theQuery.containsKey("q") ? findAddress(theQuery.get("q")) : nearestAddress(theQuery);
            case "address/providers":
                return providers(theQuery.get("city"));
            case "customer/create":
                return createCustomer(theBody);
            case "customer/password/forgot":
                return forgotPassword(theBody);
            default:
                break;
        }
        Customer customer = customers.get(field(theBody, "phone"));
        if (customer == null || !customer.password.equals(field(theBody, "password"))) {
            return reply(401, "<message>Wrong phone or password</message>");
        }
        switch (thePath) {
            case "customer/profile":
                return profile(customer);
            case "order":
                return createOrder(customer, theBody);
            case "request/status":
                Request request = requests.get(field(theBody, "request-token"));
                if (request == null) {
                    return reply(400, "<message>Unknown request</message>");
                }
                return System.currentTimeMillis() < request.readyAt ? reply(404, "<message>Not processed yet</message>") : request.reply;
            case "order/status":
                return current(customer) == null ? reply(200, "<message type=\"status_failed\"><text>You have no order</text></message>")
                        : reply(200, orderMessage("status_success", current(customer)));
            case "order/cancel":
                return cancelOrder(customer);
            case "order/complete":
                return completeOrder(customer, theBody);
            case "order/requeue":
                return requeueOrder(customer, theBody);
            case "customer/update":
                customer.name = field(theBody, "new-name");
                customer.password = field(theBody, "new-password");
                customer.mailbox = field(theBody, "new-mailbox");
                customer.allowEmailUpdates = Boolean.parseBoolean(field(theBody, "allow-email-updates"));
                return reply(200, "<message>Profile updated</message>");
            default:
                return reply(400, "<message>Unknown request " + escape(thePath) + "</message>");
        }
    }

    private String findAddress(String theQuery) {
        StringBuilder found = new StringBuilder();
        String wanted = theQuery.toLowerCase().replace(",", " ").trim();
        for (String[] address : addresses) {
            String text = formatted(address).toLowerCase().replace(",", " ");
            boolean all = !wanted.isEmpty();
            for (String word : wanted.split("\\s+")) {
                all &= text.contains(word);
            }
            if (all) {
                found.append(addressElement(address));
            }
        }
        if (found.length() == 0) {
            return reply(400, "<message>Address not found: " + escape(theQuery) + "</message>");
        }
        return reply(200, found.toString());
    }

    private String nearestAddress(Map<String, String> theQuery) {
        double lat = Double.parseDouble(theQuery.get("lat"));
        double lon = Double.parseDouble(theQuery.get("lon"));
        String[] nearest = null;
        double best = Double.MAX_VALUE;
        for (String[] address : addresses) {
            double distance = Math.hypot(Double.parseDouble(address[7]) - lat, Double.parseDouble(address[8]) - lon);
            if (distance < best) {
                best = distance;
                nearest = address;
            }
        }
        // about 50 km
        if (nearest == null || best > 0.5) {
            return reply(400, "<message>No address known near " + lat + ", " + lon + "</message>");
        }
        return reply(200, addressElement(nearest));
    }

    private String providers(String theCity) {
        StringBuilder found = new StringBuilder();
        for (String[] operator : operators) {
            if (operator[4].equalsIgnoreCase(theCity)) {
                found.append("<operator id=\"").append(operator[1]).append("\" has-logo=\"false\">")
                        .append(element("name", operator[2])).append(element("phone", operator[3]))
                        .append(element("metro-area", operator[4])).append(element("partner-company", operator[5]))
                        .append(element("sms-only", operator[6])).append(element("support-taxi-tracking", operator[7]))
                        .append("<features>");
                for (String feature : operator[9].split(";")) {
                    if (!feature.isEmpty()) {
                        String[] idText = feature.split(":", 2);
                        found.append("<feature id=\"").append(idText[0]).append("\">").append(escape(idText[1])).append("</feature>");
                    }
                }
                found.append("</features></operator>");
            }
        }
        return reply(200, found.toString());
    }

    private String createCustomer(String theBody) {
        String phone = field(theBody, "phone");
        if (customers.containsKey(phone)) {
            return reply(403, "<message>The phone " + escape(phone) + " is already registered</message>");
        }
        Customer customer = new Customer();
        customer.name = field(theBody, "name");
        customer.phone = phone;
        customer.password = field(theBody, "password");
        customer.mailbox = field(theBody, "mailbox");
        customer.allowEmailUpdates = Boolean.parseBoolean(field(theBody, "allow-email-updates"));
        customers.put(phone, customer);
        return reply(200, "<message>Customer created</message>");
    }

    private String forgotPassword(String theBody) {
        Customer customer = customers.get(field(theBody, "phone"));
        if (customer == null || !customer.mailbox.equalsIgnoreCase(field(theBody, "mailbox"))) {
            return reply(401, "<message>No customer with this phone and mail</message>");
        }
        return reply(200, "<message>Your password has been sent to " + escape(customer.mailbox) + "</message>");
    }

    private String createOrder(Customer theCustomer, String theBody) {
        Order open = current(theCustomer);
        if (open != null && (open.processState == 1 || open.processState == 2)) {
            return request(reply(200, "<message type=\"order_failed\"><text>You already have an order in progress</text>"
                    + element("operator-phone", open.operator[3]) + "</message>"));
        }
        String[] operator = operator(field(theBody, "company-id"));
        if (operator == null || !Boolean.parseBoolean(operator[5])) {
            String phone = "";
            for (String[] other : operators) {
                if (other[4].equalsIgnoreCase(field(theBody, "city"))) {
                    phone = other[3];
                    break;
                }
            }
            return request(reply(200, "<message type=\"order_failed\"><text>No partner cab company serves this address, please call the operator</text>"
                    + element("operator-phone", phone) + "</message>"));
        }
        Order order = placeOrder(theCustomer.phone, operator[1], field(theBody, "formatted-address"),
                Double.parseDouble(field(theBody, "lat")), Double.parseDouble(field(theBody, "lon")));
        order.additionalInfo = field(theBody, "additional-info");
        order.time = field(theBody, "time");
        return request(reply(200, orderMessage("order_success", order)));
    }

    /** Places an order for a customer with a partner operator, as the app or a phone call does. */
    public synchronized Order placeOrder(String thePhone, String theOperatorId, String theAddress, double theLat, double theLon) {
        Order order = new Order();
        order.id = 1000 + orders.size();
        order.customer = customers.get(thePhone);
        order.operator = operator(theOperatorId);
        order.address = theAddress;
        order.lat = theLat;
        order.lon = theLon;
        orders.put(order.id, order);
        changed(order);
        return order;
    }

    private String cancelOrder(Customer theCustomer) {
        Order order = current(theCustomer);
        if (order == null || order.processState != 2) {
            return reply(200, "<message type=\"cancel_failed\"><text>You have no order to cancel</text></message>");
        }
        order.status = "Canceled";
        order.processState = 4;
        changed(order);
        return reply(200, orderMessage("cancel_success", order));
    }

    private String completeOrder(Customer theCustomer, String theBody) {
        Order order = orders.get(Integer.valueOf(field(theBody, "order-id")));
        if (order == null || order.customer != theCustomer) {
            return reply(400, "<message>Unknown order</message>");
        }
        boolean stolen = "stolen".equals(field(theBody, "complete-reason"));
        order.status = stolen ? "Stolen" : "Completed";
        order.processState = stolen ? 14 : 5;
        changed(order);
        return request(reply(200, orderMessage("complete_success", order)));
    }

    private String requeueOrder(Customer theCustomer, String theBody) {
        Order order = orders.get(Integer.valueOf(field(theBody, "order-id")));
        if (order == null || order.customer != theCustomer) {
            return reply(400, "<message>Unknown order</message>");
        }
        order.step = 0;
        order.status = STEPS[0];
        order.processState = 2;
        changed(order);
        return request(reply(200, orderMessage("order_success", order)));
    }

    /** Keeps the reply for request/status and answers with its token. */
    private String request(String theReply) {
        Request request = new Request();
        request.readyAt = System.currentTimeMillis() + processMillis;
        request.reply = theReply;
        String token = UUID.randomUUID().toString();
        requests.put(token, request);
        return reply(200, element("request-token", token));
    }

    /** The dispatcher's step: each order in progress moves on to its next status. */
    synchronized void step() {
        for (Order order : orders.values()) {
            if (order.processState == 2 && order.step < STEPS.length - 1 && !order.status.startsWith("Voided")) {
                order.step++;
                order.status = STEPS[order.step];
                changed(order);
            }
        }
    }

    /** A dispatcher's action: the customer's order is voided by its driver or by the dispatcher. */
    public synchronized void voidOrder(String thePhone, boolean theByDriver) {
        Order order = current(customers.get(thePhone));
        order.status = theByDriver ? "Voided By Driver" : "Voided By Dispatcher";
        order.processState = 6;
        changed(order);
    }

    /**
     * Told of each change of an order's status: an order whose operator supports real-time
     * tracking has it published on its PubNub channel, as Base64 of its status XML.
     */
    void changed(Order theOrder) {
        if (Boolean.parseBoolean(theOrder.operator[8])) {
            String xml = orderMessage("status_success", theOrder);
            try {
                PubnubNetwork.start().publish("gofastcab-order-" + theOrder.id,
                        "\"" + Base64.getEncoder().encodeToString(xml.getBytes(StandardCharsets.UTF_8)) + "\"");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The customer's latest order, or null. */
    public synchronized Order current(Customer theCustomer) {
        Order latest = null;
        for (Order order : orders.values()) {
            if (order.customer == theCustomer) {
                latest = order;
            }
        }
        return latest;
    }

    /** An order as the status and request replies carry it, in a message of the given type. */
    static String orderMessage(String theType, Order theOrder) {
        StringBuilder message = new StringBuilder("<message type=\"" + theType + "\">");
        message.append(element("order-id", String.valueOf(theOrder.id))).append(element("status", theOrder.status))
                .append(element("operator-name", theOrder.operator[2])).append(element("operator-phone", theOrder.operator[3]))
                .append(element("confirmation-number", "YC-" + theOrder.id)).append(element("address", theOrder.address))
                .append(element("pickup-latitude", String.valueOf(theOrder.lat)))
                .append(element("pickup-longitude", String.valueOf(theOrder.lon)))
                .append(element("support-taxi-tracking", theOrder.operator[7]))
                .append(element("support-real-time-tracking", theOrder.operator[8]));
        if (theOrder.step < 2) {
            message.append(element("eta", String.valueOf(10 - 4 * theOrder.step))).append(element("eta-ext", (10 - 4 * theOrder.step) + " min"));
        }
        if (theOrder.step > 0) {
            // the cab comes nearer each step
            double away = 0.004 * Math.max(0, 2 - theOrder.step);
            message.append(element("car-latitude", String.valueOf(theOrder.lat + away)))
                    .append(element("car-longitude", String.valueOf(theOrder.lon + away)))
                    .append(element("vehicle-number", "Cab " + (100 + theOrder.id % 100)));
        }
        return message.append("</message>").toString();
    }

    String profile(Customer theCustomer) {
        return reply(200, element("name", theCustomer.name) + element("phone", theCustomer.phone)
                + element("mailbox", theCustomer.mailbox)
                + element("allow-email-updates", String.valueOf(theCustomer.allowEmailUpdates))
                + element("date-joined", new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(theCustomer.joined))
                + orders(theCustomer));
    }

    /** The customer's orders as the profile lists them: the latest, with its operator. */
    String orders(Customer theCustomer) {
        Order order = current(theCustomer);
        if (order == null) {
            return "";
        }
        String[] operator = order.operator;
        return "<order id=\"" + order.id + "\">" + element("status", order.status)
                + element("process_state_id", String.valueOf(order.processState)) + element("pickup-address", order.address)
                + element("pickup-latitude", String.valueOf(order.lat)) + element("pickup-longitude", String.valueOf(order.lon))
                + element("confirmation-number", "YC-" + order.id)
                + "<operator id=\"" + operator[1] + "\" has-logo=\"false\">" + element("name", operator[2])
                + element("phone", operator[3]) + element("partner-company", operator[5])
                + element("support-taxi-tracking", operator[7]) + element("support-real-time-tracking", operator[8])
                + "</operator></order>";
    }

    String[] operator(String theId) {
        for (String[] operator : operators) {
            if (operator[1].equals(theId)) {
                return operator;
            }
        }
        return null;
    }

    private static String formatted(String[] theAddress) {
        return theAddress[1] + " " + theAddress[2] + ", " + theAddress[3] + ", " + theAddress[4] + " " + theAddress[5];
    }

    private static String addressElement(String[] theAddress) {
        return "<addresses>" + element("formatted-address", formatted(theAddress)) + element("house", theAddress[1])
                + element("street", theAddress[2]) + element("city", theAddress[3]) + element("state", theAddress[4])
                + element("zip", theAddress[5]) + element("country", theAddress[6]) + element("lat", theAddress[7])
                + element("lon", theAddress[8]) + element("is-special", "false") + "</addresses>";
    }

    /** A reply with its status code first, as every handler of the app reads it. */
    static String reply(int theCode, String theContent) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><status code=\"" + theCode + "\"> </status>"
                + theContent + "</response>";
    }

    static String element(String theName, String theValue) {
        return "<" + theName + ">" + escape(theValue) + "</" + theName + ">";
    }

    static String escape(String theText) {
        return String.valueOf(theText).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The text of a request body's element, or null. */
    static String field(String theBody, String theName) {
        Matcher matcher = Pattern.compile("<" + theName + ">(.*?)</" + theName + ">", Pattern.DOTALL).matcher(theBody);
        if (!matcher.find()) {
            return null;
        }
        return matcher.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&amp;", "&");
    }

    public static Map<String, String> query(String theQuery) {
        Map<String, String> result = new HashMap<String, String>();
        if (theQuery != null) {
            for (String pair : theQuery.split("&")) {
                String[] nameValue = pair.split("=", 2);
                if (nameValue.length == 2) {
                    result.put(nameValue[0], URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
                }
            }
        }
        return result;
    }

    static String read(InputStream theIn) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        theIn.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }
}
