package tr.com.zalbevo;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

class MainTest {

    @Test
    void servesJobsOverHttp() throws Exception {
        HttpServer server = Main.start(0);
        try {
            URI uri = URI.create("http://localhost:" + server.getAddress().getPort() + "/");
            HttpClient client = HttpClient.newHttpClient();
            String version = client.send(HttpRequest.newBuilder(uri)
                    .POST(HttpRequest.BodyPublishers.ofString("{\"method\":\"VERSION\"}")).build(),
                    HttpResponse.BodyHandlers.ofString()).body();
            assertTrue(version.contains("\"RequestMethod\":\"VERSION\""), version);
            String unknown = client.send(HttpRequest.newBuilder(uri)
                    .POST(HttpRequest.BodyPublishers.ofString("{\"Method\":\"NOPE\"}")).build(),
                    HttpResponse.BodyHandlers.ofString()).body();
            assertTrue(unknown.contains("\"Message\":\"Unknown Method\""), unknown);
            String status = client.send(HttpRequest.newBuilder(uri).GET().build(),
                    HttpResponse.BodyHandlers.ofString()).body();
            assertTrue(status.contains("Sign Servis is Working"), status);
        } finally {
            server.stop(0);
        }
    }
}
