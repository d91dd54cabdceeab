// Working replacement of the app's web service, which can't be had here. It answers every method
// that the app posts to, on 127.0.0.1, with its state in memory seeded from stubs/data.json, and
// serves the notice board's images from stubs/. Every answer carries resultStaus: Status false on
// success and true on failure, with Error, the text that the app shows.
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReplacementServer {

    private static final String STUBS = "stubs/";
    private static final String[] LOOKUPS = {"resultUserAttendance", "resultProductCategoryManager",
            "resultProductSubCategory", "resultModel", "resultModelColor", "resultCompetitionCompany"};

    private final HttpServer server;
    /** The seed from stubs/data.json, which the answers read; a test may change it. */
    public final JSONObject data;
    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    private final List<JSONObject> attendances = new ArrayList<>();
    private final List<JSONObject> stock = new ArrayList<>();
    private final List<JSONObject> sales = new ArrayList<>();
    private int nextStoreStockCaptureId = 1;

    /** The methods called so far, in order. */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    /** Each method's last request body. */
    public final Map<String, JSONObject> lastRequests = Collections.synchronizedMap(new LinkedHashMap<String, JSONObject>());
    /** LoginId to the push registration id it last sent. */
    public final Map<String, String> gcmRegistrations = new LinkedHashMap<>();
    /** Each competition sales submission as it was posted. */
    public final List<JSONObject> competitionSales = new ArrayList<>();

    private ReplacementServer(int port) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(STUBS + "data.json")), StandardCharsets.UTF_8));
        JSONArray seedUsers = data.getJSONArray("users");
        for (int i = 0; i < seedUsers.length(); i++) {
            users.put(seedUsers.getJSONObject(i).getString("LoginId"), seedUsers.getJSONObject(i));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on the given port of 127.0.0.1; 0 takes a free one. */
    public static ReplacementServer start(int port) throws IOException, JSONException {
        return new ReplacementServer(port);
    }

    /** The address that the app's base.url setting takes. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/InFocus/InFocusService.asmx/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "application/json";
        int code = 200;
        try {
            if (path.startsWith("/images/")) {
                body = Files.readAllBytes(Paths.get(STUBS + path.substring("/images/".length()).replace("/", "")));
                type = "image/png";
            } else {
                String method = path.substring(path.lastIndexOf('/') + 1);
                String request = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
                JSONObject requestObject = request.isEmpty() ? new JSONObject() : new JSONObject(request);
                lastRequests.put(method, requestObject);
                calls.add(method);
                JSONObject answer;
                synchronized (this) {
                    answer = answer(method, requestObject);
                }
                if (answer == null) {
                    code = 404;
                    body = ("No method " + method).getBytes(StandardCharsets.UTF_8);
                } else {
                    body = answer.toString().getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            code = 500;
            body = e.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private JSONObject answer(String method, JSONObject request) throws JSONException {
        switch (method) {
            case "SyncLogin":
                return syncLogin(request.getJSONObject("objEntity_SyncLogin"));
            case "SubmitForgetPassword":
                return submitForgetPassword(request.getJSONObject("objEntity_SyncLogin"));
            case "SubmitChangePassword":
                return submitChangePassword(request.getJSONObject("objEntity_SyncLogin"));
            case "SyncCommon":
                return syncCommon();
            case "SyncDashboard":
                return syncDashboard(request.getJSONObject("objEntity_UserManager"));
            case "SyncTargetVsAchievement":
                return syncTargetVsAchievement(request.getJSONObject("objEntity_UserManager"));
            case "SubmitGCMRegistrationUpdate":
                JSONObject registration = request.getJSONObject("objEntity_SubmitGCMRegistrationUpdate");
                gcmRegistrations.put(registration.getString("LoginId"), registration.getString("GCMRegistrationID"));
                return status(false, "Registration id updated.");
            case "SubmitAttendance":
                return submitAttendance(request.getJSONObject("objEntity_Attendance"));
            case "SubmitStoreStockCapture":
                return submitStoreStockCapture(request.getJSONObject("objEntity_StoreStockCapture"));
            case "SyncStoreStockReport_And_IMEINo":
                return syncStoreStockReport(request.getJSONObject("objEntity_UserManager"));
            case "SyncIMEINo":
                return syncIMEINo(request.getJSONObject("objEntity_UserManager"));
            case "SyncDynamicIMEINo":
                return syncDynamicIMEINo(request.getJSONObject("objEntity_DynamicIMEINo"));
            case "SubmitDailySalesCapture":
                return submitDailySalesCapture(request.getJSONObject("objEntity_DailySalesCapture"));
            case "SyncNoticeBoard":
                return syncNoticeBoard();
            case "SubmitCompetitionSalesTracking":
                competitionSales.add(request.getJSONObject("competitionSalesTracking"));
                return status(false, "Competition sales submitted successfully.");
            default:
                return null;
        }
    }

    private static JSONObject status(boolean failed, String error) throws JSONException {
        JSONObject status = new JSONObject();
        status.put("Status", failed);
        status.put("Error", error);
        return new JSONObject().put("resultStaus", status);
    }

    private JSONObject syncLogin(JSONObject login) throws JSONException {
        JSONObject user = users.get(login.optString("LoginId"));
        if (user == null || !user.getString("Password").equals(login.optString("Password"))) {
            return status(true, "Invalid user name or password.");
        }
        JSONObject answer = status(false, "Login successful.");
        answer.getJSONObject("resultStaus").put("IsFirstTimeLogin", user.getBoolean("IsFirstTimeLogin"));
        return answer;
    }

    private JSONObject submitForgetPassword(JSONObject login) throws JSONException {
        JSONObject user = users.get(login.optString("LoginId"));
        if (user == null || !user.getString("EmailId").equalsIgnoreCase(login.optString("EmailId").trim())) {
            return status(true, "User name and email id do not match.");
        }
        return status(false, "Your password has been sent to " + user.getString("EmailId") + ".");
    }

    private JSONObject submitChangePassword(JSONObject login) throws JSONException {
        JSONObject user = users.get(login.optString("LoginId"));
        if (user == null || !user.getString("Password").equals(login.optString("Password"))) {
            return status(true, "Old password is not correct.");
        }
        user.put("Password", login.getString("NewPassword"));
        user.put("IsFirstTimeLogin", false);
        return status(false, "Password changed successfully.");
    }

    private JSONObject syncCommon() throws JSONException {
        JSONObject answer = status(false, "");
        for (String key : LOOKUPS) {
            answer.put(key, data.getJSONArray(key));
        }
        return answer;
    }

    private JSONObject outletOf(JSONObject user) throws JSONException {
        JSONArray outlets = data.getJSONArray("outlets");
        for (int i = 0; i < outlets.length(); i++) {
            if (outlets.getJSONObject(i).getString("OutletId").equals(user.optString("OutletId"))) {
                return outlets.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject syncDashboard(JSONObject userManager) throws JSONException {
        JSONObject user = users.get(userManager.optString("LoginId"));
        if (user == null) {
            return status(true, "Unknown user.");
        }
        JSONObject answer = status(false, "");
        JSONObject outlet = outletOf(user);
        if (outlet != null) {
            JSONObject outletData = new JSONObject(outlet.toString()).put("UserName", user.getString("UserName"));
            answer.put("resultOutletData", new JSONArray().put(outletData));
        }
        // One count a kind of attendance, this month, under the kind's initials.
        JSONObject summary = new JSONObject();
        StringBuilder description = new StringBuilder();
        LocalDate monthStart = LocalDate.now().withDayOfMonth(1);
        JSONArray kinds = data.getJSONArray("resultUserAttendance");
        for (int i = 0; i < kinds.length(); i++) {
            String name = kinds.getJSONObject(i).getString("Attendance");
            String abbreviation = name.replaceAll("(\\w)\\w*\\s*", "$1");
            int count = 0;
            for (JSONObject attendance : attendances) {
                if (attendance.getString("LoginId").equals(user.getString("LoginId"))
                        && attendance.getString("Attendance").equals(kinds.getJSONObject(i).getString("AttendanceId"))
                        && !LocalDate.parse(attendance.getString("Date")).isBefore(monthStart)) {
                    count++;
                }
            }
            summary.put(abbreviation, String.valueOf(count));
            description.append(description.length() == 0 ? "" : ", ").append(abbreviation).append(": ").append(name);
        }
        summary.put("AbbreviationsDescription", description.toString());
        return answer.put("resultAttendanceSummaryData", summary);
    }

    private JSONObject model(String modelId) throws JSONException {
        JSONArray models = data.getJSONArray("resultModel");
        for (int i = 0; i < models.length(); i++) {
            if (models.getJSONObject(i).getString("ModelId").equals(modelId)) {
                return models.getJSONObject(i);
            }
        }
        return null;
    }

    /** Achievement counts this month's sales; LMTD counts last month's up to the same day. */
    private JSONObject syncTargetVsAchievement(JSONObject userManager) throws JSONException {
        String loginId = userManager.optString("LoginId");
        LocalDate today = LocalDate.now();
        LocalDate monthStart = today.withDayOfMonth(1);
        LocalDate lastMonthDay = today.minusMonths(1);
        JSONArray rows = new JSONArray();
        JSONArray targets = data.getJSONArray("targets");
        for (int i = 0; i < targets.length(); i++) {
            JSONObject target = targets.getJSONObject(i);
            if (!target.getString("LoginId").equals(loginId)) {
                continue;
            }
            int qty = 0, value = 0, lmtdQty = 0, lmtdValue = 0;
            for (JSONObject sale : sales) {
                if (!sale.getString("LoginId").equals(loginId) || !sale.getString("ModelID").equals(target.getString("ModelId"))) {
                    continue;
                }
                LocalDate date = LocalDate.parse(sale.getString("Date"));
                if (!date.isBefore(monthStart) && !date.isAfter(today)) {
                    qty++;
                    value += sale.getInt("Sellingprice");
                } else if (!date.isBefore(lastMonthDay.withDayOfMonth(1)) && !date.isAfter(lastMonthDay)) {
                    lmtdQty++;
                    lmtdValue += sale.getInt("Sellingprice");
                }
            }
            int targetQty = target.getInt("TargetQnty");
            JSONObject row = new JSONObject();
            row.put("ModelName", model(target.getString("ModelId")).getString("ModelName"));
            row.put("TargetQnty", String.valueOf(targetQty));
            row.put("TargetValue", target.getString("TargetValue"));
            row.put("AchievementQty", String.valueOf(qty));
            row.put("AchievementValue", String.valueOf(value));
            row.put("AchievementPercent", String.valueOf(targetQty == 0 ? 0 : qty * 100 / targetQty));
            row.put("LMTDQty", String.valueOf(lmtdQty));
            row.put("LMTDValue", String.valueOf(lmtdValue));
            rows.put(row);
        }
        return status(false, "").put("resultTargetVsAchievement", rows);
    }

    private JSONObject submitAttendance(JSONObject attendance) throws JSONException {
        JSONArray kinds = data.getJSONArray("resultUserAttendance");
        for (int i = 0; i < kinds.length(); i++) {
            if (kinds.getJSONObject(i).getString("AttendanceId").equals(attendance.optString("Attendance"))) {
                JSONObject record = new JSONObject(attendance.toString()).put("Date", LocalDate.now().toString());
                attendances.add(record);
                return status(false, kinds.getJSONObject(i).getString("Attendance") + " submitted successfully.");
            }
        }
        return status(true, "Unknown attendance type.");
    }

    private JSONObject submitStoreStockCapture(JSONObject capture) throws JSONException {
        String imei = capture.optString("IMEINO1");
        for (JSONObject item : stock) {
            if (item.getString("IMEINO1").equals(imei) && !item.getBoolean("Sold")) {
                return status(true, "IMEI " + imei + " is already in stock.");
            }
        }
        JSONObject item = new JSONObject(capture.toString());
        item.put("StoreStockCaptureID", String.valueOf(nextStoreStockCaptureId++));
        item.put("Sold", false);
        stock.add(item);
        return status(false, "Stock captured successfully.");
    }

    /** The unsold stock of an outlet, narrowed to a model and a colour where they are given. */
    private List<JSONObject> unsold(String outletId, String modelId, String modelColorId) throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject item : stock) {
            if (!item.getBoolean("Sold") && item.getString("OutletId").equals(outletId)
                    && (modelId == null || item.getString("ModelID").equals(modelId))
                    && (modelColorId == null || item.getString("ModelColorID").equals(modelColorId))) {
                items.add(item);
            }
        }
        return items;
    }

    private String outletIdOf(JSONObject userManager) {
        JSONObject user = users.get(userManager.optString("LoginId"));
        return user == null ? "" : user.optString("OutletId");
    }

    private JSONObject syncStoreStockReport(JSONObject userManager) throws JSONException {
        Map<String, Integer> quantities = new LinkedHashMap<>();
        for (JSONObject item : unsold(outletIdOf(userManager), null, null)) {
            quantities.merge(item.getString("ModelID"), 1, Integer::sum);
        }
        JSONArray rows = new JSONArray();
        for (Map.Entry<String, Integer> entry : quantities.entrySet()) {
            JSONObject model = model(entry.getKey());
            rows.put(new JSONObject().put("ModelID", entry.getKey())
                    .put("ModelName", model == null ? entry.getKey() : model.getString("ModelName"))
                    .put("Qty", String.valueOf(entry.getValue())));
        }
        return status(false, "").put("resultStoreStockReport", rows);
    }

    private JSONObject syncIMEINo(JSONObject userManager) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject item : unsold(outletIdOf(userManager), userManager.optString("ModelId"), null)) {
            rows.put(new JSONObject().put("IMEINO1", item.getString("IMEINO1")));
        }
        return status(false, "").put("resultIMEINO", rows);
    }

    private JSONObject syncDynamicIMEINo(JSONObject request) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject item : unsold(request.optString("outletid"), request.optString("Modelid"), request.optString("modelcolorid"))) {
            rows.put(new JSONObject().put("IMEINO", item.getString("IMEINO1")).put("StoreStockCaptureID", item.getString("StoreStockCaptureID")));
        }
        return status(false, "").put("resultDynamicIMEINO", rows);
    }

    private JSONObject submitDailySalesCapture(JSONObject sale) throws JSONException {
        for (JSONObject item : unsold(sale.optString("OutletId"), null, null)) {
            if (item.getString("StoreStockCaptureID").equals(sale.optString("IMEINO"))) {
                item.put("Sold", true);
                JSONObject record = new JSONObject(sale.toString());
                record.put("ModelID", item.getString("ModelID"));
                record.put("Sellingprice", Integer.parseInt(sale.getString("Sellingprice").trim()));
                record.put("Date", LocalDate.now().toString());
                sales.add(record);
                return status(false, "Sale of IMEI " + item.getString("IMEINO1") + " submitted successfully.");
            }
        }
        return status(true, "This IMEI is not in the outlet's stock.");
    }

    private JSONObject syncNoticeBoard() throws JSONException {
        JSONArray rows = new JSONArray();
        JSONArray notices = data.getJSONArray("notices");
        String root = baseUrl().substring(0, baseUrl().indexOf("/InFocus/"));
        for (int i = 0; i < notices.length(); i++) {
            JSONObject row = new JSONObject().put("TestMessage", notices.getJSONObject(i).getString("TestMessage"));
            if (notices.getJSONObject(i).has("Image")) {
                row.put("ImagePath", root + "/images/" + notices.getJSONObject(i).getString("Image"));
            }
            rows.put(row);
        }
        return status(false, "").put("resultNoticeBoard", rows);
    }
}
