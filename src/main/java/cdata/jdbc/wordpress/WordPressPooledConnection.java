package cdata.jdbc.wordpress;

import IxtaRio.ConnectionWrapper;
import IxtaRio.ConnectionHelper;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;

import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.PooledConnection;
import javax.sql.StatementEventListener;

/**
 * PooledConnection implementation wrapping a physical connection and handing out a single logical connection.
 */
public class WordPressPooledConnection implements PooledConnection {

  /**
   * A Collection of Listeners.
   */
  private final Vector<ConnectionEventListener> listeners = new Vector<ConnectionEventListener>();

  /**
   * The actual JDBC Connection.
   */
  private Connection physicalConnection;

  /**
   * A single, logical connection instance. This is what is returned to application code.
   * This is also stored so that we can keep it open and simply return a logical handle.
   */
  private Connection logicalConnection;

  /**
   * Constructor.
   * @param physicalConnection The actual JDBC Connection.
   */
  WordPressPooledConnection(Connection physicalConnection) throws SQLException {
    // The logical connection is built lazily on the first getConnection call, so a pooled
    // connection that is never used creates no wrapper.
    this.physicalConnection = physicalConnection;

    // Don't create an actual connection yet 
    // Just set it to null for now.
    this.logicalConnection = null;
  }

  /**
   * Get the logical JDBC Connection of this pooled connection.
   * @return JDBC Connection wrapping the physical connection
   * @throws java.sql.SQLException Thrown if getConnection() fails
   */
  @Override
  public Connection getConnection() throws SQLException {
    // report an error to the listeners if the physical connection is closed
    if (null == this.physicalConnection) {
      // 2 = connection error
      fireConnectionEvent(2, new Exception("Invalid physical connection."));
      throw new SQLException("Invalid physical connection.");
    }

    // create the logical connection if it doesn't already exist
    if (null == this.logicalConnection) {
      // The wrapper receives this pooled connection so it can report events back through
      // fireConnectionEvent.
      this.logicalConnection = new ConnectionWrapper(physicalConnection, this);
    }

    // Repeated calls return the same logical connection instance, not a fresh handle each time.
    return this.logicalConnection;
  }

  /**
   * Add Listeners to this pooled connection instance.
   * @param listener <code>ConnectionEventListener</code> to add as a listener to this instance
   * @see PooledConnection#addConnectionEventListener
   */
  @Override
  public void addConnectionEventListener(ConnectionEventListener listener) {
    // Duplicate listeners are kept, so a listener added twice receives each event twice.
    synchronized (this.listeners) {
      this.listeners.add(listener);
    }
  }
  
  /**
   * Close the pooled connection. This closes both the Logical Connection and the Physical Connection.
   * @throws java.sql.SQLException Thrown if close() fails on either connection
   */
  @Override
  public void close() throws SQLException {
    // The logical connection is closed before the physical one, and both fields are nulled so a
    // second close does nothing.
    synchronized (this) {
      // Close the connections
      if (null != this.logicalConnection) {
        this.logicalConnection.close();
        this.logicalConnection = null;
      } if (null != this.physicalConnection) {
        this.physicalConnection.close();
        this.physicalConnection = null;
      }
    }

    // Remove all of the listeners
    synchronized (this.listeners) {
      // Listeners are cleared after closing, so no closed or error event reaches them after close
      // returns.
      this.listeners.clear();
    }
  }

  /**
   * Remove Listeners from this pooled connection instance.
   * @param listener <code>ConnectionEventListener</code> to remove from listeners
   * @see PooledConnection#removeConnectionEventListener
   */
  @Override
  public void removeConnectionEventListener(ConnectionEventListener listener) {
    synchronized (listeners) {
      listeners.remove(listener);
    }
  }
  
  /**
   * Not supported.
   * @param listener <code>StatementEventListener</code> to add
   */
  @Override
  public void addStatementEventListener(final StatementEventListener listener) {
    // Statement events are never raised; registering for them always throws.
    throw new UnsupportedOperationException("Not supported yet.");
  }

  /**
   * Not supported.
   * @param listener <code>StatementEventListener</code> to remove
   */
  @Override
  public void removeStatementEventListener(final StatementEventListener listener) {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  /**
   * Method used to fire the ConnectionEvents when certain actions occurs. This implementation does both 
   * connection closed (1) and connection error (2).
   * @param eventType Type of event to fire
   * @param throwable An error.
   */
  public void fireConnectionEvent(int eventType, Exception throwable) {
    synchronized (this.listeners) {
      // Iteration holds the listener lock, so a listener that adds or removes listeners from
      // another thread waits until all have been notified.
      for (int i = 0; i < this.listeners.size(); i++) {
        ConnectionEventListener listener = this.listeners.elementAt(i);
        if (listener != null) {
          // A new event is built for each listener, and the exception is converted to a
          // SQLException first.
          ConnectionEvent event = new ConnectionEvent(this, ConnectionHelper.toSQLException(throwable));
          switch (eventType) {
            // connection closed
            case 1:
              listener.connectionClosed(event);
              break;
            // connection error
            case 2:
              listener.connectionErrorOccurred(event);
              break;
            // Any type other than 1 (closed) or 2 (error) is ignored without notifying anyone.
            default:
              break;
          }
        }
      }
    }
  }

} // End: WordPressPooledConnection class
