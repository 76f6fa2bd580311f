package com.hp.sanmgr.cs.util;

import java.util.Iterator;
import java.util.Map;

/**
* The XMLUtility is a collection of convenience methods for
* writing XML.  It does not actually represent a data model -
* an immutable object instance is not created.
* <p>
*
* The XMLUtility class is not thread safe
* <p>
* @see java.util.Map
*/

public class XMLUtility {
    /**
     * Ampersand "&" character ASCII 0x26, decimal 38.
     */
    private static final char AMPERSAND = '&';

    /**
     * Apostrophe "'" character ASCII 0x27, decimal 39.
     */
    private static final char APOSTROPHE = '\'';

    /**
     * Right angle bracket ">" character ASCII 0x3E, decimal 62.
     */
    private static final char GREATER_THEN = '>';

    /**
     * Left angle bracket "<" character ASCII 0x3C, decimal 60.
     */
    private static final char LESS_THEN = '<';

    /**
     * Quote """ character ASCII 0x22, decimal 34.
     */
    private static final char QUOTE = '\"';

    /**
     * Escaped ampersand "&" character ASCII 0x26, decimal 38.
     */
    private static final String ESCAPED_AMPERSAND = "&amp;";

    /**
     * Escaped apostrophe "'" character ASCII 0x27, decimal 39.
     */
    private static final String ESCAPED_APOSTROPHE = "&apos;";

    /**
     * Escaped right angle bracket ">" character ASCII 0x3E, decimal 62.
     */
    private static final String ESCAPED_GREATER_THEN = "&gt;";

    /**
     * Escaped left angle bracket "<" character ASCII 0x3C, decimal 60.
     */
    private static final String ESCAPED_LESS_THEN = "&lt;";

    /**
     * Escaped quote """ character ASCII 0x22, decimal 34.
     */
    private static final String ESCAPED_QUOTE = "&quot;";

    /**
     * Illegal "NUL" ASCII 0x0, decimal 0.
     */
    private static final String ILLEGAL_NUL = "^NUL";

    /**
     * Illegal "SOH" ASCII 0x1, decimal 1.
     */
    private static final String ILLEGAL_SOH = "^A";

    /**
     * Illegal "STX" ASCII 0x2, decimal 2.
     */
    private static final String ILLEGAL_STX = "^B";

    /**
     * Illegal "ETX" ASCII 0x3, decimal 3.
     */
    private static final String ILLEGAL_ETX = "^C";

    /**
     * Illegal "EOT" ASCII 0x4, decimal 4.
     */
    private static final String ILLEGAL_EOT = "^D";

    /**
     * Illegal "ENQ" ASCII 0x5, decimal 5.
     */
    private static final String ILLEGAL_ENQ = "^E";

    /**
     * Illegal "ACK" ASCII 0x6, decimal 6.
     */
    private static final String ILLEGAL_ACK = "^F";

    /**
     * Illegal "BEL" ASCII 0x7, decimal 7.
     */
    private static final String ILLEGAL_BEL = "^G";

    /**
     * Illegal "BS" ASCII 0x8, decimal 8.
     */
    private static final String ILLEGAL_BS = "^H";

    /**
     * Legal HT ASCII 0x9, decimal 9.
     */
    private static final String LEGAL_HT = "HT ERROR";

    /**
     * Legal LF ASCII 0xA, decimal 10.
     */
    private static final String LEGAL_LF = "LF ERROR";

    /**
     * Illegal "VT" ASCII 0xB, decimal 11.
     */
    private static final String ILLEGAL_VT = "^K";

    /**
     * Illegal "FF" ASCII 0xC, decimal 12.
     */
    private static final String ILLEGAL_FF = "^L";

    /**
     * Legal CR ASCII 0xD, decimal 13.
     */
    private static final String LEGAL_CR = "CR ERROR";

    /**
     * Illegal "SO" ASCII 0xE, decimal 14.
     */
    private static final String ILLEGAL_SO = "^N";

    /**
     * Illegal "SI" ASCII 0xF, decimal 15.
     */
    private static final String ILLEGAL_SI = "^O";

    /**
     * Illegal "DLE" ASCII 0x10, decimal 16.
     */
    private static final String ILLEGAL_DLE = "^P";

    /**
     * Illegal "DC1" ASCII 0x11, decimal 17.
     */
    private static final String ILLEGAL_DC1 = "^Q";

    /**
     * Illegal "DC2" ASCII 0x12, decimal 18.
     */
    private static final String ILLEGAL_DC2 = "^R";

