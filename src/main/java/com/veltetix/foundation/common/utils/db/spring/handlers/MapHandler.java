/*
 * Builds a map from the row maps, using one column as the key and another as the value, by
 * delegating to a row processor; it returns null when there are no rows.
 */
package com.veltetix.foundation.common.utils.db.spring.handlers;

import com.veltetix.foundation.common.utils.db.spring.BasicRowProcessor;
import com.veltetix.foundation.common.utils.db.spring.ResultSetHandler;
import com.veltetix.foundation.common.utils.db.spring.RowProcessor;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public class MapHandler implements ResultSetHandler {

    private final RowProcessor convert;
    /**
     * keyField and valueField are the column names passed unchanged to the processor's toMap on
     * each call.
     */
    private final String keyField;
    private final String valueField;

    public MapHandler(String keyField, String valueField) {

        this(new BasicRowProcessor(), keyField, valueField);
    }

    public MapHandler(RowProcessor convert, String keyField, String valueField) {

        this.convert = convert;
        this.keyField = keyField;
        this.valueField = valueField;
    }

    public Object handle(List<Map> rs) throws SQLException {
        return rs.size() > 0 ? this.convert.toMap(rs, this.keyField, this.valueField) : null;
    }
}
