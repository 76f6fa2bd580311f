package com.hp.sanmgr.cs.util;

import java.io.IOException;
import java.util.List;

/**
 * Reads a delimited stream one line at a time, each line as a List of its fields.
 */
public interface DelimitedReader {

    /**
     * Returns the fields of the next line, or null at end of input.
     */
    List readLine() throws IOException;

    /**
     * Same as readLine(), filling the given list (cleared first) when it is not null.
     */
    List readLine(List fields) throws IOException;
}
