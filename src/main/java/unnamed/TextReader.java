/*
 * Splits a UTF-8 resource into tokens separated by spaces, tabs, CR or LF. The constructor opens
 * the resource and skips leading separators, NULs and a byte-order mark, leaving the first token
 * character in current. Each readToken collects characters up to the next separator and then skips
 * the separators after it, so current holds the start of the next token. lineNumber counts CR
 * characters only.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class TextReader {

	private InputStreamReader reader;
	private StringBuffer buffer;
	private boolean atEof;
	private int     lineNumber;
	private int     current;

	public TextReader(String resourceName) {
        // resourceName.getClass() is String's class, so a path starting with / is looked up from
        // the root of the application's resources.
        this(resourceName.getClass().getResourceAsStream(resourceName));
	}

	private TextReader(InputStream inputStream) {
		lineNumber = 1;
	    atEof      = false;
	    buffer     = new StringBuffer();
		try {
		    reader  = new InputStreamReader(inputStream, "UTF-8");
            while ((current = reader.read()) == ' ' || current == '\r' || current == '\n' || current == '\t' || current == 0 || current == 0xfeff) {
				if (current == '\r')
					lineNumber++;
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

    public final String readToken() throws IOException {
		if (atEof) throw new EOFException(); 
        buffer.delete(0, buffer.length());
        try {
            while (current == ' ' || current == '\r' || current == '\n' || current == '\t' || current == 0) {
				if (current == '\r')
					lineNumber++;
				current = reader.read();
			}
            do {
				// A NUL inside a token is dropped but does not end the token.
				if (current != 0)
					buffer.append((char) current);
				current = reader.read();
            } while (current != -1 &&
                    current != ' ' &&
                    current != '\r' &&
                    current != '\n' &&
                    current != 9);
            // For input "12 ab", the first call returns "12", the second returns "ab" and sets
            // atEof, and a third throws EOFException.
            if (current == -1) atEof = true; else
                while (current == ' ' || current == '\r' || current == '\n' || current == '\t' || current == 0) {
					if (current == '\r')
						lineNumber++;
					
					current = reader.read();
                }
        } catch (IOException e) {
            throw e;
        }

        return buffer.toString();
	}
	
	public final int readInt() throws NumberFormatException, IOException {
		return Integer.parseInt(readToken());
	}

	/**
	 * Closes the reader and its resource stream.
	 */
	public final void close() throws IOException {
		reader.close();
	}
}
