package IxtaRio;

public class SoundexFunction extends SqlFunction {
    public SoundexFunction() {
        super("SOUNDEX", 12, 1, 1);
    }

    @Override
    public Object evaluate(ConnectionBase conn, Object[] args) throws Exception {
        checkArguments(args);
        
        // Null or empty input yields "0000" without calling charAt(0).
        if((args[0] == null) || (args[0] instanceof String && ((String) args[0]).length()== 0)) {
            return "0000";
        }
        
        String arg = ValueConverter.asString(args[0], (String) null).toUpperCase();
        // The first character is kept as is, uncoded; only the later characters become digits.
        String soundex = "" + arg.charAt(0);

        for (int i = 1; i < arg.length(); i++) {
            switch (arg.charAt(i)) {
                case 'B':
                case 'F':
                case 'P':
                case 'V':
                    soundex += '1';

                    break;
                case 'C':
                case 'G':
                case 'J':
                case 'K':
                case 'Q':
                case 'S':
                case 'X':
                case 'Z':
                    soundex += '2';

                    break;
                case 'D':
                case 'T':
                    // Adding the int 3 to a String appends the text "3", the same as adding '3'.
                    soundex += 3;

                    break;
                case 'L':
                    soundex += 4;

                    break;
                case 'M':
                case 'N':
                    soundex += 5;

                    break;
                case 'R':
                    soundex += 6;

                    // Vowels and other letters add nothing, so they don't reset runs of repeated
                    // codes. For example, "ROBERT" becomes R, 1, 6, 3, giving "R163".
                    break;
            }

            // Stops once four characters are built. Shorter results are padded with '0' below.
            if (soundex.length() >= 4) {
                break;
            }
        }

        while (soundex.length() < 4) {
            soundex += '0';
        }

        return soundex;
    }
}
