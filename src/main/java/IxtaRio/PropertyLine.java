package IxtaRio;

/**
 * Single property.
 */
public class PropertyLine {

  private String name = "";
  private String value = "";
  private boolean valueless = false;

  private int cachedIndex = -1;
  private String indexText = "";

  public PropertyLine(String s) {
    this(s, false);
  }

  /**
   * Parses one "name = value" line. Null or empty input leaves an empty name and value. Only a
   * value that starts with a quote gets escape handling, and only when
   * parseBackSlashEscapeSequences is set.
   */
  public PropertyLine(String s, boolean parseBackSlashEscapeSequences) {
    if (s == null || s.length() == 0) {
      return;
    }

    // try to split on equal sign
    int sepIndex = s.indexOf("=");

    // a line without an equal sign has no value
    if (sepIndex == -1) {
      // With no equal sign, the whole trimmed line is the name and the value stays empty.
      valueless = true;
      name = s.trim();
    } else {

      // name is left of equal sign
      name = s.substring(0, sepIndex).trim();

      // value is right of equal sign,
      if (sepIndex < s.length() - 1) {
        // An equal sign at the very end leaves the value empty.
        value = s.substring(sepIndex + 1).trim();
      }

      // strip the quotes if given
      if (value.startsWith("\"")) {
        // A closing quote is dropped only if present, so "\"abc" gives abc and "\"abc\"" gives abc
        // too. A lone quote gives an empty value.
        int endIndex = value.length();
        if (endIndex > 1 && value.charAt(endIndex - 1) == '\"') {
          endIndex -= 1;
        }

        value = value.substring(1, endIndex);

        // should we parse escaped quotes and
        // backslash escape sequences:
        if (parseBackSlashEscapeSequences) {
          StringBuffer buf = new StringBuffer();
          for (int i = 0; i < value.length(); i++) {
            // A trailing backslash has nothing to escape and is kept as is. The sequence \x (x not
            // r, n or t) yields x, so \" gives " and \\ gives \.
            if (value.charAt(i) == '\\' && i + 1 < value.length()) {
              i++;
              if (value.charAt(i) == 'r') {
                buf.append('\r');
              } else if (value.charAt(i) == 'n') {
                buf.append('\n');
              } else if (value.charAt(i) == 't') {
                buf.append('\t');
              } else {
                buf.append(value.charAt(i));
              }
            } else {
              buf.append(value.charAt(i));
            }
          }
          value = buf.toString();
        }
      }
    }

    // we check for array properties, those look like AccountId[123] = Whatever
    int idx1 = name.indexOf("[");
    // For "AccountId[123]x", indexText becomes 123 and the name becomes AccountIdx. A missing ]
    // takes the index up to the end of the name.
    if (idx1 != -1) {
      int idx2 = name.indexOf("]", idx1);
      if (idx2 < 0) {
        idx2 = name.length();
      }
      if (idx2 != idx1) {
        indexText = name.substring(idx1 + 1, idx2).trim();
      }
      name = name.substring(0, idx1) + (idx2 == name.length() ? "" : name.substring(idx2 + 1));
    }
  }

  /**
   * If the property ends in an integer in brackets we recognize it as an array member.
   *
   * @return the index or -1.
   */
  public int getCachedIndex() {
    // The index is parsed on first use. Non-numeric or empty index text leaves -1.
    if (cachedIndex < 0) {
      try {
        cachedIndex = Integer.parseInt(indexText);
      } catch (Exception ignore) {
      }
    }
    return cachedIndex;
  }

  public String getIndexText() {
    return indexText;
  }

  public boolean isValueless() {
    return valueless;
  }

  public boolean matchesName(String key) {
    return SettingsUtil.equalsIgnoreCase(this.name, key);
  }

  public String getName() {
    return this.name;
  }

  public String getValue() {
    return this.value;
  }

  public String getRawValue() {
    return this.value;
  }

  /**
   * Accepts 1/yes/true and 0/no/false, ignoring case and surrounding spaces. Anything else throws
   * DriverException 202.
   */
  public boolean getBoolean() throws DriverException {
    String val = this.value.toLowerCase().trim();
    if (val.equals("1") || val.equals("yes") || val.equals("true")) {
      return true;
    } else if (val.equals("0") || val.equals("no") || val.equals("false")) {
      return false;
    } else {
      throw new DriverException(202, "Error parsing boolean value \"" + this.name + "\": [" + this.value + "]");
    }
  }

  /**
   * Boolean words map to 1 and 0. "0x" marks hex. Other text must be a decimal int or
   * DriverException 202 is thrown.
   */
  public int getInt() throws DriverException {
    String val = this.value.toLowerCase().trim();
    if (val.equals("1") || val.equals("yes") || val.equals("true")) {
      return 1;
    } else if (val.equals("0") || val.equals("no") || val.equals("false")) {
      return 0;
    } else {
      try {
        if (val.startsWith("0x")) { // hexadecimal
          return (int) Long.parseLong(val.substring(2), 16);
        } else {
          return Integer.parseInt(val);
        }
      } catch (Exception ex) {
        throw new DriverException(202, "Error parsing integer value \"" + this.name + "\": [" + this.value + "]");
      }
    }
  }

  /**
   * Unlike getInt, boolean words are not accepted here. Only decimal or "0x" hex parses.
   */
  public long getLong() throws DriverException {
    String val = this.value.toLowerCase().trim();

    try {
      if (val.startsWith("0x")) { // hexadecimal
        return Long.parseLong(val.substring(2), 16);
      } else {
        return Long.parseLong(val);
      }
    } catch (Exception ex) {
      throw new DriverException(202, "Error parsing long value \"" + this.name + "\": [" + this.value + "]");
    }
  }
}
