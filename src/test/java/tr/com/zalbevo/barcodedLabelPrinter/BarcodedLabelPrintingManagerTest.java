package tr.com.zalbevo.barcodedLabelPrinter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import tr.com.zalbevo.entity.Request;

class BarcodedLabelPrintingManagerTest {

    @Test
    void printsOneZplJobWithBarcodeOfData(@TempDir Path dir) throws Exception {
        System.setProperty("stub.printer.dir", dir.toString());
        System.setProperty("label.printer", "Stub Label Printer");
        Request request = new Request();
        request.BarcodeData = "DOC-2024-0042";

        assertEquals("BARCODED_LABEL_PRINT", new BarcodedLabelPrintingManager().printBarcodedLabel(request).RequestMethod);
        File[] jobs = dir.toFile().listFiles();
        assertEquals(1, jobs.length);
        String zpl = Files.readString(jobs[0].toPath());
        assertTrue(zpl.matches("(?s)\\^XA.*\\^BC[^^]*(\\^FH_)?\\^FDDOC-2024-0042\\^FS.*\\^XZ"), zpl);
    }

    @Test
    void requestWithoutDataAnswersError() throws Exception {
        assertEquals("ERROR", new BarcodedLabelPrintingManager().printBarcodedLabel(new Request()).RequestMethod);
    }
}
