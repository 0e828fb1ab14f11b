// Stand-in replacement for the commercial ASN.1 runtime (com.objsys.asn1j.runtime), written from its callers in this project.
package com.objsys.asn1j.runtime;

import java.io.PrintStream;

/** CHOICE: the number of the chosen alternative and its value; the generated subclasses code them. */
public abstract class Asn1Choice extends Asn1Type {

    private static final long serialVersionUID = 1L;

    protected int choiceID;
    protected Asn1Type element;

    public int getChoiceID() {
        return choiceID;
    }

    public Asn1Type getElement() {
        return element;
    }

    public void setElement(int choiceID, Asn1Type element) {
        this.choiceID = choiceID;
        this.element = element;
    }

    /** Name of the chosen alternative. */
    public String getElemName() {
        return "UNDEFINED";
    }

    public boolean equals(Object obj) {
        if (obj == null || obj.getClass() != getClass())
            return false;
        Asn1Choice other = (Asn1Choice) obj;
        return choiceID == other.choiceID && (element == null ? other.element == null : element.equals(other.element));
    }

    public int hashCode() {
        return choiceID * 31 + (element == null ? 0 : element.hashCode());
    }

    public void print(PrintStream out, String varName, int level) {
        indent(out, level);
        out.println(varName + " {");
        if (element != null)
            element.print(out, getElemName(), level + 1);
        indent(out, level);
        out.println("}");
    }
}
