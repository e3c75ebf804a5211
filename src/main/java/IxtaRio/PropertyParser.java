package IxtaRio;

import java.util.Hashtable;

public class PropertyParser {
    /** Splits "Name=Value;..." on the semicolons outside double quotes; PropertyLine reads each part. */
    public static Hashtable<String, String> parseProperties(String s) throws Exception {
        Hashtable<String, String> ht = new Hashtable<String, String>();
        boolean quoted = false;
        int start = 0;
        for (int i = 0; i <= s.length(); i++) {
            if (i + 1 < s.length() && s.charAt(i) == '\\' && quoted) i++;
            else if (i < s.length() && s.charAt(i) == '"') quoted = !quoted;
            else if (i == s.length() || (s.charAt(i) == ';' && !quoted)) {
                PropertyLine line = new PropertyLine(s.substring(start, i), true);
                if (line.getName().length() > 0) ht.put(line.getName(), line.getValue());
                start = i + 1;
            }
        }
        return ht;
    }

    /** The request's properties, as the HTTP request reads them (authscheme, timeout). */
    public static PropertyBag parse(RequestContext request) { return request.getProperties(); }
}
