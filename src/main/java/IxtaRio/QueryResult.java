package IxtaRio;

/** The answer to one command: execute sends it. rowCount is the rows it sent or changed, or -1. */
interface QueryResult {
    /** The answer of a command that the protocol answers with nothing. */
    QueryResult NONE = new QueryResult() {
        public void execute() {
        }

        // -1 means there is no row count: the command sent nothing.
        public long rowCount() { return -1; }
    };

    void execute();

    long rowCount();
}
