package IxtaRio;

/**
 * Redeclares onError with the same signature, so it adds nothing to ErrorCallback.
 */
public interface ErrorListener extends ErrorCallback
{
    /**
     * Called when an error occurs.
     *
     * @param code error code
     * @param message error message
     */
     void onError(int code, String message);
}
