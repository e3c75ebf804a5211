package IxtaRio;

/** EncryptionComponent's decryption, with its defaults, reporting through DecryptionEvents. */
class DecryptionComponent extends EncryptionComponent {
    private final DecryptionEvents events;

    DecryptionComponent(DecryptionEvents events, Object owner) throws DriverException {
        super(null, owner);
        this.events = events;
    }

    /** Strict: base64 input with nothing but base64 characters; else line breaks and other characters are skipped. */
    public void setStrictMode(boolean strictMode) { this.strictMode = strictMode; }

    @Override
    void fireError(int code, String message) {
        if (events != null) events.notifyStatus(code, message);
    }
}
