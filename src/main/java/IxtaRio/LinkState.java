/*
 * Holds the mutable bookkeeping for one link: delivery and credit counters, identifiers, limits,
 * error text and a set of blocking bits in stateFlags. Senders consume credit through onSend or
 * onDeliverySent, then call updateFlags with an event code to set or clear one bit. The link
 * counts as open only while no bit is set, and updateFlags reports the moment it reopens.
 * getWouldBlockMessage turns the set bits into a readable reason, while reset and copyFrom restore
 * defaults or take another link's values.
 */
package IxtaRio;

/**
 * Represents the current state of a single link.
 */
public class LinkState extends StateObject {

    /**
     * These initial values are overwritten at once, because the constructor calls reset, which
     * sets credit to 1024 and the other fields to their working defaults.
     */
    private long remoteHandle = -1;
    private long credit = -1;
    private long deliveryCount = -1;
    private long lastDeliveryId = -1;
    private long lastSettledId = -1;
    private int remoteState = -1;
    /** The state of the link. */
    private int state = -1;
    private int pendingOps = -1;
    private int maxPrefetch = -1;
    /** The name of the link. */
    private String linkName = "";
    /** The maximum message size. */
    private long maxMessageSize = -1;
    /** A description of the last error. */
    private String errorText = "";
    private String address = "";
    private int timeout = -1;
    private long bytesSent = -1;
    private boolean ready = false;
    private int outcome = 0;
    private LinkEndpoint endpoint = null;
    private Session session = null;
    /**
     * Bit set of blocking reasons: bit 0 means no link credit, bit 1 no session outgoing window,
     * and bit 3 a send in progress. Bit 2 has no named meaning here and is only set or cleared
     * through updateFlags codes 2 and 3.
     */
    private int stateFlags = 0;
    private int drainMode = 0;
    private long frameSize = 1024;
    private long bufferSize = 0;

    public LinkState() {
        super();
        reset();
    }

    public long getRemoteHandle() {
        return remoteHandle;
    }

    public long getDeliveryCount() {
        return deliveryCount;
    }

    public long getLastDeliveryId() {
        return lastDeliveryId;
    }

    public long getLastSettledId() {
        return lastSettledId;
    }

    public int getRemoteState() {
        return remoteState;
    }

    public int getMaxPrefetch() {
        return maxPrefetch;
    }

    public int getPendingOps() {
        return pendingOps;
    }

    public String getLinkName() {
        return linkName;
    }

    public long getMaxMessageSize() {
        return maxMessageSize;
    }

    public String getErrorText() {
        return errorText;
    }

    public String getAddress() {
        return address;
    }

    public int getTimeout() {
        return timeout;
    }

