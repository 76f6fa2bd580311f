package com.hp.sanmgr.cs.util;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;
import java.util.List;

/**
  * Writes to a comma seperated stream.
  *
  */
public class CSVWriter extends Writer {

	private static final String EMPTY_STRING = "";
	private static final int DEFAULT_BUFFER_SIZE = 100;
	private static final char COMMA = ',';
	private static final char QUOTE = '"';
	private static final char END_LINE = '\n';

	private Writer outputWriter;
	private int endPosition;
	private int startPosition;
	private char[] buffer;
	private boolean foundCommaOrQuote;
	private boolean closed;

	/**
	  * Constructor.
	  */
	public CSVWriter(Writer aWriter) {
		this(aWriter, DEFAULT_BUFFER_SIZE);
	}

	/**
	  * Constructor.
	  */
	public CSVWriter(Writer aWriter, int bufferSize) {
		outputWriter = aWriter;
		closed = false;
		foundCommaOrQuote = false;
		buffer = new char[bufferSize];
		// buffer[0] always holds a quote. An unquoted field is written from index 1 and a quoted
		// one from index 0, with newField or newLine adding the closing quote; e.g. x,y then
		// newLine outputs "x,y" and a newline.
		startPosition = 1;
		endPosition = 1;
		buffer[0] = QUOTE;
	}

	/**
	  * Appends a character to the field buffer, growing it if needed.
	  */
	private void appendToBuffer(char character) {
		// Grows by doubling; the quote at index 0 is copied with the rest.
		if (buffer.length <= endPosition) {
			resizeBuffer();
		}
		buffer[endPosition] = character;
		endPosition ++;
	}

	public void close() throws IOException {

		// A second close throws IOException from flush.
		flush();
		closed = true;
		// closes the underlying writer also
		outputWriter.close();
		closed = true;
	}

	/**
	  * Flush buffer to output.
	  */
	public void flush() throws IOException {

		if (closed) {
			throw new IOException("Writer closed.");
		}

		// Writing part of a field forces quoting, because the opening quote cannot be added once
		// the field's start is out. Later output continues after the written part.
		if (endPosition != startPosition) {
			if (!foundCommaOrQuote) {
				startPosition = 0;
				foundCommaOrQuote = true;
			}
			outputWriter.write(buffer, startPosition, endPosition-startPosition);
			startPosition = endPosition;
		}
		outputWriter.flush();
	}

	/**
	  * Starts a new field.
	  */
	public void newField() throws IOException {

		if (closed) {
			throw new IOException("Writer closed.");
		}

		if (foundCommaOrQuote) {
			appendToBuffer(QUOTE);
		}
		appendToBuffer(COMMA);
		writeField();
	}

	/**
	  * Starts a new line.
	  */
	public void newLine() throws IOException {

		if (closed) {
			throw new IOException("Writer closed.");
		}

		if (foundCommaOrQuote) {
			appendToBuffer(QUOTE);
		}
		appendToBuffer(END_LINE);
		writeField();
	}

	/**
	  * This method resizes the buffer to twice its length.
	  */
	private void resizeBuffer() {
		int oldSize = buffer.length;
		char[] newBuffer = new char[buffer.length * 2];
		for (int x = 0;x < oldSize;x++) {
			newBuffer[x] = buffer[x];
		}
		buffer = newBuffer;
	}

	/**
	  * Writes the buffered field to the output and resets the buffer.
	  */
	private void writeField() throws IOException {

		outputWriter.write(buffer, startPosition, endPosition-startPosition);
		// Resetting to 1 leaves the quote at index 0 for the next field.
		startPosition = 1;
		endPosition = 1;
		foundCommaOrQuote = false;
	}

	/**
	  * Writes a character. Handles quote, comma, and end of line markers.
	  */
	public void write(int aCharacter) throws IOException {

		char character = (char)aCharacter;

		if (closed) {
			throw new IOException("Writer closed.");
		}

		// Only the first comma switches to quoting; later commas fall through to the plain append.
		if (character == COMMA && !foundCommaOrQuote) {
			foundCommaOrQuote = true;
			startPosition = 0;
			appendToBuffer(COMMA);
		} else if (character == QUOTE) {
			if (!foundCommaOrQuote) {
				foundCommaOrQuote = true;
				startPosition = 0;
			}
			appendToBuffer(QUOTE);
			appendToBuffer(QUOTE);
		} else if (character == END_LINE) {
			newLine();
		} else {
			appendToBuffer(character);
		}
	}

	/**
	  * Writes text to the output stream.
	  */
	public void write(char[] charBuffer, int offset, int length) throws IOException {

		// assert (offset + length) <= charBuffer.length
		for (int x = offset;x < offset + length;x++) {
			write(charBuffer[x]);
		}
	}

	/**
	  * Writes a line to the output stream.
	  * A null element of fields is written as an empty field.
	  */
	public void writeLine(List fields) throws IOException, NullPointerException {

		// A null list throws NullPointerException, and an empty list writes just a newline.
		// Separators go only between elements, so there is no trailing comma.
		Iterator iteration = fields.iterator();
		while (iteration.hasNext()) {
			String field = (String)iteration.next();
			if (field == null) {
				field = EMPTY_STRING;
			}
			write(field, 0, field.length());
			if (iteration.hasNext()) {
				newField();
			}
		}
		newLine();
	}
}
