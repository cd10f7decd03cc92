/*
 * Stand-in for the servers the app talks to, which can't be had here: the portal (service/list, general weather,
 * general location), the AccuWeather-style API (api.weathercn.com), the IP echo (ip-api.com) and the update server.
 * One JDK HttpServer on 127.0.0.1; it answers from cities.json (on the class path, next to this file): its cities
 * with their weather, and the update it holds. The plain-http hosts reach it as proxy requests (absolute URIs).
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.DoubleUnaryOperator;

public final class StubServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx");
    private static final DateTimeFormatter HTTP_DATE = DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
    private static final DateTimeFormatter REQUEST_DATE = DateTimeFormatter.ofPattern("uuuuMMddHHmm");

    /** A measure in AccuWeather's style: metric unit and UnitType, imperial unit and UnitType, the conversion. */
    private record Unit(String metric, int metricType, String imperial, int imperialType, DoubleUnaryOperator toImperial) {}
    private static final Unit TEMP = new Unit("C", 17, "F", 18, c -> Math.round(c * 1.8 + 32));
    private static final Unit DIST = new Unit("km", 6, "mi", 2, km -> km * 0.621371);
    private static final Unit SPEED = new Unit("km/h", 7, "mi/h", 9, kmh -> kmh * 0.621371);
    private static final Unit PRESSURE = new Unit("mb", 14, "inHg", 12, mb -> mb * 0.02953);

    private final JsonObject data;
    private HttpServer server;
    private ExecutorService executor;

    private StubServer(JsonObject data) {
        this.data = data;
    }

    /** Starts on 127.0.0.1 at the port (0 = any free port). */
    public static StubServer start(int port) throws IOException {
        JsonObject data;
        try (Reader reader = new InputStreamReader(StubServer.class.getResourceAsStream("cities.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        StubServer stub = new StubServer(data);
        stub.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        stub.server.createContext("/", stub::handle);
        stub.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        stub.server.setExecutor(stub.executor);
        stub.server.start();
        return stub;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            URI uri = ex.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost() : String.valueOf(ex.getRequestHeaders().getFirst("Host"));
            host = host.replaceFirst(":\\d+$", "");
            String path = uri.getPath();
            Map<String, String> query = form(uri.getRawQuery());
            if (host.equals("ip-api.com")) {
                // Answers any path with only the query field, holding the caller's address,
                // whereas ip-api.com's JSON answer also carries status, country, city, coordinates
                // and more.
                send(ex, 200, map("query", remoteIp(ex)));
            } else if (host.equals("api.weathercn.com") || path.startsWith("/locations/")
                    || path.startsWith("/forecasts/") || path.startsWith("/currentconditions/")) {
                accu(ex, path, query);
            } else if (path.startsWith("/portal/")) {
                portal(ex, path.substring("/portal/".length()), query);
            } else if (path.startsWith("/update/")) {
                update(ex, path.substring("/update/".length()), query);
            } else {
                send(ex, 404, map("message", "not found: " + uri));
            }
        } catch (RuntimeException e) {
            send(ex, 500, map("message", e.toString()));
        }
    }

    // ---- portal: service/list, general/weather, general/location (answers wrapped in BaseResponse) ----

    private void portal(HttpExchange ex, String path, Map<String, String> query) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String lang = lang(query);
        switch (path) {
            case "service/list" -> {
                if (ex.getRequestHeaders().getFirst("Authorization") == null) {
                    send(ex, 200, base(401, "unauthorized", null));
                    return;
                }
                String tags = form(body).getOrDefault("tags", "");
                Map<String, String> urls = new LinkedHashMap<>();
                urls.put("accu_location", url() + "locations/v1/cities/ipaddress");
                urls.put("accu_forecast", url() + "forecasts/v1/daily/10day/");
                urls.put("accu_currentconditions", url() + "currentconditions/v1/");
                urls.put("accu_translate", url() + "locations/v1/translate");
                urls.put("accu_autocomplete", url() + "locations/v1/cities/autocomplete");
                urls.put("elmetra_general_weather", url() + "portal/general/weather");
                urls.put("elmetra_general_location", url() + "portal/general/location");
                List<Object> services = new ArrayList<>();
                urls.forEach((tag, u) -> {
                    if (tags.isEmpty() || List.of(tags.split(",")).contains(tag)) {
                        services.add(map("tag", tag, "urls", List.of(u), "properties", List.of()));
                    }
                });
                send(ex, 200, base(0, "ok", services));
            }
            case "general/weather" -> {
                JsonObject request = body.isBlank() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
                JsonObject location = request.has("generalLocation") ? request.getAsJsonObject("generalLocation") : new JsonObject();
                String cityId = text(location, "cityId"), ip = text(request, "ip");
                JsonObject city;
                if (!cityId.isEmpty()) {
                    city = find("id", cityId);
                } else if (!ip.isEmpty()) {
                    city = find("ip", ip);
                } else {
                    // No stored location and no ip: the city of the caller's address.
                    city = find("ip", remoteIp(ex));
                }
                send(ex, 200, city == null ? base(404, "city not found", null) : base(0, "ok", List.of(generalWeather(city, lang))));
            }
            case "general/location" -> {
                String keyword = form(body).getOrDefault("keyword", "").toLowerCase(Locale.ROOT);
                List<Object> found = new ArrayList<>();
                for (JsonElement e : cities()) {
                    JsonObject c = e.getAsJsonObject();
                    if (c.getAsJsonObject("name").entrySet().stream()
                            .anyMatch(n -> n.getValue().getAsString().toLowerCase(Locale.ROOT).contains(keyword))) {
                        found.add(generalLocation(c, lang));
                    }
                }
                send(ex, 200, base(0, "ok", found));
            }
            default -> send(ex, 404, base(404, "not found", null));
        }
    }

    private Map<String, Object> generalLocation(JsonObject c, String lang) {
        JsonObject parent = c.getAsJsonObject("parent"), area = c.getAsJsonObject("area"), country = c.getAsJsonObject("country");
        return map("cityId", text(c, "id"), "cityName", name(c, lang),
                "parentCityId", text(parent, "id"), "parentCityName", name(parent, lang),
                "areaId", text(area, "id"), "areaName", name(area, lang),
                "countryId", text(country, "id"), "countryName", name(country, lang),
                "latitude", text(c, "latitude"), "longitude", text(c, "longitude"));
    }

    private Map<String, Object> generalWeather(JsonObject c, String lang) {
        OffsetDateTime now = now(c);
        JsonObject cur = c.getAsJsonObject("current");
        JsonArray days = c.getAsJsonArray("days");
        JsonObject today = days.get(0).getAsJsonObject();
        int code = cur.get("condition").getAsInt(), degrees = cur.get("windDegrees").getAsInt();
        double visibility = num(cur, "visibility"), wind = num(cur, "windSpeed");
        Map<String, Object> w = map("version", text(data, "version"),
                "updateTime", now.format(DateTimeFormatter.ofPattern("HH:mm")) + " Update",
                "localizedName", name(c, lang),
                "day", now.format(DateTimeFormatter.ofPattern("EEE dd MMM", Locale.forLanguageTag(lang))),
                "currentTemperature", str(num(cur, "temp")), "realFeelTemperature", str(num(cur, "realFeel")),
                "temperatureUnit", TEMP.metric, "max", str(num(today, "max")), "min", str(num(today, "min")),
                "weatherIcon", code, "weatherUrl", String.valueOf(accuIcon(code)), "weatherText", conditionText(code, lang),
                "humidity", str(num(cur, "humidity")), "uvIndex", str(num(cur, "uvIndex")),
                "visibilityMetricValue", str(visibility), "visibilityMetricUnit", DIST.metric,
                "visibilityImperialValue", str(DIST.toImperial.applyAsDouble(visibility)), "visibilityImperialUnit", DIST.imperial,
                "windDirectionDegrees", String.valueOf(degrees), "windDirectionLocalized", direction(degrees, lang),
                "windDirectionEnglish", direction(degrees, "en"),
                "windSpeedMetricValue", str(wind), "windSpeedMetricUnit", SPEED.metric,
                "windSpeedImperialValue", str(SPEED.toImperial.applyAsDouble(wind)), "windSpeedImperialUnit", SPEED.imperial);
        List<Object> forecasts = new ArrayList<>();
        for (int i = 0; i < days.size(); i++) {
            JsonObject d = days.get(i).getAsJsonObject();
            int dayCode = d.get("day").getAsInt(), dayDegrees = d.get("windDegrees").getAsInt();
            forecasts.add(map("description", conditionText(dayCode, lang), "day", dayDate(c, now.toLocalDate().plusDays(i)),
                    "max", str(num(d, "max")), "min", str(num(d, "min")),
                    "realFeelmax", str(num(d, "realFeelMax")), "realFeelMin", str(num(d, "realFeelMin")),
                    "temperatureUnit", TEMP.metric, "weatherIcon", dayCode, "weatherUrl", String.valueOf(accuIcon(dayCode)),
                    "weatherText", conditionText(dayCode, lang), "windDirectionDegrees", String.valueOf(dayDegrees),
                    "windDirectionLocalized", direction(dayDegrees, lang), "windDirectionEnglish", direction(dayDegrees, "en"),
                    "windSpeedValue", str(num(d, "windSpeed")), "windSpeedUnit", SPEED.metric));
        }
        w.put("forecasts", forecasts);
        return w;
    }

    // ---- AccuWeather-style API ----

    private void accu(HttpExchange ex, String path, Map<String, String> query) throws IOException {
        if (!query.containsKey("apikey")) {
            send(ex, 401, map("Code", "Unauthorized", "Message", "Api Authorization failed", "Reference", path));
            return;
        }
        LocalDateTime nowUtc = LocalDateTime.now(ZoneOffset.UTC);
        if (stale(query.get("requestDate"), nowUtc)) {
            ex.getResponseHeaders().set("Date", HTTP_DATE.format(nowUtc));
            send(ex, 403, map("Code", "Forbidden", "Message", "requestDate is not the server's time", "Reference", path));
            return;
        }
        String lang = lang(query), q = query.getOrDefault("q", "").toLowerCase(Locale.ROOT);
        boolean metric = Boolean.parseBoolean(query.get("metric"));
        String key = path.substring(path.lastIndexOf('/') + 1);
        List<Object> list = new ArrayList<>();
        if (path.equals("/locations/v1/cities/autocomplete") || path.equals("/locations/v1/translate")) {
            boolean translate = path.endsWith("translate");
            for (JsonElement e : cities()) {
                JsonObject c = e.getAsJsonObject();
                // autocomplete: the English name starts with q; translate: a name in another language contains q
                boolean match = translate
                        ? c.getAsJsonObject("name").entrySet().stream().anyMatch(n -> !n.getKey().equals("en")
                                && n.getValue().getAsString().toLowerCase(Locale.ROOT).contains(q))
                        : name(c, "en").toLowerCase(Locale.ROOT).startsWith(q);
                if (match) list.add(location(c, lang));
            }
            send(ex, 200, list);
            return;
        }
        JsonObject city = path.equals("/locations/v1/cities/ipaddress") ? find("ip", query.getOrDefault("q", "")) : find("id", key);
        if (city == null) {
            send(ex, 404, map("Code", "ResourceNotFound", "Message", "no city for " + (path.endsWith("ipaddress") ? query.get("q") : key), "Reference", path));
        } else if (path.equals("/locations/v1/cities/ipaddress")) {
            send(ex, 200, location(city, lang));
        } else if (path.startsWith("/forecasts/v1/daily/10day/")) {
            LocalDate today = now(city).toLocalDate();
            for (JsonElement e : city.getAsJsonArray("days")) {
                JsonObject d = e.getAsJsonObject();
                // One wind object serves both Day and Night, whereas AccuWeather's detailed
                // forecast gives each half of the day its own wind.
                Map<String, Object> wind = map("Direction", directionOf(d.get("windDegrees").getAsInt(), lang),
                        "Speed", detail(SPEED, num(d, "windSpeed"), metric));
                list.add(map("Date", dayDate(city, today.plusDays(list.size())),
                        "Temperature", value(TEMP, num(d, "min"), num(d, "max"), metric),
                        "RealFeelTemperature", value(TEMP, num(d, "realFeelMin"), num(d, "realFeelMax"), metric),
                        "Day", dayState(d.get("day").getAsInt(), lang, wind),
                        "Night", dayState(d.get("night").getAsInt(), lang, wind)));
            }
            // Sends no Headline, which AccuWeather's daily forecast answer carries beside
            // DailyForecasts.
            send(ex, 200, map("DailyForecasts", list));
        } else if (path.startsWith("/currentconditions/v1/")) {
            JsonObject cur = city.getAsJsonObject("current");
            int code = cur.get("condition").getAsInt(), uv = cur.get("uvIndex").getAsInt();
            double temp = num(cur, "temp"), realFeel = num(cur, "realFeel"), vis = num(cur, "visibility"),
                    pressure = num(cur, "pressure"), wind = num(cur, "windSpeed");
            String[] uvLevels = GSON.fromJson(pick(data.getAsJsonObject("uvLevels"), lang), String[].class);
            // Always sends humidity, UV, visibility and pressure, whereas AccuWeather sends them
            // only when details=true is asked for.
            list.add(map("LocalObservationDateTime", now(city).withSecond(0).withNano(0).format(ISO),
                    "Temperature", value(TEMP, temp, temp, metric), "RealFeelTemperature", value(TEMP, realFeel, realFeel, metric),
                    "WeatherText", conditionText(code, lang), "WeatherIcon", accuIcon(code),
                    "RelativeHumidity", cur.get("humidity").getAsInt(), "UVIndex", uv,
                    "UVIndexText", uvLevels[uv <= 2 ? 0 : uv <= 5 ? 1 : uv <= 7 ? 2 : uv <= 10 ? 3 : 4],
                    "Wind", map("Direction", directionOf(cur.get("windDegrees").getAsInt(), lang), "Speed", value(SPEED, wind, wind, metric)),
                    "Visibility", value(DIST, vis, vis, metric), "Pressure", value(PRESSURE, pressure, pressure, metric)));
            send(ex, 200, list);
        } else {
            send(ex, 404, map("Code", "ResourceNotFound", "Message", "no such api", "Reference", path));
        }
    }

    /** requestDate is UTC yyyyMMddHHmm with its last digit dropped; more than 30 minutes off (or none) is stale. */
    private static boolean stale(String requestDate, LocalDateTime nowUtc) {
        try {
            String full = requestDate.length() == 11 ? requestDate + "0" : requestDate;
            return Math.abs(Duration.between(LocalDateTime.parse(full, REQUEST_DATE), nowUtc).toMinutes()) > 30;
        } catch (RuntimeException e) {
            return true;
        }
    }

    private Map<String, Object> location(JsonObject c, String lang) {
        JsonObject area = c.getAsJsonObject("area"), country = c.getAsJsonObject("country");
        return map("Key", text(c, "id"), "LocalizedName", name(c, lang), "EnglishName", name(c, "en"),
                "Country", map("ID", text(country, "id"), "LocalizedName", name(country, lang)),
                "AdministrativeArea", map("ID", text(area, "id"), "LocalizedName", name(area, lang), "EnglishName", name(area, "en"),
                        "Level", 1, "LocalizedType", pick(area.getAsJsonObject("type"), lang).getAsString(),
                        "EnglishType", pick(area.getAsJsonObject("type"), "en").getAsString(), "CountryID", text(country, "id")),
                "GeoPosition", map("Latitude", text(c, "latitude"), "Longitude", text(c, "longitude")));
    }

    private Map<String, Object> dayState(int code, String lang, Map<String, Object> wind) {
        return map("Icon", accuIcon(code), "IconPhrase", conditionText(code, lang), "Wind", wind);
    }

    private Map<String, Object> directionOf(int degrees, String lang) {
        return map("Degrees", degrees, "Localized", direction(degrees, lang), "English", direction(degrees, "en"));
    }

    /** A range in the asked system as Minimum/Maximum; Metric and Imperial carry the maximum (for one value, min = max). */
    private static Map<String, Object> value(Unit unit, double min, double max, boolean metric) {
        // Forecast ranges here also carry Metric and Imperial, and current values also carry
        // Minimum and Maximum. AccuWeather gives forecast ranges only Minimum/Maximum and current
        // values only Metric/Imperial.
        return map("Minimum", detail(unit, min, metric), "Maximum", detail(unit, max, metric),
                "Metric", detail(unit, max, true), "Imperial", detail(unit, max, false));
    }

    private static Map<String, Object> detail(Unit unit, double metricValue, boolean metric) {
        return metric ? map("Value", round(metricValue), "Unit", unit.metric, "UnitType", unit.metricType)
                : map("Value", round(unit.toImperial.applyAsDouble(metricValue)), "Unit", unit.imperial, "UnitType", unit.imperialType);
    }

    // ---- update server ----

    private void update(HttpExchange ex, String path, Map<String, String> query) throws IOException {
        JsonObject held = data.getAsJsonObject("update");
        Path file = Path.of(text(held, "file"));
        String fileName = file.getFileName().toString();
        if (path.equals("product/update")) {
            boolean has = text(held, "product").equals(query.get("productCode")) && text(held, "channel").equals(query.get("channel"));
            send(ex, 200, has ? map("code", 0, "msg", "ok", "data", map("versionNum", held.get("versionNum").getAsInt(),
                    "versionName", text(held, "versionName"), "downloadUrl", url() + "update/download/" + fileName))
                    : map("code", 404, "msg", "no update", "data", null));
        } else if (path.equals("download/" + fileName) && Files.isRegularFile(file)) {
            ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            ex.sendResponseHeaders(200, Files.size(file));
            try (OutputStream out = ex.getResponseBody()) {
                Files.copy(file, out);
            }
        } else {
            send(ex, 404, map("code", 404, "msg", "not found: " + path, "data", null));
        }
    }

    // ---- data helpers ----

    private JsonArray cities() {
        return data.getAsJsonArray("cities");
    }

    private JsonObject find(String field, String value) {
        for (JsonElement e : cities()) {
            if (text(e.getAsJsonObject(), field).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private static OffsetDateTime now(JsonObject city) {
        return OffsetDateTime.now(ZoneOffset.of(text(city, "utcOffset")));
    }

    /** A forecast day as the app parses it (yyyy-MM-dd'T'HH:mm:ss, then the offset). */
    private static String dayDate(JsonObject city, LocalDate date) {
        return date.atTime(7, 0).atOffset(ZoneOffset.of(text(city, "utcOffset"))).format(ISO);
    }

    private int accuIcon(int code) {
        return data.getAsJsonObject("conditions").getAsJsonObject(String.valueOf(code)).get("accu").getAsInt();
    }

    private String conditionText(int code, String lang) {
        return pick(data.getAsJsonObject("conditions").getAsJsonObject(String.valueOf(code)), lang).getAsString();
    }

    private String direction(int degrees, String lang) {
        JsonArray names = pick(data.getAsJsonObject("directions"), lang).getAsJsonArray();
        return names.get(Math.round(degrees / 45f) % 8).getAsString();
    }

    /** The name in the language, else the English one. */
    private static String name(JsonObject o, String lang) {
        return pick(o.getAsJsonObject("name"), lang).getAsString();
    }

    private static JsonElement pick(JsonObject byLanguage, String lang) {
        return byLanguage.has(lang) ? byLanguage.get(lang) : byLanguage.get("en");
    }

    /** The language query parameter ("en", "zh-CN") as a bare language code. */
    private static String lang(Map<String, String> query) {
        String l = query.getOrDefault("language", "");
        return l.isEmpty() ? "en" : l.split("[-_]")[0].toLowerCase(Locale.ROOT);
    }

    private static String text(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    private static double num(JsonObject o, String field) {
        return o.get(field).getAsDouble();
    }

    /** To one decimal; whole numbers without a fraction. */
    private static Number round(double d) {
        double r = Math.round(d * 10) / 10.0;
        return r == Math.rint(r) ? (Number) (long) r : (Number) r;
    }

    private static String str(double d) {
        return String.valueOf(round(d));
    }

    // ---- HTTP helpers ----

    private static String remoteIp(HttpExchange ex) {
        return ex.getRemoteAddress().getAddress().getHostAddress();
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> m = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) return m;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private static Map<String, Object> base(int error, String message, Object datas) {
        return map("error", error, "message", message, "datas", datas);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    private static void send(HttpExchange ex, int code, Object body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
