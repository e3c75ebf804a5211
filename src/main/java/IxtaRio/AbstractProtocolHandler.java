/*
 * Serves one client connection of a packet protocol. initialize must run first, because it loads
 * the negotiated capability flags that the assembler and the first-packet parse rely on. start
 * sends the server handshake once. handleIncoming appends received bytes, drains every complete
 * packet and routes each one through authenticate until the authenticator reports Authenticated;
 * after that, packets are parsed as queries for the subclass's runQuery. Most failures are logged
 * and end with the connection removed from the registry.
 */
package IxtaRio;

import java.nio.charset.Charset;

abstract class AbstractProtocolHandler implements ProtocolListener {

	private static int lastConnectionId = 0;
		
	private static Object lock = new Object();
	
	protected final String connectionName;
	
	private int connectionId;
	
	protected SessionContext sessionContext;
	
	protected final SecureSessionEndpoint secureSession;
	
	/**
	 * Stays null until authentication succeeds, so busy/idle tracking begins with the first packet
	 * after login.
	 */
	protected StatusMonitor statusMonitor;
		
	protected ConnectionContext context;

	private ConnectionRegistry registry;
	
	protected final PacketWriter packetWriter;
	
	private final PacketAssembler packetAssembler;	
		
	protected ErrorLog logger;
		
	private long capabilities;
			
	/**
	 * Created by start. handleIncoming uses it without a null check, so start must run before any
	 * bytes arrive.
	 */
	private Authenticator authenticator;
		
	public AbstractProtocolHandler(ConnectionRegistry server, String connectionName, ErrorLog logger) {

		this.registry = server;
		this.logger = logger;
		
		this.connectionId = nextConnectionId();
		
		this.connectionName = connectionName;
				
		// One session object serves the assembler, the writer and, later, answerHandshakeResponse
		// in authenticate.
		this.secureSession = new SecureSession(this.connectionName, this.registry);
		this.packetAssembler = new PacketAssembler(secureSession);
		this.packetWriter = new PacketSender(this.connectionName, this.registry, secureSession);
	}
	
	public void initialize(ConnectionContext params) {
		
		this.context = params;
		
		// A fresh pipeline whose callback ignores every event replaces any earlier
		// sessionSettings.
		this.context.sessionSettings = new Pipeline(new EmptyCallback());
		
		this.context.sessionSettings.start(this.context.settings);
		
		// The negotiated flags must reach packetAssembler before any bytes are appended, since
		// parsing depends on them.
		this.capabilities = this.context.sessionSettings.getLong(Pipeline.CAPABILITY_FLAGS, PacketBuilder.DEFAULT_FLAGS);
		
		this.packetAssembler.setCapabilities(this.capabilities);
	}
	
	@Override
	public void start() {
		
		// Repeated calls do nothing, so the handshake is sent only once per handler.
		if(authenticator != null)
			return;		

		this.authenticator = new Authenticator(this.connectionName, this.context, registry);
		
		// This cast sits outside the try, so a registry of another type makes start throw instead
		// of dropping the connection.
		this.authenticator.setServerVersion(((MySqlServer) registry).getVersion());
		this.authenticator.setLogger(this.logger);
		
		try {
			
			byte[] message = this.authenticator.buildHandshake(0, this.connectionId, false, this.context.serverOptions);
			registry.sendBytes(this.connectionName, message, 0, message.length);
		} catch(Exception ex) {
			
			// A failed handshake is logged, with no error sent to the client, and the connection
			// is dropped.
			logger.log(0, this.connectionName, ErrorMessages.of(ex));
			registry.remove(this.connectionName);
		}		
	}
	
