/*
 * Parses attribute lines in two steps. setLine splits a header line into field names at spaces and
 * semicolons. parseAttributes then pairs each token of a data line with the name at the same
 * position, filling fileName, timestamp and size. The names must be set first, which the
 * constructor does, and names other than filename, filetime and filesize are passed over.
 */
package IxtaRio;

import java.util.StringTokenizer;
import java.util.Vector;

class FileInfoParser {

    private String[] tokens = null;
    private String line = null;

    private boolean hidden = false;
    private long size = 0;
    private String timestamp = "";
    private String fileName = "";

    FileInfoParser(String line) {
        setLine(line);
    }

    public String getLine() {
        return line;
    }

    public void setLine(String line) {
        Vector vector = new Vector();
        // StringTokenizer treats a run of spaces and semicolons as one separator and never returns
        // empty tokens, so "filename; filesize" gives exactly two names.
        StringTokenizer tokenizer = new StringTokenizer(line, " ;");
        while (tokenizer.hasMoreTokens()) {
            vector.add(tokenizer.nextToken().trim());
        }
        tokens = (String[]) vector.toArray(new String[0]);
        this.line = line;
    }

    public boolean isHidden() {
        return hidden;
    }

    public long getSize() {
        return size;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getFileName() {
        return fileName;
    }

    public void parseAttributes(String attributes) {
        // Clears the previous line's results, so a field missing from this line reads as an empty
        // string or 0.
        fileName = timestamp = "";
        size = 0;

        StringTokenizer tokenizer = new StringTokenizer(attributes, " ;");
        // Stops at the shorter of the name list and the value tokens; with three names and two
        // values, only the first two names are filled.
        for (int i = 0; i < this.tokens.length && tokenizer.hasMoreTokens(); i++) {
            String token = tokenizer.nextToken();
            String name = tokens[i];
            if (name.equalsIgnoreCase("filename")) {
                fileName = token;
            } else if (name.equalsIgnoreCase("filetime")) {
                // Several filetime columns are joined with one space, so the values a and b under
                // two filetime names give "a b".
                if (timestamp.length() > 0) {
                    timestamp = timestamp + " ";
                }
                timestamp = timestamp + token;
            } else if (name.equalsIgnoreCase("filesize")) {
                // Long.parseLong throws NumberFormatException on a non-numeric size, and fields
                // read before it keep their new values.
                this.size = Long.parseLong(token);
            }
        }
    }
}