    /**
     * Illegal "DC3" ASCII 0x13, decimal 19.
     */
    private static final String ILLEGAL_DC3 = "^S";

    /**
     * Illegal "DC4" ASCII 0x14, decimal 20.
     */
    private static final String ILLEGAL_DC4 = "^T";

    /**
     * Illegal "NAK" ASCII 0x15, decimal 21.
     */
    private static final String ILLEGAL_NAK = "^U";

    /**
     * Illegal "SYN" ASCII 0x16, decimal 22.
     */
    private static final String ILLEGAL_SYN = "^V";

    /**
     * Illegal "ETB" ASCII 0x17, decimal 23.
     */
    private static final String ILLEGAL_ETB = "^W";

    /**
     * Illegal "CAN" ASCII 0x18, decimal 24.
     */
    private static final String ILLEGAL_CAN = "^X";

    /**
     * Illegal "EM" ASCII 0x19, decimal 25.
     */
    private static final String ILLEGAL_EM = "^Y";

    /**
     * Illegal "SUB" ASCII 0x1A, decimal 26.
     */
    private static final String ILLEGAL_SUB = "^Z";

    /**
     * Illegal "ESC" ASCII 0x1B, decimal 27.
     */
    private static final String ILLEGAL_ESC = "^[";

    /**
     * Illegal "FS" ASCII 0x1C, decimal 28.
     */
    private static final String ILLEGAL_FS = "^\\";

    /**
     * Illegal "GS" ASCII 0x1D, decimal 29.
     */
    private static final String ILLEGAL_GS = "^]";

    /**
     * Illegal "RS" ASCII 0x1E, decimal 30.
     */
    private static final String ILLEGAL_RS = "^^";

    /**
     * Illegal "US" ASCII 0x1F, decimal 31.
     */
    private static final String ILLEGAL_US = "^_";

    /**
     * Printable replacements for the control characters, indexed by
     * character code.
     */
    private static final String[] ILLEGAL_CHARS = {
	ILLEGAL_NUL, // 0x0
	ILLEGAL_SOH, // 0x1
	ILLEGAL_STX, // 0x2
	ILLEGAL_ETX, // 0x3
	ILLEGAL_EOT, // 0x4
	ILLEGAL_ENQ, // 0x5
	ILLEGAL_ACK, // 0x6
	ILLEGAL_BEL, // 0x7
	ILLEGAL_BS, // 0x8 
	LEGAL_HT,  // 0x9 
	LEGAL_LF,  // 0xA
	ILLEGAL_VT, // 0xB
	ILLEGAL_FF, // 0xC
	LEGAL_CR,  // 0xD
	ILLEGAL_SO, // 0xE 
	ILLEGAL_SI, // 0xF
	ILLEGAL_DLE, // 0x10
	ILLEGAL_DC1, // 0x11
	ILLEGAL_DC2, // 0x12
	ILLEGAL_DC3, // 0x13
	ILLEGAL_DC4, // 0x14 
	ILLEGAL_NAK, // 0x15
	ILLEGAL_SYN, // 0x16
	ILLEGAL_ETB, // 0x17
	ILLEGAL_CAN, // 0x18
	ILLEGAL_EM, // 0x19
	ILLEGAL_SUB, // 0x1A
	ILLEGAL_ESC, // 0x1B
	ILLEGAL_FS, // 0x1C
	ILLEGAL_GS, // 0x1D 
	ILLEGAL_RS, // 0x1E
	ILLEGAL_US // 0x1F
	};

    /**
     * Replace control characters other than tab, line feed and carriage
     * return with a printable caret notation that can be used to identify
     * these values.  For example character 28 (FS) would be changed to
     * the string "^\".
     * <p>
     *
     *
     * @param value is the contents to be written.
     * @param encodedValue is the buffer that will received the XML
     *        representation of this element.
     */
    public static void encodeIllegalXML(String value, StringBuffer encodedValue) {
	// iterate over the value and encode the special characters
	for (int x = 0; x < value.length(); ++x) {
	    // get character to analyze
	    char character = value.charAt(x);

	    // determine whether the character must be replaced
	    if (character < 32 && character != '\t' && character != '\n' && character != '\r') {
		// the character is not within the valid XML range so
		// replace it with its printable notation

		// get the legal and printable version of a control char
		String legalValue = ILLEGAL_CHARS[character];

		// append the char to the buffer
		encodedValue.append(legalValue);
	    }
	    else {
		// Only codes 0 to 31 reach the ILLEGAL_CHARS lookup, so the 32-entry table cannot be
		// overrun, and its HT, LF and CR entries are never read. All other characters pass through
		// unchanged, including &, < and quotes, which this method does not escape. The caret form
		// cannot be told apart from literal text: character 1 and the two characters "^A" both
		// come out as "^A".
		encodedValue.append(character);
	    }
	}
    }

