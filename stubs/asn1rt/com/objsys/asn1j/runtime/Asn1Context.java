// Stand-in replacement for the commercial ASN.1 runtime (com.objsys.asn1j.runtime), written from its callers in this project.
package com.objsys.asn1j.runtime;

/** What a buffer carries for the generated code besides the bytes: the element event dispatcher. */
public class Asn1Context {
    public final EventDispatcher eventDispatcher = new EventDispatcher();

    /** Takes element start/end events; nothing in this project listens to them. */
    public static class EventDispatcher {
        public void startElement(String name, int index) {
        }

        public void endElement(String name, int index) {
        }
    }
}
