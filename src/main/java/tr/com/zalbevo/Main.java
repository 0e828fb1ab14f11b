package tr.com.zalbevo;

import java.net.URI;

import org.glassfish.jersey.jackson.JacksonFeature;
import org.glassfish.jersey.jdkhttp.JdkHttpServerFactory;
import org.glassfish.jersey.server.ResourceConfig;

import com.sun.net.httpserver.HttpServer;

import tr.com.zalbevo.rest.SingService;

// Starts the signing service: SingService on http://localhost:<port>/ (setting "port", default 8089)
public class Main {

    public static HttpServer start(int port) {
        ResourceConfig config = new ResourceConfig(SingService.class).register(JacksonFeature.class);
        return JdkHttpServerFactory.createHttpServer(URI.create("http://localhost:" + port + "/"), config);
    }

    public static void main(String[] args) {
        HttpServer server = start(Integer.getInteger("port", 8089));
        System.out.println("Sign service listening on " + server.getAddress());
    }
}