    /**
     * Write the start of an XML element.
     * <p>
     * <b>Example:</b>
     * <pre>
     *	&lt;<b>name</b> <b>att1</b>=&quot;<b>value1</b>&quot; <b>att2</b>=&quot;<b>value1</b>&quot;&gt;
     * </pre>
     * <p>
     *
     *
     * @param indent is the number of tabs prepended to the element.
     * @param name is the XML element tag.
     * @param attributes is collection of key/value pairs.
     * @param element is the buffer that will received the XML
     *        representation of this element.
     * @param endLine append a new line if true
     * @see #endElement
     * @see java.util.Map
     */
    public static void beginElement(int indent, String name, Map attributes, StringBuffer element, boolean endLine) {
	// call shared
	beginElement(indent, name, attributes, element);

	// close the start tag
	element.append(">");

	// determine whether the end line should be terminated
	if (endLine)
	    element.append("\n");
    }

    /**
     * Write the start of an XML element and support the definintion
     * of attributes.
     *
     * @param indent is the number of tabs to prepend to the element identifier.
     * @param name the name of the element being encoded.
     * @param attributes the list of attributes to encode.
     * @param element the buffer where the endpoint will be encoded.
     * @see java.util.Map
     * @see #beginElement
     * @see #endElement
     */
    private static void beginElement(int indent, String name, Map attributes, StringBuffer element) {
	// indent the element
	for (int x = 0; x < indent; ++x)
	    element.append("\t");

	// begin encoding of tag
	element.append("<");

	// append the name of the element
	element.append(name);

	// determine whether there are any attributes to write
	if (attributes != null) {
	    // iterate over tag atributes
	    Iterator iteration = attributes.keySet().iterator();
	    // Attributes are written in the map's own iteration order, so the output order is stable
	    // only if the map's order is. Both keys and values must be Strings because of the casts
	    // below.
	    while (iteration.hasNext()) {
	        // get attribute name and value
	        String attributeName = (String)iteration.next();
	        // The value goes to encodeXML(String, StringBuffer), which reads its length, so each
	        // attribute value must be non-null.
	        String attributeValue = (String)attributes.get(attributeName);

	        // write out attribute in the following form:
	        // attributeName="attributeValue"
	        element.append(" ");
	        // Attribute names are appended as given, with no escaping, so they must already be
	        // legal XML names.
	        element.append(attributeName);
	        // Values are wrapped in double quotes. encodeXML turns " into &quot;, so a value
	        // cannot close the attribute early: a"b is written as a&quot;b.
	        element.append("=\"");

	        // encode the attribute value to be strictly valid XML
	        encodeXML(attributeValue, element);

	        // finish the attribute definition
	        element.append("\"");
	    }
	}
    }

    /**
     * Write the start of an XML element.
     * <p>
     * <b>Example:</b>
     * <pre>
     *	&lt;<b>name</b>&gt;
     * </pre>
     * <p>
     *
     *
     * @param indent is the number of tabs prepended to the element.
     * @param name is the XML element tag.
     * @param element is the buffer that will received the XML
     *        representation of this element.
     * @param endLine append a new line if true
     * @see #endElement
     */
    public static void beginElement(int indent, String name, StringBuffer element, boolean endLine) {
	// call shared
	beginElement(indent, name, null, element, endLine);
    }

    /**
     * Write the end of an XML element.
     * <p>
     * <b>Example:</b>
     * <pre>
     *	&lt;/<b>name</b>&gt;
     * </pre>
     * <p>
     *
     *
     * @param indent is the number of tabs prepended to the element.
     * @param name is the XML element tag.
     * @param element is the buffer that will received the XML
     *        representation of this element.
     * @param endLine append a new line if true
     * @see #beginElement
     */
    public static void endElement(int indent, String name, StringBuffer element, boolean endLine) {
	// indent the element
	for (int x = 0; x < indent; ++x)
	    element.append("\t");

	// begin tag definition
	element.append("</");

	// append tag name
	element.append(name);

	// finish tag definition
	element.append(">");

	// determine whether the end line should be terminated
	if (endLine)
	    element.append("\n");
    }

