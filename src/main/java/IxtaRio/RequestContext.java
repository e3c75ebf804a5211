package IxtaRio;

import java.util.ArrayList;
import java.util.Hashtable;

/** What one operation runs with: its input properties, the attributes "connection" and "query", and its output row. */
public class RequestContext {
    /**
     * These are the input properties, and getProperties hands out a copy of them.
     */
    private final PropertyBag properties;
    private final Hashtable<String, Object> attributes;
    /**
     * One row object serves every output row, so whatever is filled here is what done hands over.
     */
    private Row result = new Row();
    private ResultHandler sink;

    public RequestContext(PropertyBag properties, Hashtable<String, Object> attributes, ResultHandler sink) {
        this.properties = properties;
        this.attributes = attributes;
        this.sink = sink;
    }

    /** A fresh copy of the input properties. */
    public PropertyBag getProperties() { PropertyBag copy = new PropertyBag(); SettingsUtil.copyProperties(properties, copy, true); return copy; }
    public Object getAttribute(String name) { return attributes.get(name); }
    public Object getObject(String name) { return attributes.get(name); }
    /**
     * getProperty, getParameter and getValue all read the same input property.
     */
    public String getProperty(String name) { return properties.get(name); }
    public String getParameter(String name) { return properties.get(name); }
    public String getValue(String name) { return properties.get(name); }
    public int getPropertyCount(String name) { return properties.count(name); }
    public String getPropertyAt(String name, int i) { return properties.at(name, i); }
    public String getEndpoint() { return properties.get("url"); }
    public PropertyBag getConnectionProperties() {
        PropertyBag bag = new PropertyBag();
        // The "connection" attribute must hold ConnectionSettings, because a missing one fails on
        // the loop below.
        ConnectionSettings connection = (ConnectionSettings) attributes.get("connection");
        // Names come from the driver settings, and their values come through getProperty.
        for (String name : connection.driverSettings.keySet()) bag.set(name, connection.getProperty(name));
        return bag;
    }
    public Row currentResult() { return result; }
    public Row getResult() { return result; }
    public void setValue(String name, String value) { result.setValue(name, value); }
    /**
     * This writes the output row, not the input properties.
     */
    public void setProperty(String name, String value) { result.setValue(name, value); }

    /** Hands the current row to the output. */
    public void done() throws DriverException { sink.handleRow(result); }
    /**
     * Each of these names hands the current row over again.
     */
    public void proceed() throws DriverException { done(); }
    public void writeRow() throws DriverException { done(); }
    public void commit() throws DriverException { done(); }

    /** Runs a nested operation and returns the rows it writes. */
    public PropertyBag[] execute(RequestHandler op, PropertyBag in) throws DriverException {
        ArrayList<PropertyBag> rows = new ArrayList<PropertyBag>();
        // The child shares this request's attributes table but has its own inputs and its own row.
        RequestContext child = new RequestContext(in, attributes, new ResultHandler() {
            // The row is copied before it is cleared, because the same object comes back for the
            // next row.
            public void handleRow(Row row) { rows.add(row.toBag()); row.setContent(null); }
            public String getName() { return ""; }
        });
        op.handleRequest(child);
        // The rows keep the order in which they were handed over.
        return rows.toArray(new PropertyBag[0]);
    }

    /** Runs a nested operation whose rows become this request's output. */
    public void send(RequestHandler op, PropertyBag in) throws DriverException { execute(op, in, sink); }

    /** Runs a nested operation that writes into this request's row; the listener takes each row. */
    public void execute(RequestHandler op, PropertyBag in, ResultHandler listener) throws DriverException {
        // The child keeps its own inputs but shares this request's row, so its writes show up
        // here.
        RequestContext child = new RequestContext(in, attributes, listener);
        child.result = result;
        op.handleRequest(child);
    }
}
