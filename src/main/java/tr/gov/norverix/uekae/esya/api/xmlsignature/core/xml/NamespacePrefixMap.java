/*
 * Keeps a per-instance map from namespace URI to prefix. It is seeded at construction with five
 * pairs from a static string table, and setPrefix can add or replace pairs. getPrefix answers null
 * for any URI that is not mapped. The public static lookupCount is shared with
 * NodeNamespaceContext, which is the code that increments it. The static block fills the ten-entry
 * table once at class load, before any constructor can read it.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.core.xml;

import java.util.HashMap;
import java.util.Map;

public class NamespacePrefixMap {
    /**
     * Each instance has its own map, so setPrefix on one instance does not change what another
     * returns.
     */
    private Map<String, String> prefixMap = new HashMap<String, String>();

    /**
     * Mutable counter shared by the whole process; the only write shown is in
     * NodeNamespaceContext.getNamespaceURI, and only when BaseElement.namespaceToggle is set.
     */
    static public int lookupCount = 0;

    public NamespacePrefixMap() {
        initMappings();
    }


    /**
     * Keys are table entries 9, 6, 5, 2 and 7, with entries 8, 4, 0, 1 and 3 as their values; if
     * two key entries were equal, the later put would win.
     */
    private void initMappings() {
        prefixMap.put(constants[9], constants[8]);

        prefixMap.put(constants[6], constants[4]);
        prefixMap.put(constants[5], constants[0]);

        prefixMap.put(constants[2], constants[1]);

        prefixMap.put(constants[7], constants[3]);
    }

    public String getPrefix(String aNamespaceURI) {
        // Both an unmapped URI and a URI explicitly mapped to null give null, so callers cannot
        // tell the two apart.
        return prefixMap.containsKey(aNamespaceURI) ? prefixMap.get(aNamespaceURI) : null;
    }

    public void setPrefix(String aNamespaceURI, String aPrefix) {
        // A second call for the same URI replaces the earlier prefix, including a seeded one.
        prefixMap.put(aNamespaceURI, aPrefix);
    }
	
	private static final String[] constants;
	
	static {
        // Ten slots, one per outer pass: the first pass (next -1) takes the default branch and
        // stores index 0, then case k stores index k+1, and case 8 stores index 9 and publishes
        // the array.
        String[] data = new String[10];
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
            // A one-character string starts in the transform state; any other length starts at the
            // finish check, which ends at once for length 0 and otherwise switches to
            // transforming.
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
                        // The key cycles through five fixed values by position mod 5, and the same
                        // character and key give the same output each time.
                        switch (pos % 5) {
                            case 0: key = 5; break;
                            case 1: key = 126; break;
                            case 2: key = 7; break;
                            case 3: key = 31; break;
                            default: key = 89; break;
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
                // The string is only built once pos has passed every character, so each entry is
                // fully transformed before it is stored.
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
                            target = data;
                            index = 9;
                            encoded = "";
                            next = 8;
                            continue outer;
                        case 8:
                            target[index] = decoded;
                            // The field is published only after the tenth entry is written.
                            constants = data;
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
