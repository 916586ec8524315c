// Stand-in for the app's REST backend (the base URL behind data.api.base.initService), written for this build: accounts, tokens and devices live in memory. Under azure/ it also stands in for the Azure Event Hub and Service Bus the app calls.
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

public class BackendServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final long HOUR = 3_600_000L, DAY = 24 * HOUR;
    private static final String BUS_NAMESPACE = "rap-bus";
    private static final int DATA_GAP_DAYS = 7, SEARCH_LIMIT_KM = 80, RAP_FILTER_DAYS = 180;
    /** upc, family, model, MPR, width, length, depth, replacement days, type, RAP enabled */
    private static final String[][] PRODUCTS = {
            {"070000000011", "Basic Dust", "BD-1", "300", "20", "25", "1", "90,60,30", "barcode", "false"},
            {"070000000012", "Basic Dust", "BD-2", "300", "16", "25", "1", "90,60,30", "barcode", "false"},
            {"070000000021", "Allergen Defense", "AD-1", "1000", "20", "25", "1", "90,60,30", "timer", "false"},
            {"070000000031", "Smart Allergen", "SA-1", "1500", "20", "25", "1", "90,60,30", "sensor", "false"},
            {"070000000041", "Deep Pleat", "DP-4", "1900", "20", "25", "4", "365,270,180", "barcode", "false"},
            {"070000000051", "Purifier Filter", "PF-1", "2200", "11", "11", "2", "180", "barcode", "true"}};
    /** city, state, country, zip, latitude, longitude: the outdoor stations */
    private static final String[][] CITIES = {
            {"Saint Paul", "MN", "US", "55101", "44.9537", "-93.0900"}, {"Minneapolis", "MN", "US", "55401", "44.9778", "-93.2650"},
            {"Chicago", "IL", "US", "60601", "41.8781", "-87.6298"}, {"Los Angeles", "CA", "US", "90012", "34.0522", "-118.2437"},
            {"Toronto", "ON", "CA", "M5H 2N2", "43.6532", "-79.3832"}, {"Montreal", "QC", "CA", "H2Y 1C6", "45.5017", "-73.5673"}};
    /** id, name, email, company, phone */
    private static final String[][] HVAC_PROS = {{"1001", "Pat Lee", "pat@hvac.example", "Lee Heating", "555-0100"},
            {"1002", "Sam Ortiz", "sam@air.example", "Ortiz Air", "555-0101"}};
    /** name, min, max, color: the ranges of PM2.5, PM10 and the air-quality index */
    private static final Object[][] PM25 = {{"Good", 0, 12, "#00E400"}, {"Moderate", 12, 35, "#FFFF00"}, {"Unhealthy for Sensitive Groups", 35, 55, "#FF7E00"},
            {"Unhealthy", 55, 150, "#FF0000"}, {"Very Unhealthy", 150, 250, "#8F3F97"}, {"Hazardous", 250, 500, "#7E0023"}};
    private static final Object[][] PM10 = {{"Good", 0, 54, "#00E400"}, {"Moderate", 54, 154, "#FFFF00"}, {"Unhealthy for Sensitive Groups", 154, 254, "#FF7E00"},
            {"Unhealthy", 254, 354, "#FF0000"}, {"Very Unhealthy", 354, 424, "#8F3F97"}, {"Hazardous", 424, 604, "#7E0023"}};
    private static final Object[][] AQI = {{"Good", 0, 50, "#00E400"}, {"Moderate", 50, 100, "#FFFF00"}, {"Unhealthy for Sensitive Groups", 100, 150, "#FF7E00"},
            {"Unhealthy", 150, 200, "#FF0000"}, {"Very Unhealthy", 200, 300, "#8F3F97"}, {"Hazardous", 300, 500, "#7E0023"}};

    public long accessTokenSeconds = 3600, codeValidSeconds = 600;
    /** Feature flags GetAppProperties lists: name to state (e.g. "General Availability"), each stamped with the time it was last set. */
    public final Map<String, String> features = new LinkedHashMap<String, String>() {
        @Override public String put(String name, String state) { featureTimes.put(name, System.currentTimeMillis()); return super.put(name, state); }
    };
    private final Map<String, Long> featureTimes = new HashMap<>();
    /** When the fixed sections of GetAppProperties were set: the server's start. */
    private final long started = System.currentTimeMillis();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>(), refreshTokens = new HashMap<>();
    private final Map<String, List<Sample>> samples = new HashMap<>();
    private final Map<String, Route> routes = new HashMap<>();
    /** Azure's services (see azure()): the tokens issued for them, as requests carry them, to their expiry (epoch seconds); what the Event Hub
     *  got; the Service Bus topic subscriptions ("namespace/topic/subscription") with the messages queued for each. */
    private final Map<String, Long> azureTokens = new HashMap<>();
    private final List<JsonObject> hubMessages = new ArrayList<>();
    private final Map<String, Deque<JsonObject>> busSubscriptions = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 1000;
    private HttpServer server;

    static class Account {
        int userId; String email, password, tempPassword, pendingEmail, code, social; long codeExpires; boolean verified;
        JsonObject user = new JsonObject(), info = new JsonObject(), hvacPro;
        final Map<String, JsonObject> locations = new LinkedHashMap<>(), filters = new LinkedHashMap<>(),
                indoor = new LinkedHashMap<>(), outdoor = new LinkedHashMap<>(), alerts = new LinkedHashMap<>();
        final List<JsonObject> uploads = new ArrayList<>();
    }
    static class Session { Account account; String access, refresh; long expires; }
    static class Sample { long ts; double pm25, pm10, pm1, temperature, humidity; }
    static class Req {
        String method, path; Map<String, String> p = new HashMap<>(); JsonObject body = new JsonObject(); Account a; Session session;
        com.sun.net.httpserver.Headers h;
        String s(String k) { String v = p.get(k); return v != null ? v : str(body, k); }
        double d(String k) { String v = s(k); return v == null || v.isEmpty() ? Double.NaN : Double.parseDouble(v); }
    }
    static class Reply { int code; Object body; Reply(int code, Object body) { this.code = code; this.body = body; } }
    static class Fail extends RuntimeException { final int code; final JsonObject body;
        Fail(int code, int reason, String msg) { super(msg); this.code = code; body = o("reasonCode", reason, "message", msg); } }
    interface Handler { Object handle(Req r) throws Exception; }
    static class Route { boolean open; Handler h; Route(boolean open, Handler h) { this.open = open; this.h = h; } }

    public static void main(String[] args) throws IOException {
        BackendServer s = new BackendServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Backend stand-in listening on " + s.getBaseUrl());
    }

    public BackendServer start(int port) throws IOException {
        defineRoutes();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend-stand-in"); t.setDaemon(true); return t; }));
        server.start();
        return this;
    }

    public void stop() { server.stop(0); }

    public String getBaseUrl() { return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/"; }

    /** The code the last sign-up, resend or email change sent to this address, or null. */
    public synchronized String verificationCode(String email) {
        Account a = byEmailOrPending(email);
        return a == null || a.code == null ? null : a.code;
    }

    /** The temporary password the last password reset sent to this address, or null. */
    public synchronized String temporaryPassword(String email) {
        Account a = accounts.get(email.toLowerCase(Locale.US));
        return a == null ? null : a.tempPassword;
    }

    /** Records a reading of an indoor device, a sensor filter or an outdoor station (id as SearchCityZip's zip). */
    public synchronized void addSample(String deviceId, long timestamp, double pm25, double pm10, double pm1, double temperature, double humidity) {
        Sample s = new Sample();
        s.ts = timestamp; s.pm25 = pm25; s.pm10 = pm10; s.pm1 = pm1; s.temperature = temperature; s.humidity = humidity;
        List<Sample> list = samples.computeIfAbsent(deviceId, k -> new ArrayList<>());
        list.add(s);
        list.sort(Comparator.comparingLong(x -> x.ts));
    }

    /** The messages the Event Hub got for a smart filter (their filterID). */
    public synchronized List<JsonObject> hubMessages(String filterId) {
        return hubMessages.stream().filter(m -> filterId.equals(str(m, "filterID"))).collect(Collectors.toList());
    }

    private void serve(HttpExchange ex) throws IOException {
        int code = 200; Object out;
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod(); r.h = ex.getRequestHeaders();
            r.path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            parseForm(ex.getRequestURI().getRawQuery(), r.p);
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            if (body.startsWith("{")) r.body = JsonParser.parseString(body).getAsJsonObject(); else parseForm(body, r.p);
            Route route = routes.get(r.method + " " + r.path);
            synchronized (this) {
                if (route == null && !r.path.startsWith("azure/")) throw new Fail(404, 0, "No such endpoint: " + r.method + " " + r.path);
                if (route != null) authorize(r, route.open);
                out = route != null ? route.h.handle(r) : azure(r);
            }
            if (out instanceof Reply) { code = ((Reply) out).code; out = ((Reply) out).body; }
        } catch (Fail f) {
            code = f.code; out = f.body;
        } catch (Exception e) {
            code = 400; out = o("reasonCode", 0, "message", String.valueOf(e));
        }
        byte[] bytes = out == null ? new byte[0] : GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }

    private void authorize(Req r, boolean open) {
        String auth = r.h.getFirst("Authorization");
        if (auth == null && open) return;
        Session s = auth == null ? null : sessions.get(auth.substring(auth.lastIndexOf(' ') + 1));
        if (s == null || s.expires < System.currentTimeMillis()) throw new Fail(401, 0, "Missing, unknown or expired token");
        r.session = s; r.a = s.account;
    }

    private void route(String key, Handler h) { routes.put(key, new Route(false, h)); }
    private void open(String key, Handler h) { routes.put(key, new Route(true, h)); }

    private void defineRoutes() {
        // authentication
        open("POST SignUp", r -> {
            String email = r.s("email").trim().toLowerCase(Locale.US);
            if (accounts.containsKey(email)) throw new Fail(409, 0, "Email already registered");
            if (r.s("password").isEmpty()) throw new Fail(400, 1, "Password required");
            Account a = newAccount(email, email, r.h.getFirst("Region"), bool(r.s("emailMonthlyReport")), bool(r.s("emailBrandUpdates")));
            a.password = r.s("password");
            issueCode(a);
            return o("created", true, "statusCode", 200);
        });
        open("POST ValidateEmail", r -> {
            Account a = byEmailOrPending(r.s("email"));
            if (a == null || a.code == null) throw new Fail(400, 1, "Unknown email");
            if (a.codeExpires < System.currentTimeMillis()) throw new Fail(400, 2, "Validation code expired");
            if (Integer.parseInt(a.code) != Integer.parseInt(r.s("validationCode"))) throw new Fail(400, 3, "Invalid validation code");
            if (a.verified) {
                accounts.remove(a.email); a.email = a.pendingEmail; a.pendingEmail = null; accounts.put(a.email, a);
            }
            a.verified = true; a.code = null;
            return o("emailValidated", true);
        });
        open("POST ResendValidationCode", r -> {
            Account a = byEmailOrPending(r.s("email"));
            if (a == null || (a.verified && a.pendingEmail == null)) throw new Fail(400, 1, "Nothing to validate");
            issueCode(a);
            return o("emailSent", true, "codeValidDuration", codeValidSeconds / 60);
        });
        open("POST ResendVerificationEmail", r -> {
            Account a = accounts.get(r.s("email").toLowerCase(Locale.US));
            if (a == null || a.verified) throw new Fail(400, 1, "No unverified account for this email");
            issueCode(a);
            return null;
        });
        open("POST Login", r -> {
            Account a = accounts.get(r.s("email").trim().toLowerCase(Locale.US));
            String pw = r.s("password");
            boolean temp = a != null && pw.equals(a.tempPassword);
            if (a == null || !(pw.equals(a.password) || temp)) throw new Fail(401, 1, "Invalid email or password");
            if (!a.verified) throw new Fail(403, 2, "Account not activated");
            return new Reply(temp ? 202 : 200, issueTokens(a));
        });
        open("POST RefreshToken", r -> {
            Session old = refreshTokens.remove(String.valueOf(r.h.getFirst("refreshToken")));
            if (old == null) throw new Fail(401, 0, "Unknown refresh token");
            sessions.remove(old.access);
            return issueTokens(old.account);
        });
        route("POST Logout", r -> { sessions.remove(r.session.access); refreshTokens.remove(r.session.refresh); return null; });
        open("POST ResetPassword", r -> {
            Account a = accounts.get(r.s("email").trim().toLowerCase(Locale.US));
            if (a == null) throw new Fail(400, 1, "Unknown email");
            if (a.social != null) throw new Fail(400, 3, "Social account");
            if (!a.verified) throw new Fail(400, 2, "Account not activated");
            a.tempPassword = token().substring(0, 10);
            return o("success", true);
        });
        route("POST ChangePassword", r -> {
            Account a = r.a;
            if (!r.s("oldPassword").equals(a.password) && !r.s("oldPassword").equals(a.tempPassword)) throw new Fail(400, 1, "Wrong old password");
            if (r.s("newPassword").isEmpty()) throw new Fail(400, 0, "Empty password");
            a.password = r.s("newPassword"); a.tempPassword = null;
            return null;
        });
        route("PUT ChangeEmail", r -> {
            String email = r.s("email").trim().toLowerCase(Locale.US);
            if (accounts.containsKey(email)) throw new Fail(409, 0, "Email already registered");
            r.a.pendingEmail = email;
            issueCode(r.a);
            return o("emailSent", true, "codeValidDuration", codeValidSeconds / 60);
        });
        open("POST SocialUserExists", r -> o("socialUserExists", socialAccount(r) != null));
        open("POST SocialLogin", r -> {
            Account a = socialAccount(r);
            if (a == null) {
                a = newAccount("social:" + socialKey(r), null, r.h.getFirst("Region"), bool(r.s("emailMonthlyReport")), bool(r.s("emailBrandUpdates")));
                a.social = socialKey(r); a.verified = true;
                a.user.addProperty("firstName", r.s("firstName")); a.user.addProperty("lastName", r.s("lastName"));
            }
            return issueTokens(a);
        });
        route("GET CheckSocialNetworkAccessToken", r -> o("validAccessToken", r.a.social != null));
        // user
        route("GET GetUserInfo", r -> userInfo(r.a));
        route("PUT SetUserInfo", r -> {
            r.body.entrySet().stream().filter(e -> !e.getValue().isJsonNull() && !e.getKey().equals("userID") && !e.getKey().equals("email"))
                    .forEach(e -> r.a.user.add(e.getKey(), e.getValue()));
            return null;
        });
        route("GET GetAccountInfo", r -> { JsonObject i = r.a.info.deepCopy(); i.addProperty("numFilters", r.a.filters.size()); return i; });
        route("PUT SetAccountInfo", r -> {
            for (String k : new String[]{"numCats", "numDogs", "numSmokers", "hasAllergies", "hasRespiratoryConditions"})
                if (r.body.has(k)) r.a.info.add(k, r.body.get(k));
            r.a.user.addProperty("setInfoFlag", true);
            return o("statusCode", 200, "message", "Account info saved");
        });
        route("POST LinkAmazonAccount", r -> {
            if (r.s("authCode") == null || r.s("authCode").isEmpty()) throw new Fail(400, 0, "Missing authCode");
            r.a.user.addProperty("amazonSmartHomeLinked", true);
            return o("amazonAccountLinked", true);
        });
        // properties
        route("GET GetLocationList", r -> new ArrayList<>(r.a.locations.values()));
        route("POST CreateLocation", r -> {
            String label = r.s("locationLabel"), zip = r.s("zip");
            if (label == null || label.isBlank()) throw new Fail(400, 0, "Missing locationLabel");
            String[] c = zip != null && !zip.isBlank() ? cityByZip(zip) : nearestCity(r.d("latitude"), r.d("longitude"));
            double lat = Double.isNaN(r.d("latitude")) && c != null ? Double.parseDouble(c[4]) : r.d("latitude");
            double lng = Double.isNaN(r.d("longitude")) && c != null ? Double.parseDouble(c[5]) : r.d("longitude");
            JsonObject l = o("locationID", guid(), "locationLabel", label, "city", c == null ? null : c[0], "zip", zip,
                    "latitude", Double.isNaN(lat) ? null : lat, "longitude", Double.isNaN(lng) ? null : lng);
            r.a.locations.put(str(l, "locationID"), l);
            return l;
        });
        // filters
        route("GET GetGUID", r -> o("GUID", guid().replace("-", "")));
        route("GET CheckFilter", r -> checkFilter(r.a, r.s("UPC"), r.s("macAddress")));
        route("POST CreateFilter", r -> {
            if (!r.a.locations.containsKey(r.s("locationId"))) throw new Fail(400, 0, "Unknown locationId");
            JsonObject f = o("filterID", guid(), "filterLabel", r.s("filterLabel"), "locationID", r.s("locationId"), "DRSActive", false);
            r.a.filters.put(str(f, "filterID"), fillFilter(f, r.body));
            return filterResponse(f);
        });
        route("POST ReplaceFilter", r -> {
            JsonObject f = filter(r.a, r.s("filterId"));
            f.addProperty("DRSActive", false);
            r.a.alerts.values().removeIf(al -> r.s("filterId").equals(str(al, "deviceID")));
            return filterResponse(fillFilter(f, r.body));
        });
        route("DELETE DeleteFilter", r -> { filter(r.a, r.s("filterID")); r.a.filters.remove(r.s("filterID")); return null; });
        route("PUT UpdateFilter", r -> {
            JsonObject f = filter(r.a, r.s("filterID"));
            if (r.s("filterLabel") != null) f.addProperty("filterLabel", r.s("filterLabel"));
            if (r.s("replacementDate") != null) f.addProperty("replacementDate", r.s("replacementDate"));
            return o("filterID", r.s("filterID"));
        });
        route("GET GetFilterInfo", r -> o("dataGapThreshold", DATA_GAP_DAYS, "filterList", filterDevices(r.a)));
        route("POST LinkDRSDevice", r -> {
            JsonObject f = filter(r.a, r.s("filterID"));
            if (r.s("authCode") == null || r.s("authCode").isEmpty()) throw new Fail(400, 0, "Missing authCode");
            if (str(f, "DRSDeviceModel") == null) throw new Fail(400, 1, "Filter can't reorder itself");
            f.addProperty("DRSActive", true); f.addProperty("drsAccessToken", token());
            return o("orderPlaced", false);
        });
        route("GET GetDRSAccessToken", r -> {
            String t = str(filter(r.a, r.s("filterID")), "drsAccessToken");
            if (t == null) throw new Fail(404, 0, "Filter not linked");
            return o("access_token", t);
        });
        // products
        open("GET GetFilterFamilyList", r -> Arrays.stream(PRODUCTS).map(p -> p[1]).distinct()
                .map(f -> o("familyName", f, "familyImage", image(f), "familyDescription", f + " filters")).collect(Collectors.toList()));
        open("GET GetFilterFamilySizes", r -> o("familyName", r.s("familyName"), "sizeList", Arrays.stream(PRODUCTS)
                .filter(p -> p[1].equals(r.s("familyName"))).map(BackendServer::size).distinct().collect(Collectors.toList())));
        open("GET GetFilterFamilySizeDetails", r -> o("familyName", r.s("familyName"), "size", r.s("size"), "MPRList", Arrays.stream(PRODUCTS)
                .filter(p -> p[1].equals(r.s("familyName")) && size(p).equals(r.s("size"))).map(p -> o("MPR", p[3], "nationalName", p[2],
                        "headerBackgroundColorStart", "#1B4F9C", "headerBackgroundColorEnd", "#2E7BD6", "keyFeatures", "MPR " + p[3],
                        "detailDescription", p[1] + " " + size(p), "filterImage", image(p[2]), "activeBestIcons", List.of(),
                        "activeBetterIcons", List.of(), "activeGoodIcons", List.of(), "inactiveIcons", List.of(),
                        "filterType", p[8], "UPCList", List.of(p[0]))).collect(Collectors.toList())));
        open("GET GetListOfFilterRetailers", r -> Arrays.stream(r.s("filterUPCList").split(",")).map(String::trim).filter(u -> product(u) != null)
                .map(u -> o("UPC", u, "retailers", List.of(o("name", "Online Store", "deepLinkUrl", getBaseUrl() + "shop/" + u,
                        "smallLogoUrl", "", "mediumLogoUrl", "", "inStock", true)))).collect(Collectors.toList()));
        // indoor devices
        route("GET CheckRAP", r -> {
            boolean taken = rapOwner(r.s("serialNumber")) != null;
            return o("available", !taken, "message", taken ? "Device already registered" : "Device available");
        });
        route("POST RegisterIndoorDevice", r -> o("HostName", server.getAddress().getHostString(), "IoTDeviceId", r.s("serialNumber"),
                "SharedAccessKey", Base64.getEncoder().encodeToString(token().getBytes(StandardCharsets.UTF_8))));
        route("POST CreateIndoorAirQualityDevice", r -> {
            String type = r.s("indoorDeviceType");
            JsonObject rap = obj(r.body, "RAPInfo"), pa = obj(r.body, "purpleAirInfo");
            if ("Speck".equals(type) && (blank(r.s("indoorDeviceLoginName")) || blank(r.s("indoorDeviceLoginPassword"))))
                throw new Fail(400, 1, "Device email and password required");
            if ("RAP".equals(type) && (rap == null || rapOwner(str(rap, "serialNumber")) != null)) throw new Fail(409, 0, "Device already registered");
            if (!List.of("Speck", "RAP", "PurpleAir").contains(type) || ("PurpleAir".equals(type) && pa == null)) throw new Fail(400, 0, "Bad device");
            String id = rap != null ? str(rap, "deviceID") : guid();
            JsonObject d = o("deviceID", id, "deviceLabel", r.s("indoorDeviceLabel"), "locationID", r.s("locationID"), "deviceType", type,
                    "installDate", r.s("installDate") != null ? r.s("installDate") : day(System.currentTimeMillis()),
                    "serialNumber", rap != null ? str(rap, "serialNumber") : id, "sensorID", pa != null ? str(pa, "sensorID") : null,
                    "fanSpeed", 1, "lightMode", "on", "autoMode", "on", "powerMode", "on", "timer", 0, "filterResetTS", System.currentTimeMillis());
            r.a.indoor.put(id, d);
            return o("indoorDeviceID", id);
        });
        route("PUT UpdateIndoorAirQualityDevice", r -> {
            JsonObject d = r.s("indoorDeviceID") != null ? indoor(r.a, r.s("indoorDeviceID")) : r.a.indoor.values().stream()
                    .filter(x -> Objects.equals(str(x, "serialNumber"), r.s("serialNumber"))).findFirst().orElseThrow(() -> new Fail(404, 0, "Unknown device"));
            JsonObject before = rapProperties(d);
            if (r.s("indoorDeviceLabel") != null) d.addProperty("deviceLabel", r.s("indoorDeviceLabel"));
            for (String k : new String[]{"locationID", "fanSpeed", "lightMode", "autoMode", "powerMode", "timer"})
                if (r.body.has(k) && !r.body.get(k).isJsonNull()) d.add(k, r.body.get(k));
            if (r.body.has("percentFilterLifeRemaining") && !r.body.get("percentFilterLifeRemaining").isJsonNull())
                d.addProperty("filterResetTS", System.currentTimeMillis() - (long) ((100 - r.body.get("percentFilterLifeRemaining").getAsInt()) / 100.0 * RAP_FILTER_DAYS * DAY));
            // a purifier reports its new state, which its owner's Service Bus topic carries to the subscribed apps
            if (before != null && !before.equals(rapProperties(d))) publish(r.a, o("MessageType", "DeviceProperties", "IoTHubdeviceID", str(d, "serialNumber"),
                    "indoorDeviceID", str(d, "deviceID"), "createdTS", format("yyyy-MM-dd'T'HH:mm:ss").format(new Date()), "DeviceProperties", rapProperties(d)));
            return o("indoorDeviceID", str(d, "deviceID"));
        });
        route("DELETE DeleteIndoorAirQualityDevice", r -> { indoor(r.a, r.s("indoorDeviceID")); r.a.indoor.remove(r.s("indoorDeviceID"));
            return o("indoorDeviceID", r.s("indoorDeviceID")); });
        route("GET GetIndoorAirQualityDeviceData", r -> {
            JsonObject d = r.a.indoor.values().stream().filter(x -> Objects.equals(str(x, "deviceID"), r.s("deviceID"))
                    || Objects.equals(str(x, "serialNumber"), r.s("serialNumber"))).findFirst().orElseThrow(() -> new Fail(404, 0, "Unknown device"));
            Sample s = last(str(d, "deviceID"));
            return o("installDate", str(d, "installDate"), "deviceID", str(d, "deviceID"), "deviceLabel", str(d, "deviceLabel"),
                    "deviceType", str(d, "deviceType"), "lastUploadTS", s == null ? null : iso(s.ts), "model", str(d, "deviceType"),
                    "lastUploadTemperature", s == null ? 0 : s.temperature, "lastUploadHumidity", s == null ? 0 : s.humidity,
                    "lastUploadAQI", s == null ? 0 : aqi(s.pm25), "lastUploadPM1", s == null ? 0 : s.pm1, "lastUploadPM2_5", s == null ? 0 : s.pm25,
                    "lastUploadPM10", s == null ? 0 : s.pm10, "onlineStatus", online(s), "RAPInfo", rapInfo(d),
                    "purpleAirInfo", str(d, "sensorID") == null ? null : o("sensorID", str(d, "sensorID")));
        });
        // outdoor devices
        route("GET SearchCityZip", r -> Arrays.stream(CITIES).filter(c -> c[0].toLowerCase(Locale.US).contains(r.s("searchString").toLowerCase(Locale.US))
                        || c[3].replace(" ", "").startsWith(r.s("searchString").replace(" ", "").toUpperCase(Locale.US)))
                .map(c -> o("city", c[0], "state", c[1], "country", c[2], "zip", c[3], "latitude", Double.parseDouble(c[4]),
                        "longitude", Double.parseDouble(c[5]), "AQFlag", true, "AQSearchLimit", SEARCH_LIMIT_KM)).collect(Collectors.toList()));
        route("POST CreateOutdoorAirQualityDevice", r -> {
            String[] c = Arrays.stream(CITIES).filter(x -> x[0].equalsIgnoreCase(r.s("city")) && x[1].equalsIgnoreCase(r.s("state")))
                    .findFirst().orElseThrow(() -> new Fail(400, 0, "Unknown city"));
            if (r.a.outdoor.values().stream().anyMatch(d -> c[3].equals(str(d, "station")))) throw new Fail(409, 0, "City already added");
            JsonObject d = o("deviceID", guid(), "station", c[3]);
            r.a.outdoor.put(str(d, "deviceID"), d);
            JsonObject out = outdoorValues(c, "day");
            out.addProperty("outdoorDeviceID", str(d, "deviceID"));
            return out;
        });
        route("DELETE DeleteOutdoorAirQualityDevice", r -> {
            if (r.a.outdoor.remove(r.s("outdoorDeviceID")) == null) throw new Fail(404, 0, "Unknown device");
            return o("outdoorDeviceID", r.s("outdoorDeviceID"));
        });
        route("GET GetOutdoorAirQualityDeviceData", r -> {
            if (r.s("outdoorDeviceId") != null) return outdoorInfo(r.s("outdoorDeviceId"), cityByZip(str(outdoor(r.a, r.s("outdoorDeviceId")), "station")));
            String[] c = nearestCity(r.d("latitude"), r.d("longitude"));
            if (c == null) throw new Fail(400, 0, "No station in range");
            return outdoorInfo(c[3], c);
        });
        route("GET GetOutdoorAirQualityDeviceList", r -> r.a.outdoor.values().stream()
                .map(d -> outdoorInfo(str(d, "deviceID"), cityByZip(str(d, "station")))).collect(Collectors.toList()));
        route("GET GetCurrentLocationOutdoorAirQuality", r -> currentOutdoor(r.d("latitude"), r.d("longitude"), r.s("period")));
        // dashboard and air-quality data
        route("GET GetDashboardValues", r -> {
            JsonObject o = o("dataGapThreshold", DATA_GAP_DAYS, "badgeCount", alerts(r.a).get("badgeCount"), "filterList", filterDevices(r.a),
                    "indoorDeviceList", r.a.indoor.values().stream().map(d -> indoorDevice(r.a, d, "day")).collect(Collectors.toList()),
                    "outdoorDeviceList", r.a.outdoor.values().stream().map(d -> outdoorDevice(d)).collect(Collectors.toList()),
                    "currentOutdoorAirQuality", Double.isNaN(r.d("latitude")) ? null : currentOutdoor(r.d("latitude"), r.d("longitude"), "day"));
            addRanges(o);
            return o;
        });
        route("GET GetDeviceList", r -> o(
                "filterDeviceList", !bool(r.s("filterDevices")) ? null : r.a.filters.values().stream().map(f -> o("filterID", str(f, "filterID"),
                        "filterLabel", str(f, "filterLabel"), "locationID", str(f, "locationID"), "locationLabel", locationLabel(r.a, str(f, "locationID")),
                        "fiterType", str(f, "filterType"), "RAPEnabled", f.get("RAPEnabled").getAsBoolean())).collect(Collectors.toList()),
                "indoorDeviceList", !bool(r.s("indoorDevices")) ? null : r.a.indoor.values().stream().map(d -> o("deviceID", str(d, "deviceID"),
                        "deviceLabel", str(d, "deviceLabel"), "locationID", str(d, "locationID"), "locationLabel", locationLabel(r.a, str(d, "locationID")),
                        "deviceType", str(d, "deviceType"), "serialNumber", str(d, "serialNumber"), "sensorID", str(d, "sensorID"))).collect(Collectors.toList()),
                "outdoorDeviceList", !bool(r.s("outdoorDevices")) ? null : r.a.outdoor.values().stream().map(d -> { String[] c = cityByZip(str(d, "station"));
                    return o("deviceID", str(d, "deviceID"), "latitude", Double.parseDouble(c[4]), "longitude", Double.parseDouble(c[5]),
                            "city", c[0], "state", c[1], "country", c[2]); }).collect(Collectors.toList())));
        route("GET GetAirQualityDeviceDataValues", r -> {
            boolean in = bool(r.s("indoorDevice"));
            String id = r.s("deviceID"), period = r.s("period");
            JsonObject o;
            if (in) {
                JsonObject d = indoorDevice(r.a, indoor(r.a, id), period);
                o = o("indoorDevice", true, "deviceID", id, "period", period, "lastUploadTS", d.get("lastUploadTS"), "indoorDeviceInfo", d, "outdoorDeviceInfo", null);
            } else {
                JsonObject d = outdoorDevice(outdoor(r.a, id));
                JsonObject info = o("city", d.get("city"), "state", d.get("state"), "country", d.get("country"),
                        "lastUploadTemperature", d.get("lastUploadTemperature"), "lastUploadHumidity", d.get("lastUploadHumidity"));
                addLists(info, str(outdoor(r.a, id), "station"), period);
                o = o("indoorDevice", false, "deviceID", id, "period", period, "lastUploadTS", d.get("lastUploadTS"), "indoorDeviceInfo", null, "outdoorDeviceInfo", info);
            }
            addRanges(o);
            return o;
        });
        route("GET GetAirQualityHistoricalDataValues", r -> historical(r));
        route("GET GetWidgetValues", r -> {
            JsonObject f = r.a.filters.values().stream().findFirst().orElse(null);
            JsonObject d = r.a.indoor.values().stream().findFirst().orElse(null);
            String[] c = !Double.isNaN(r.d("latitude")) ? nearestCity(r.d("latitude"), r.d("longitude"))
                    : r.a.outdoor.values().stream().findFirst().map(x -> cityByZip(str(x, "station"))).orElse(null);
            Sample in = d == null ? null : last(str(d, "deviceID")), out = c == null ? null : last(c[3]);
            boolean sensor = f != null && "sensor".equals(str(f, "filterType"));
            return o("filterInfo", f == null ? null : o("percentRemaining", sensor ? percentRemaining(f) : null,
                            "daysRemaining", sensor ? null : daysRemaining(f), "RAPEnabled", f.get("RAPEnabled").getAsBoolean(),
                            "size", str(f, "size"), "width", str(f, "width"), "length", str(f, "length"), "depth", str(f, "depth")),
                    "indoorDeviceInfo", in == null ? null : o("dataValue", in.pm25, "dataUnits", "ug/m3", "rangeName", rangeName(PM25, in.pm25)),
                    "outdoorDeviceInfo", out == null ? null : o("dataValue", (double) aqi(out.pm25), "dataUnits", "AQI", "rangeName", rangeName(AQI, aqi(out.pm25))));
        });
        // alerts and tips
        route("GET GetAlerts", r -> alerts(r.a));
        route("PUT SetAlert", r -> {
            JsonObject al = r.a.alerts.get(r.s("alertID"));
            if (al == null) throw new Fail(404, 0, "Unknown alert");
            al.addProperty("status", "read");
            return o("badgeCount", alerts(r.a).get("badgeCount"));
        });
        route("GET GetTips", r -> o("tips", tips(r.a)));
        // HVAC pro
        route("GET GetHVACPro", r -> r.a.hvacPro != null ? r.a.hvacPro : o("serviceProID", 0, "proName", null, "email", null, "companyName", null, "companyPhone", null));
        route("PUT EnrollHVACPro", r -> {
            String[] p = Arrays.stream(HVAC_PROS).filter(x -> x[0].equals(r.s("serviceProID"))).findFirst().orElseThrow(() -> new Fail(400, 1, "Invalid code"));
            if (r.a.hvacPro != null && !str(r.a.hvacPro, "serviceProID").equals(p[0])) throw new Fail(400, 2, "Another pro already enrolled");
            r.a.hvacPro = o("serviceProID", Integer.parseInt(p[0]), "proName", p[1], "email", p[2], "companyName", p[3], "companyPhone", p[4]);
            return r.a.hvacPro;
        });
        route("PUT UnenrollHVACPro", r -> {
            JsonObject p = r.a.hvacPro;
            if (p == null || !str(p, "serviceProID").equals(r.s("serviceProID"))) throw new Fail(400, 1, "Not enrolled with this pro");
            r.a.hvacPro = null;
            return o("serviceProID", p.get("serviceProID"), "email", p.get("email"), "companyName", p.get("companyName"));
        });
        // app configuration and services
        open("GET GetAPIStatus", r -> o("success", true));
        open("GET GetAppProperties", r -> {
            String ts = stamp(started);
            JsonObject retention = o("minuteRetention", 1440, "hourRetention", 720, "dayRetention", 365, "monthRetention", 24, "timestamp", ts);
            JsonObject o = o("RAPInfo", o("keepAliveInterval", 300, "timestamp", ts),
                    "filterInfo", o("dataGapThreshold", DATA_GAP_DAYS, "filterReplacementDays", "90,60,30", "deepPleatReplacementDays", "365,270,180",
                            "RAPFilterUsageHours", "4320", "RAPFilterReplacementDays", String.valueOf(RAP_FILTER_DAYS), "timestamp", ts),
                    "indoorDeviceInfo", retention, "outdoorDeviceInfo", retention, "features", features.entrySet().stream().map(f -> o("name", f.getKey(), "state", f.getValue(), "limitedAvailabilityFlag", false, "timestamp", stamp(featureTimes.get(f.getKey())))).collect(Collectors.toList()),
                    "appLinkingInfo", o("amazonClientID", "", "skillStage", "development", "timestamp", ts),
                    "PM2_5Info", ranges(PM25, "ug/m3"), "PM10Info", ranges(PM10, "ug/m3"), "PM1Info", ranges(PM25, "ug/m3"), "AQIInfo", ranges(AQI, "AQI"));
            return o;
        });
        open("GET GetEULALinks", r -> {
            JsonObject links = new JsonObject();
            for (String k : new String[]{"legalTerms", "privacyTerms", "help", "regulatory", "faq"})
                links.add(k, o("enURL", getBaseUrl() + "docs/" + k + "?lang=en", "frURL", getBaseUrl() + "docs/" + k + "?lang=fr", "lastModified", 1));
            return o("links", links, "OSType", "android");
        });
        route("GET GetRAPServiceBusInfo", r -> {
            long exp = System.currentTimeMillis() / 1000 + accessTokenSeconds;
            String sas = "SharedAccessSignature sig=" + token() + "&se=" + exp, access = token();
            azureTokens.put(sas, exp); azureTokens.put("Bearer " + access, exp);
            return o("RAPServiceBusSASToken", sas, "SASTokenExpires_at", exp,
                    "RAPserviceBusAccessToken", o("access_token", access, "token_type", "Bearer", "expires_at", exp),
                    "topicName", topic(r.a), "subscriptionId", guid(), "resourceGroupName", "rap", "namespaceName", BUS_NAMESPACE);
        });
        route("GET GetEventHubSASToken", r -> {
            long exp = System.currentTimeMillis() / 1000 + accessTokenSeconds;
            String sas = "SharedAccessSignature sig=" + token() + "&se=" + exp;
            azureTokens.put(sas, exp);
            return o("eventHubSASToken", sas, "expires_at", exp);
        });
        route("POST UploadFile", r -> {
            if (blank(r.s("fileName")) || r.s("file") == null) throw new Fail(400, 0, "Missing file");
            r.a.uploads.add(o("fileName", r.s("fileName"), "fileSize", r.s("fileSize"), "file", r.s("file"), "uploadTS", iso(System.currentTimeMillis())));
            return null;
        });
    }

    // ---- Azure's services

    /** Azure's services as the app calls them, under azure/ (with a token GetEventHubSASToken or GetRAPServiceBusInfo issued): the Event Hub
     *  keeps the messages posted to eventhub/messages; the management API creates and deletes topic subscriptions (PUT or DELETE
     *  management/subscriptions/{id}/resourceGroups/{group}/providers/Microsoft.ServiceBus/namespaces/{namespace}/topics/{topic}/subscriptions/{name});
     *  the Service Bus hands out and removes a subscription's next message, waiting up to the timeout (seconds) for one
     *  (DELETE servicebus/{namespace}/{topic}/subscriptions/{name}/messages/head?timeout=...). */
    private Object azure(Req r) throws InterruptedException {
        String[] p = r.path.split("/");
        Long expires = azureTokens.get(r.h.getFirst("Authorization"));
        // This stub lets a request through only if its header is a token string that this server
        // issued, matched exactly, and that token has not expired. The same tokens serve the Event
        // Hub, the Service Bus and the management calls. Azure instead checks a shared access
        // signature's HMAC against the namespace key and the resource that the signature names,
        // and its management API takes an Azure AD bearer token.
        if (expires == null || expires < System.currentTimeMillis() / 1000) throw new Fail(401, 0, "Missing, unknown or expired token");
        if (p[1].equals("eventhub")) {
            // This stub counts any method and any path under azure/eventhub as a send. It keeps
            // only a JSON object body, and a body that does not start with "{" is stored as an
            // empty object. Event Hubs, unlike this stub, takes only a POST to the hub's messages
            // path and accepts any payload bytes.
            hubMessages.add(r.body);
            return new Reply(201, null);
        }
        if (p[1].equals("management")) {
            // This stub takes the namespace, topic and subscription name by their places from the
            // path's end. It ignores the subscription id and resource group, needs no api-version
            // and accepts any namespace or topic. Azure Resource Manager rejects a request that
            // lacks api-version, and it answers 404 when the resource group, namespace or topic
            // does not exist.
            String key = p[p.length - 5] + "/" + p[p.length - 3] + "/" + p[p.length - 1];
            if (r.method.equals("DELETE")) return new Reply(busSubscriptions.remove(key) != null ? 200 : 204, null);
            busSubscriptions.putIfAbsent(key, new ArrayDeque<>());
            return o("id", "/" + r.path.substring("azure/management/".length()), "name", p[p.length - 1],
                    "type", "Microsoft.ServiceBus/Namespaces/Topics/Subscriptions", "properties", r.body.get("properties"));
        }
        // In this stub, any HTTP method that reaches this point removes and returns the head
        // message, and the reply carries no BrokerProperties header. Service Bus does a
        // receive-and-delete only for DELETE. A POST to messages/head there is a peek-lock, which
        // leaves the message queued under a lock, something this stub never does.
        Deque<JsonObject> queue = busSubscriptions.get(p[2] + "/" + p[3] + "/" + p[5]);
        if (queue == null) throw new Fail(404, 0, "No such subscription");
        // wait() lets other requests in meanwhile; publish wakes the waiting reads
        for (long end = System.currentTimeMillis() + 1000 * Long.parseLong(r.s("timeout")); queue.isEmpty() && System.currentTimeMillis() < end; )
            wait(Math.max(1, end - System.currentTimeMillis()));
        return queue.isEmpty() ? new Reply(204, null) : queue.poll();
    }

    /** Each account's purifiers report on its own topic. */
    private static String topic(Account a) { return "rap-" + a.userId; }

    private void publish(Account a, JsonObject message) {
        busSubscriptions.forEach((key, queue) -> { if (key.startsWith(BUS_NAMESPACE + "/" + topic(a) + "/")) queue.add(message); });
        notifyAll();
    }

    /** A purifier's state as it reports it, or null for other devices. */
    private JsonObject rapProperties(JsonObject d) {
        JsonObject i = rapInfo(d);
        return i == null ? null : o("fanSpeed", i.get("fanSpeed"), "lightMode", i.get("lightMode"), "autoMode", i.get("autoMode"), "powerMode", i.get("powerMode"),
                "timer", i.get("timer"), "filterLifeRemaining", i.get("percentFilterLifeRemaining"), "onlineStatus", i.get("onlineStatus"));
    }

    // ---- accounts and tokens

    private Account newAccount(String key, String email, String region, boolean monthly, boolean brand) {
        Account a = new Account();
        a.userId = ++nextUserId; a.email = email;
        String reg = region == null || region.isEmpty() ? "US" : region;
        a.user = o("firstName", null, "lastName", null, "picture", null, "region", reg, "filterLifeNotificationEnabled", true,
                "airQualityNotificationEnabled", true, "indoorAirQualityNotificationEnabled", true, "deviceTag", null,
                "iosNotificationsEnabled", false, "androidNotificationsEnabled", true, "setInfoFlag", false,
                "locationServiceAlwaysEnabledFlag", false, "softAskDisplayedFlag", false, "softAskDisplayedTS", null, "deviceType", "android",
                "emailMonthlyReport", monthly, "emailBrandUpdates", brand, "temperatureUnit", "US".equals(reg) ? "F" : "C",
                "amazonSmartHomeLinked", false, "googleSmartHomeLinked", false);
        a.info = o("numCats", 0, "numDogs", 0, "numSmokers", 0, "hasAllergies", false, "hasRespiratoryConditions", false, "betaEnabled", false);
        accounts.put(key, a);
        return a;
    }

    private JsonObject userInfo(Account a) {
        JsonObject u = a.user.deepCopy();
        u.addProperty("email", a.email); u.addProperty("userID", a.userId);
        return u;
    }

    private void issueCode(Account a) {
        a.code = String.valueOf(10000 + random.nextInt(90000));
        a.codeExpires = System.currentTimeMillis() + codeValidSeconds * 1000;
    }

    private Account byEmailOrPending(String email) {
        String e = email == null ? "" : email.trim().toLowerCase(Locale.US);
        Account a = accounts.get(e);
        if (a != null && !a.verified) return a;
        return accounts.values().stream().filter(x -> e.equals(x.pendingEmail)).findFirst().orElse(null);
    }

    private JsonObject issueTokens(Account a) {
        Session s = new Session();
        s.account = a; s.access = token(); s.refresh = token();
        s.expires = System.currentTimeMillis() + accessTokenSeconds * 1000;
        sessions.put(s.access, s); refreshTokens.put(s.refresh, s);
        return o("access_token", s.access, "token_type", "Bearer", "refresh_token", s.refresh, "expires_at", String.valueOf(s.expires / 1000));
    }

    private String socialKey(Req r) {
        String id = !blank(r.s("socialToken")) ? r.s("socialToken") : !blank(r.s("authCode")) ? r.s("authCode") : r.s("state");
        return r.s("socialNetwork") + ":" + id;
    }

    private Account socialAccount(Req r) { return accounts.get("social:" + socialKey(r)); }

    private String token() {
        byte[] b = new byte[24];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    private static String guid() { return UUID.randomUUID().toString(); }

    // ---- filters

    private JsonObject filter(Account a, String id) {
        JsonObject f = a.filters.get(id);
        if (f == null) throw new Fail(404, 0, "Unknown filter");
        return f;
    }

    /** Takes type, install date, UPC and lifetime from a create or replace request; product data from the catalog. */
    private JsonObject fillFilter(JsonObject f, JsonObject req) {
        String type = str(req, "filterType");
        JsonObject info = obj(req, type + "FilterInfo");
        if (info == null) throw new Fail(400, 0, "Missing " + type + "FilterInfo");
        String upc = str(info, "UPC");
        String[] p = upc == null ? null : product(upc);
        if (upc != null && p == null) throw new Fail(400, 1, "Unknown UPC");
        f.addProperty("filterType", type);
        f.addProperty("installDate", str(req, "installDate") != null ? str(req, "installDate") : day(System.currentTimeMillis()));
        f.addProperty("UPC", upc == null ? "" : upc);
        f.addProperty("replacementDate", str(info, "replacementDate"));
        f.addProperty("replacementDays", p == null ? "90,60,30" : p[7]);
        f.addProperty("familyName", p == null ? "" : p[1]);
        f.addProperty("filterModel", p == null ? "" : p[2]);
        f.addProperty("MPR", p == null ? "" : p[3]);
        f.addProperty("width", p == null ? str(info, "width") : p[4]);
        f.addProperty("length", p == null ? str(info, "length") : p[5]);
        f.addProperty("depth", p == null ? str(info, "depth") : p[6]);
        f.addProperty("size", str(f, "width") + "x" + str(f, "length") + "x" + str(f, "depth"));
        f.addProperty("RAPEnabled", p != null && Boolean.parseBoolean(p[9]));
        f.add("sensor", "sensor".equals(type) ? info : null);
        // A filter with a sensor can reorder itself: the sensor is its Dash Replenishment device.
        f.addProperty("DRSDeviceModel", "sensor".equals(type) ? str(f, "filterModel") : null);
        f.addProperty("DRSSerialNumber", "sensor".equals(type) ? str(info, "macAddress") : null);
        return f;
    }

    private JsonObject filterResponse(JsonObject f) {
        return o("filterID", str(f, "filterID"), "filterType", str(f, "filterType"), "UPC", str(f, "UPC"), "familyName", str(f, "familyName"),
                "filterModel", str(f, "filterModel"), "filterImage", image(str(f, "filterModel")), "RAPEnabled", f.get("RAPEnabled").getAsBoolean(),
                "MPR", str(f, "MPR"), "size", str(f, "size"), "width", str(f, "width"), "length", str(f, "length"), "depth", str(f, "depth"),
                "replacementDate", day(endOfLife(f)), "DRSSerialNumber", str(f, "DRSSerialNumber"), "DRSDeviceModel", str(f, "DRSDeviceModel"),
                "DRSActive", f.get("DRSActive").getAsBoolean());
    }

    private List<JsonObject> filterDevices(Account a) {
        return a.filters.values().stream().map(f -> {
            JsonObject l = a.locations.get(str(f, "locationID"));
            JsonObject s = obj(f, "sensor");
            Sample last = last(str(f, "filterID"));
            String lastTs = last == null ? null : iso(last.ts);
            return o("locationID", str(f, "locationID"), "locationLabel", str(l, "locationLabel"), "latitude", l == null ? 0 : l.get("latitude"),
                    "longitude", l == null ? 0 : l.get("longitude"), "filterID", str(f, "filterID"), "lastUploadTS", lastTs,
                    "filterLabel", str(f, "filterLabel"), "installDate", str(f, "installDate"), "percentRemaining", percentRemaining(f),
                    "filterType", str(f, "filterType"),
                    "sensorFilterValue", s == null ? null : o("sensorDeviceToken", str(s, "sensorDeviceToken"), "firmwareVersion", str(s, "firmwareVersion"),
                            "hardwareVersion", str(s, "hardwareVersion"), "macAddress", str(s, "macAddress"), "UPC", str(f, "UPC"),
                            "filterModel", str(f, "filterModel"), "MPR", str(f, "MPR"), "width", str(f, "width"), "length", str(f, "length"),
                            "depth", str(f, "depth"), "lastDataUploadTS", lastTs, "familyName", str(f, "familyName")),
                    "barcodeFilterValue", s != null ? null : o("UPC", str(f, "UPC"), "familyName", str(f, "familyName"), "filterModel", str(f, "filterModel"),
                            "replacementDate", day(endOfLife(f)), "replacementDays", str(f, "replacementDays"), "MPR", str(f, "MPR"),
                            "RAPEnabled", f.get("RAPEnabled").getAsBoolean(), "size", str(f, "size"), "width", str(f, "width"),
                            "length", str(f, "length"), "depth", str(f, "depth")),
                    "DRSSerialNumber", str(f, "DRSSerialNumber"), "DRSDeviceModel", str(f, "DRSDeviceModel"),
                    "DRSActive", f.get("DRSActive").getAsBoolean(), "filterImage", image(str(f, "filterModel")));
        }).collect(Collectors.toList());
    }

    private JsonObject checkFilter(Account a, String upc, String mac) {
        String[] p = product(upc);
        if (p == null) throw new Fail(400, 1, "Unknown UPC");
        JsonObject used = null; boolean inUse = false;
        for (Account x : accounts.values())
            for (JsonObject f : x.filters.values())
                if (mac != null && obj(f, "sensor") != null && mac.equalsIgnoreCase(str(obj(f, "sensor"), "macAddress"))) {
                    inUse = true;
                    if (x == a) used = f;
                }
        JsonObject s = used == null ? null : obj(used, "sensor");
        return o("UPCRegion", "US", "UPC", upc, "filterType", p[8], "familyName", p[1], "filterModel", p[2], "filterImage", image(p[2]),
                "MPR", p[3], "size", size(p), "width", p[4], "length", p[5], "depth", p[6], "replacementDays", p[7], "RAPEnabled", Boolean.parseBoolean(p[9]),
                "macAddress", mac, "macAddressInUse", inUse, "locationID", str(used, "locationID"), "filterLabel", str(used, "filterLabel"),
                "filterID", str(used, "filterID"), "activeFlag", used == null ? null : true, "firmwareVersion", str(s, "firmwareVersion"),
                "hardwareVersion", str(s, "hardwareVersion"), "lotNumber", str(s, "lotNumber"), "boxNumber", str(s, "boxNumber"),
                "manufacturingDate", str(s, "manufacturingDate"), "deviceToken", str(s, "sensorDeviceToken"),
                "percentRemaining", used == null ? null : percentRemaining(used));
    }

    /** The replacement date the user chose, else the install date plus the product's first lifetime option. */
    private static long endOfLife(JsonObject f) {
        long end = parseDay(str(f, "replacementDate"));
        return end > 0 ? end : parseDay(str(f, "installDate")) + Long.parseLong(str(f, "replacementDays").split(",")[0].trim()) * DAY;
    }

    private static int percentRemaining(JsonObject f) {
        long install = parseDay(str(f, "installDate")), end = endOfLife(f);
        return (int) Math.max(0, Math.min(100, Math.round(100.0 * (end - System.currentTimeMillis()) / Math.max(DAY, end - install))));
    }

    private static int daysRemaining(JsonObject f) { return (int) Math.max(0, Math.ceil((endOfLife(f) - System.currentTimeMillis()) / (double) DAY)); }

    private static String[] product(String upc) { return Arrays.stream(PRODUCTS).filter(p -> p[0].equals(upc)).findFirst().orElse(null); }

    private static String size(String[] p) { return p[4] + "x" + p[5] + "x" + p[6]; }

    private static JsonObject image(String title) { return o("timestamp", iso(0).substring(0, 19), "url", "", "title", title); }

    // ---- indoor and outdoor devices

    private JsonObject indoor(Account a, String id) {
        JsonObject d = a.indoor.get(id);
        if (d == null) throw new Fail(404, 0, "Unknown device");
        return d;
    }

    private JsonObject outdoor(Account a, String id) {
        JsonObject d = a.outdoor.get(id);
        if (d == null) throw new Fail(404, 0, "Unknown device");
        return d;
    }

    private Account rapOwner(String serial) {
        return accounts.values().stream().filter(x -> x.indoor.values().stream().anyMatch(d -> "RAP".equals(str(d, "deviceType"))
                && Objects.equals(serial, str(d, "serialNumber")))).findFirst().orElse(null);
    }

    private JsonObject indoorDevice(Account a, JsonObject d, String period) {
        JsonObject l = a.locations.get(str(d, "locationID"));
        String id = str(d, "deviceID"), type = str(d, "deviceType");
        Sample s = last(id);
        Integer pm25 = s == null ? null : (int) s.pm25;
        return o("locationID", str(d, "locationID"), "locationLabel", str(l, "locationLabel"), "latitude", l == null ? null : l.get("latitude"),
                "longitude", l == null ? null : l.get("longitude"), "deviceID", id, "deviceLabel", str(d, "deviceLabel"),
                "installDate", str(d, "installDate"), "lastUploadTS", s == null ? null : iso(s.ts), "deviceType", type, "indoorDeviceType", type,
                "lastUploadTemperature", s == null ? 0 : s.temperature, "lastUploadHumidity", s == null ? 0 : s.humidity,
                "speckInfo", !"Speck".equals(type) ? null : o("lastUploadPM2_5Value", pm25, "PM2_5List", list(id, period, x -> x.pm25)),
                "RAPInfo", rapInfo(d),
                "purpleAirInfo", !"PurpleAir".equals(type) ? null : o("sensorID", str(d, "sensorID"), "purpleAirModel", "PA-II",
                        "onlineStatus", online(s), "lastUploadIAQValue", s == null ? null : aqi(s.pm25), "lastUploadPM2_5Value", pm25,
                        "lastUploadPM1Value", s == null ? null : (int) s.pm1, "lastUploadPM10Value", s == null ? null : (int) s.pm10));
    }

    private JsonObject rapInfo(JsonObject d) {
        if (!"RAP".equals(str(d, "deviceType"))) return null;
        Sample s = last(str(d, "deviceID"));
        long used = System.currentTimeMillis() - d.get("filterResetTS").getAsLong();
        String[] p = Arrays.stream(PRODUCTS).filter(x -> Boolean.parseBoolean(x[9])).findFirst().get();
        return o("serialNumber", str(d, "serialNumber"), "fanSpeed", d.get("fanSpeed"), "lightMode", d.get("lightMode"), "autoMode", d.get("autoMode"),
                "powerMode", d.get("powerMode"), "timer", d.get("timer"),
                "percentFilterLifeRemaining", (int) Math.max(0, Math.round(100 - 100.0 * used / (RAP_FILTER_DAYS * DAY))), "ssid", "",
                "onlineStatus", online(s), "lastUploadIAQValue", s == null ? null : aqi(s.pm25), "lastUploadPM2_5Value", s == null ? null : (int) s.pm25,
                "lastUploadPM1Value", s == null ? null : (int) s.pm1, "lastUploadPM10Value", s == null ? null : (int) s.pm10,
                "RAPDeviceDetails", o("RAPModel", "RAP", "UPCList", List.of(o("UPC", p[0])), "familyName", p[1], "filterModel", p[2], "MPR", p[3],
                        "filterImage", image(p[2]), "size", size(p), "lastFilterResetTS", iso(d.get("filterResetTS").getAsLong())));
    }

    /** OutdoorDeviceResponse of one of the user's cities. */
    private JsonObject outdoorDevice(JsonObject d) {
        String[] c = cityByZip(str(d, "station"));
        JsonObject o = outdoorValues(c, "day");
        o.addProperty("deviceID", str(d, "deviceID"));
        o.addProperty("latitude", Double.parseDouble(c[4])); o.addProperty("longitude", Double.parseDouble(c[5]));
        o.addProperty("stationState", last(c[3]) == null ? "OFFLINE" : "DEFAULT");
        return o;
    }

    private JsonObject outdoorValues(String[] c, String period) {
        Sample s = last(c[3]);
        JsonObject o = o("city", c[0], "state", c[1], "country", c[2], "AQFlag", true, "AQSearchLimit", SEARCH_LIMIT_KM,
                "lastUploadTemperature", s == null ? 0 : s.temperature, "lastUploadHumidity", s == null ? 0 : s.humidity,
                "lastUploadTS", s == null ? null : iso(s.ts));
        addLists(o, c[3], period);
        addRanges(o);
        return o;
    }

    private JsonObject outdoorInfo(String id, String[] c) {
        Sample s = last(c[3]);
        return o("deviceID", id, "city", c[0], "state", c[1], "country", c[2], "latitude", Double.parseDouble(c[4]), "longitude", Double.parseDouble(c[5]),
                "lastUploadTS", s == null ? null : iso(s.ts), "lastUploadTemperature", s == null ? 0 : s.temperature,
                "lastUploadHumidity", s == null ? 0 : s.humidity, "lastUploadAQI", s == null ? null : aqi(s.pm25),
                "lastUploadPM2_5", s == null ? null : s.pm25, "lastUploadPM10", s == null ? null : s.pm10);
    }

    private JsonObject currentOutdoor(double lat, double lng, String period) {
        String[] c = nearestCity(lat, lng);
        JsonObject o = c != null ? outdoorValues(c, period) : o("city", "", "state", "", "country", "", "AQFlag", false, "AQSearchLimit", SEARCH_LIMIT_KM,
                "lastUploadTemperature", 0, "lastUploadHumidity", 0, "lastUploadTS", null, "PM2_5List", List.of(), "PM10List", List.of(), "IAQList", List.of());
        addRanges(o);
        o.addProperty("latitude", lat); o.addProperty("longitude", lng); o.addProperty("period", period == null ? "day" : period);
        o.addProperty("stationState", c == null ? "INVALID" : last(c[3]) == null ? "OFFLINE" : "DEFAULT");
        return o;
    }

    private static String[] cityByZip(String zip) {
        return Arrays.stream(CITIES).filter(c -> c[3].replace(" ", "").equalsIgnoreCase(zip.replace(" ", ""))).findFirst().orElse(null);
    }

    /** The nearest station within the search limit, or null. */
    private static String[] nearestCity(double lat, double lng) {
        if (Double.isNaN(lat) || Double.isNaN(lng)) return null;
        return Arrays.stream(CITIES).filter(c -> km(lat, lng, c) <= SEARCH_LIMIT_KM).min(Comparator.comparingDouble(c -> km(lat, lng, c))).orElse(null);
    }

    private static double km(double lat, double lng, String[] c) {
        double la = Math.toRadians(Double.parseDouble(c[4]) - lat), lo = Math.toRadians(Double.parseDouble(c[5]) - lng);
        double h = Math.pow(Math.sin(la / 2), 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(Double.parseDouble(c[4]))) * Math.pow(Math.sin(lo / 2), 2);
        return 12742 * Math.asin(Math.sqrt(h));
    }

    private static String locationLabel(Account a, String id) { return str(a.locations.get(id), "locationLabel"); }

    // ---- samples, air quality and alerts

    private Sample last(String id) {
        List<Sample> l = samples.get(id);
        return l == null || l.isEmpty() ? null : l.get(l.size() - 1);
    }

    private static boolean online(Sample s) { return s != null && System.currentTimeMillis() - s.ts < HOUR; }

    private static long window(String period) {
        return "year".equals(period) ? 365 * DAY : "month".equals(period) ? 31 * DAY : "dayHour".equals(period) ? 7 * DAY : DAY;
    }

    private List<JsonObject> list(String id, String period, java.util.function.ToDoubleFunction<Sample> value) {
        long from = System.currentTimeMillis() - window(period);
        return samples.getOrDefault(id, List.of()).stream().filter(s -> s.ts >= from)
                .map(s -> o("dataTS", iso(s.ts), "dataValue", value.applyAsDouble(s))).collect(Collectors.toList());
    }

    private void addLists(JsonObject o, String id, String period) {
        o.add("PM2_5List", GSON.toJsonTree(list(id, period, s -> s.pm25)));
        o.add("PM10List", GSON.toJsonTree(list(id, period, s -> s.pm10)));
        o.add("IAQList", GSON.toJsonTree(list(id, period, s -> aqi(s.pm25))));
    }

    private void addRanges(JsonObject o) {
        o.add("ultrafineInfo", ranges(PM25, "ug/m3")); o.add("PM2_5Info", ranges(PM25, "ug/m3"));
        o.add("PM10Info", ranges(PM10, "ug/m3")); o.add("IAQInfo", ranges(AQI, "AQI"));
    }

    private JsonObject ranges(Object[][] table, String unit) {
        return o("timestamp", stamp(started), "deviceMeasureUnits", unit, "rangeImage", null, "deviceMeasureRanges", Arrays.stream(table).map(t ->
                o("rangeName", t[0], "rangeMinValue", t[1], "rangeMaxValue", t[2], "rangeStartColor", t[3], "rangeEndColor", t[3])).collect(Collectors.toList()));
    }

    private static String rangeName(Object[][] table, double v) {
        return Arrays.stream(table).filter(t -> v <= ((Number) t[2]).doubleValue()).map(t -> (String) t[0]).findFirst().orElse((String) table[table.length - 1][0]);
    }

    /** US air-quality index from a PM2.5 concentration. */
    static int aqi(double pm25) {
        double[][] bp = {{0, 12, 0, 50}, {12.1, 35.4, 51, 100}, {35.5, 55.4, 101, 150}, {55.5, 150.4, 151, 200}, {150.5, 250.4, 201, 300}, {250.5, 500.4, 301, 500}};
        double c = Math.floor(pm25 * 10) / 10;
        for (double[] b : bp) if (c <= b[1]) return (int) Math.round((b[3] - b[2]) / (b[1] - b[0]) * (Math.max(c, b[0]) - b[0]) + b[2]);
        return 500;
    }

    private JsonObject historical(Req r) {
        String period = r.s("period"), id;
        JsonObject o = o("deviceID", r.s("deviceID"), "serialNumber", r.s("serialNumber"), "period", period,
                "city", null, "country", null, "state", null, "latitude", null, "longitude", null);
        if (!Double.isNaN(r.d("latitude")) || (r.s("deviceID") != null && r.a.outdoor.containsKey(r.s("deviceID")))) {
            String[] c = r.s("deviceID") != null && r.a.outdoor.containsKey(r.s("deviceID"))
                    ? cityByZip(str(r.a.outdoor.get(r.s("deviceID")), "station")) : nearestCity(r.d("latitude"), r.d("longitude"));
            if (c == null) throw new Fail(400, 0, "No station in range");
            id = c[3];
            o.addProperty("city", c[0]); o.addProperty("state", c[1]); o.addProperty("country", c[2]);
            o.addProperty("latitude", Double.parseDouble(c[4])); o.addProperty("longitude", Double.parseDouble(c[5]));
        } else {
            id = r.a.indoor.values().stream().filter(d -> Objects.equals(str(d, "deviceID"), r.s("deviceID")) || Objects.equals(str(d, "serialNumber"), r.s("serialNumber")))
                    .map(d -> str(d, "deviceID")).findFirst().orElseThrow(() -> new Fail(404, 0, "Unknown device"));
        }
        long end = parseTs(r.s("timestamp")), bucket = "year".equals(period) ? 30 * DAY : "month".equals(period) ? DAY : HOUR;
        Map<Long, List<Sample>> buckets = samples.getOrDefault(id, List.of()).stream().filter(s -> s.ts <= end && s.ts > end - window(period))
                .collect(Collectors.groupingBy(s -> s.ts / bucket * bucket, TreeMap::new, Collectors.toList()));
        JsonArray rows = new JsonArray();
        buckets.forEach((t, l) -> {
            JsonArray row = new JsonArray();
            row.add(iso(t).substring(0, 19));
            double pm25 = avg(l, s -> s.pm25);
            row.add(aqi(pm25)); row.add(pm25); row.add(avg(l, s -> s.pm1)); row.add(avg(l, s -> s.pm10));
            row.add(avg(l, s -> s.temperature)); row.add(avg(l, s -> s.humidity));
            rows.add(row);
        });
        o.add("data", o("channels", List.of("localTimestamp", "AQI", "PM2_5", "PM1", "PM10", "temperature", "humidity"), "dataList", rows));
        return o;
    }

    private static double avg(List<Sample> l, java.util.function.ToDoubleFunction<Sample> f) {
        return Math.round(l.stream().mapToDouble(f).average().orElse(0) * 10) / 10.0;
    }

    /** Alerts follow the account's state: a filter at 10% life or less, an indoor reading past "Moderate". */
    private JsonObject alerts(Account a) {
        for (JsonObject f : a.filters.values())
            if (percentRemaining(f) <= 10) addAlert(a, "filter-" + str(f, "filterID") + "-" + str(f, "installDate"), "Time to replace " + str(f, "filterLabel"),
                    str(f, "filterLabel") + " has " + percentRemaining(f) + "% of its life left.", "filter", str(f, "filterID"), null);
        for (JsonObject d : a.indoor.values()) {
            Sample s = last(str(d, "deviceID"));
            if (s != null && aqi(s.pm25) > 100) addAlert(a, "aq-" + str(d, "deviceID") + "-" + s.ts, "Poor air quality in " + str(d, "deviceLabel"),
                    "The air quality index reached " + aqi(s.pm25) + ".", "indoor", str(d, "deviceID"), "RAP".equals(str(d, "deviceType")) ? "airQuality" : null);
        }
        List<JsonObject> list = new ArrayList<>(a.alerts.values());
        Collections.reverse(list);
        return o("badgeCount", list.stream().filter(x -> "unread".equals(str(x, "status"))).count(), "alerts", list);
    }

    private void addAlert(Account a, String key, String title, String text, String type, String deviceId, String rapType) {
        if (a.alerts.values().stream().anyMatch(x -> key.equals(str(x, "key")))) return;
        String id = guid();
        a.alerts.put(id, o("alertID", id, "key", key, "alertTS", iso(System.currentTimeMillis()), "title", title, "notificationText", text,
                "details", text, "image", null, "status", "unread", "deviceType", type, "deviceID", deviceId, "RAPAlertType", rapType));
    }

    /** Tips chosen from what the household profile says. */
    private List<JsonObject> tips(Account a) {
        List<JsonObject> tips = new ArrayList<>();
        JsonObject i = a.info;
        if (i.get("numCats").getAsInt() + i.get("numDogs").getAsInt() > 0) tips.add(tip("pets", "Pets at home", "Pet dander builds up quickly; check your filter monthly."));
        if (i.get("hasAllergies").getAsBoolean()) tips.add(tip("allergies", "Allergy season", "A higher MPR filter captures more pollen."));
        if (i.get("numSmokers").getAsInt() > 0) tips.add(tip("smoke", "Smoke particles", "Smoke shortens filter life; replace filters more often."));
        if (a.filters.isEmpty()) tips.add(tip("first-filter", "Add your first filter", "Track filter life by adding the filter you use."));
        return tips;
    }

    private JsonObject tip(String id, String title, String text) {
        return o("tipID", id, "tipTS", iso(System.currentTimeMillis()), "title", title, "subtitle", text, "description", text, "icon", null,
                "callToAction", null, "linkURL", null);
    }

    // ---- JSON, forms and dates

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    static String str(JsonObject o, String k) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull()) return null;
        return o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : o.get(k).toString();
    }

    static JsonObject obj(JsonObject o, String k) { return o != null && o.has(k) && o.get(k).isJsonObject() ? o.getAsJsonObject(k) : null; }

    static boolean bool(String s) { return Boolean.parseBoolean(s); }

    static boolean blank(String s) { return s == null || s.isBlank(); }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) into.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private static SimpleDateFormat format(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f;
    }

    /** A timestamp of the app properties, in UTC to the second, as the app parses it. */
    static String stamp(long ms) { return iso(ms).substring(0, 19); }

    static String iso(long ms) { return format("yyyy-MM-dd'T'HH:mm:ssZ").format(new Date(ms)); }

    static String day(long ms) { return format("yyyy-MM-dd").format(new Date(ms)); }

    static long parseDay(String s) {
        try { return s == null || s.length() < 10 ? -1 : format("yyyy-MM-dd").parse(s.substring(0, 10)).getTime(); } catch (ParseException e) { return -1; }
    }

    static long parseTs(String s) {
        try { return format("yyyy-MM-dd'T'HH:mm:ss").parse(s).getTime(); } catch (Exception e) { return System.currentTimeMillis(); }
    }
}
