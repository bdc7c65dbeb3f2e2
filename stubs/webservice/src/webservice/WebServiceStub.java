/*
 * Stand-in for the app's .asmx JSON web service, which can't be had here. It answers the
 * methods of the app's ApiInterface at http://127.0.0.1:<port>/webservice.asmx/<Method>?<query>
 * (or with a POST form), computing each reply from the data files in stubs/webservice/data and the request, and serves
 * files (media, certificates, exports) at /files/<name>. Tests start it in-process on a free
 * port; main() starts it alone: java webservice.WebServiceStub [port] [data folder].
 */
package webservice;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WebServiceStub {

    public final Data data;
    private final HttpServer server;
    private final Map<String, Object> targets = new HashMap<>();
    private final Map<String, Method> methods = new HashMap<>();
    /** Files made while running (exports, uploads), by name. */
    private final Map<String, byte[]> madeFiles = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        WebServiceStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                new File(args.length > 1 ? args[1] : "stubs/webservice/data"));
        System.out.println("Web service stand-in at " + stub.baseUrl());
    }

    /** Starts on 127.0.0.1 and the given port (0: a free one) with a fresh copy of the data. */
    public static WebServiceStub start(int port, File dataDir) throws IOException {
        return new WebServiceStub(port, dataDir);
    }

    private WebServiceStub(int port, File dataDir) throws IOException {
        data = new Data(dataDir);
        register(new AccountMethods(this));
        register(new RegisterMethods(this));
        register(new ContentMethods(this));
        register(new SearchMethods(this));
        register(new RapMethods(this));
        register(new ProfileMethods(this));
        register(new OrderMethods(this));
        register(new CartMethods(this));
        register(new SavedSearchMethods(this));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    private void register(Object target) {
        for (Method method : target.getClass().getDeclaredMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (java.lang.reflect.Modifier.isPublic(method.getModifiers()) && types.length == 1 && types[0] == Map.class) {
                methods.put(method.getName(), method);
                targets.put(method.getName(), target);
            }
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/webservice.asmx/";
    }

    public String fileUrl(String name) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/files/" + name;
    }

    /** Keeps bytes to be served at fileUrl(name). */
    public String publish(String name, byte[] bytes) {
        madeFiles.put(name, bytes);
        return fileUrl(name);
    }

    /** Publishes the rows' columns as a CSV file and answers its URL in ROW[0].Filepath. */
    public Object exportCsv(String name, String[] columns, List<Map<String, String>> rows) {
        StringBuilder csv = new StringBuilder(String.join(",", columns)).append("\r\n");
        for (Map<String, String> stone : rows) {
            List<String> cells = new ArrayList<>();
            for (String key : columns)
                cells.add("\"" + stone.getOrDefault(key, "").replace("\"", "\"\"") + "\"");
            csv.append(String.join(",", cells)).append("\r\n");
        }
        Map<String, String> row = new HashMap<>();
        row.put("Filepath", publish(name, csv.toString().getBytes(StandardCharsets.UTF_8)));
        List<Map<String, String>> reply = new ArrayList<>();
        reply.add(row);
        return Reply.ok("", reply);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        int status = 200;
        String type = "application/json; charset=utf-8";
        if (path.startsWith("/files/")) {
            String name = path.substring("/files/".length());
            File file = new File(data.dir, "files/" + name);
            body = madeFiles.containsKey(name) ? madeFiles.get(name) : file.isFile() ? Files.readAllBytes(file.toPath()) : null;
            if (body == null) {
                status = 404;
                body = new byte[0];
            }
            type = java.net.URLConnection.guessContentTypeFromName(name);
            if (type == null)
                type = "application/octet-stream";
        } else {
            String name = path.substring(path.lastIndexOf('/') + 1);
            Method method = methods.get(name);
            if (method == null) {
                status = 404;
                body = ("No method " + name).getBytes(StandardCharsets.UTF_8);
            } else {
                try {
                    Map<String, String> params = query(exchange.getRequestURI().getRawQuery());
                    // Login, Registration and ChangePassword send their fields as a POST form.
                    params.putAll(query(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                    Object reply = method.invoke(targets.get(name), params);
                    body = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    Throwable cause = e.getCause() != null ? e.getCause() : e;
                    cause.printStackTrace();
                    status = 500;
                    body = String.valueOf(cause).getBytes(StandardCharsets.UTF_8);
                }
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null || rawQuery.isEmpty())
            return query;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }
}
