/*
 * Models a timestamp element as five parts: include entries, reference infos, an optional
 * canonicalization method, encapsulated timestamps and XML timestamps. The DOM constructor reads
 * each part from matching child elements into the protected fields. Every mutator changes one
 * field and then calls rebuildChildren, which clears the element and writes all children back from
 * those fields in a fixed order. The names used for lookup and output come from the lookupStrings
 * table, which is filled once by the static initializer.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.C14nMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.Any;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.XAdESBaseElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

/**
 * Abstract base that holds the parsing and serialization shared by concrete timestamp types, which
 * supply their own local name.
 */
public abstract class GenericTimeStamp extends XAdESBaseElement {
    /**
     * Starts empty rather than null, so the count and index getters work on a freshly built
     * instance.
     */
    protected List<Include> mIncludes = new ArrayList<>(0);

    protected List<ReferenceInfo> mReferenceInfos = new ArrayList<>(0);

    /**
     * Stays null when the parsed element has no canonicalization child; rebuildChildren then
     * writes none.
     */
    protected C14nMethod mCanonicalizationMethod;

    protected List<EncapsulatedTimeStamp> mEncapsulatedTimeStamps = new ArrayList<>(0);

    /**
     * Typed as Any while the parser stores XMLTimeStamp objects, so callers of setXMLTimeStamps
     * can pass any Any implementation.
     */
    protected List<Any> mXMLTimeStamps = new ArrayList<>(0);

    /**
     * Sixteen names indexed by position; the constructor and rebuildChildren use different
     * indices, so each keeps its own index pairs.
     */
    private static final String[] lookupStrings;

    protected GenericTimeStamp(Context aContext)
    {
        super(aContext);
        // The generated id is derived from the subclass's local name, so each concrete type draws
        // ids from its own sequence.
        setId(aContext.getIdGenerator().uret(getLocalName()));
    }

    protected GenericTimeStamp(Element aElement, Context aContext) throws XMLSignatureException
    {
        super(aElement, aContext);

        Element[] includeElements
                = selectChildren(
                lookupStrings[2],
                lookupStrings[0]);
        // selectChildren may return null, so each section is guarded before looping; a missing
        // section leaves its list empty.
        if (includeElements != null)
        {
            for (Element includeElement : includeElements)
            {
                mIncludes.add(new Include(includeElement, mContext));
            }
        }

        Element[] referenceInfoElements
                = selectChildren(
                lookupStrings[7],
                lookupStrings[10]);
        if (referenceInfoElements != null)
        {
            for (Element referenceInfoElement : referenceInfoElements)
            {
                mReferenceInfos.add(new ReferenceInfo(referenceInfoElement, mContext));
            }
        }

        Element canonicalizationMethodElement
                = selectChildElement(
                lookupStrings[1],
                lookupStrings[8]);
        if (canonicalizationMethodElement != null)
        {
            // Only the algorithm attribute is kept, resolved to a C14nMethod; other content of
            // that child is not kept in the model.
            mCanonicalizationMethod = C14nMethod.resolve(getAttribute(canonicalizationMethodElement, lookupStrings[3]));
        }

        Element[] encapsulatedTimeStampElements
                = selectChildren(
                lookupStrings[11],
                lookupStrings[9]);
        if (encapsulatedTimeStampElements != null)
        {
            for (Element encapsulatedTimeStampElement : encapsulatedTimeStampElements)
            {
                // Each encapsulated timestamp receives this element as its parent, unlike the
                // other parts, which receive only the context.
                mEncapsulatedTimeStamps.add(new EncapsulatedTimeStamp(encapsulatedTimeStampElement, this, mContext));
            }
        }

        Element[] xmlTimeStampElements
                = selectChildren(
                lookupStrings[5],
                lookupStrings[4]);
        if (xmlTimeStampElements != null)
        {
            for (Element xmlTimeStampElement : xmlTimeStampElements)
            {
                mXMLTimeStamps.add(new XMLTimeStamp(xmlTimeStampElement, mContext));
            }
        }

        // Writes the id back onto the parsed element as an attribute, so it is present in the DOM
        // even if it was read from elsewhere.
        if (mId != null)
        {
            mElement.setAttributeNS(
                    null,
                    lookupStrings[6],
                    mId);
        }
    }

