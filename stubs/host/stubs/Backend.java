/*
 * Stand-in for the app's PHP backend (aim_api/aim_functionapi.php, api/goal_functionapi.php and
 * api/functionapi.php on the *.example hosts), which can't be had here. It runs inside the test JVM:
 * https on 127.0.0.1:443 (stubs/hosts maps every *.example host there).
 * One store behind every host and path; the operation is the form field `rule`, else the query option
 * (`?register`). Everything it answers comes from what was stored; check_validity always refuses.
 *
 * Tables (rows(table)), each row the form fields as sent plus "id"; owner field in brackets:
 *   users (register) [email]                 payments (insert_payment) [customer_id]
 *   media (media_upload, export_sales_closing: name, file_name, file_url; GET file_url serves the bytes)
 *   uploads (upload) [user_id]               documents (upload_doc, the document library) [user_id]
 *   buyers, listings, leads, sales, showings (set_/edit_/get_/delete_...) [user_id]
 *   checklists (set_checklist) [user_id + client email]    goals (set_goals) [user_id + year + month]
 *   ceo_checklists (set_ceo_checklist) [email]
 *   quadrants, life_wheel (add_/set_/get_/remove_...) [email]
 *   help_videos (module_name, video_url), seeded from stubs/help_videos.tsv at start
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend {

    private static final String MEDIA_URL = "https://upload.example/media/";

    /** table, then its set, edit, get and delete rules; rows owned by user_id. */
    private static final String[][] CLIENT_TABLES = {
            {"buyers", "set_buyers", "edit_buyers", "get_buyers", "delete_buyer_record"},
            {"listings", "set_listing", "edit_listing", "get_listing", "delete_listing_record"},
            {"leads", "set_leads", "edit_leads", "get_leads", "delete_lead_record"},
            {"sales", "set_sales", "edit_sales", "get_sales", "delete_sales_closing_record"},
            {"showings", "set_showing_tracker", "edit_showing_tracker", "get_showing_tracker", "delete_showing_tracker_record"},
    };

    /** The keys of each list answer, every one always present ("" when not stored). */
    private static final Map<String, String[]> KEYS = new HashMap<>();

    static {
        KEYS.put("buyers", keys("id name city address cell home postal_code work email sold abc broker direct m_amount"
                + " down_payment purchase a_deposit s_deposit notes"));
        KEYS.put("listings", keys("id client_name sellers address cell_work phone email sold price date expires list_com"
                + " sell_com show_inst leg_des pid lot_size age sq_ft bed bath fire_place heating parking taxes other"
                + " sub_remove sold_price buyer_real l_phone com_date poss_date main_fee storage manasment s_phone bylaw"
                + " unity s_other notes"));
        KEYS.put("leads", keys("id client_name address phone email buyer_seller select_lead notes"));
        KEYS.put("sales", keys("id client_name address phone email buyer_saler notes com_date poss_date checklist"));
        KEYS.put("showings", keys("id listing_id realtor_name real_estate_company phone showing_date time conf feedback"
                + " r_email email"));
        KEYS.put("uploads", keys("id image buyer_email vname date"));
        KEYS.put("goals", keys("totalsales averagecommission projectedincome year month monthsales"));
        KEYS.put("quadrants", keys("id UpdatedDate ActionRemark TimeStamp Category CategoryColor YEAR MONTH DAY HOUR"
                + " RECURRENCE Recurrence_Count StartDate EndDate StartTime EndTime CURRENT_TS COMPLETE_START_TIME"
                + " COMPLETE_END_TIME"));
        // The app reads a life-wheel event's date as Year/Month/Day (it sends YEAR/MONTH/DAY): both go out.
        KEYS.put("life_wheel", keys(String.join(" ", KEYS.get("quadrants"))
                + " email SpinnerValue SatisfactionLevel Rate Year Month Day"));
        KEYS.put("help_videos", keys("module_name video_url"));
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Object LOCK = new Object();
    private static final Map<String, List<Map<String, String>>> store = new HashMap<>();
    private static final Map<String, byte[]> files = new HashMap<>();
    private static int lastId;

    private static HttpsServer https;
    private static ExecutorService pool;

    private Backend() {
    }

    public static synchronized void start() {
        if (https != null) {
            return;
        }
        try {
            pool = Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "stand-in backend");
                t.setDaemon(true);
                return t;
            });
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(serverTls()));
            https.createContext("/", Backend::handle);
            https.setExecutor(pool);
            https.start();
            seedHelpVideos();
        } catch (Exception e) {
            stop();
            throw new IllegalStateException("stand-in backend did not start", e);
        }
    }

    /** Stops the server and forgets everything stored. */
    public static synchronized void stop() {
        if (https != null) {
            https.stop(0);
        }
        if (pool != null) {
            pool.shutdownNow();
        }
        https = null;
        pool = null;
        synchronized (LOCK) {
            store.clear();
            files.clear();
            lastId = 0;
        }
    }

    /** A copy of the stored rows of a table (names at the top of this file). */
    public static List<Map<String, String>> rows(String table) {
        synchronized (LOCK) {
            List<Map<String, String>> copy = new ArrayList<>();
            for (Map<String, String> row : table(table)) {
                copy.add(new LinkedHashMap<>(row));
            }
            return copy;
        }
    }

    // ---------------------------------------------------------------- transport

    private static SSLContext serverTls() throws Exception {
        String trustStore = System.getProperty("javax.net.ssl.trustStore");
        if (trustStore == null) {
            throw new IllegalStateException("javax.net.ssl.trustStore is not set (server.p12 sits beside it)");
        }
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(new File(trustStore).getParentFile(), "server.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        return tls;
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/media/")) {
                byte[] file;
                synchronized (LOCK) {
                    file = files.get(path.substring("/media/".length()));
                }
                String type = URLConnection.guessContentTypeFromName(path);
                reply(ex, file == null ? 404 : 200, type == null ? "application/octet-stream" : type,
                        file == null ? new byte[0] : file);
                return;
            }
            String query = ex.getRequestURI().getRawQuery();
            Map<String, String> form = parseForm(query);
            String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Object[] file = {null, null};
            if (contentType.startsWith("multipart/")) {
                file = parseMultipart(contentType, body, form);
            } else {
                form.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
            }
            String rule = form.get("rule");
            if (rule == null && query != null && !query.isEmpty()) {
                // With no rule field, the first name in the raw query is taken as the rule. Both
                // "?register" and "?register=1&x=2" give "register".
                rule = query.split("[&=]")[0];
            }
            Object answer;
            synchronized (LOCK) {
                answer = answer(String.valueOf(rule), form, (byte[]) file[0], (String) file[1]);
            }
            reply(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, 200, "application/json; charset=utf-8",
                    GSON.toJson(obj("status", "0", "message", "Server error: " + e)).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void reply(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        // The JDK's HttpExchange reads a length of -1 as "no body", so an empty reply, such as a
        // 404 for a missing file, sends no content.
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> form = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return form;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** Puts the text parts into form; returns {bytes, file name} of the part named "file" ({null, null} if none). */
    private static Object[] parseMultipart(String contentType, byte[] body, Map<String, String> form) {
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
        Object[] file = {null, null};
        if (!boundary.find()) {
            return file;
        }
        // ISO-8859-1 maps every byte to one char and back, so the parts can be cut as text.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + boundary.group(1)))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) {
                continue;
            }
            String headers = utf8(part.substring(0, end));
            // The Math.max keeps the substring valid when a part is shorter than the two
            // characters it trims from the end.
            String content = part.substring(end + 4, Math.max(end + 4, part.length() - 2)); // without the CRLF before the boundary
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            if ("file".equals(name.group(1))) {
                file[0] = content.getBytes(StandardCharsets.ISO_8859_1);
                file[1] = fileName.find() ? fileName.group(1) : "file";
            } else {
                form.put(name.group(1), utf8(content));
            }
        }
        return file;
    }

    private static String utf8(String latin1) {
        return new String(latin1.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- operations

    private static Object answer(String rule, Map<String, String> f, byte[] upload, String fileName) {
        for (String[] t : CLIENT_TABLES) {
            int op = Arrays.asList(t).indexOf(rule);
            // The index must be above 0 because index 0 of each row is the table name. A rule such
            // as "buyers" finds index 0, falls through to the switch and is answered as an unknown
            // rule.
            if (op > 0) {
                return clientOp(t[0], op, f);
            }
        }
        String owner = value(f, "user_id");
        switch (rule) {
            case "register": {
                if (value(f, "email").trim().isEmpty() || value(f, "password").isEmpty()) {
                    return obj("status", "0", "message", "E-mail and password are required.");
                }
                if (user(value(f, "email")) != null) {
                    return obj("status", "0", "message", "This e-mail is already registered.");
                }
                return account(insert("users", f));
            }
            case "login": {
                Map<String, String> user = user(value(f, "email"));
                if (user == null || !value(user, "password").equals(value(f, "password"))) {
                    return obj("status", "0", "message", "Wrong e-mail or password.");
                }
                return account(user);
            }
            case "insert_payment":
                if (value(f, "customer_id").isEmpty()) {
                    return obj("status", "0", "message", "No customer.");
                }
                insert("payments", f);
                return obj("status", "1");
            case "check_validity": // the licence check: always refused
                return obj("status", "0");
            case "media_upload":
                if (upload == null) {
                    return obj("status", "0", "message", "No file.");
                }
                return obj("status", List.of(obj("media", keepFile(fileName, upload))));
            case "upload":
            case "upload_doc":
                if (owner.isEmpty()) {
                    return obj("status", "0", "message", "No user.");
                }
                insert(rule.equals("upload") ? "uploads" : "documents", f);
                return obj("status", "1", "message", "Document saved.");
            case "get_upload": {
                List<Map<String, String>> found = new ArrayList<>();
                for (Map<String, String> row : owned("uploads", "user_id", owner)) {
                    if (value(row, "buyer_email").trim().equals(value(f, "buyer_email").trim())) {
                        found.add(pick(row, "uploads"));
                    }
                }
                return obj("status", found);
            }
            case "get_upload_file": { // the document library, asked for by "email"
                List<Map<String, String>> found = new ArrayList<>();
                for (Map<String, String> row : owned("documents", "user_id", value(f, "email"))) {
                    String name = value(row, "vname");
                    for (Map<String, String> m : table("media")) {
                        if (m.get("file_url").equals(row.get("image"))) {
                            name = m.get("file_name");
                        }
                    }
                    found.add(obj("id", row.get("id"), "name", name, "file_url", value(row, "image")));
                }
                return obj("status", found);
            }
            case "export_sales_closing": { // a CSV of the agent's sales, kept as a media file
                StringBuilder csv = new StringBuilder(String.join(",", KEYS.get("sales")) + "\n");
                for (Map<String, String> sale : owned("sales", "user_id", owner)) {
                    List<String> cells = new ArrayList<>();
                    for (String key : KEYS.get("sales")) {
                        cells.add('"' + value(withChecklist(sale), key).replace("\"", "\"\"") + '"');
                    }
                    csv.append(String.join(",", cells)).append('\n');
                }
                return obj("status", "1", "message", "Exported.",
                        "file", keepFile("sales-closing.csv", csv.toString().getBytes(StandardCharsets.UTF_8)));
            }
            case "delete_all_sales_closing_record":
                table("sales").removeIf(row -> !owner.isEmpty() && owner.equals(row.get("user_id")));
                return obj("status", "1", "message", "Deleted.");
            case "set_checklist": // one per agent and client e-mail
                if (owner.isEmpty()) {
                    return obj("status", "0", "message", "No user.");
                }
                table("checklists").removeIf(row -> owner.equals(row.get("user_id")) && value(f, "email").equals(row.get("email")));
                insert("checklists", f);
                return obj("status", "1");
            case "get_checklist_filled_data": { // by client e-mail alone: the app sends no user_id
                Map<String, String> latest = obj("field", "", "all_checked", "0");
                for (Map<String, String> row : table("checklists")) {
                    if (!value(f, "email").isEmpty() && value(f, "email").equals(row.get("email"))) {
                        latest = obj("field", value(row, "field"), "all_checked", value(row, "all_checked"));
                    }
                }
                return latest;
            }
            case "set_goals": // one per agent, year and month (13: the yearly goal)
                if (owner.isEmpty()) {
                    return obj("status", "0", "message", "No user.");
                }
                table("goals").remove(goal(owner, value(f, "year"), value(f, "month")));
                insert("goals", f);
                return obj("status", "1", "message", "Saved.");
            case "get_goals":
                return obj("status", list("goals", "user_id", owner));
            case "get_ceo_report":
                return obj("status", ceoReport(owner));
            case "get_checklist_for_ceo": {
                Map<String, String> report = ceoReport(owner);
                return obj("number", report.get("salesCount"), "checked", report.get("allCheckedSalesCount"));
            }
            case "set_ceo_checklist":
                if (value(f, "email").isEmpty()) {
                    return obj("status", "0", "message", "No user.");
                }
                table("ceo_checklists").removeIf(row -> value(f, "email").equals(row.get("email")));
                insert("ceo_checklists", f);
                return obj("status", "1");
            case "get_ceo_checklist": {
                List<Map<String, String>> count = owned("ceo_checklists", "email", value(f, "email"));
                return obj("status", List.of(obj("count", count.isEmpty() ? "0" : value(count.get(0), "count"))));
            }
            case "add_quadrant":
            case "add_life_wheel_data":
            case "set_quadrant":
            case "set_life_wheel_data":
                return calendarWrite(rule.contains("quadrant") ? "quadrants" : "life_wheel", rule.startsWith("set_"), f);
            case "get_quadrant":
                return obj("status", list("quadrants", "email", value(f, "email")));
            case "get_life_wheel_data":
                return obj("status", list("life_wheel", "email", value(f, "email")));
            case "remove_quadrant":
            case "remove_life_wheel": // the app sends the id alone
                table(rule.equals("remove_quadrant") ? "quadrants" : "life_wheel").removeIf(row -> row.get("id").equals(value(f, "id")));
                return obj("status", "1");
            case "get_help_video":
                return obj("status", list("help_videos", null, null));
            default:
                return obj("status", "0", "message", "Unknown rule: " + rule);
        }
    }

    /** set (1), edit (2), get (3) and delete (4) on a client table owned by user_id. */
    private static Object clientOp(String table, int op, Map<String, String> f) {
        String owner = value(f, "user_id");
        // The Lead Page reads status "1" as a refusal; the other pages take any JSON object as saved.
        String saved = table.equals("leads") ? "0" : "1";
        String refused = table.equals("leads") ? "1" : "0";
        if (op == 3) {
            List<Map<String, String>> found = new ArrayList<>();
            for (Map<String, String> row : owned(table, "user_id", owner)) {
                if (!table.equals("showings") || value(f, "listing_id").equals(row.get("listing_id"))) {
                    found.add(pick(table.equals("sales") ? withChecklist(row) : row, table));
                }
            }
            return obj("status", found);
        }
        if (owner.isEmpty()) {
            return obj("status", refused, "message", "No user.");
        }
        if (op == 1) {
            return obj("status", saved, "message", "Saved.", "id", insert(table, f).get("id"));
        }
        Map<String, String> row = null;
        for (Map<String, String> r : owned(table, "user_id", owner)) {
            if (r.get("id").equals(value(f, "id"))) {
                row = r;
            }
        }
        if (row == null) {
            return obj("status", refused, "message", "No such record.");
        }
        if (op == 4) {
            table(table).remove(row);
            return obj("status", saved, "message", "Deleted.");
        }
        String id = row.get("id");
        row.putAll(f);
        row.put("id", id);
        return obj("status", saved, "message", "Saved.", "id", id);
    }

    /** add_* inserts; set_* updates the owner's event with that TimeStamp (sent with or without a trailing ","), else inserts. */
    private static Object calendarWrite(String table, boolean update, Map<String, String> f) {
        String owner = value(f, "email");
        if (owner.isEmpty()) {
            return obj("status", "0", "message", "No user.");
        }
        if (update) {
            for (Map<String, String> row : owned(table, "email", owner)) {
                if (stamp(row.get("TimeStamp")).equals(stamp(f.get("TimeStamp")))) {
                    String id = row.get("id");
                    row.putAll(f);
                    row.put("id", id);
                    return obj("status", "1", "id", id);
                }
            }
        }
        return obj("status", "1", "id", insert(table, f).get("id"));
    }

    private static Map<String, String> ceoReport(String owner) {
        LocalDate today = LocalDate.now();
        Map<String, String> yearGoal = goal(owner, "" + today.getYear(), "13");
        Map<String, String> monthGoal = goal(owner, "" + today.getYear(), "" + today.getMonthValue());
        int buyersA = 0;
        int[] leads = new int[3];
        int allChecked = 0;
        for (Map<String, String> buyer : owned("buyers", "user_id", owner)) {
            buyersA += value(buyer, "abc").contains("A") ? 1 : 0;
        }
        for (Map<String, String> lead : owned("leads", "user_id", owner)) {
            String abc = value(lead, "select_lead");
            leads[abc.contains("A") ? 0 : abc.contains("B") ? 1 : 2]++;
        }
        List<Map<String, String>> sales = owned("sales", "user_id", owner);
        for (Map<String, String> sale : sales) {
            // A sale counts as all checked only when its agent's checklist for the sale's client
            // e-mail stored all_checked exactly as "1".
            allChecked += withChecklist(sale).get("checklist").equals("1") ? 1 : 0;
        }
        return obj("currentMonthGoalCount", monthGoal == null ? "0" : value(monthGoal, "monthsales"),
                "averageCommission", yearGoal == null ? "0" : value(yearGoal, "averagecommission"),
                "salesCount", "" + sales.size(),
                "salesYearGoalCount", yearGoal == null ? "0" : value(yearGoal, "totalsales"),
                "listingCount", "" + owned("listings", "user_id", owner).size(),
                "buyerCountA", "" + buyersA,
                "leadCountA", "" + leads[0], "leadCountB", "" + leads[1], "leadCountC", "" + leads[2],
                "allCheckedSalesCount", "" + allChecked);
    }

    // ---------------------------------------------------------------- store

    private static List<Map<String, String>> table(String name) {
        return store.computeIfAbsent(name, k -> new ArrayList<>());
    }

    private static Map<String, String> insert(String table, Map<String, String> fields) {
        Map<String, String> row = new LinkedHashMap<>();
        // The counter is shared by all tables, so ids are unique across the whole store. For
        // example, a first user gets "1" and a buyer stored next gets "2". Any "id" field the
        // client sends is dropped below.
        row.put("id", "" + (++lastId));
        fields.forEach((k, v) -> {
            if (!k.equals("id")) {
                row.put(k, v);
            }
        });
        table(table).add(row);
        return row;
    }

    /** Keeps the bytes under a new name ending in the original file name; returns the URL that serves them. */
    private static String keepFile(String fileName, byte[] bytes) {
        Map<String, String> row = insert("media", obj("file_name", fileName));
        // The new name is prefixed with the media row's id, and every character outside letters,
        // digits, dot, underscore and hyphen becomes "_". Row 7 with "my file.pdf" gives
        // "7-my_file.pdf".
        String name = row.get("id") + "-" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(name, bytes);
        row.put("name", name);
        row.put("file_url", MEDIA_URL + name);
        return MEDIA_URL + name;
    }

    /** Rows whose owner field equals owner (an empty owner owns nothing); every row when ownerField is null. */
    private static List<Map<String, String>> owned(String table, String ownerField, String owner) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> row : table(table)) {
            if (ownerField == null || (!owner.isEmpty() && owner.equals(row.get(ownerField)))) {
                found.add(row);
            }
        }
        return found;
    }

    private static List<Map<String, String>> list(String table, String ownerField, String owner) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> row : owned(table, ownerField, owner)) {
            found.add(pick(row, table));
        }
        return found;
    }

    /** The row under the table's answer keys. */
    private static Map<String, String> pick(Map<String, String> row, String table) {
        Map<String, String> out = new LinkedHashMap<>();
        for (String key : KEYS.get(table)) {
            // For life_wheel, the Year, Month and Day keys are filled from the stored YEAR, MONTH
            // and DAY fields.
            boolean lifeWheelDate = table.equals("life_wheel") && key.matches("Year|Month|Day");
            out.put(key, value(row, lifeWheelDate ? key.toUpperCase() : key));
        }
        return out;
    }

    /** A sale with its "checklist": the all_checked its agent stored for the sale's client e-mail, else "0". */
    private static Map<String, String> withChecklist(Map<String, String> row) {
        Map<String, String> sale = new LinkedHashMap<>(row);
        sale.put("checklist", "0");
        for (Map<String, String> c : owned("checklists", "user_id", value(row, "user_id"))) {
            if (value(c, "email").equals(value(row, "email"))) {
                sale.put("checklist", value(c, "all_checked"));
            }
        }
        return sale;
    }

    private static Map<String, String> user(String email) {
        for (Map<String, String> user : table("users")) {
            if (!email.trim().isEmpty() && value(user, "email").trim().equalsIgnoreCase(email.trim())) {
                return user;
            }
        }
        return null;
    }

    private static Map<String, String> account(Map<String, String> user) {
        return obj("status", "1", "f_name", value(user, "f_name"), "l_name", value(user, "l_name"),
                "email", value(user, "email"), "profile_img", value(user, "profile_img"));
    }

    private static Map<String, String> goal(String owner, String year, String month) {
        for (Map<String, String> g : owned("goals", "user_id", owner)) {
            if (year.equals(g.get("year")) && month.equals(g.get("month"))) {
                return g;
            }
        }
        return null;
    }

    private static void seedHelpVideos() throws IOException {
        File seed = new File(System.getProperty("basedir", System.getProperty("user.dir")), "stubs/help_videos.tsv");
        synchronized (LOCK) {
            for (String line : Files.readAllLines(seed.toPath(), StandardCharsets.UTF_8)) {
                String[] cells = line.split("\t");
                // Only lines that split into exactly two tab-separated cells and do not start with
                // "#" are seeded. Other lines are skipped without an error.
                if (cells.length == 2 && !line.startsWith("#")) {
                    insert("help_videos", obj("module_name", cells[0], "video_url", cells[1]));
                }
            }
        }
    }

    private static String stamp(String timeStamp) {
        // Only one trailing comma is removed, so "12," and "12" match, while "12,," becomes "12,"
        // and does not match "12".
        return timeStamp == null ? "" : timeStamp.endsWith(",") ? timeStamp.substring(0, timeStamp.length() - 1) : timeStamp;
    }

    private static String value(Map<String, String> map, String key) {
        String v = map.get(key);
        return v == null ? "" : v;
    }

    private static String[] keys(String spaced) {
        return spaced.split(" ");
    }

    @SuppressWarnings("unchecked")
    private static <V> Map<String, V> obj(Object... keysAndValues) {
        Map<String, V> map = new LinkedHashMap<>();
        // Arguments are read as key and value pairs. An odd count makes the last key read past the
        // end and throw.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], (V) keysAndValues[i + 1]);
        }
        return map;
    }
}
