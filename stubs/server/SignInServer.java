/*
 * A stand-in for the app's HTTP backend, which can't be had here: a small working replacement
 * of its five servlets under /JavaWeb/servlet/, JDK only, keeping its data in memory.
 * It is not the real server.
 *
 * Start it by hand:   java [-Dname=value ...] stubs/server/SignInServer.java [port]   (8080 by default)
 * and point the app at it with -Dsignin.server=http://127.0.0.1:PORT. The tests start it in-process.
 * Its settings, system properties with defaults:
 *   signin.latitude, signin.longitude   the sign-in place (31.2304, 121.4737)
 *   signin.radius                       metres around that place where a sign-in counts (500)
 *   signin.hours                        the sign-in hours, FROM-TO in whole hours (0-24: all day)
 */
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

public class SignInServer {

    private static class Account {
        String password, employeeId, name = "";
        boolean female;
        int age;
        final List<String[]> signIns = new ArrayList<>(); // time, Imei, latitude, longitude
    }

    private final Map<String, Account> accounts = new HashMap<>(); // by phone number
    private final Map<String, String> tokens = new HashMap<>();    // token -> phone number
    private final double latitude = Double.parseDouble(System.getProperty("signin.latitude", "31.2304"));
    private final double longitude = Double.parseDouble(System.getProperty("signin.longitude", "121.4737"));
    private final double radius = Double.parseDouble(System.getProperty("signin.radius", "500"));
    private final String[] hours = System.getProperty("signin.hours", "0-24").split("-");

    public static void main(String[] args) throws IOException {
        HttpServer http = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("sign-in stand-in on http://127.0.0.1:" + http.getAddress().getPort());
    }

    /** Starts a new server with no data on the loopback address; port 0 takes a free one. */
    public static HttpServer start(int port) throws IOException {
        SignInServer s = new SignInServer();
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.on(http, "HandleRegister", s::register);
        s.on(http, "HandleLogIn", s::logIn);
        s.on(http, "HandleSignUp", s::signIn);
        s.on(http, "HandleRequestUserInfo", s::userInfo);
        s.on(http, "HandleSetUserInfo", s::setUserInfo);
        http.start();
        return http;
    }

    private void on(HttpServer http, String servlet, Function<Map<String, String>, String> handler) {
        http.createContext("/JavaWeb/servlet/" + servlet, exchange -> {
            Map<String, String> form = new HashMap<>();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            byte[] answer;
            synchronized (this) {
                answer = handler.apply(form).getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
    }

    private static String result(int code) {
        return "{\"result\":" + code + "}";
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private String register(Map<String, String> form) {
        String phone = form.get("RegisterAccount");
        if (accounts.containsKey(phone)) return result(222);
        Account account = new Account();
        account.password = form.get("Password");
        account.employeeId = form.get("EmployeeId");
        accounts.put(phone, account);
        return result(200);
    }

    private String logIn(Map<String, String> form) {
        Account account = accounts.get(form.get("LoginAccount"));
        if (account == null) return result(222);
        if (!account.password.equals(form.get("Password"))) return result(333);
        String token = UUID.randomUUID().toString();
        tokens.put(token, form.get("LoginAccount"));
        return "{\"result\":200,\"token\":" + quote(token) + "}";
    }

    private Account byToken(Map<String, String> form) {
        String phone = tokens.get(form.get("Token"));
        return phone == null ? null : accounts.get(phone);
    }

    private String signIn(Map<String, String> form) {
        Account account = byToken(form);
        if (account == null) return result(404);
        LocalDateTime now = LocalDateTime.now();
        if (now.getHour() < Integer.parseInt(hours[0]) || now.getHour() >= Integer.parseInt(hours[1])) return result(222);
        double lat = Double.parseDouble(form.get("Latitude"));
        double lng = Double.parseDouble(form.get("Longitude"));
        if (metres(lat, lng, latitude, longitude) > radius) return result(333);
        for (String[] done : account.signIns)
            if (LocalDateTime.parse(done[0]).toLocalDate().equals(now.toLocalDate())) return result(444);
        account.signIns.add(new String[]{now.toString(), form.get("Imei"), form.get("Latitude"), form.get("Longitude")});
        return result(200);
    }

    // great-circle distance (haversine)
    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private String userInfo(Map<String, String> form) {
        Account account = byToken(form);
        if (account == null) return result(404);
        return "{\"result\":200,\"phoneNum\":" + quote(tokens.get(form.get("Token")))
                + ",\"username\":" + quote(account.name) + ",\"employeeId\":" + quote(account.employeeId)
                + ",\"sex\":" + account.female + ",\"age\":" + account.age + "}";
    }

    private String setUserInfo(Map<String, String> form) {
        Account account = byToken(form);
        if (account == null) return result(404);
        account.name = form.get("UserName");
        account.female = Boolean.parseBoolean(form.get("Sex"));
        account.age = Integer.parseInt(form.get("Age"));
        return result(200);
    }
}
