package com.hp.sanmgr.cs.util;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;

public class XMLUtilityTest {

    @Test
    public void escapingAndControlCharacters() {
        assertEquals("a&lt;b&amp;c&gt;&quot;d&apos;", XMLUtility.encodeXML("a<b&c>\"d'"));
        assertNull(XMLUtility.encodeXML(null));
        assertEquals("x^Ay^\\z^NUL\t\n\r", XMLUtility.encodeXML("x\u0001y\u001cz\u0000\t\n\r"));
        StringBuffer sb = new StringBuffer();
        XMLUtility.encodeIllegalXML("a<&\u001f", sb);
        assertEquals("a<&^_", sb.toString());
    }

    @Test
    public void elementsWithAttributesParseBack() throws Exception {
        Map attributes = new LinkedHashMap();
        attributes.put("OsType", "Linux");
        attributes.put("Note", "a\"b'<c>");
        StringBuffer sb = new StringBuffer();
        XMLUtility.beginElement(0, "Host", attributes, sb, true);
        XMLUtility.writeElement(1, "n", "a&b", sb, true);
        XMLUtility.writeElement(1, "size", 42, sb, true);
        XMLUtility.writeElement(1, "Agent", Collections.singletonMap("V", "1<2"), sb, true);
        XMLUtility.endElement(0, "Host", sb, false);
        assertEquals("<Host OsType=\"Linux\" Note=\"a&quot;b&apos;&lt;c&gt;\">\n\t<n>a&amp;b</n>\n"
            + "\t<size>42</size>\n\t<Agent V=\"1&lt;2\"/>\n</Host>", sb.toString());

        Element host = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new ByteArrayInputStream(sb.toString().getBytes("UTF-8"))).getDocumentElement();
        assertEquals("a\"b'<c>", host.getAttribute("Note"));
        assertEquals("a&b", host.getElementsByTagName("n").item(0).getTextContent());
        assertEquals("1<2", ((Element) host.getElementsByTagName("Agent").item(0)).getAttribute("V"));
    }
}
