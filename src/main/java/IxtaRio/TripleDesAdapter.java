package IxtaRio;

/**
 * Configures a cipher engine and forwards its events to an optional listener.
 */
public class TripleDesAdapter implements CipherEngineEvents {

	private CipherEngine engine = null;
	private CipherEngineListener listener = null;

	public TripleDesAdapter()
	{
		this(null);
	}

	public TripleDesAdapter(CipherEngineListener listener)
	{
		this(listener, null);
	}

	/**
	 * A null parent makes this adapter the engine's parent as well as its event sink.
	 */
	public TripleDesAdapter(CipherEngineListener listener, Object parent)
	{
		this.listener = listener;
		try
		{
			engine = new CipherEngine(this, (parent == null ? this : parent));
			// The defaults below are applied while the engine's initializing flag is set, and the
			// flag is cleared after them.
			engine.initializing = true;
			engine.setFlatContent(false);
			engine.setAlgorithm("3DES"); 
			engine.setHashAlgorithm("sha256"); 
			engine.setHashSaltAlgorithm("sha-256"); 
			engine.setKey("");
			engine.setKeyIVIterations(0);
			engine.setData("");
		}
		catch (DriverException ex){ throw new ComponentRuntimeException(ex); }
		engine.initializing = false;
	}

	/**
	 *   Passes the given string to the engine and returns its result.
	 **/
	public String decryptString(String cipherdata){
		try
		{
			return engine.decrypt(cipherdata);
		}
		catch (DriverException ex)
		{
			throw new ComponentRuntimeException(ex);
		}
	}
	

	/**
	 * Each event method below is dropped silently when no listener was given.
	 */
	@Override
	public void onPair(String name, String content){
		if (this.listener != null)
			this.listener.onPair(name, content);
	}

	@Override
	public void onQuadEntry(String qname, String namespace, String name, String parentName){
		if (this.listener != null)
			this.listener.onQuadEntry(qname, namespace, name, parentName);
	}

	@Override
	public void onByteEntry(String namespace, String qname, String name, byte[] content){
		if (this.listener != null)
			this.listener.onByteEntry(namespace, qname, name, content);
	}

	@Override
	public void onArrayEntry(String namespace, String[] names, String qname, boolean[] flags){
		if (this.listener != null)
			this.listener.onArrayEntry(namespace, names, qname, flags);
	}

}
