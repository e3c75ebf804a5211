/*
 * Forwards every ParameterMetaData call unchanged to the wrapped object and returns its answer or
 * exception.
 */
package IxtaRio;

import java.io.*;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.*;
import java.util.*;

/** A plain delegate to the driver's ParameterMetaData. */
public class ParameterMetaDataWrapper implements ParameterMetaData {
    /**
     * Set once; every call below reads it.
     */
    private final ParameterMetaData metaData;

    /**
     * Takes the metadata as given; a null one fails on first use with NullPointerException.
     */
    public ParameterMetaDataWrapper(ParameterMetaData metaData) { this.metaData = metaData; }

    public String getParameterClassName(int a) throws SQLException { return metaData.getParameterClassName(a); }
    public int getParameterCount() throws SQLException { return metaData.getParameterCount(); }
    public int getParameterMode(int a) throws SQLException { return metaData.getParameterMode(a); }
    public int getParameterType(int a) throws SQLException { return metaData.getParameterType(a); }
    public String getParameterTypeName(int a) throws SQLException { return metaData.getParameterTypeName(a); }
    public int getPrecision(int a) throws SQLException { return metaData.getPrecision(a); }
    public int getScale(int a) throws SQLException { return metaData.getScale(a); }
    public int isNullable(int a) throws SQLException { return metaData.isNullable(a); }
    public boolean isSigned(int a) throws SQLException { return metaData.isSigned(a); }
    /**
     * Both wrapper calls go to the delegate, so they are answered for its class, not for this
     * wrapper's.
     */
    public boolean isWrapperFor(Class<?> a) throws SQLException { return metaData.isWrapperFor(a); }
    public <T> T unwrap(Class<T> a) throws SQLException { return metaData.unwrap(a); }
}