    /**
     * Escape the characters &amp;, &lt;, &gt;, &quot; and ' and replace
     * control characters other than tab, line feed and carriage return
     * with a printable caret notation. All XML element and attribute values
     * must be encoded this way else the resulting XML will contain invalid
     * entities and will not be parsable.
     * <p>
     *
     *
     * @param value is the contents to be written.
     * @param encodedValue is the buffer that will received the XML
     *        representation of this element.
     */
    public static void encodeXML(String value, StringBuffer encodedValue) {
	// iterate over the value and encode the special characters
	for (int x = 0; x < value.length(); ++x) {
	    // get character to analyze
	    char character = value.charAt(x);

	    // determine whether the character must be replaced
	    if (character < 32 && character != '\t' && character != '\n' && character != '\r') {
		// the character is not within the valid XML range so
		// replace it with its printable notation

		// get the legal and printable version of a control char
		String legalValue = ILLEGAL_CHARS[character];

		// append the char to the buffer
		encodedValue.append(legalValue);
	    }
	    else {
		// determine whether a character is suppose to be escaped
		switch (character) {
		    // escape the character
		    case AMPERSAND:
			// Each input character is examined once, so the & inside an entity this method emits
			// is never escaped again: a<b&c becomes a&lt;b&amp;c.
			encodedValue.append(ESCAPED_AMPERSAND);
			break;
		    // Escaping > keeps the sequence ]]> out of text content, where XML does not allow it.
		    case GREATER_THEN:
			encodedValue.append(ESCAPED_GREATER_THEN);
			break;
		    case LESS_THEN:
			encodedValue.append(ESCAPED_LESS_THEN);
			break;
		    // Both quote kinds are escaped, so the result is usable inside attributes delimited by
		    // either quote character.
		    case QUOTE:
			encodedValue.append(ESCAPED_QUOTE);
			break;
		    case APOSTROPHE:
			encodedValue.append(ESCAPED_APOSTROPHE);
			break;

		    // All other characters, including non-ASCII ones, are copied as they are. The encoding
		    // used to write out the buffer must be able to represent them.
		    default:
			encodedValue.append(character);
		        break;
		}
	    }
	}
    }

    /**
     * Method to handle encoding of special characters found in XML.
     *
     * @param in the String to be encoded
     * @return the String with encoded characters
     * @see #encodeXML(String value, StringBuffer encodedValue)
     *
     */
    public static String encodeXML(String in) {
	String tmp = null;
	// A null input gives null, not an empty string. The buffer overload has no such check.
	if (in == null)
	    return null;
	try {
	    StringBuffer sb = new StringBuffer();
	    encodeXML(in, sb);
	    tmp = sb.toString();
	} catch (Exception x) {
	    // If encoding throws, the unencoded input is returned as it was.
	    tmp = in;
	}
	return tmp;
    }

    // Write a complete element with an encoded text value on a single line.
    public static void writeElement(int indent, String name, String value, StringBuffer buffer, boolean endLine) {
	// Closing with indent 0 puts the end tag on the same line as the start tag. For example,
	// indent 1, name n, value a&b and endLine true give a tab, then <n>a&amp;b</n> and a newline.
	// The value must be non-null.
	beginElement(indent, name, buffer, false);
	encodeXML(value, buffer);
	endElement(0, name, buffer, endLine);
    }

    public static void writeElement(int indent, String name, long value, StringBuffer buffer, boolean endLine) {
	beginElement(indent, name, buffer, false);
	// A long prints as plain decimal digits with an optional minus sign, so it needs no escaping:
	// 42 gives <n>42</n>.
	buffer.append(value);
	endElement(0, name, buffer, endLine);
    }

    /**
     * Write an empty XML element.
     * <p>
     * <b>Example:</b>
     * <pre>
     *	&lt;<b>name</b> <b>att1</b>=&quot;<b>value1</b>&quot; <b>att2</b>=&quot;<b>value1</b>&quot;/&gt;
     * </pre>
     * <p>
     *
     *
     * @param indent is the number of tabs prepended to the element.
     * @param name is the XML element tag.
     * @param attributes is collection of key/value pairs.
     * @param element is the buffer that will received the XML
     *        representation of this element.
     * @param endLine append a new line if true
     * @see #endElement
     * @see java.util.Map
     */
    public static void writeElement(int indent, String name, Map attributes,
	StringBuffer element, boolean endLine) {

	// call shared
	beginElement(indent, name, attributes, element);

	// close the empty element
	element.append("/>");

	// determine whether the end line should be terminated
	if (endLine) 
	    element.append("\n");
    }

}
