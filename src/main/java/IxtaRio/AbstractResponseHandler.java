package IxtaRio;

/**
 * An abstract event handler.
 */
public abstract class AbstractResponseHandler implements ResponseHandler {
	/** <p>readOnly</p>	 */
	private boolean readOnly;
	/** <p>writeOnly</p>	 */
	private boolean writeOnly;

	/** <p>Constructor for AbstractResponseHandler.</p>	 */
	public AbstractResponseHandler() {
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
	public void onResponse(RequestContext segment)
			throws DriverException {
	}

	/** {@inheritDoc} */
	@Override
	public void onRequest(RequestContext segment) throws DriverException {
	}

	/** {@inheritDoc} */
	@Override
	public void onEvent(VariableSet data) throws DriverException {

	}

	/** {@inheritDoc} */
	@Override
	public boolean isEnabled() {
		return true;
	}

	/** {@inheritDoc} */
	@Override
	public boolean isReadOnly() {
		return readOnly;
	}

	/** {@inheritDoc} */
	@Override
	public boolean isWriteOnly() {
		return writeOnly;
	}
}
