/*
 * Helper routines for building, searching, reading and serializing W3C DOM trees in XML signature
 * handling. The string literals the methods need are kept in static tables that are unmasked once
 * when the class loads, so every method reads values that are already unmasked. Serialization goes
 * through Canonicalizer, and Constants.DEFAULT_REFERENCE_C14N is used when no method is given.
 * Failures are rethrown as XMLSignatureException or ESYAException. All methods are static, share
 * only the load-time tables, and work on the nodes passed in.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.util;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.util.Base64;
import tr.gov.norverix.uekae.esya.api.xmlsignature.C14nMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.c14n.Canonicalizer;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.xml.NodeListImpl;

/**
 * The tables below are filled during class initialization, before any method can run.
 */
public class XmlUtil 
{

    // String constants are stored XOR-masked and unmasked when the class is loaded
    private static final String[] strings = decryptAll(new String[] {
        "", "", "", "", "", "", "",
        "", "", "", "", "", "", "",
        "", "", "", "", "", "", "",
        "", "", "", "", "", "", "",
    });

    // Search for ID attribute names in order:
    private static final String[] idAttributeNames = decryptAll(new String[] {
        "", "", "",
    });

    /**
     * getBytes() uses the platform default charset, so the bytes written before canonical output
     * depend on the JVM's default encoding.
     */
    private static final byte[] preamble = decrypt("").getBytes();

    /**
     * Unmasks in place: each slot of the given array is overwritten and the same array is
     * returned.
     */
    private static String[] decryptAll(String[] aEncoded) {
        for (int i = 0; i < aEncoded.length; i++) {
            aEncoded[i] = decrypt(aEncoded[i]);
        }
        return aEncoded;
    }

