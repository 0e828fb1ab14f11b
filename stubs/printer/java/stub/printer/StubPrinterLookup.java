// Stand-in for a label printer, for tests and tries only: a javax.print service named
// "Stub Label Printer" that takes raw bytes and keeps each job in a file of the folder named by the
// system property stub.printer.dir (default: <java.io.tmpdir>/stub-printer).
package stub.printer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.MultiDocPrintService;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.ServiceUIFactory;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.HashPrintJobAttributeSet;
import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.print.attribute.PrintJobAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.PrintServiceAttribute;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.attribute.standard.PrinterName;
import javax.print.event.PrintJobAttributeListener;
import javax.print.event.PrintJobListener;
import javax.print.event.PrintServiceAttributeListener;

/**
 * Offers one shared print service to every javax.print lookup, returned when the flavor asked for
 * is null or one of its two auto-sense byte flavors, with the attributes argument ignored; each
 * job reads the document's byte stream and writes it to a new job-*.prn temporary file in the
 * folder from stub.printer.dir.
 */
public class StubPrinterLookup extends PrintServiceLookup {

    static final PrintService PRINTER = new Printer();

    public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes) {
        return flavor == null || PRINTER.isDocFlavorSupported(flavor) ? getPrintServices() : new PrintService[0];
    }

    public PrintService[] getPrintServices() {
        return new PrintService[]{PRINTER};
    }

    public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes) {
        return new MultiDocPrintService[0];
    }

    public PrintService getDefaultPrintService() {
        return PRINTER;
    }

    static class Printer implements PrintService {
        public String getName() { return "Stub Label Printer"; }
        public DocPrintJob createPrintJob() { return new Job(); }
        public void addPrintServiceAttributeListener(PrintServiceAttributeListener l) { }
        public void removePrintServiceAttributeListener(PrintServiceAttributeListener l) { }
        public PrintServiceAttributeSet getAttributes() {
            return new HashPrintServiceAttributeSet(new PrinterName(getName(), null));
        }
        public <T extends PrintServiceAttribute> T getAttribute(Class<T> category) {
            return category.cast(getAttributes().get(category));
        }
        public DocFlavor[] getSupportedDocFlavors() {
            return new DocFlavor[]{DocFlavor.BYTE_ARRAY.AUTOSENSE, DocFlavor.INPUT_STREAM.AUTOSENSE};
        }
        public boolean isDocFlavorSupported(DocFlavor flavor) {
            return java.util.Arrays.asList(getSupportedDocFlavors()).contains(flavor);
        }
        public Class<?>[] getSupportedAttributeCategories() { return new Class<?>[0]; }
        public boolean isAttributeCategorySupported(Class<? extends Attribute> category) { return false; }
        public Object getDefaultAttributeValue(Class<? extends Attribute> category) { return null; }
        public Object getSupportedAttributeValues(Class<? extends Attribute> category, DocFlavor flavor,
                                                  AttributeSet attributes) { return null; }
        public boolean isAttributeValueSupported(Attribute attribute, DocFlavor flavor, AttributeSet attributes) {
            return false;
        }
        public AttributeSet getUnsupportedAttributes(DocFlavor flavor, AttributeSet attributes) { return null; }
        public ServiceUIFactory getServiceUIFactory() { return null; }
    }

    static class Job implements DocPrintJob {
        public PrintService getPrintService() { return PRINTER; }
        public PrintJobAttributeSet getAttributes() { return new HashPrintJobAttributeSet(); }
        public void addPrintJobListener(PrintJobListener l) { }
        public void removePrintJobListener(PrintJobListener l) { }
        public void addPrintJobAttributeListener(PrintJobAttributeListener l, PrintJobAttributeSet a) { }
        public void removePrintJobAttributeListener(PrintJobAttributeListener l) { }

        /**
         * The request attributes are ignored, and registered job listeners are never told of the
         * job, since the add methods above drop them.
         */
        public void print(Doc doc, PrintRequestAttributeSet attributes) throws PrintException {
            if (!PRINTER.isDocFlavorSupported(doc.getDocFlavor())) {
                throw new PrintException("unsupported flavor " + doc.getDocFlavor());
            }
            try {
                Path dir = Files.createDirectories(Paths.get(System.getProperty("stub.printer.dir",
                        Paths.get(System.getProperty("java.io.tmpdir"), "stub-printer").toString())));
                Files.write(Files.createTempFile(dir, "job-", ".prn"), doc.getStreamForBytes().readAllBytes());
            } catch (IOException e) {
                throw new PrintException(e);
            }
        }
    }
}
