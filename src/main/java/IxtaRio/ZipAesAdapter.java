/*
 * Wraps an ArchiveCipherEngine: the constructors set defaults on the engine, decryptString
 * forwards to engine.decrypt, and each event the engine raises is passed on to the listener if one
 * was given. The adapter registers itself with the engine as the event sink and, when no parent is
 * supplied, as the parent too.
 */
package IxtaRio;

/**
 * Configures an archive cipher engine and forwards its events to an optional listener.
 */
public class ZipAesAdapter implements ArchiveCipherEvents {
	private ArchiveCipherEngine engine = null;
	private ArchiveCipherListener listener = null;

	public ZipAesAdapter()
	{
		this(null);
	}

	public ZipAesAdapter(ArchiveCipherListener listener)
	{
		this(listener, null);
	}

	public ZipAesAdapter(ArchiveCipherListener listener, Object parent)
	{
		this.listener = listener;
		try
		{
			engine = new ArchiveCipherEngine(this, (parent == null ? this : parent));
			// The defaults are set while initializing is true; a DriverException from any setter
			// is caught, which skips the setters after it, and the flag is still cleared
			// afterwards.
			engine.initializing = true;
			engine.setOverwrite(false);
			engine.setUseHex(false);
			engine.setCompressionLevel(0);
			engine.setCompress(false);
			engine.setArchiveType("zip");
			engine.setEncrypt(false);
			engine.setEncryptionAlgorithm("AES128");
			engine.setPassword("");
			engine.setKey(new byte[]{});
			engine.setSalt("");
			engine.setIV(new byte[]{});
			engine.setSign(false);
			engine.setHashAlgorithm("SHA256");
		}
		catch (DriverException ex){}

		engine.initializing = false;
	}

	/**
	 *   Passes the given string to the engine and returns its result.
	 **/
	public String decryptString(String cipherdata)
	{
		// Wraps the checked DriverException in ComponentRuntimeException, so callers need no
		// throws clause.
		try
		{
			return engine.decrypt(cipherdata);
		}
		catch (DriverException ex)
		{
			throw new ComponentRuntimeException(ex);
		}
	}

	@Override
	public void onMessage(int code, String message){
		// Every callback does nothing when the adapter was built without a listener, so events are
		// dropped rather than causing a failure.
		if (this.listener != null)
			this.listener.onMessage(code, message);
	}

	@Override
	public void onStringArrayEntry(String tagname, String namespace, String content, String[] values){
		if (this.listener != null)
			this.listener.onStringArrayEntry(tagname, namespace, content, values);
	}

	@Override
	public void onBooleanArrayEntry(long id, int length, int type, boolean[] values){
		if (this.listener != null)
			this.listener.onBooleanArrayEntry(id, length, type, values);
	}

	@Override
	public void onTripleEntry(String tagname, String namespace, String content){
		if (this.listener != null)
			this.listener.onTripleEntry(tagname, namespace, content);
	}

	@Override
	public void onQuadEntry(String tagname, String namespace, String content, String outerContent){
		if (this.listener != null)
			this.listener.onQuadEntry(tagname, namespace, content, outerContent);
	}

	@Override
	public void onSingleEntry(String tagname){
		if (this.listener != null)
			this.listener.onSingleEntry(tagname);
	}

	@Override
	public void onIndexedEntry(String tagname, String namespace, int index){
		if (this.listener != null)
			this.listener.onIndexedEntry(tagname, namespace, index);
	}
}
