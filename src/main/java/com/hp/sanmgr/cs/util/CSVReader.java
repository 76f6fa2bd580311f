package com.hp.sanmgr.cs.util;

import java.io.IOException;
import java.io.Reader;
import java.util.LinkedList;
import java.util.List;

/**
  * Parses a comma separated stream into fields.
  *
  */
public class CSVReader extends Reader implements DelimitedReader {

	/**
	 * Thrown for malformed quoting, with a fixed message.
	 */
	static class CSVException extends IOException {

      private static final String message = "Invalid CSV file format.";

		private final CSVReader csvReader;

		public CSVException(CSVReader csvReader) {
			super(message);
			this.csvReader = csvReader;
		}
	}

   /**
    * The markers are negative, so they never clash with a character value, which is 0 to 65535.
    */
   public static final int END_OF_FILE = -1;
   public static final int END_OF_LINE = -2;
	public static final int END_OF_FIELD = -3;

	private static final String EMPTY_STRING = "";
	private static final int DEFAULT_BUFFER_SIZE = 100;
	private static final int COMMA = ',';
	private static final int QUOTE = '"';
	private static final int END_LINE = '\n';

	private Reader reader;
	private boolean closed;
	private boolean endField;
	private boolean endLine;
	private boolean inField;
	private boolean inQuote;

	/**
	  * Constructor.
	  */
	public CSVReader(Reader aReader) {
		reader = aReader;
		closed = false;
		endField = false;
		endLine = false;
		inField = false;
	}

	/**
	  * Handles a line end; only allowed outside a quoted field.
	  */
	private int checkEndLine() throws IOException {
		// A raw newline inside quotes is an error, so a quoted field cannot span lines.
		if (!inQuote) {
			inField = false;
			endLine = true;
			return END_OF_LINE;
		}
		throw new CSVException(this);
	}

	/**
	  * Handles a comma; it ends the field unless inside quotes.
	  */
	private int checkComma() throws IOException {
		if (!inQuote) {
			inField = false;
			endField = true;
			return END_OF_FIELD;
		} else {
			// Inside quotes a comma is field data.
			return COMMA;
		}
	}

	/**
	  * Handles a quote: opening, closing or escaped quote.
	  */
	private int checkQuote() throws IOException {

		// read the next character
		int cval = reader.read();
		if (cval == END_OF_FILE) {
			return END_OF_FILE;
		}
		char nextCharacter = (char) cval;
		// Inside a quoted field a doubled quote stands for one literal quote. At field start, a
		// third quote opens a quoted field whose first character is a quote.
		if (nextCharacter == QUOTE) {
			if (!inField) {
				// read the next character
				int cval2 = reader.read();
				if (cval2 == END_OF_FILE) {
					return END_OF_FILE;
				}

				char nextnextCharacter = (char) cval2;
				if (nextnextCharacter == QUOTE) {
					inField = true;
					inQuote = true;
					return QUOTE;
				} else if (nextnextCharacter == COMMA) {
					// An empty quoted field: the comma or line end after it ends it.
					endField = true;
					return END_OF_FIELD;
				} else if (nextnextCharacter == END_LINE) {
					endLine = true;
					return END_OF_LINE;
				} else {
					throw new CSVException(this);
				}
			} else if (inQuote) {
				return QUOTE;
			} else {
				throw new CSVException(this);
			}
		} else if (nextCharacter == COMMA && inQuote) {
			inQuote = false;
			inField = false;
			endField = true;
			return END_OF_FIELD;
		} else if (nextCharacter == END_LINE && inQuote) {
			inQuote = false;
			inField = false;
			endLine = true;
			return END_OF_LINE;
		} else if (!inField) {
			inField = true;
			inQuote = true;
			return nextCharacter;
		} else {
         System.out.println("CSVReader: Not valid char " + nextCharacter);
			throw new CSVException(this);
		}
	}

	public void close() throws IOException {
		closed = true;
		reader.close();
	}

	public void nextField() {
		endField = false;
	}

	public void nextLine() {
		endLine = false;
	}

	/**
	  * Reads the next character, or END_OF_FIELD, END_OF_LINE or END_OF_FILE.
	  */
	public int read() throws IOException {
		if (closed) {
			throw new IOException("Reader closed.");
		}
		// Once a field or line end is reported, the same marker repeats until nextField or
		// nextLine clears it; readLine depends on this.
		if (endField) {
			return END_OF_FIELD;
		} else if (endLine) {
			return END_OF_LINE;
		}

		// read the next character
		int character = reader.read();

		if (character == COMMA) {
			return checkComma();
		} else if (character == QUOTE) {
			return checkQuote();
		} else if (character == END_LINE) {
			// Only '\n' ends a line; a '\r' before it is returned as data.
			return checkEndLine();
		} else {
			inField = true;
			return character;
		}
	}

	public int read(char[] charBuffer, int offset, int length) throws IOException {

		// assert (offset + length) < charBuffer.length
		int total = 0;
		for (int x = offset; x < offset+length; x++) {
			int readValue = read();
			charBuffer[x] = (char)readValue;
			if (readValue < 0) {
				if (x == offset) {
					return readValue;
				} else {
					return total;
				}
			}
			total ++;
		}
		return total;
	}

	public List readLine() throws IOException {
		return readLine(null);
	}

	/**
	  * Reads one line into the given list of fields; returns null at end of file.
	  */
	public List readLine(List fields) throws IOException {
		// A passed list is cleared and reused. A blank line gives an empty list, and end of file
		// gives null.
		if (fields == null) {
			fields = new LinkedList();
		} else {
			fields.clear();
		}

		// reads the first character
		int readValue = read();
		if (readValue == CSVReader.END_OF_FILE) {
			return null;
		} else if (readValue == CSVReader.END_OF_LINE) {
			nextLine();
			return fields;
		}
		StringBuffer field = new StringBuffer();

		while (readValue != CSVReader.END_OF_LINE && readValue != CSVReader.END_OF_FILE) {
			// Every marker is -1 or below, so this collects data characters until any marker.
			while (readValue > END_OF_FILE) {
				field.append((char)readValue);
				readValue = read();
			}

			fields.add(field.toString());
			field.setLength(0);
			nextField();
			int fieldEnd = readValue;
			readValue = read();
			// A comma at the end of the line is followed by one more, empty field.
			if (fieldEnd == CSVReader.END_OF_FIELD && (readValue == CSVReader.END_OF_LINE || readValue == CSVReader.END_OF_FILE)) {
				fields.add(EMPTY_STRING);
			}
		}
		nextLine();
		return fields;
	}
}
