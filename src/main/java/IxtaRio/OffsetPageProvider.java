package IxtaRio;

/**
 * Paging by offset for the WordPressOnline SELECT: the handler sets the page size and first offset and names a next
 * page; the executor then asks for each page's token (its offset) while a page came back full or the handler named
 * a next page.
 */
public class OffsetPageProvider {
    private int pageSize, offset, rows;
    private String next;
    private boolean started;

    public void setPageSize(int pageSize) { this.pageSize = pageSize; }
    public void setOffset(int offset) { this.offset = offset; }
    public void setNext(String next) { this.next = next; }
    public void countRow() { rows++; }

    /** The next page's token, or null when there is none; a handler that never named a next page makes one request. */
    public String nextToken() {
        // Before the first request, only a named next page starts paging; after it, a full page
        // also continues.
        if (started ? next == null && rows < pageSize : next == null) return null;
        // Worked example: a page size of 100 from offset 0 gives tokens 0, 100, 200.
        if (started) offset += pageSize;
        started = true;
        // Cleared so that each page must name its next page again.
        next = null;
        rows = 0;
        return String.valueOf(offset);
    }

    /** The page that starts at an offset (or at a page value below one page size: page 1). */
    public static int toPageNumber(String value, int pageSize) { return Integer.parseInt(value.trim()) / pageSize + 1; }

    public static int parseNextToken(String token, int[] unused) { return Integer.parseInt(token.trim()); }
}