	@Override
	public void handleIncoming(byte[] bytes, int index, int length) {
		
		int packetLength = length;
		int packetStart = 0;		
			
		// While the handshake reply is awaited, the first packet is consumed on its own, and only
		// when its declared length is 36 or 8. For example, 50 bytes holding a 36-byte packet
		// leave 14 bytes from offset 36 for the path below.
		if(this.authenticator.getState() == AuthState.SentScramble) {
		
			try {
				
				Packet p=null;
				
				if(length >= 36 || length >= 8)
					p = Packet.parse(bytes, this.capabilities);
				
				if(p != null && (p.length == 36 || p.length == 8)) {
	
					packetAssembler.append(bytes, 0, p.length);
					
					packetLength -= p.length;
					packetStart += p.length;
										
					Packet packet = packetAssembler.next();
					registry.received(this.connectionName, packet.data, 0, packet.data.length);		
					
					// The response goes to the client; a termination hint drops the connection.
					boolean[] terminate = new boolean[] { false };
					authenticate(packet, terminate).execute();
					if(terminate[0]) {
						registry.remove(this.connectionName);
						return;
					}
				}				
			} catch (Exception e) {
				
				// The client gets a QUERY_FAILURE packet with sequence 0 and the stack trace. The
				// remaining bytes are discarded, but the connection stays registered.
				String dump = StackTraces.of(e);
				logger.log(0, this.connectionName, ErrorMessages.of(e));
				
				Packet p = Packet.create((byte) 0);
				byte[] encoded = PacketBuilder.build(p, ServerError.QUERY_FAILURE.withMessage(dump), Encodings.DEFAULT);
								
				new PacketResponse(encoded, packetWriter).send();
				return;
			}					
		}		
		
		if(packetLength == 0)
			return;
		
		try {
		
			// A ComponentRuntimeException drops the connection without logging. Any other failure is logged
			// first, and the connection is dropped in both cases.
			packetAssembler.append(bytes, packetStart, packetLength);
		} catch(ComponentRuntimeException p) {
						
			if(!registry.contains(this.connectionName))
				return;
			
			registry.remove(this.connectionName);
			return;
		} catch(Exception e) {
			
			String message = ErrorMessages.of(e);
			
			logger.log(0, this.connectionName, message);
			
			if(registry.contains(this.connectionName))
				registry.remove(this.connectionName);
			
			return;
		}
		
		// Each pass handles one packet. A null from next means no complete packet is buffered,
		// which ends the call with the connection still open.
		while(true) {
			
			QueryResult result = null;
			Packet packet = null;
			
			try {
				packet = packetAssembler.next();
			} catch (Exception e) {
				
				String message = ErrorMessages.of(e);
				
				logger.log(0, this.connectionName, message);
				
				if(registry.contains(this.connectionName))
					registry.remove(this.connectionName);
				
				return;
			}
			
			if(null == packet)
				return;

			registry.received(this.connectionName, packet.data, 0, packet.data.length);		
			
			// handleCommand or authenticate set this flag to request a disconnect once the current
			// packet is done.
			boolean[] terminate = new boolean[] { false };
					
			long start = System.currentTimeMillis();
			
			if(statusMonitor!=null) statusMonitor.setState(StatusState.Busy);
			
			try {
				
				result = handleCommand(packet, terminate);
								
				result.execute();
			} catch(RuntimeException e) {
				
				// A runtime failure sends a QUERY_FAILURE packet with sequence 0 and forces a
				// disconnect through the flag.
				byte[] encoded = PacketBuilder.build(Packet.create((byte) 0), ServerError.QUERY_FAILURE.withMessage(StackTraces.of(e)), Encodings.DEFAULT);
				new PacketResponse(encoded, packetWriter).send();
								
				terminate[0] = true;
				
				String message = ErrorMessages.of(e);
				logger.log(0, this.connectionName, message);
			} finally {
				
				if(statusMonitor!=null) {
					
					statusMonitor.setLastTime(System.currentTimeMillis());
					statusMonitor.setState(StatusState.Idle);
				}
			}			
			
			long diff = System.currentTimeMillis() - start;
			
			// Success is logged at level 2 only when a result exists, its row count is zero or
			// more and no disconnect was requested, so a count of -1 is skipped.
			if((result != null) && (result.rowCount() >= 0) && (!terminate[0]))
				logger.log(2, this.connectionName, Messages.format("The {0} was successful: {1} results ({2} ms).", "operation", result.rowCount(), diff));
			
			if(terminate[0])
				break;
		}
	
		if(registry.contains(this.connectionName))
			registry.remove(this.connectionName);
	}
	
	/**
	 * Ids run from 1 to 16777215; the call after that resets the counter to 0 and returns 1 again.
	 * The lock stops concurrent constructors from taking the same id.
	 */
	private static int nextConnectionId() {
				
		synchronized(lock) {
			
			if(lastConnectionId >= 16777215)
				lastConnectionId = 0;
			
			return ++lastConnectionId;
		}		
	}
	
	/**
	 * Runs a parsed query after authentication; handleIncoming then calls execute on the returned
	 * result.
	 */
	protected abstract QueryResult runQuery(Query query);
		
