package tr.com.zalbevo.barcodedLabelPrinter;

import java.nio.charset.StandardCharsets;

import javax.print.DocFlavor;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;

import tr.com.zalbevo.entity.Request;
import tr.com.zalbevo.entity.Response;

// Prints a Code 128 label (ZPL) of the request's BarcodeData, with its text under the bars, as raw
// bytes to the printer named by the system property label.printer, or to the default printer
public class BarcodedLabelPrintingManager {

    public Response printBarcodedLabel(Request request) throws PrintException {
        Response response = new Response();
        response.RequestMethod = "BARCODED_LABEL_PRINT";
        PrintService printer = findPrinter(System.getProperty("label.printer"));
        if (request.BarcodeData == null || request.BarcodeData.isEmpty() || printer == null) {
            response.RequestMethod = "ERROR";
            response.Message = printer == null ? "Label printer not found" : "No barcode data";
            return response;
        }
        // ^FH_ makes _hh stand for a byte, so ^ ~ _ in the data cannot break the field
        String data = request.BarcodeData.replace("_", "_5F").replace("^", "_5E").replace("~", "_7E");
        String zpl = "^XA^CI28^FO50,50^BY2^BCN,100,Y,N,N^FH_^FD" + data + "^FS^XZ";
        printer.createPrintJob().print(new SimpleDoc(zpl.getBytes(StandardCharsets.UTF_8),
                DocFlavor.BYTE_ARRAY.AUTOSENSE, null), null);
        return response;
    }

    private PrintService findPrinter(String name) {
        if (name == null || name.isEmpty()) {
            return PrintServiceLookup.lookupDefaultPrintService();
        }
        for (PrintService s : PrintServiceLookup.lookupPrintServices(DocFlavor.BYTE_ARRAY.AUTOSENSE, null)) {
            if (s.getName().equals(name)) {
                return s;
            }
        }
        return null;
    }
}
