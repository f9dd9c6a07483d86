/*
 * Stand-in for the platform servers the app talks to (api.service.example, api.vendor.example,
 * api.shop.example): one POST path, /Router/Rest/Post, that runs the operation named by "Method"
 * in the JSON body, and GET /uploads/<name> and /qr/<name> serving the files it stored. Its seed
 * data (accounts, merchants, orders, app version, files) is platform-data.json beside this file;
 * after loading, the state lives in memory.
 */
package platform;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

public class PlatformServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    static class User {
        String Account, Password, sooId, MerchantId;
    }

    static class Merchant {
        String MerchantId, MerchantNo, FirstPageUrl;
        JsonObject Info;
    }

    static class Order {
        String OrderId, OrderType, MerchantId;
        boolean Confirmed;
    }

    static class Seed {
        List<User> Accounts;
        List<Merchant> Merchants;
        List<Order> Orders;
        JsonObject AppVersion;
        Map<String, String> Files;
    }

    private final Seed data;
    private final File uploads;
    private final File qr;
    private final HttpServer server;
    private final Map<String, String> deviceNos = new HashMap<String, String>();
    private final List<Map<String, String>> feedback = new ArrayList<Map<String, String>>();
    private int fileCount;

    public static PlatformServer start(int port) throws IOException {
        return new PlatformServer(port);
    }

    private PlatformServer(int port) throws IOException {
        InputStream in = PlatformServer.class.getResourceAsStream("platform-data.json");
        if (in == null) {
            in = new FileInputStream("stubs/platform/platform-data.json");
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            data = GSON.fromJson(reader, Seed.class);
        }
        File dir = Files.createTempDirectory("platform").toFile();
        uploads = new File(dir, "uploads");
        qr = new File(dir, "qr");
        uploads.mkdir();
        qr.mkdir();
        for (Map.Entry<String, String> e : data.Files.entrySet()) {
            Files.write(new File(uploads, e.getKey()).toPath(), Base64.getDecoder().decode(e.getValue()));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/Router/Rest/Post", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                JsonObject reply;
                synchronized (PlatformServer.this) {
                    try {
                        Map<String, String> p = GSON.fromJson(new InputStreamReader(ex.getRequestBody(),
                                StandardCharsets.UTF_8), new TypeToken<Map<String, String>>() {}.getType());
                        reply = dispatch(p);
                    } catch (Exception e) {
                        reply = result(true, e.getMessage() != null ? e.getMessage() : e.toString(), null);
                    }
                }
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/uploads/", fileHandler(uploads));
        server.createContext("/qr/", fileHandler(qr));
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized boolean hasAccount(String account) {
        return user(account) != null;
    }

    public synchronized String getDeviceNo(String merchantId) {
        return deviceNos.get(merchantId);
    }

    /** Each entry is a CreateFeedback request: MerchantId and Content. */
    public synchronized List<Map<String, String>> getFeedback() {
        return new ArrayList<Map<String, String>>(feedback);
    }

    public synchronized boolean isOrderConfirmed(String orderId) {
        for (Order o : data.Orders) {
            if (o.OrderId.equals(orderId)) {
                return o.Confirmed;
            }
        }
        return false;
    }

    private JsonObject dispatch(Map<String, String> p) throws Exception {
        String method = p.get("Method");
        if ("Login".equals(method)) {
            User u = user(p.get("Account"));
            return u != null && u.Password.equals(p.get("Password")) ? userReply(u, null) : userReply(null, "账号或密码错误");
        } else if ("Register".equals(method)) {
            String account = p.get("Account");
            String password = p.get("Password");
            if (account == null || account.isEmpty() || password == null || password.isEmpty()) {
                return userReply(null, "账号和密码不能为空");
            }
            if (user(account) != null) {
                return userReply(null, "账号已存在");
            }
            User u = new User();
            u.Account = account;
            u.Password = password;
            u.sooId = UUID.randomUUID().toString();
            data.Accounts.add(u);
            return userReply(u, null);
        } else if ("GetHomePage".equals(method)) {
            User u = user(p.get("Account"));
            if (u == null || !u.sooId.equals(p.get("sooId"))) {
                throw new IllegalArgumentException("验证信息失效，请重新登录");
            }
            Merchant m = merchant(u.MerchantId);
            JsonObject home = new JsonObject();
            home.addProperty("PlatformMerchantId", m.MerchantId);
            home.addProperty("PlatformMerchantNo", m.MerchantNo);
            home.addProperty("FirstPageUrl", getUrl() + m.FirstPageUrl);
            return result(false, null, home);
        } else if ("GetAppVersion".equals(method)) {
            return result(false, null, absolute(data.AppVersion));
        } else if ("UploadFile".equals(method)) {
            Merchant m = merchant(p);
            byte[] bytes = Base64.getMimeDecoder().decode(p.get("FileContent"));
            String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(bytes));
            if (type == null || !type.startsWith("image/")) {
                throw new IllegalArgumentException("文件不是图片");
            }
            String name = m.MerchantId + "-" + (++fileCount) + "." + type.substring(6);
            Files.write(new File(uploads, name).toPath(), bytes);
            return result(false, null, new JsonPrimitive(getUrl() + "/uploads/" + name));
        } else if ("UpdateDeviceNo".equals(method)) {
            Merchant m = merchant(p);
            String deviceNo = p.get("DeviceNo");
            if (deviceNo == null || deviceNo.isEmpty()) {
                deviceNos.remove(m.MerchantId);
            } else {
                deviceNos.put(m.MerchantId, deviceNo);
            }
            return result(false, null, null);
        } else if ("GetMerchantShareWeiXinTicket".equals(method)) {
            Merchant m = merchant(p);
            BitMatrix matrix = new QRCodeWriter().encode(m.MerchantNo, BarcodeFormat.QR_CODE, 300, 300);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            File file = new File(qr, m.MerchantNo + ".png");
            ImageIO.write(image, "png", file);
            return result(false, null, new JsonPrimitive(getUrl() + "/qr/" + file.getName()));
        } else if ("ConfirmOrder".equals(method)) {
            Merchant m = merchant(p);
            for (Order o : data.Orders) {
                if (o.OrderId.equals(p.get("OrderId")) && o.MerchantId.equals(m.MerchantId) && !o.Confirmed) {
                    o.Confirmed = true;
                    return result(false, null, null);
                }
            }
            throw new IllegalArgumentException("订单不存在或已确认");
        } else if ("CreateFeedback".equals(method)) {
            Merchant m = merchant(p);
            Map<String, String> entry = new HashMap<String, String>();
            entry.put("MerchantId", m.MerchantId);
            entry.put("Content", p.get("Content"));
            feedback.add(entry);
            return result(false, null, null);
        } else if ("GetMerchantInfo".equals(method)) {
            return result(false, null, absolute(merchant(p).Info));
        }
        throw new IllegalArgumentException("未知的方法: " + method);
    }

    private User user(String account) {
        for (User u : data.Accounts) {
            if (u.Account.equals(account)) {
                return u;
            }
        }
        return null;
    }

    /** The request's merchant: UpdateDeviceNo may name it by its number. */
    private Merchant merchant(Map<String, String> p) {
        return merchant(p.containsKey("MerchantId") ? p.get("MerchantId") : p.get("MerchantNo"));
    }

    /** A merchant by its id or its number. */
    private Merchant merchant(String idOrNo) {
        for (Merchant m : data.Merchants) {
            if (m.MerchantId.equals(idOrNo) || m.MerchantNo.equals(idOrNo)) {
                return m;
            }
        }
        throw new IllegalArgumentException("商家不存在");
    }

    /** A copy whose server paths ("/...") are made absolute URLs on this server. */
    private JsonObject absolute(JsonObject o) {
        JsonObject copy = o.deepCopy();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getValue().isJsonPrimitive() && e.getValue().getAsString().startsWith("/")) {
                copy.addProperty(e.getKey(), getUrl() + e.getValue().getAsString());
            }
        }
        return copy;
    }

    private static JsonObject result(boolean isError, String errMsg, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("IsError", isError);
        r.addProperty("ErrCode", isError ? 1 : 0);
        r.addProperty("ErrMsg", errMsg);
        r.add("Data", data != null ? data : JsonNull.INSTANCE);
        return r;
    }

    /** The Login/Register reply; a null user is a refusal with errMsg. */
    private static JsonObject userReply(User u, String errMsg) {
        JsonObject r = new JsonObject();
        r.addProperty("IsSuccess", u != null);
        r.addProperty("IsError", u == null);
        r.addProperty("ErrMsg", errMsg);
        r.addProperty("Account", u != null ? u.Account : null);
        r.addProperty("sooId", u != null ? u.sooId : null);
        return r;
    }

    private static HttpHandler fileHandler(final File dir) {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                File file = new File(dir, new File(ex.getRequestURI().getPath()).getName());
                if (file.isFile()) {
                    send(ex, 200, URLConnection.guessContentTypeFromName(file.getName()), Files.readAllBytes(file.toPath()));
                } else {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
            }
        };
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        PlatformServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println(server.getUrl());
    }
}
