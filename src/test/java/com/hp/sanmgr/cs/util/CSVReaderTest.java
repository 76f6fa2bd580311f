/*
 * Writes fields with CSVWriter, checks the exact text, and reads it back with CSVReader, so a
 * quoting change on either side fails here. Other tests feed hand-written text to the reader to
 * pin down blank lines, empty quoted fields, and which broken quoting raises CSVException.
 */
package com.hp.sanmgr.cs.util;

import static org.junit.Assert.*;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class CSVReaderTest {

    @Test
    public void writtenLinesReadBackToTheSameFields() throws IOException {
        // Each value needs different handling: an embedded comma, embedded quotes, a leading
        // quote, an empty string and a null.
        List fields = Arrays.asList("a,b", "say \"hi\"", "\"lead", "", "x,y,z", null, "end");
        StringWriter out = new StringWriter();
        CSVWriter writer = new CSVWriter(out);
        writer.writeLine(fields);
        writer.writeLine(Arrays.asList("", "second"));
        writer.flush();
        assertEquals("\"a,b\",\"say \"\"hi\"\"\",\"\"\"lead\",,\"x,y,z\",,end\n,second\n", out.toString());

        DelimitedReader reader = new CSVReader(new StringReader(out.toString()));
        assertEquals(Arrays.asList("a,b", "say \"hi\"", "\"lead", "", "x,y,z", "", "end"), reader.readLine());
        // readLine(List) fills the list it is given and returns that same object. The "stale"
        // entry is gone afterwards.
        List reused = new ArrayList(Arrays.asList("stale"));
        assertSame(reused, reader.readLine(reused));
        assertEquals(Arrays.asList("", "second"), reused);
        assertNull(reader.readLine());
    }

    @Test
    public void quotedFieldOpensTheLineAfterAnUnquotedEnd() throws IOException {
        CSVReader reader = new CSVReader(new StringReader("a,b\n\"x,y\",c\n"));
        assertEquals(Arrays.asList("a", "b"), reader.readLine());
        assertEquals(Arrays.asList("x,y", "c"), reader.readLine());
        assertNull(reader.readLine());
    }

    @Test
    public void emptyLastAndEmptyQuotedFields() throws IOException {
        StringWriter out = new StringWriter();
        new CSVWriter(out).writeLine(Arrays.asList("a", ""));
        CSVReader reader = new CSVReader(new StringReader(out + "\"\",b,\"\"\n"));
        assertEquals(Arrays.asList("a", ""), reader.readLine());
        assertEquals(Arrays.asList("", "b", ""), reader.readLine());
        assertNull(reader.readLine());
    }

    @Test
    public void blankLinesAndMalformedQuoting() throws IOException {
        CSVReader reader = new CSVReader(new StringReader("\nx\n"));
        assertEquals(Collections.EMPTY_LIST, reader.readLine());
        assertEquals(Arrays.asList("x"), reader.readLine());
        // Three inputs must all be refused with the same message: a quoted field running across a
        // newline, a quote inside an unquoted field, and text after a closing quote.
        String[] bad = {"\"a\nb\"\n", "ab\"c\n", "\"a\"b\n"};
        for (int i = 0; i < bad.length; i++) {
            try {
                new CSVReader(new StringReader(bad[i])).readLine();
                fail("accepted: " + bad[i]);
            } catch (CSVReader.CSVException e) {
                assertEquals("Invalid CSV file format.", e.getMessage());
            }
        }
    }
}
