/*
 * Joins the rows into one string through a row processor using the configured separator, and
 * returns an empty string instead of null when the list is empty.
 */
package com.veltetix.foundation.common.utils.db.spring.handlers;

import com.veltetix.foundation.common.utils.db.spring.BasicRowProcessor;
import com.veltetix.foundation.common.utils.db.spring.ResultSetHandler;
import com.veltetix.foundation.common.utils.db.spring.RowProcessor;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public class StringHandler implements ResultSetHandler {

    private final RowProcessor convert;
    private final String joinString;
    /**
     * This is returned for an empty row list, so handle always gives a string in that case and
     * never null.
     */
    private final String EMPTY = "";

    public StringHandler(String joinString) {
        this(new BasicRowProcessor(), joinString);
    }

    public StringHandler(RowProcessor convert, String joinString) {
        this.convert = convert;
        this.joinString = joinString;
    }

    public Object handle(List<Map> rs) throws SQLException {
        return rs.size() > 0 ? this.convert.toString(rs, this.joinString) : EMPTY;
    }
}
