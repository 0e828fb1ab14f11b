/*
 * Implements the JAXP NamespaceContext by asking DOM nodes to resolve prefixes and namespace URIs.
 * It tries the primary node first, then each node of an optional list in order until one gives a
 * non-null answer. One prefix and one URI get a fixed fallback from the static table when no node
 * resolves them. getNamespaceURI also increments NamespacePrefixMap.lookupCount while
 * BaseElement.namespaceToggle is set. The static block fills the string table and only then
 * creates the logger, so both exist before any method runs.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.core.xml;

import java.util.Iterator;

import javax.xml.namespace.NamespaceContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import tr.gov.norverix.uekae.esya.api.xmlsignature.model.BaseElement;

public class NodeNamespaceContext implements NamespaceContext {

    /**
     * Created at the end of the static block, after the string table it logs with is filled.
     */
    private static final Logger logger;
    private Node node;
    /**
     * Optional extra nodes searched after node; it stays null when the one-argument constructor is
     * used.
     */
    private NodeList nodes;

    public NodeNamespaceContext(Node aNode) {
        node = aNode;
    }

    public NodeNamespaceContext(Node aNode, NodeList aNodes) {
        node = aNode;
        nodes = aNodes;
    }

    @Override
    public String getNamespaceURI(String prefix) {
        // The shared counter is read here and written back as i+1 at the end, as a separate read
        // and write rather than a single atomic increment.
        int i=NamespacePrefixMap.lookupCount;
    	String namespaceURI = null;
    	if(node!=null){
    		namespaceURI=node.lookupNamespaceURI(prefix);
    	}
    	// The list is searched only when node is null or could not resolve the prefix; the first
    	// non-null answer wins, and an empty list leaves the result null.
    	if(namespaceURI==null && nodes!=null){
    	    int j=0;
	        do {
	            if(j>=nodes.getLength())
	                break;
	        	namespaceURI=nodes.item(j).lookupNamespaceURI(prefix);
	        	if(namespaceURI != null){
	        		break;
	        	}
	        	j++;
	        } while(true);
    	}

        // The fixed fallback applies only when no node resolved the prefix; a null prefix reaching
        // this call throws NullPointerException.
        if(namespaceURI == null && prefix.equals(constants[1]))
            return constants[3];
        
        // The guard skips building the debug message when debug logging is off.
        if (logger.isDebugEnabled())
            logger.debug(constants[2] + prefix + constants[4] + namespaceURI + "");

        // The counter changes only while the toggle is on, so the lookups it counts depend on when
        // BaseElement sets it.
        if(BaseElement.namespaceToggle){
            i++;
            NamespacePrefixMap.lookupCount=i;
        }

        return namespaceURI;
    }
    
    @Override
    public String getPrefix(String namespaceURI) {
    	String prefix = null;
    	if(node!=null){
    		prefix=node.lookupPrefix(namespaceURI);
    	}
    	// Same search order as getNamespaceURI: primary node first, then list nodes until one
    	// returns a prefix.
    	if(prefix==null && nodes!=null){
    	    int j=0;
	        do {
	            if(j>=nodes.getLength())
	                break;
	        	prefix=nodes.item(j).lookupPrefix(namespaceURI);
	        	if(prefix!=null){
	        		break;
	        	}
	        	j++;
	        } while(true);
    	}
        // The fallback prefix is used only when nothing resolved the URI; a null namespaceURI
        // reaching this call throws NullPointerException.
        if(prefix == null && namespaceURI.equals(constants[5]))
            return constants[6];
        
        if (logger.isDebugEnabled())
            logger.debug(constants[8] + namespaceURI + constants[7] + prefix + "");

        return prefix;
    }

    @Override
    public Iterator getPrefixes(String namespaceURI) {
        if (logger.isDebugEnabled())
            logger.debug(constants[0] + namespaceURI + "");
        return null;
    }
    
    private static final String[] constants;
	
	static {
        // Nine slots: the first pass stores index 0 through the default branch, case k stores
        // index k+1, and case 7 stores index 8, publishes the table and then creates the logger.
        String[] data = new String[9];
        String[] target = data;
        int index = 0;
        String encoded = "";
        int next = -1;
        outer:
        while (true) {
            int step = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            if (length == 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] current = buffer;
                    int at = pos;
                    while (true) {
                        char ch = current[at];
                        int key;
                        switch (pos % 5) {
                            // The key cycles through five fixed values by position mod 5, as in
                            // the other string tables but with different values.
                            case 0: key = 50; break;
                            case 1: key = 26; break;
                            case 2: key = 60; break;
                            case 3: key = 88; break;
                            default: key = 31; break;
                        }
                        current[at] = (char) (ch ^ key);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        current = buffer;
                        at = limit;
                    }
                    state = 1;
                    continue;
                }
                if (limit <= pos) {
                    String decoded = new String(buffer).intern();
                    switch (step) {
                        case 0:
                            target[index] = decoded;
                            target = data;
                            index = 2;
                            encoded = "";
                            next = 1;
                            continue outer;
                        case 1:
                            target[index] = decoded;
                            target = data;
                            index = 3;
                            encoded = "";
                            next = 2;
                            continue outer;
                        case 2:
                            target[index] = decoded;
                            target = data;
                            index = 4;
                            encoded = "";
                            next = 3;
                            continue outer;
                        case 3:
                            target[index] = decoded;
                            target = data;
                            index = 5;
                            encoded = "";
                            next = 4;
                            continue outer;
                        case 4:
                            target[index] = decoded;
                            target = data;
                            index = 6;
                            encoded = "";
                            next = 5;
                            continue outer;
                        case 5:
                            target[index] = decoded;
                            target = data;
                            index = 7;
                            encoded = "";
                            next = 6;
                            continue outer;
                        case 6:
                            target[index] = decoded;
                            target = data;
                            index = 8;
                            encoded = "";
                            next = 7;
                            continue outer;
                        case 7:
                            target[index] = decoded;
                            constants = data;
                            // The logger is created last, inside the final branch, so the class is
                            // not fully set up until every table entry has been stored.
                            logger = LoggerFactory.getLogger(NodeNamespaceContext.class);
                            break outer;
                        default:
                            target[index] = decoded;
                            target = data;
                            index = 1;
                            encoded = "";
                            next = 0;
                            continue outer;
                    }
                }
                state = 0;
            }
        }
    }

}