    // Rebuilds the DOM children of this element from the current model fields
    private void rebuildChildren()
    {
        // Clears every existing child first; without this, each mutator call would append
        // duplicate copies of all parts.
        XmlUtil.removeChildren(mElement);
        addLineBreak();

        if (mIncludes != null)
        {
            for (Include include : mIncludes)
            {
                mElement.appendChild(include.getElement());
                addLineBreak();
            }
        }

        if (mReferenceInfos != null)
        {
            for (ReferenceInfo referenceInfo : mReferenceInfos)
            {
                mElement.appendChild(referenceInfo.getElement());
                addLineBreak();
            }
        }

        // The canonicalization child is created fresh by insertElement rather than reused, with
        // only its algorithm URL set.
        if (mCanonicalizationMethod != null)
        {
            insertElement(
                    lookupStrings[13],
                    lookupStrings[12]).setAttributeNS(
                    null,
                    lookupStrings[15],
                    mCanonicalizationMethod.getURL());
        }

        if (mEncapsulatedTimeStamps != null)
        {
            for (EncapsulatedTimeStamp encapsulatedTimeStamp : mEncapsulatedTimeStamps)
            {
                mElement.appendChild(encapsulatedTimeStamp.getElement());
                addLineBreak();
            }
        }

        // This list can be null after setXMLTimeStamps(null), so it is skipped rather than
        // iterated.
        if (mXMLTimeStamps != null)
        {
            for (Any xmlTimeStamp : mXMLTimeStamps)
            {
                mElement.appendChild(xmlTimeStamp.getElement());
                addLineBreak();
            }
        }

        if (mId != null)
        {
            mElement.setAttributeNS(
                    null,
                    lookupStrings[14],
                    mId);
        }
    }

    public int getIncludeCount()
    {
        return mIncludes.size();
    }

    /**
     * Passes the index straight to List.get, which throws IndexOutOfBoundsException outside 0 to
     * count minus one.
     */
    public Include getInclude(int aIndex)
    {
        return mIncludes.get(aIndex);
    }

    /**
     * Each add rebuilds the whole child list, so adding n items one at a time appends children n
     * times in total.
     */
    public void addInclude(Include aInclude)
    {
        mIncludes.add(aInclude);
        rebuildChildren();
    }

    public int getReferenceInfoCount()
    {
        return mReferenceInfos.size();
    }

    public ReferenceInfo getReferenceInfo(int aIndex)
    {
        return mReferenceInfos.get(aIndex);
    }

    public void addReferenceInfo(ReferenceInfo aReferenceInfo)
    {
        mReferenceInfos.add(aReferenceInfo);
        rebuildChildren();
    }

    public C14nMethod getCanonicalizationMethod()
    {
        return mCanonicalizationMethod;
    }

    public void setCanonicalizationMethod(C14nMethod aCanonicalizationMethod)
    {
        mCanonicalizationMethod = aCanonicalizationMethod;
        rebuildChildren();
    }

    public int getEncapsulatedTimeStampCount()
    {
        return mEncapsulatedTimeStamps.size();
    }

    public EncapsulatedTimeStamp getEncapsulatedTimeStamp(int aIndex)
    {
        return mEncapsulatedTimeStamps.get(aIndex);
    }

    public void addEncapsulatedTimeStamp(EncapsulatedTimeStamp aETS)
    {
        mEncapsulatedTimeStamps.add(aETS);
        rebuildChildren();
    }

    /**
     * Returns the live list; changes made through it do not reach the DOM until another mutator
     * triggers rebuildChildren.
     */
    public List<Any> getXMLTimeStamps()
    {
        return mXMLTimeStamps;
    }

    /**
     * Stores the list without copying, so later changes by the caller are shared with this
     * element.
     */
    public void setXMLTimeStamps(List<Any> aXMLTimeStamps)
    {
        mXMLTimeStamps = aXMLTimeStamps;
        rebuildChildren();
    }


    static
    {
        // Encoded element and attribute names, decoded with a cyclic XOR key
        String[] encoded = {
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", ""
        };
        // Key of length five: character j of each entry is combined with key[j % 5], so j = 7 uses
        // key[2] = 60.
        int[] key = {106, 25, 60, 82, 78};
        String[] result = new String[16];
        for (int index = 0; index < encoded.length; index++)
        {
            char[] charArray = encoded[index].toCharArray();
            for (int j = 0; j < charArray.length; j++)
            {
                charArray[j] = (char) (charArray[j] ^ key[j % 5]);
            }
            // Interning makes the decoded names share one canonical String instance per value.
            result[index] = new String(charArray).intern();
        }
        lookupStrings = result;
    }
}
