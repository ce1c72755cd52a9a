package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class BackendServerTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = new BackendServer(0).start();
    }

    @After
    public void stop() {
        server.stop();
    }

    private JsonObject post(String path, String token, String form) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(server.url() + path))
                .header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(form));
        if (token != null) request.header("Authorization", "bearer " + token);
        String body = HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString()).body();
        return JsonParser.parseString(body).getAsJsonObject();
    }

    private String login() throws Exception {
        String code = post("/api/auth/send_code", null, "phone=13800000001").getAsJsonObject("data").get("code").getAsString();
        assertFalse(post("/api/auth/login", null, "phone=13800000001&code=x" + code).get("success").getAsBoolean());
        String token = post("/api/auth/login", null, "phone=13800000001&code=" + code).getAsJsonObject("data").get("access_token").getAsString();
        assertFalse("a code is accepted once", post("/api/auth/login", null, "phone=13800000001&code=" + code).get("success").getAsBoolean());
        return token;
    }

    @Test
    public void loginTokenGuardsProtectedCalls() throws Exception {
        assertFalse(post("/api/auth/send_code", null, "phone=19900000000").get("success").getAsBoolean());
        assertEquals(40001, post("/api/auth/information", null, "").get("code").getAsInt());
        String token = login();
        assertEquals(40001, post("/api/auth/information", token + "x", "").get("code").getAsInt());
        assertEquals("13800000001", post("/api/auth/information", token, "").getAsJsonObject("data").get("phone").getAsString());
        post("/api/auth/logout", token, "");
        assertEquals(40001, post("/api/auth/information", token, "").get("code").getAsInt());
    }

    @Test
    public void orderListFiltersAndPages() throws Exception {
        String token = login();
        JsonObject page = post("/api/order/list", token, "keyword=&page=2&limit=2&order_type=1").getAsJsonObject("data");
        assertEquals(4, page.get("total").getAsInt());
        assertEquals(List.of("1003", "1004"), ids(page));
        JsonObject stage = post("/api/order/list", token, "keyword=&page=1&limit=20&node_type=4&order_type=1").getAsJsonObject("data");
        assertEquals(1, stage.get("total").getAsInt());
        assertEquals(List.of("1001"), ids(stage));
    }

    private static List<String> ids(JsonObject page) {
        return page.getAsJsonArray("data").asList().stream().map(o -> o.getAsJsonObject().get("id").getAsString()).toList();
    }
}