    /**
     * Each character is XORed with a key chosen by its index modulo 5 from a fixed cycle of five
     * values. For example, index 7 gives 7 % 5 = 2 and uses key 3. Because XOR is its own inverse,
     * applying this twice returns the input. The result is interned, so equal constants share one
     * String instance.
     */
    private static String decrypt(String aEncoded) {
        char[] chars = aEncoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 49;
                break;
            case 1:
                key = 109;
                break;
            case 2:
                key = 3;
                break;
            case 3:
                key = 65;
                break;
            default:
                key = 105;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Returns aNode itself when it is already an element, otherwise the first following element
     * sibling, skipping text, comments and similar nodes. Returns null when aNode is null or the
     * sibling chain ends first.
     */
    public static Element getNextElement(Node aNode) {
        while (aNode != null && aNode.getNodeType() != Node.ELEMENT_NODE)
            aNode = aNode.getNextSibling();

        return (Element)aNode;
    }

    public static void removeChildren(Element aElement) {
        Node child;
        // Always removes the current first child, so the loop ends once the element is empty and
        // never follows the sibling links of removed nodes.
        while ( (child=aElement.getFirstChild()) != null ) {
            aElement.removeChild(child);
        }
    }

    public static void addLineBreak(Element aElement) {
        Document doc = aElement.getOwnerDocument();
        // The newline text node becomes the element's last child, and it is created by the owner
        // document so it can be attached.
        aElement.appendChild(doc.createTextNode("\n"));
    }

    public static Element createDSctx(Document aDocument, String aPrefix, String aNamespaceURI) {
        // A null, empty or whitespace-only prefix is rejected with IllegalArgumentException before
        // the document is touched.
        if (aPrefix == null || aPrefix.trim().length() == 0)
            throw new IllegalArgumentException(strings[7]);

        // The element has no namespace and is not attached anywhere. The trimmed prefix is joined
        // to a fixed string to form the qualified name of an attribute whose value is
        // aNamespaceURI.
        Element result = aDocument.createElementNS(null, strings[5]);
        result.setAttributeNS(strings[6],
                                   strings[8] + aPrefix.trim(),
                                   aNamespaceURI);
        return result;
    }

    /**
     * aPrefix must be non-null because trim is called on it. An existing attribute with the same
     * namespace and local name is replaced.
     */
    public static void addNSAttribute(Element aElement, String aPrefix, String aNS) {
        aElement.setAttributeNS(strings[12],
                                strings[11] + aPrefix.trim(),
                                aNS);
    }

    /**
     * Escapes text for inclusion within an XML document.
     */
    public static String escapeXMLData(String aText) {

        StringBuilder xml = new StringBuilder();

        StringCharacterIterator it = new StringCharacterIterator(aText);
        // For an empty input, current() returns DONE at once, so the result is an empty string.
        char c = it.current();

        while( c != CharacterIterator.DONE )
        {
            // Each of the five markup characters is replaced by its table entry and every other
            // character is copied unchanged. For example, a<b becomes 'a', then entry 0, then 'b'.
            switch (c) {
            case '<':
                xml.append(strings[0]);
                break;
            case '>':
                xml.append(strings[2]);
                break;
            case '\"':
                xml.append(strings[1]);
                break;
            case '\'':
                xml.append(strings[4]);
                break;
            case '&':
                xml.append(strings[3]);
                break;
            default:
                xml.append(c);
            }

            c = it.next();
        }

        return xml.toString();
    }

   /**
    * Works in two passes. The first checks the default id attribute and hands nested elements back
    * to this method, so deeper elements get both checks. Only when that pass finds nothing is the
    * tree searched again by the alternative names. Returns null when no element carries the value.
    */
   public static Element findByIdAttr(Element aRoot, String aAttributeValue) {
        Element result = findByDefaultIdAttr( aRoot, aAttributeValue );
        if ( result == null) {
            result = findByIdAttrNames( aRoot, aAttributeValue );
        }
        return result;
    }

    private static Element findByDefaultIdAttr(Element aRoot, String aAttributeValue) 
	{
        // A match on aRoot is returned before any element below it is examined.
        String id = aRoot.getAttribute(strings[9]);
        if ( id != null && id.equals(aAttributeValue) ) {
            return aRoot;
        }

        NodeList children = aRoot.getElementsByTagName("");
        for ( int i = 0; i < children.getLength(); i++) {
            // Each element is searched through findByIdAttr, not this method, and the first
            // non-null result ends the loop.
            Element result = findByIdAttr((Element)children.item(i), aAttributeValue);
            if ( result != null) {
                return result;
            }
        }

        return null;
    }

    private static Element findByIdAttrNames(Element aRoot, String aAttributeValue) {
        // The names are tried on aRoot in array order before descending, so a match on aRoot beats
        // any match below it.
        for (int i = 0; i < idAttributeNames.length; i++ ) {
            String id = aRoot.getAttribute(idAttributeNames[i]);
            if ( id != null && id.equals(aAttributeValue) ) {
                return aRoot;
            }
        }

        NodeList children = aRoot.getElementsByTagName("");
        for ( int i = 0; i < children.getLength(); i++) {
            Element result = findByIdAttrNames((Element)children.item(i), aAttributeValue);
            if ( result != null) {
                return result;
            }
        }

        return null;
    }

    /**
     * Only items of type TEXT_NODE contribute, so CDATA sections, elements and other node types
     * are skipped. An empty list yields an empty string.
     */
    public static String getText(NodeList aList) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < aList.getLength(); i++) {
            Node temp = aList.item(i);

            if (temp.getNodeType() == Node.TEXT_NODE) {
                Text t = (Text)temp;
                result.append(t.getData());
            }
        }

