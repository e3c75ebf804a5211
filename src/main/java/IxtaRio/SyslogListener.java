package IxtaRio;

/** What a SyslogClient's user hears: the client's own events, handed on one for one (onTransfer for each message received, onStatus for an error). */
public interface SyslogListener extends SyslogEvents {
}
