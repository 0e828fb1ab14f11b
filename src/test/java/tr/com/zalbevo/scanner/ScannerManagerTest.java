package tr.com.zalbevo.scanner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.itextpdf.text.pdf.PdfReader;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.net.InetSocketAddress;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

import tr.com.zalbevo.entity.Request;
import tr.com.zalbevo.entity.Response;

// Runs on SANE's test backend (stubs/sane, set by pom.xml's scanner.saneConfigDir)
class ScannerManagerTest {

    ScannerManager scanner = ScannerManager.getInstance();

    static Request request(String device, int index, String url) {
        Request request = new Request();
        request.DeviceName = device;
        request.ImageIndex = index;
        request.UploadURL = url;
        return request;
    }

    static BufferedImage image(Response response) throws Exception {
        return ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(response.imageList.get(0))));
    }

    @Test
    void devicesAndErrors() {
        assertEquals(List.of("test:0", "test:1"), scanner.listDevices(request(null, 0, null)).deviceList);
        Response unknown = scanner.startScan(request("nodevice:0", 0, null));
        assertEquals("ERROR", unknown.RequestMethod);
        assertTrue(unknown.Message.contains("nodevice:0"), unknown.Message);
    }

    @Test
    void scanRotatePdfUploadDelete() throws Exception {
        scanner.clearAllImages(request(null, 0, null));
        assertEquals("SCAN", scanner.startScan(request(null, 0, null)).RequestMethod);
        BufferedImage scanned = image(scanner.startScan(request("test:1", 0, null)));
        assertEquals(List.of(157, 196), List.of(scanned.getWidth(), scanned.getHeight()));
        assertEquals(2, scanner.getScannedImage().imageList.size());

        assertEquals("SCN_ROTATE_CW", scanner.rotateCw(request(null, 1, null)).RequestMethod);
        BufferedImage rotated = image(scanner.getImage(request(null, 1, null)));
        assertEquals(List.of(196, 157), List.of(rotated.getWidth(), rotated.getHeight()));
        scanner.rotateCcw(request(null, 1, null));
        assertEquals(157, image(scanner.getImage(request(null, 1, null))).getWidth());
        assertEquals("ERROR", scanner.getImage(request(null, 5, null)).RequestMethod);

        assertEquals(2, new PdfReader(Base64.getDecoder().decode(scanner.getScannedPdf(null).pdfData)).getNumberOfPages());

        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        StringBuilder received = new StringBuilder();
        server.createContext("/", exchange -> {
            received.append(new String(exchange.getRequestBody().readAllBytes()));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://localhost:" + server.getAddress().getPort() + "/up";
            assertEquals("SCN_UPLOAD", scanner.uploadImages(request(null, 0, url)).RequestMethod);
        } finally {
            server.stop(0);
        }
        assertEquals(scanner.uploadImagesJavaScript(null).imageList,
                new ObjectMapper().readValue(received.toString(), List.class));

        scanner.deleteImage(request(null, 0, null));
        assertEquals(1, scanner.getScannedImage().imageList.size());
        scanner.clearAllImages(null);
        assertEquals(0, scanner.getScannedImage().imageList.size());
    }
}
