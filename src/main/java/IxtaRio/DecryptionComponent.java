package IxtaRio;

/** EncryptionComponent's decryption, with its defaults, reporting through DecryptionEvents. */
class DecryptionComponent extends EncryptionComponent {
    private final DecryptionEvents events;

    DecryptionComponent(DecryptionEvents events, Object owner) throws DriverException {
        // Passes no encryption events, so failures reach this class only through the fireError
        // override.
        super(null, owner);
        this.events = events;
    }

    /** Line breaks and other characters in the base64 input are skipped: DecryptionClient sets no strict mode. */
    public void setStrictMode(boolean strictMode) { }

    @Override
    void fireError(int code, String message) {
        // Failures become status events; with no events they are only thrown.
        if (events != null) events.notifyStatus(code, message);
    }
}
