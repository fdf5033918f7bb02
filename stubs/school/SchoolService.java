// Stand-in for the school's web service; run from the project's root: java stubs/school/SchoolService.java PORT
package school;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class SchoolService {

    public static final Map<String, String> devices = new HashMap<>();

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            Map<String, String> query = new HashMap<>();
            for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                query.put(pair.split("=")[0], URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
            }
            String answer = "";
            if (query.get("sid").equals("1")) {
                for (String account : Files.readAllLines(Paths.get("stubs/school/accounts.txt"))) {
                    String[] a = account.split(",");
                    if (a[0].equals(query.get("loginid")) && a[1].equals(query.get("loginpwd"))) {
                        answer += String.format(",{\"ServiceStatus\":\"100\",\"LogInId\":\"%1$s\",\"StudId\":\"%3$s\",\"StudentName\":\"%4$s\","
                                + "\"ClassName\":\"%5$s\",\"SectionName\":\"%6$s\",\"InstName\":\"%7$s\"}", (Object[]) a);
                    }
                }
                answer = "[" + (answer.isEmpty() ? "{\"ServiceStatus\":\"101\"}" : answer.substring(1)) + "]";
            } else if (query.get("sid").equals("16")) {
                devices.put(query.get("loginid"), query.get("deviceid"));
                answer = "[]";
            }
            byte[] body = answer.getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }
}
