/*
 * Adapts a SAX2 XMLReader from the JDK's SAXParserFactory to the SAX1 Parser interface through
 * XMLReaderAdapter, with a new reader for each instance.
 */
package com.hp.sanmgr.cs.xml;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.XMLReaderAdapter;

/**
 * A SAX1 parser (org.xml.sax.Parser) over the JDK's SAX2 parser, loadable by name through
 * ParserFactory.
 */
public class LiteParser extends XMLReaderAdapter {

    public LiteParser() {
        super(newReader());
    }

    /**
     * Factory failures become IllegalStateException, so the no-argument constructor declares no
     * checked exception.
     */
    private static org.xml.sax.XMLReader newReader() {
        try {
            return SAXParserFactory.newInstance().newSAXParser().getXMLReader();
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException("No SAX parser: " + e, e);
        } catch (SAXException e) {
            throw new IllegalStateException("No SAX parser: " + e, e);
        }
    }
}
