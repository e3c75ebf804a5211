/*
 * Sends a result set to the client as packets: a header with the column count, one column
 * definition per column, an EOF, the rows, then a closing EOF or an ERR. run drives sendRows with
 * the session charset, reports a DriverException to the log and to the client as an error
 * response, wraps any other failure in a RuntimeException, and closes the row source in every
 * case. Rows come either live from a streaming source or by index from a cached one; getRowCount
 * reports how many were sent.
 */
package IxtaRio;

import java.nio.charset.Charset;

final class ResultSetStreamTask extends SessionTask {
	private final RowSource rows;
	private final boolean streamRows;
	private final ErrorLog logger;

	/**
	 * Rows sent so far; in streaming mode a row that fails to encode is not counted.
	 */
	private long rowCount;
	
	public ResultSetStreamTask( ErrorLog logger, StatusMonitor session, RowSource rows, boolean streamRows ) {
		super( session );
		this.logger = logger;
		this.rows = rows;
		this.streamRows = streamRows;
		this.rowCount = 0;		
	}

	@Override
	public void run() throws RuntimeException {
		try {
			sendRows( rows, streamRows, session.getCharset() );
		} 
		catch(DriverException ex ) {
			if(logger != null) {
				logger.log( 0, session.getConnectionId(), ErrorMessages.of( ex ));
			}
			
			// send the error to the client
			new ErrorResponse( session, ServerError.GENERAL_ERROR.withMessage( ErrorMessages.of( ex ))).execute();
		} catch(Exception ex) {
			throw new RuntimeException( ErrorMessages.of( ex ), ex );
		}
		finally {
			// Runs after success and after both catch branches, so the source is closed even when
			// the RuntimeException propagates.
			rows.close();
		}
	}

	protected void sendRows( RowSource rows, boolean streamRows, Charset encoding ) throws Exception {
		Exception error = null;
		int sequence = 0;
		
		PacketWriter os = session.getOutput();
		
		PacketLength pktlen = new PacketLength();	
		
		// Send results header
		byte[] packet = PacketBuilder.resultHeader( pktlen, session.nextSequenceId(), rows.getColumnCount(), null);
		os.write( packet, 0, packet.length );
		// The one length tracker is shared by every builder call and reset after each packet it
		// was used for.
		pktlen.reset();

		// Column information
		PacketBuilder.TextEncoder converter = new PacketBuilder.TextEncoder( encoding );
		
		for(int i=0; i < rows.getColumnCount(); i++) {
			FieldDescriptor type = rows.getColumnType( i );
			// Every column is named by rows.getName() unless the source has column names, in which
			// case the metadata's i-th column name is used.
			String name = rows.getName();
			
			if(rows.hasColumnNames())
				name = rows.getMetadata().getColumns()[ i ].getName();
			
			packet = PacketBuilder.columnDefinition( pktlen, session.nextSequenceId(), type, name, false, encoding );
			os.write( packet, 0, packet.length );
			pktlen.reset();
		}

		// Send EOF field list
		packet = PacketBuilder.eofPacket( pktlen, session.nextSequenceId(), 0, 0, streamRows );
		os.write( packet, 0, packet.length );
		pktlen.reset();

		// Send field values, as we get them
		int defaultChunkSize = session.getContext().settings.getInt( ServerSettings.PACKET_SIZE, PacketBuilder.DEFAULT_PACKET_SIZE );
		
		PacketBuffer row = new PacketBuffer( defaultChunkSize, session );
		
		if(rows.isStreaming()) {
			// Stops early if the session disconnects; control then still falls through to the
			// closing EOF.
			while( session.isConnected() && rows.next() ) {
				row.start( sequence = session.nextSequenceId() );
				try {
					PacketBuilder.writeRow( row, rows, -1, encoding, converter );
				}
				catch(Exception ex) {
					if(logger != null) {
						logger.log( 0, session.getConnectionId(), ErrorMessages.of( ex ));
					}
					
					// Only the first failing row is kept; no later rows are read.
					error = ex;
					break;
				}
					os.write( row.getBytes(), 0, row.getLength());
					row.clear();
					rowCount++;
			}
		}
		else {
			for( int i=0; i < rows.getRowCount(); i++ ) {
				row.start( session.nextSequenceId() );
				PacketBuilder.writeCachedRow( row, rows, i, encoding );
				os.write( row.getBytes(), 0, row.getLength());
				row.clear();
			}

			// Cached mode counts every row, taking the count from the source after all of them are
			// written.
			rowCount = rows.getRowCount();
		}
		
		if(error != null) {
			// The ERR takes the failed row's sequence id, as that row is not sent.
			byte[] errorPacket = PacketBuilder.errorPacket( sequence, ServerError.GENERAL_ERROR.withMessage( ErrorMessages.of( error )), session.getCharset());
			os.write( errorPacket, 0, errorPacket.length );
			// An ERR ends the result set: no EOF follows it.
			return;
		}
		
		// Send EOF
		packet = PacketBuilder.eofPacket( pktlen, session.nextSequenceId(), 0, 0, streamRows );
		os.write( packet, 0, packet.length );
	}
	
	@Override
	public long getRowCount() {
		return rowCount;
	}
}
