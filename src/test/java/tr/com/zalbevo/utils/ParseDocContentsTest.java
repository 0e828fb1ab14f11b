package tr.com.zalbevo.utils;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.xml.sax.SAXException;

import tr.com.zalbevo.entity.DocumentContent;

class ParseDocContentsTest {

    @Test
    void readsDocumentsAndRejectsMalformedXml() throws Exception {
        List<DocumentContent> docs = EsyaUtil.getInstance().parseDocContents("<documents>"
                + "<document><contentKey>7</contentKey><paraphContent>YWJj</paraphContent>"
                + "<signContent>ZGVm</signContent></document>"
                + "<document><contentKey>8</contentKey><paraphContent>eHl6</paraphContent>"
                + "<paraphedData>MTIz</paraphedData></document></documents>");
        assertEquals(2, docs.size());
        assertEquals("7", docs.get(0).getContentKey());
        assertArrayEquals("def".getBytes(), docs.get(0).getSignContent());
        assertNull(docs.get(0).getParaphedData());
        assertArrayEquals("xyz".getBytes(), docs.get(1).getParaphContent());
        assertArrayEquals("123".getBytes(), docs.get(1).getParaphedData());
        assertNull(docs.get(1).getSignContent());

        assertThrows(SAXException.class, () -> EsyaUtil.getInstance().parseDocContents("<documents><document>"));
    }
}