        return result.toString();
    }

	/**
	 * Concatenates only direct text children in sibling order; text inside nested elements is left
	 * out, so <a>x<b>y</b>z</a> gives "xz".
	 */
	public static String getText(Element aElement) 
	{
       Node n = aElement.getFirstChild();
       StringBuffer result = new StringBuffer();
       while (n != null) 
	   {
          if (n.getNodeType() == Node.TEXT_NODE) 
		  {
             Text t = (Text)n;
             result.append(t.getData());
          }
          n = n.getNextSibling();
       }
       return result.toString();
    }

    public static byte[] getBase64DecodedText(Element aElement) throws XMLSignatureException {
        String textData = getText(aElement);
        try {
            // Any exception from the decoder, whatever its type, is wrapped in
            // XMLSignatureException with the original as its cause.
            return Base64.decode(textData);
        }
        catch (Exception ex) {
            throw new XMLSignatureException(ex, strings[18]);
        }
    }

    public static void setBase64EncodedText(Element aElement, byte[] aValue) 
	{
        Node n = aElement.getFirstChild();
        while ( n != null) 
		{
            // The next sibling is read before removal because a removed node no longer links to
            // its former siblings.
            Node next = n.getNextSibling();
            aElement.removeChild(n);
            n = next;
        }

        // A null value leaves the element with no children at all, not even an empty text node.
        if (aValue == null) {
            return;
        }

        String base64Data = Base64.encode(aValue);

        Document doc = aElement.getOwnerDocument();
        aElement.appendChild(doc.createTextNode(base64Data));
    }

     /**
      * Get child elements
     */
    public static List<Element> selectChildElements(Element aElement) {
        // Only direct children are returned, in document order. A childless element gives an empty
        // list.
        List<Element> ret = new ArrayList<Element>();
        NodeList cList = aElement.getChildNodes();
        for (int i=0; i<cList.getLength(); i++) {
            Node n = cList.item(i);
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                ret.add((Element)n);
            }
        }
        return ret;
    }

    /**
     * Takes at least one sibling element as input.
     * Returns all elements with matching namespace URI and local name
     */
    public static Element[] selectNodes(Node aSibling, String aNS, String aName) 
	{
        // Matches go into a buffer that starts at 20 slots and grows fourfold whenever it fills:
        // the 20th match grows it to 80, the 80th to 320. The result is copied into an array of
        // exactly the match count, so no match yields a zero-length array. Scanning follows
        // getNextSibling only, so children are not searched.
        int found = 0;
        int current_size = 20;
        Element[] ret = new Element[ current_size ];

        while (aSibling != null) {
            if (isNamespaceElement(aSibling, aName, aNS)) {
                ret[found ++] = (Element)aSibling;
                // Growing right after the store keeps a free slot for the next match, so
                // ret[found++] never runs past the array.
                if ( current_size <= found) {
                    Element[] temp_array = new Element[ 4 * current_size ];
                    System.arraycopy(ret, 0, temp_array, 0, current_size);
                    ret = temp_array;
                    current_size = 4 * current_size;
                }
            }
            aSibling = aSibling.getNextSibling();
        }
        Element[] ret_final = new Element[found];
        System.arraycopy(ret, 0, ret_final, 0, found);
        return ret_final;
    }

    /**
     * Scans aSibling and its following siblings only, returning the first one isNamespaceElement
     * accepts, or null.
     */
    public static Element selectFirstElement(Node aSibling, String aNS, String aName) {
        while (aSibling != null) {
            if (isNamespaceElement(aSibling, aName, aNS)) {
                return (Element) aSibling;
            }
            aSibling = aSibling.getNextSibling();
        }
        return null;
    }

    public static Element selectFirstElementNoNS(Node aSibling, String aName) {
        while (aSibling != null) {
            // Only the local name is compared and the namespace is ignored. Nodes whose
            // getLocalName() is null, such as text nodes, are skipped.
            if ((aSibling.getLocalName() != null) && aSibling.getLocalName().equals(aName)) {
                return (Element) aSibling;
            }
            aSibling = aSibling.getNextSibling();
        }
        return null;
    }


    public static boolean isNamespaceElement(Node aNode, String aType, String aNS) {
        if (aNode == null || aNode.getNamespaceURI() == null) {
            return false;
        }

        // The namespace URI only has to begin with aNS, while the local name must match exactly. A
        // null node or a node without a namespace URI never matches.
        if (!aNode.getNamespaceURI().startsWith(aNS)) {
            return false;
        }

        if (!aNode.getLocalName().equals(aType)) {
            return false;
        }
        return true;
    }

    /**
     * Walks upward from aDescendantOrSelf until it meets aCtx or runs out of parents. If both
     * arguments are null, the identity check returns true.
     */
    public static boolean isDescendantOrSelf(Node aCtx, Node aDescendantOrSelf) 
	{

        if ( aCtx == aDescendantOrSelf) {
            return true;
        }

        Node parent = aDescendantOrSelf;
        while (true) {
            if (parent == null) {
                return false;
            }
            if (parent == aCtx) {
                return true;
            }
			// A DOM Attr has no parent node, so the walk continues from its owner element. An
			// attribute of an element inside aCtx therefore counts as a descendant.
			if (parent.getNodeType() == Node.ATTRIBUTE_NODE) {
                parent = ((Attr) parent).getOwnerElement();
            }
            else {
				parent = parent.getParentNode();
            }
        }
    }

    public static byte[] outputDOM(NodeList aNodeList, C14nMethod aC14nMethod) throws XMLSignatureException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
		C14nMethod c14nMethod = aC14nMethod;
		if (c14nMethod == null) {
            c14nMethod = Constants.DEFAULT_REFERENCE_C14N;
        }			
        try {
            Canonicalizer c = Canonicalizer.getInstance(c14nMethod.getURL());
            // The list is canonicalized as an explicit XPath node set, not as a subtree; any
            // exception is rethrown as XMLSignatureException.
            byte[] canon = c.canonicalizeXPathNodeSet( aNodeList );

            baos.write(canon);
        }
        catch (Exception ex) {
            throw new XMLSignatureException(ex, strings[27], strings[26]);
        }
        return baos.toByteArray();
    }

    public static byte[] outputDOM( Node aNode, C14nMethod aC14nMethod ) throws XMLSignatureException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
		C14nMethod c14nMethod = aC14nMethod;
		if (c14nMethod == null) {
            c14nMethod = Constants.DEFAULT_REFERENCE_C14N;
        }
		// No preamble is written, so the bytes are exactly the canonical form of aNode's subtree.
		outputDOM( aNode, c14nMethod, baos, false );
        return baos.toByteArray();
    }

    public static void outputDOM(Node aNode, C14nMethod aC14nMethod, OutputStream aOutputStream, boolean doPreamble)
            throws XMLSignatureException
        {

        C14nMethod c14nMethod = aC14nMethod;
        if (c14nMethod == null) {
            c14nMethod = Constants.DEFAULT_REFERENCE_C14N;
        }

        try {
            // The preamble is written before canonicalization starts, so on failure the stream may
            // already hold it. The stream is neither flushed nor closed here.
            if (doPreamble) {
                aOutputStream.write(preamble);
            }
            Canonicalizer c = Canonicalizer.getInstance(c14nMethod.getURL());
            byte[] canon = c.canonicalizeSubtree(aNode);

            aOutputStream.write(canon);
        } catch (Exception ex) {
            // Exceptions from writing or canonicalizing are wrapped together with aNode.
            throw new XMLSignatureException(ex, strings[10], aNode);
        }
    }

    public static XMLGregorianCalendar createDate() throws ESYAException {
        XMLGregorianCalendar ret = null;
        try {
            // Uses the current instant in the JVM default time zone. A missing DatatypeFactory
            // implementation surfaces as a checked ESYAException.
            GregorianCalendar cal = new GregorianCalendar();
            DatatypeFactory myFac = DatatypeFactory.newInstance();
            ret = myFac.newXMLGregorianCalendar(cal);
        } catch (DatatypeConfigurationException e) {
            throw new ESYAException( strings[13], e);
        }
        return ret;
    }

    public static XMLGregorianCalendar createDate(Calendar aDate){
        XMLGregorianCalendar ret = null;
        try {
            GregorianCalendar cal = new GregorianCalendar();
            // Only the instant of aDate is copied, so the result carries the default time zone
            // rather than aDate's zone. A factory failure becomes an unchecked Error.
            cal.setTime(aDate.getTime());
            DatatypeFactory myFac =  DatatypeFactory.newInstance();
            ret = myFac.newXMLGregorianCalendar(cal);
        } catch (DatatypeConfigurationException e) {
            throw new Error(e);
        }
        return ret;
    }

    public static XMLGregorianCalendar getDate(Element aElement) throws XMLSignatureException 
	{
        String str = getText(aElement);
        XMLGregorianCalendar ret = null;
        try {
            DatatypeFactory myFac =  DatatypeFactory.newInstance();
            // The element's direct text is parsed as an XML Schema lexical date or time value. Any
            // Throwable is wrapped, with the offending text appended to the message.
            ret = myFac.newXMLGregorianCalendar(str);
        } catch (Throwable e) {
            throw new XMLSignatureException(e, strings[14] + str);
        }
        return ret;
    }

    /**
     * Adds an empty attribute to the document element if it is not present,
     * then propagates attributes down the tree.
     */
    public static void circumventBug2650(Document aDocument)
    {
        Element documentElement = aDocument.getDocumentElement();

        Attr attr = documentElement.getAttributeNodeNS(
            strings[21], strings[19]);

        // The attribute is added with an empty value only when it is absent, so an existing value
        // is never overwritten.
        if (attr == null)
        {
            documentElement.setAttributeNS(strings[22],
                strings[20], "");
        }
        // Propagation runs over the whole document, starting at the Document node.
        circumventBug2650internal( aDocument );
    }

    /**
     * Walks the tree and copies each element's attributes of a given namespace
     * to its child elements that do not have them yet.
     */
    public static void circumventBug2650internal( Node aNode )
    {
        // e tracks the node whose children are being walked and firstChild the next node to visit;
        // together they give an iterative pre-order walk without recursion.
        Node e = null;
        Node firstChild = null;
        loop_label:
        while ( true )
        {
            switch ( aNode.getNodeType() )
            {
                case Node.ELEMENT_NODE:
                    Element element = ( Element ) aNode;
                    // A childless element has nothing to receive attributes. e and firstChild keep
                    // their pending values, so the walk moves on to the next sibling.
                    if ( !element.hasChildNodes() )
                    {
                        break;
                    }
                    if ( element.hasAttributes() )
                    {
                        NamedNodeMap attrs = element.getAttributes();
                        int length = attrs.getLength();

                        for ( Node child = element.getFirstChild(); child != null; child = child.getNextSibling() )
                        {
                            if ( child.getNodeType() != Node.ELEMENT_NODE )
                            {
                                continue;
                            }
                            Element childElement = ( Element ) child;
                            for ( int i = 0; i < length; i++ )
                            {
                                Attr attr = ( Attr ) attrs.item( i );

                                // Only attributes in one fixed namespace are copied, and a child
                                // keeps any value it already has for the same local name. Parents
                                // are visited before children, so copied attributes spread on to
                                // every descendant element.
                                if ( strings[17].equals( attr.getNamespaceURI() ) )
                                {
                                    if ( !childElement.hasAttributeNS(strings[15],
                                            attr.getLocalName() ) )
                                    {
                                        childElement.setAttributeNS(strings[16], attr.getName(), attr.getNodeValue() );
                                    }
                                }
                            }
                        }
                    }
                    e = aNode;
                    firstChild = aNode.getFirstChild();
                    break;
                case Node.ENTITY_REFERENCE_NODE:
                case Node.DOCUMENT_NODE:
                    e = aNode;
                    firstChild = e.getFirstChild();
                    break;
            }
            // When no node is pending, the walk climbs: it takes e's next sibling and moves e to
            // its parent, repeating until a sibling is found. For <r><a><b/></a><c/></r>, the
            // climb after b yields c.
            while ( firstChild == null && e != null )
            {
                firstChild = e.getNextSibling();
                e = e.getParentNode();
            }
            // Null here means the climb went past the top of the tree, which ends the walk.
            if ( firstChild == null )
            {
                break loop_label;
            }
            aNode = firstChild;
            // Preloading the new node's next sibling gives the climb its starting point if this
            // node adds no children.
            firstChild = aNode.getNextSibling();
        }
    }

    /**
     * Evaluates a fixed XPath expression against the given root node.
     * 
     * @param aRootNode
     *            The node the expression is evaluated against.
     * @return The selected nodes.
     */
    public static NodeList extract(Node aRootNode) throws XMLSignatureException {
        try {
            // A new XPath object is built and the expression compiled on every call. The error
            // message includes aRootNode's string form.
            XPath xpath = XPathFactory.newInstance().newXPath();
            XPathExpression expression = xpath.compile(strings[25]);
            NodeList nodes = (NodeList) expression.evaluate(aRootNode,
                    XPathConstants.NODESET);
            return nodes;
        } catch (Exception ex) {
            throw new XMLSignatureException(ex, strings[23]
                    + aRootNode + strings[24]);
        }
    }

    public static NodeList getNodeSet(Node rootNode, boolean withComments)
    {
        // Builds a flat list in document order: each element followed by its attributes, then its
        // content. The Document node and its doctype are left out, and comments appear only when
        // withComments is true.
        List<Node> output = new ArrayList<Node>();
        collectNodeSet(rootNode, output, withComments);
        return new NodeListImpl(output);
    }

    private static void collectNodeSet(Node currentNode, List<Node> output, boolean withComments)
    {
        switch (currentNode.getNodeType()) {

            case Node.ELEMENT_NODE: {
                // Attributes are added directly after their element and before any of its
                // children.
                output.add(currentNode);
                Element currentElement = (Element)currentNode;
                if (currentElement.hasAttributes()) {
                    NamedNodeMap attributes = currentNode.getAttributes();
                    for (int i = 0; i < attributes.getLength(); i++) {
                        output.add(attributes.item(i));
                    }
                }
                break;
            }

            case Node.COMMENT_NODE: {
                if (withComments) {
                    // Collect comments only if requested
                    output.add(currentNode);
                }

                // Already done comment node
                return;
            }

            case Node.DOCUMENT_NODE: {
                // Traverse further
                break;
            }

            case Node.DOCUMENT_TYPE_NODE: {
                // Do not include DocumentType nodes
                return;
            }

            // Other node types, such as processing instructions and CDATA sections, are added but
            // not descended into.
            default: {
                // Always collect all other node types
                output.add(currentNode);

                // Already done other node
                return;
            }
        }

        // Traverse all children nodes
        Node childNode = currentNode.getFirstChild();
        while (childNode != null) {

            // Collect the first of adjacent text nodes
            if (childNode.getNodeType() == Node.TEXT_NODE) {
                // A run of adjacent text nodes is represented by its first node only. For children
                // [text "a", text "b", element x], the list gets "a" and then x's nodes.
                output.add(childNode);
                // Skip the following text node siblings
                while ((childNode != null) && (childNode.getNodeType() == Node.TEXT_NODE)) {
                    childNode = childNode.getNextSibling();
                }

                // If the run reaches the last child, nothing is left; otherwise the non-text node
                // that ended the run is processed next.
                if (childNode == null) {
                    return;
                }
            }

            // Traverse
            collectNodeSet(childNode, output, withComments);

            // Next child
            childNode = childNode.getNextSibling();
        }
    }

    /**
     * Get owner document of <code>NodeList</code> object
     *
     * @param aNodeList
     * @return the first owner <code>Document</code> found, or null
     */

    public static Document getOwnerDocument(NodeList aNodeList) {
        Node node = null;
        Document doc = null;
        // Items are tried in order and the first non-null document ends the loop. An Attr is
        // resolved through its owner element, a Document is taken as itself, and an empty list
        // returns null.
        for (int i=0; i<aNodeList.getLength(); i++) {
            node = aNodeList.item(i);
            if (node.getNodeType() == Node.DOCUMENT_NODE) {
                doc = (Document)node;
            } else if (node.getNodeType() == Node.ATTRIBUTE_NODE) {
                doc = ((Attr)node).getOwnerElement().getOwnerDocument();
            } else {
                doc = node.getOwnerDocument();
            }
            if (doc != null) {
                break;
            }
        }
        return doc;
    }
}