    public long getBytesSent() {
        return bytesSent;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isOpen() {
        // Open means no blocking bit is set, so any single reason, such as exhausted credit, is
        // enough to report the link as blocked.
        return stateFlags == 0;
    }

    public long getFrameSize() {
        return frameSize;
    }

    public long getBufferSize() {
        return bufferSize;
    }

    public int getOutcome() {
        return outcome;
    }

    public LinkEndpoint getEndpoint() {
        return endpoint;
    }

    public Session getSession() {
        return session;
    }

    public int getDrainMode() {
        return drainMode;
    }

    public void setRemoteHandle(long value) {
        remoteHandle = value;
    }

    public void setCredit(long value) {
        credit = value;
    }

    public void setDeliveryCount(long value) {
        deliveryCount = value;
    }

    public void setLastDeliveryId(long value) {
        lastDeliveryId = value;
    }

    public void setLastSettledId(long value) {
        lastSettledId = value;
    }

    public void setRemoteState(int value) {
        remoteState = value;
    }

    public void setState(int value) {
        state = value;
    }

    public void setMaxPrefetch(int value) {
        maxPrefetch = value;
    }

    public void setPendingOps(int value) {
        pendingOps = value;
    }

    public void setLinkName(String value) {
        linkName = value;
    }

    public void setMaxMessageSize(long value) {
        maxMessageSize = value;
    }

    public void setErrorText(String value) {
        errorText = value;
    }

    public void setAddress(String value) {
        address = value;
    }

    public void setTimeout(int value) {
        timeout = value;
    }

    public void setReady(boolean value) {
        ready = value;
    }

    public void setBufferSize(long value) {
        bufferSize = value;
    }

    public void setOutcome(int value) {
        outcome = value;
    }

    public void setEndpoint(LinkEndpoint connection) {
        endpoint = connection;
    }

    public void setSession(Session session) {
        this.session = session;
    }

    public void setDrainMode(int value) {
        drainMode = value;
    }

    public boolean isSending() {
        return (stateFlags & (1 << 3)) == (1 << 3);
    }

    /**
     * Consumes one credit and re-evaluates the credit bit. Example: with credit 1, a call leaves
     * credit 0 and deliveryCount one higher, and updateFlags(0) sets bit 0, so isOpen turns false.
     */
    public void onSend() {
        deliveryCount++;
        credit--;
        updateFlags(0);
    }

    /**
     * Adjusts the same counters as onSend but leaves stateFlags untouched, so the credit bit only
     * changes on a later updateFlags(0) call.
     */
    public void onDeliverySent() {
        deliveryCount++;
        credit--;
    }

    /**
     * Updates the blocking flags for the given event.
     * @param what 0 = link credit, 1 = session outgoing window, 2/3 = set/clear bit 2, 4/5 = set/clear the sending flag
     * @return true if the link became unblocked by this update
     */
    public boolean updateFlags(int what) {
        // While state is 1 the flags are frozen: no bit changes and the call never reports an
        // unblocking.
        if(state == 1)
            return false;
        // Openness is recorded first so that the return value marks only a blocked-to-open
        // transition, not a link that was already open.
        boolean before = isOpen();
        if(what == 0) {//Link credit.
            if(credit <= 0) stateFlags|=(1<<0);
            else stateFlags&=~(1<<0);
        }
        else if(what == 1){//Session outgoing window.
            // Reads the session's remaining outgoing window, so a session must be set before code
            // 1 is used; after reset the session is null.
            if(session.getRemainingOutgoingWindow() <= 0) stateFlags|=(1<<1);
            else stateFlags&=~(1<<1);
        }
        else if(what == 2){
            stateFlags|=(1<<2);
        }
        else if(what == 3){
            stateFlags&=~(1<<2);
        }
        else if(what == 4){//Send (waiting for send completion)
            stateFlags|=(1<<3);
        }
        else if(what == 5){//Send (waiting for send completion)
            stateFlags&=~(1<<3);
        }
        // Example: with only bit 0 set, setCredit(10) followed by updateFlags(0) clears the bit
        // and returns true, while a second identical call returns false because the link was
        // already open. Codes outside 0 to 5 change no bit and so return false.
        return isOpen() && !before;
    }

    /**
     * Copies counters, limits and text values from another link, which must not be null since its
     * fields are read directly.
     */
    public void copyFrom(LinkState other) {
        remoteHandle = other.remoteHandle;
        credit = other.credit;
        deliveryCount = other.deliveryCount;
        lastDeliveryId = other.lastDeliveryId;
        lastSettledId = other.lastSettledId;
        remoteState = other.remoteState;
        state = other.state;
        pendingOps = other.pendingOps;
        maxPrefetch = other.maxPrefetch;
        linkName = other.linkName;
        maxMessageSize = other.maxMessageSize;
        errorText = other.errorText;
        address = other.address;
        timeout = other.timeout;
        bytesSent = other.bytesSent;
        ready = other.ready;
        // session, endpoint, stateFlags and drainMode are not copied.
        frameSize = other.frameSize;
        bufferSize = other.bufferSize;
        outcome = other.outcome;
    }

    /**
     * Restores working defaults, including credit 1024, prefetch 2, a maximum message size of
     * 1073741824 and a buffer size of 256. It also detaches the session and endpoint and clears
     * every blocking bit.
     */
    public void reset() {
        remoteHandle = -1;
        credit = 1024;
        deliveryCount = 0;
        lastDeliveryId = -1;
        lastSettledId = -1;
        remoteState = -1;
        state = 0;
        pendingOps = 0;
        maxPrefetch = 2;
        linkName = "";
        maxMessageSize = 1073741824;
        errorText = "";
        address = "";
        timeout = -1;
        bytesSent = 0;
        ready = false;
        session = null;
        endpoint = null;
        stateFlags = 0;
        drainMode = 0;
        frameSize = 1024;
        bufferSize = 256;
        outcome = 0;
    }

    /**
     * Appends reasons for bits 1, 0 and 3 in that order. Bit 2 adds no text, so a link blocked
     * only by it yields just the opening sentence. Bit 1 reads the session name, so a session must
     * be set whenever that bit is on.
     */
    public String getWouldBlockMessage() {
        String message = "Operation would block.";
        if ((stateFlags & (1 << 1)) == (1 << 1))//throttled by the session outgoing window.
            message += " The outgoing window for session '" + session.getName() + "' has been consumed.";
        if ((stateFlags & (1 << 0)) == (1 << 0))
            message += " All credit for link '" + linkName + "' has been consumed.";
        if ((stateFlags & (1 << 3)) == (1 << 3))
            message += " A message is already being sent (or has not yet been settled) on link '" + linkName + "'.";
        return message;
    }
}
