package tr.gov.norverix.uekae.esya.api.pades;

import com.itextpdf.text.Rectangle;

// Where on which page a signature shows; without one the signature is invisible
public class VisibleSignature {

    private final int page;
    private final Rectangle rectangle;

    public VisibleSignature(int page, float llx, float lly, float urx, float ury) {
        this.page = page;
        this.rectangle = new Rectangle(llx, lly, urx, ury);
    }

    public int getPage() {
        return page;
    }

    public Rectangle getRectangle() {
        return rectangle;
    }
}
