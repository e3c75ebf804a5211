package IxtaRio;

/** Where a StreamTask reads: up to length bytes into buffer, the count read, or 0 or less at the end. */
interface SourceStream {
    int read(byte[] buffer, int offset, int length) throws DriverException;
}
