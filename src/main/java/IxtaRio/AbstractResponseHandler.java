package IxtaRio;

/**
 * An abstract event handler.
 * The base of a row listener, named by its class.
 */
public abstract class AbstractResponseHandler implements ResultHandler {
	/** <p>readOnly</p>	 */
	private boolean readOnly;
	/** <p>writeOnly</p>	 */
	private boolean writeOnly;

	/** <p>Constructor for AbstractResponseHandler.</p>	 */
	public AbstractResponseHandler() {
		// Defaults to neither read-only nor write-only.
		this(false, false);
	}

	/**
	 * <p>Constructor for AbstractResponseHandler.</p>
	 *
	 * @param readOnly
	 * @param writeOnly
	 */
	public AbstractResponseHandler(boolean readOnly, boolean writeOnly) {
		this.readOnly = readOnly;
		this.writeOnly = writeOnly;
	}

	/** {@inheritDoc} */
	@Override
	public void handleRow(Row row)
			throws DriverException {
	}

	/** {@inheritDoc} */
	@Override
	public String getName() {
		// Each subclass reports its own simple class name without overriding this.
		return getClass().getSimpleName();
	}

	/** {@inheritDoc} */
	public void onResponse(RequestContext request)
			throws DriverException {
	}

	/** {@inheritDoc} */
	public void onRequest(RequestContext request) throws DriverException {
	}

	/**
	 * Always true here; a subclass overrides this to turn itself off.
	 */
	public boolean isEnabled() {
		return true;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public boolean isWriteOnly() {
		return writeOnly;
	}
}
