package tr.com.zalbevo.scanner;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

import tr.com.zalbevo.entity.Request;
import tr.com.zalbevo.entity.Response;

// Scans through SANE's scanimage and keeps the scanned pages (PNG) in order for the page.
// System property scanner.saneConfigDir, when set, becomes SANE_CONFIG_DIR of scanimage.
public class ScannerManager {

    private static ScannerManager instance;
    private final List<byte[]> images = new ArrayList<>();

    interface Job {
        void run(Response response) throws Exception;
    }

    public static synchronized ScannerManager getInstance() {
        if (instance == null) {
            instance = new ScannerManager();
        }
        return instance;
    }

    public Response listDevices(Request request) {
        return answer("SCN_GET_DEVICES", r -> r.deviceList = devices());
    }

    public Response startScan(Request request) {
        return answer("SCAN", r -> {
            String device = request.DeviceName;
            if (device == null || device.isEmpty()) {
                List<String> devices = devices();
                if (devices.isEmpty()) {
                    throw new IOException("No scanner found.");
                }
                device = devices.get(0);
            }
            byte[] image = scanimage("-d", device, "--format=png");
            images.add(image);
            r.imageList = List.of(Base64.getEncoder().encodeToString(image));
        });
    }

    public Response getScannedImage() {
        return answer("GET_SCAN_DATA", r -> r.imageList = base64Images());
    }

    public Response getImage(Request request) {
        return answer("SCN_GET_IMAGE", r -> r.imageList = List.of(Base64.getEncoder().encodeToString(images.get(request.ImageIndex))));
    }

    public Response deleteImage(Request request) {
        return answer("SCN_DELETE_IMG", r -> images.remove(request.ImageIndex));
    }

    public Response clearAllImages(Request request) {
        return answer("SCN_CLEAR", r -> images.clear());
    }

    public Response rotateCw(Request request) {
        return answer("SCN_ROTATE_CW", r -> rotate(request.ImageIndex, true));
    }

    public Response rotateCcw(Request request) {
        return answer("SCN_ROTATE_CCW", r -> rotate(request.ImageIndex, false));
    }

    // one PDF of all kept images, a page of the image's size each
    public Response getScannedPdf(Request request) {
        return answer("SCN_GET_PDF", r -> {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Document document = new Document();
            document.setMargins(0, 0, 0, 0);
            PdfWriter.getInstance(document, out);
            for (byte[] bytes : images) {
                Image image = Image.getInstance(bytes);
                document.setPageSize(new Rectangle(image.getWidth(), image.getHeight()));
                if (document.isOpen()) {
                    document.newPage();
                } else {
                    document.open();
                }
                image.setAbsolutePosition(0, 0);
                document.add(image);
            }
            document.close();
            r.pdfData = Base64.getEncoder().encodeToString(out.toByteArray());
        });
    }

    // posts the kept images to UploadURL as a JSON array of Base64 PNGs
    public Response uploadImages(Request request) {
        return answer("SCN_UPLOAD", r -> {
            HttpResponse<String> answer = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(request.UploadURL))
                    .header("Content-Type", "application/json")
                    .POST(HttpRequest.BodyPublishers.ofString(new ObjectMapper().writeValueAsString(base64Images())))
                    .build(), HttpResponse.BodyHandlers.ofString());
            if (answer.statusCode() / 100 != 2) {
                throw new IOException("Upload failed: HTTP " + answer.statusCode());
            }
            r.Message = answer.body();
        });
    }

    // hands the page the images SCN_UPLOAD would post, for its JavaScript to upload them itself
    public Response uploadImagesJavaScript(Request request) {
        return answer("SCN_UPLOAD_JS", r -> r.imageList = base64Images());
    }

    private synchronized Response answer(String method, Job job) {
        Response response = new Response();
        try {
            job.run(response);
            response.RequestMethod = method;
        } catch (Exception e) {
            response.RequestMethod = "ERROR";
            response.Message = e.getMessage();
        }
        return response;
    }

    private List<String> devices() throws Exception {
        String list = new String(scanimage("-f", "%d%n")).trim();
        return list.isEmpty() ? new ArrayList<>() : Arrays.asList(list.split("\\R"));
    }

    private byte[] scanimage(String... args) throws Exception {
        List<String> command = new ArrayList<>(List.of("scanimage"));
        command.addAll(Arrays.asList(args));
        ProcessBuilder builder = new ProcessBuilder(command);
        String confDir = System.getProperty("scanner.saneConfigDir");
        if (confDir != null) {
            builder.environment().put("SANE_CONFIG_DIR", confDir);
        }
        Process process = builder.start();
        byte[] output = process.getInputStream().readAllBytes();
        String error = new String(process.getErrorStream().readAllBytes()).trim();
        if (process.waitFor() != 0) {
            throw new IOException(error);
        }
        return output;
    }

    private List<String> base64Images() {
        List<String> list = new ArrayList<>();
        for (byte[] image : images) {
            list.add(Base64.getEncoder().encodeToString(image));
        }
        return list;
    }

    // turns the kept image at index by 90 degrees, clockwise or counterclockwise
    private void rotate(int index, boolean clockwise) throws IOException {
        BufferedImage source = ImageIO.read(new ByteArrayInputStream(images.get(index)));
        int w = source.getWidth(), h = source.getHeight();
        BufferedImage target = new BufferedImage(source.getColorModel(),
                source.getRaster().createCompatibleWritableRaster(h, w), source.isAlphaPremultiplied(), null);
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                target.getRaster().setDataElements(clockwise ? h - 1 - y : y, clockwise ? x : w - 1 - x,
                        source.getRaster().getDataElements(x, y, null));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(target, "png", out);
        images.set(index, out.toByteArray());
    }
}
