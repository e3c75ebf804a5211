/*
 * Wraps a ParserEngine for SQL conversion and relays each callback the engine raises to an
 * optional listener. The engine gets this object as its callback and, when no context is given, as
 * its context as well. With a null listener, every callback is dropped.
 */
package IxtaRio;

public class ParserForwarder implements ParserCallback {
		
	private ParserEngine engine = null;
	
	private ParserCallback listener = null;
	
	/**
	 * Builds a forwarder with no listener, so callbacks go nowhere.
	 */
	public ParserForwarder() {
		this(null);
	}
	
	public ParserForwarder(ParserCallback listener) {
		this(listener, null);
	}
	
	/**
	 * The engine setters run with ready set. A DriverException from construction or from any
	 * setter becomes a ComponentRuntimeException, so the constructor never returns a
	 * half-configured forwarder.
	 */
	public ParserForwarder(ParserCallback listener, Object context) {
		
		this.listener = listener;
		
		try {
			
			engine = new ParserEngine(this, (context == null) ? this : context);
			engine.ready = true;
			engine.setEnabled(false);					
			engine.setMode(0);
			engine.setPrefix("");
			engine.setSuffix("");
		} catch(DriverException ex) {
			throw new ComponentRuntimeException(ex);
		}
		
		// This runs after a successful setup, so ready always ends up false.
		engine.ready = false;
	}
	
	/**
	 * Returns the engine's conversion. Callbacks raised during it come back through this object to
	 * the listener.
	 */
	public String convert(String sql) {
		
		try {
			
			return engine.convert(sql);
		} catch(DriverException ex) {
			
			// Engine failures reach callers as an unchecked ComponentRuntimeException.
			throw new ComponentRuntimeException(ex);
		}
	}

	/**
	 * This method and every one below it pass their arguments through unchanged, or do nothing
	 * when there is no listener.
	 */
	@Override
	public void addError(String table, String type, int err, String msg) {
					
		if(this.listener != null)
			this.listener.addError(table, type, err, msg);
	}

	@Override
	public void addNote(String table, String type, String msg_text) {
		
		if(this.listener != null)
			this.listener.addNote(table, type, msg_text);
	}

	@Override
	public void clear() {
		
		if(this.listener != null)
			this.listener.clear();
	}

	@Override
	public void addWarning(String table, String type, int err, String msg) {
					
		if(this.listener != null)
			this.listener.addWarning(table, type, err, msg);
	}

	@Override
	public void setPart(int part, String name) {
					
		if(this.listener != null)
			this.listener.setPart(part, name);
	}

	@Override
	public void setValue(String key, String host) {
					
		if(this.listener != null)
			this.listener.setValue(key, host);
	}

	@Override
	public void addStatus(String table, String type, String status, String msg) {
					
		if(this.listener != null)
			this.listener.addStatus(table, type, status, msg);
	}

	@Override
	public void addInfo(String table, String type, String text) {
					
		if(this.listener != null)
			this.listener.addInfo(table, type, text);
	}

	@Override
	public void addMessage(String table, String type, String text) {
					
		if(this.listener != null)
			this.listener.addMessage(table, type, text);
	}

	@Override
	public void addStatement(String sql) {
					
		if(this.listener != null)
			this.listener.addStatement(sql);
	}

	@Override
	public void addStatusText(String table, String type, String status, String msg_text) {
		
		if(this.listener != null)
			this.listener.addStatusText(table, type, status, msg_text);
	}

	@Override
	public void addDiagnostic(int err_sev, String sev, int err_no, String sql_state, String scope, String name, String diag, int cond) {
					
		if(this.listener != null)
			this.listener.addDiagnostic(err_sev, sev, err_no, sql_state, scope, name, diag, cond);
	}
}