	/**
	 * Hands the packet to the authenticator according to its state, and any state other than
	 * SentScramble or AuthSwitch yields empty bytes. The reply is returned as is until the state
	 * is Authenticated. After that, the method builds the session context from the user's
	 * provider, creates and registers the status monitor, and checks the requested database.
	 */
	protected QueryResult authenticate(Packet packet, boolean[] canTerminateHint) {
				
		byte[] bytes = new byte[0];
		
		if(this.authenticator.getState() == AuthState.SentScramble) {
		
			bytes = this.authenticator.answerHandshakeResponse(packet.data, this.context.sessionSettings, this.secureSession);			
		} else if(this.authenticator.getState() == AuthState.AuthSwitch) {
						
			bytes = this.authenticator.switchAuth(packet.data);
		}
				
		if(this.authenticator.getState() != AuthState.Authenticated) {
			
			return new PacketResponse(bytes, packetWriter);
		}
		
		this.sessionContext = new SessionContext();
	
		ProviderLookup provider = context.providers.lookup(this.authenticator.getUser());
		
		this.sessionContext.connectionData = (ConnectionData)provider.get();		
		this.sessionContext.connectionData.setEnabled(registry.find(this.connectionName));
				
		// Without a database hook, the session gets no database object. With a hook, the hook is
		// notified first, and the registry, which must then be a DatabaseFactory, creates the
		// database object.
		if(this.context.databaseHook == null) {
			
			this.statusMonitor = new DatabaseSession(this.sessionContext, context, this.connectionName, this.registry, this.packetWriter, null);		
			this.statusMonitor.attach(this.context.providers);
				
			if(this.authenticator.getDatabase() != null) {
							
				// An unknown database is answered with error 1049, SQLSTATE 42000, in place of the
				// authentication reply, and the monitor is never registered.
				if(!this.statusMonitor.hasDatabase(this.authenticator.getDatabase())) {
				
					String message = Messages.format("Unknown database '{0}'.", this.authenticator.getDatabase());
					logger.log(0, this.connectionName, message);
					return new ErrorResponse(this.statusMonitor, new ServerError(1049, "42000", message));										
				}
				
				this.sessionContext.database = this.context.providers.find(this.authenticator.getDatabase());					
			}
			
			registry.register(this.connectionName, this.statusMonitor);
					
			return new PacketResponse(bytes, packetWriter);
		}
				
		try {
								
			// If the hook fails, the client gets CONNECT_FAILURE with the stack trace under the
			// request's sequence. The disconnect flag is also set, so the caller drops the
			// connection.
			this.context.databaseHook.onAuthenticated(this.connectionName, provider.getOptions(), this.authenticator.getAuthToken());
		} catch(Exception ex) {
			
			ServerError error = ServerError.CONNECT_FAILURE.withMessage(StackTraces.of(ex));
			logger.log(0, this.connectionName, error.toMessage());
			
			bytes = PacketBuilder.build(Packet.create(packet.sequence), error, Encodings.DEFAULT);
			
			canTerminateHint[0] = true;
			return new PacketResponse(bytes, packetWriter);
		}

		this.statusMonitor = new DatabaseSession(this.sessionContext, context, this.connectionName, this.registry, this.packetWriter, ((DatabaseFactory)registry).create());		
		this.statusMonitor.attach(this.context.providers);
					
		if(this.authenticator.getDatabase() != null) {
					
			if(!this.statusMonitor.hasDatabase(this.authenticator.getDatabase())) {
			
				String message = Messages.format("Unknown database '{0}'.", this.authenticator.getDatabase());
				logger.log(0, this.connectionName, message);
				return new ErrorResponse(this.statusMonitor, new ServerError(1049, "42000", message));										
			}
			
			this.sessionContext.database = this.context.providers.find(this.authenticator.getDatabase());					
		}
		
		registry.register(this.connectionName, this.statusMonitor);
	
		return new PacketResponse(bytes, packetWriter);
	}

	/**
	 * Unauthenticated packets go to authenticate. Otherwise the packet is parsed with the
	 * monitor's charset, or with Encodings.DEFAULT when there is no monitor yet; a parse failure
	 * is answered with QUERY_FAILURE under the request's sequence, and the connection stays open.
	 */
	private QueryResult handleCommand(Packet packet, boolean[] canTerminateHint) {
		
		if(this.authenticator.getState() != AuthState.Authenticated)
			return authenticate(packet, canTerminateHint);
	
		Charset encoding = (this.statusMonitor != null) ? this.statusMonitor.getCharset() : Encodings.DEFAULT;	
		
		Query query = null;
		
		try {
		
			query = Query.parse(packet.data, encoding);
		} catch(DriverException xe) {
			
			String message = ErrorMessages.of(xe);
			logger.log(0, this.connectionName, Messages.format("The query failed: '{0}'.", message));
			return new PacketResponse(PacketBuilder.build(Packet.create(packet.sequence),
																						 ServerError.QUERY_FAILURE.withMessage(Messages.format("The query failed: '{0}'.", StackTraces.of(xe))), encoding),
																						 packetWriter);
		}

		return runQuery(query);
	}
	
	/**
	 * Callback that ignores every event; initialize hands it to the settings pipeline.
	 */
	public class EmptyCallback implements EventCallback {

		protected EmptyCallback() {}

		@Override
		public void onEvent(String name, String value) {
					
		}
	};
}
