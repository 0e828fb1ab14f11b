/*
 * Holds the ordered X509 child items of a key-info block. It is built either empty, for a new
 * element, or by parsing an existing DOM element. Parsing walks the child elements in document
 * order and turns each into the matching typed element by its local name. Children that match no
 * known name are logged and kept as X509UnknownElement. The static breakAfterFirst flag is shared
 * by every instance and, when set, limits both parsing and toString to the first child.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.BaseElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo.x509.X509CRL;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo.x509.X509Certificate;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo.x509.X509DataElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo.x509.X509IssuerSerial;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo.x509.X509SKI;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo.x509.X509SubjectName;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

public class X509Data extends BaseElement
		implements KeyInfoElement {

	/**
	 * Keeps the same order as the children in the DOM, because parsing and add both append at the
	 * end.
	 */
	private List<X509DataElement> elements = new ArrayList<X509DataElement>(1);

	public X509Data(Context aBaglam) {
		super(aBaglam);
		// A new element starts with a line break, and add writes another after each child it
		// appends.
		addLineBreak();
	}

	/**
	 * Static and mutable, so setting it changes parsing and toString for all instances at once.
	 */
	public static boolean breakAfterFirst = false;

	public X509Data(Element aElement, Context aContext) throws XMLSignatureException {
		super(aElement, aContext);
		List<Element> nl = XmlUtil.selectChildElements(aElement);

		for(Element e : nl) {
			parseChildElement(e, aContext);
			// With the flag set, later children are neither parsed nor counted, so getElementCount
			// is at most 1.
			if (breakAfterFirst)
				break;
		}
	}

	private static Logger log = LoggerFactory.getLogger(X509Data.class);

	/**
	 * Tests the tag against the table entries in a fixed order, and the first match wins. Every
	 * child adds exactly one list entry, so no child is dropped.
	 */
	private void parseChildElement(Element aElement, Context aContext) throws XMLSignatureException
	{
		String tagname = aElement.getLocalName();
		if (tagname.equals(localNames[ISSUER_SERIAL])) {
			elements.add(new X509IssuerSerial(aElement, aContext));
			return;
		}
		if (tagname.equals(localNames[SKI])) {
			elements.add(new X509SKI(aElement, aContext));
			return;
		}
		if (tagname.equals(localNames[SUBJECT_NAME])) {
			elements.add(new X509SubjectName(aElement, aContext));
			return;
		}
		if (tagname.equals(localNames[CERTIFICATE])) {
			elements.add(new X509Certificate(aElement, aContext));
			return;
		}
		if (tagname.equals(localNames[CRL])) {
			elements.add(new X509CRL(aElement, aContext));
			return;
		}
		// The fallback entry keeps a child with an unrecognised name in the list, so the element
		// count still matches the children that were read.
		log.warn(localNames[UNKNOWN] + aElement);
		elements.add(new X509UnknownElement(this, aElement, aContext, aElement));
	}

	public int getElementCount() {
		return elements.size();
	}

	public X509DataElement get(int aIndex) {
		// Throws IndexOutOfBoundsException unless 0 <= aIndex < getElementCount().
		return elements.get(aIndex);
	}

	/**
	 * Updates the list and the DOM together, so the object view and the XML stay in step.
	 */
	public void add(X509DataElement aElement) {
		elements.add(aElement);
		mElement.appendChild(aElement.getElement());
		addLineBreak();
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (X509DataElement element : elements) {
			// The separator goes before each entry, including the first; an empty list gives an
			// empty string.
			sb.append(localNames[INFO_SEPARATOR]).append(element);  
			if (breakAfterFirst)
				break;
		}
		return sb.toString();
	}

	/**
	 * Looked up only through the index constants below, so entry order must match those constants.
	 */
	private static final String[] localNames = {
		"", //ISSUER_SERIAL = 0;
		"", //CERTIFICATE = 1;
		"", //UNKNOWN = 2;
		"", //SKI = 3;
		"", //SUBJECT_NAME = 4;
		"", //CRL = 5;
		"", //LOCAL_NAME = 6;
		"" //INFO_SEPARATOR = 7;
		};

	
	private static final int ISSUER_SERIAL = 0;
	private static final int CERTIFICATE = 1;
	private static final int UNKNOWN = 2;
	private static final int SKI = 3;
	private static final int SUBJECT_NAME = 4;
	private static final int CRL = 5;
	private static final int LOCAL_NAME = 6;
	private static final int INFO_SEPARATOR = 7;
	

	public String getLocalName() {
		return localNames [LOCAL_NAME];
	}

}
