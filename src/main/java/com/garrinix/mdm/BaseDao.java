package com.garrinix.mdm;

import android.database.Cursor;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;
import java.util.List;

/**
 * Each subclass stores one entity type. The helpers read a column of the cursor's current row by
 * name, so the cursor must already be positioned on a row.
 */
public abstract class BaseDao<T> {

    /**
     * Create or update abstract method used to update and save Dao objects
     * @param dao Dao object to be saved
     */
    public abstract void createOrUpdate(final T dao);
    /**
     * This method is responsible for data refresh in the Dao object
     * @param dao data object to set the data on
     */
    public abstract int refresh(final T dao);
    /**
     * This method is responsible for Delete the Dao object based on the parameter passed.
     * @param dao Dao object to be deleted
     */
    public abstract int delete(final T dao);
    /**
     * This method is executed in order to do a query for retrieval of the dao object matching the
     * id criteria to be retrieved
     * @param pkId Primary id to match for query.
     */
    public abstract T queryForId(final String pkId);

    /**
     * This method is executed in order to do a query for retrieval of the dao object matching the
     * id criteria to be retrieved
     * @param pkId Primary id to match for query.
     */
    public abstract T queryForId(final int pkId);

    /**
     * This method is used to execute a query to retrieve all dao objects
     */
    public abstract List<T> queryForAll();
    /**
     * This method is used for the retrieval of BigDecimal value from any DBOBject
     * @param dbObject DBObject from which the value is retrieved
     * @return BigDecimal value, or null if the column is null
     */
    protected BigDecimal getBigDecimalFromColumnName(Cursor dbObject,String columnName) {
        // getDouble returns a primitive, so a null column could only come back as null through
        // this check, which must run first.
        if(dbObject.isNull(dbObject.getColumnIndex(columnName))){
            return null;
        }
        // The value passes through double and carries at most double precision. BigDecimal.valueOf
        // uses Double.toString, so a stored 0.1 gives 0.1 rather than its exact binary expansion.
        return  BigDecimal.valueOf(getDoubleFromColumnName(dbObject, columnName));
    }

    /**
     * This method is used for the retrieval of BigInteger value from any DBOBject
     * @param dbObject DBObject from which the value is retrieved
     * @return BigInteger value, or null if the column is null
     */
    protected BigInteger getBigIntFromColumnName(Cursor dbObject,String columnName) {
        // Same ordering as above: getLong returns a primitive and cannot signal null.
        if(dbObject.isNull(dbObject.getColumnIndex(columnName))){
            return null;
        }
        // Results are limited to the long range, at most 9223372036854775807.
        return BigInteger.valueOf(dbObject.getLong(dbObject.getColumnIndex(columnName)));
    }

    /**
     * This method is used for the retrieval of Date value from any DBOBject
     * @param dbObject DBObject from which the value is retrieved
     * @return Date
     */
    protected Date getDateFromColumnName(Cursor dbObject,String columnName) {
        // The column holds epoch milliseconds as text, so "86400000" gives one day after the
        // epoch. Non-numeric text throws NumberFormatException.
        String dateStr = dbObject.getString(dbObject.getColumnIndex(columnName));
        return (dateStr != null) ? new Date(Long.valueOf(dateStr)) : null;
    }

    /**
     * This method is used for the retrieval of string value from any DBOBject
     * @param dbObject DBObject from which the value is retrieved
     * @return String value
     */
    protected String getStringFromColumnName(Cursor dbObject,String columnName) {
        return dbObject.getString(dbObject.getColumnIndex(columnName));
    }

    /**
     * This method is used for the retrieval of boolean  value from any DBOBject
     * @param dbObject DBObject from which the value is retrieved
     * @return boolean value
     */
    protected boolean getBooleanFromColumnName(Cursor dbObject,String columnName) {
        // Any value above zero is true. Zero and negative values are false.
        return (getIntFromColumnName(dbObject,columnName) > 0) ? true : false ;
    }

    /**
     * This method is used for the retrieval iof a intvalue from any DBOBject
     * @param dbObject DBObject from which the value is retrieved
     * @return int value
     */
    protected int getIntFromColumnName(Cursor dbObject,String columnName) {
        // getColumnIndex returns -1 for a column name the cursor does not have.
        return dbObject.getInt(dbObject.getColumnIndex(columnName));
    }

    /**
     * This method is used for the retrieval of long value from any DBOBject
     * @param dbObject DBObject from which the value is retrieved
     * @return Long value
     */
    protected long getLongFromColumnName(Cursor dbObject,String columnName) {
        return dbObject.getLong(dbObject.getColumnIndex(columnName));
    }

    /**
     * This method is used for the retrieval of double value from any DBOBject
     * @param dbObject DBObject from which the value is retrieved
     * @return double value
     */
    protected double getDoubleFromColumnName(Cursor dbObject,String columnName) {
        return dbObject.getDouble(dbObject.getColumnIndex(columnName));
    }
}
