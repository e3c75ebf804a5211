package IxtaRio;

import java.nio.charset.Charset;

public class TextDecodeFunction extends ScalarFunction {

    public TextDecodeFunction() {
        super("TEXT_DECODE", 12, 2, 2);
    }

    @Override
    public Object evaluate(ConnectionBase context, Object[] args) throws Exception {
        checkArgumentCount(args);
        // A null argument returns the integer 0, not null.
        if (isNull(args[0]) || isNull(args[1])) {
            return 0;
        }

        if (!(args[0] instanceof byte[])) {
            throw Exceptions.wrap(new ErrorInfo.Builder().code(327684)
                    .message("TEXT_DECODE requires a binary array as the first input.").build());
        }

        if (!(args[1] instanceof String)) {
            throw Exceptions.wrap(new ErrorInfo.Builder().code(327684)
                    .message("TEXT_DECODE requires a Charset name as the second input.").build());
        }

        // An unknown charset name makes Charset.forName throw.
        Charset charset = Charset.forName((String) args[1]);
        return new String((byte[]) args[0], charset);
    }
}
