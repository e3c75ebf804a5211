package IxtaRio;

/**
 * Translates MySQL-flavoured SQL into the engine's SQL. Identifier conversion writes `name` and [name] in the engine's form,
 * literal conversion takes "text" as the string 'text' (as MySQL does), and function conversion applies FunctionRewriter's
 * rules to the parsed statement and prints it back. Each translated statement is reported through onStatement.
 */
class SqlTranslator {
    boolean initializing;
    private final TranslatorEvents handler;
    private boolean functionConversion = true, identifierConversion = true, literalConversion = true;

    SqlTranslator(TranslatorEvents handler, Object owner) {
        this.handler = handler;
    }

    public void setFunctionConversion(boolean on) throws DriverException { functionConversion = on; }

    public void setIdentifierConversion(boolean on) throws DriverException { identifierConversion = on; }

    public void setLiteralConversion(boolean on) throws DriverException { literalConversion = on; }

    /** The statement with the conversions that are on; a statement the engine can't parse is an error. */
    public String translate(String sql) throws DriverException {
        StringBuilder out = new StringBuilder();
        int copied = 0;
        VisitContext tokens = new VisitContext(sql, null);
        // Only quoted tokens are rewritten; the text between them is copied through unchanged.
        for (Token t; (t = tokens.next()).type != TokenType.End; ) {
            char quote = sql.charAt(t.pos);
            // Double quotes follow literal conversion; every other quote character follows
            // identifier conversion.
            if (t.type != TokenType.Quoted || !(quote == '"' ? literalConversion : identifierConversion)) continue;
            char close = quote == '[' ? ']' : quote;
            // the source length: the text, its quotes, and one more for each doubled quote inside it
            int end = t.pos + t.text.length() + 2 + (quote == '[' ? 0 : (int) t.text.chars().filter(c -> c == close).count());
            out.append(sql, copied, t.pos).append(quote == '"' ? SqlNode.literal(t.text) : SqlNode.quote(t.text));
            // copied marks the first source character not yet written to out.
            copied = end;
        }
        // Adds the rest of the statement after the last converted token.
        String text = out.append(sql, copied, sql.length()).toString();
        // Parsed even when function conversion is off, because onStatement needs the statement
        // type.
        ParsedStatement parsed = ParsedStatement.parse(text, null);
        if (functionConversion) {
            try {
                new FunctionRewriter("").rewrite(parsed.getStatement());
            } catch (Exception e) {
                // Any rewrite error reaches the caller as a DriverException that keeps the cause.
                throw new DriverException(e.getMessage(), e);
            }
            // The tree is printed back only here; otherwise the quote-converted text is returned
            // as it is.
            text = parsed.toString();
        }
        // Reports the caller's original sql next to the translated text, with a count of 1.
        handler.onStatement(parsed.getType().name(), sql, 1, text);
        return text;
    }
}
