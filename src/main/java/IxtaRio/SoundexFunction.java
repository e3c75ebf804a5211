package IxtaRio;

import java.sql.Types;

public class SoundexFunction extends SqlFunction {
    public SoundexFunction() {
        super("SOUNDEX", Types.VARCHAR, 1, 1);
    }

    @Override
    public Object evaluate(ConnectionBase conn, Object[] args) throws Exception {
        checkArguments(args);
        
        // Null or empty input yields "0000" without calling charAt(0).
        if((args[0] == null) || (args[0] instanceof String && ((String) args[0]).length()== 0)) {
            return "0000";
        }
        
        String arg = ValueConverter.asString(args[0], null).toUpperCase();
        // The first character is kept as is; its code starts the first run, so a like code after it adds nothing.
        String soundex = "" + arg.charAt(0);
        char last = 0;

        for (int i = 0; i < arg.length(); i++) {
            char code = 0;
            switch (arg.charAt(i)) {
                case 'B':
                case 'F':
                case 'P':
                case 'V':
                    code = '1';

                    break;
                case 'C':
                case 'G':
                case 'J':
                case 'K':
                case 'Q':
                case 'S':
                case 'X':
                case 'Z':
                    code = '2';

                    break;
                case 'D':
                case 'T':
                    code = '3';

                    break;
                case 'L':
                    code = '4';

                    break;
                case 'M':
                case 'N':
                    code = '5';

                    break;
                case 'R':
                    code = '6';

                    break;
            }

            // A run of like codes, also across H and W, gives one digit; a vowel or other character ends the run.
            // For example, "PFISTER" becomes P, 2, 3, 6, giving "P236", and "ROBERT" gives "R163".
            if (i > 0 && code != 0 && code != last) {
                soundex += code;
            }
            if (arg.charAt(i) != 'H' && arg.charAt(i) != 'W') {
                last = code;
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
