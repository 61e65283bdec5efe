/*
 * Converts row maps into a list of strings through a row processor, passing along the configured
 * join string, with BasicRowProcessor as the default.
 */
package com.veltetix.foundation.common.utils.db.spring.handlers;

import com.veltetix.foundation.common.utils.db.spring.BasicRowProcessor;
import com.veltetix.foundation.common.utils.db.spring.ResultSetHandler;
import com.veltetix.foundation.common.utils.db.spring.RowProcessor;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public class StringListHandler implements ResultSetHandler {

    private final RowProcessor convert;
    private final String joinString;

    public StringListHandler(String joinString) {
        this(new BasicRowProcessor(), joinString);
    }

    public StringListHandler(RowProcessor convert, String joinString) {
        this.convert = convert;
        this.joinString = joinString;
    }

    public Object handle(List<Map> rs) throws SQLException {
        // There is no empty check here, so the processor alone decides what an empty row list
        // produces.
        return this.convert.toStringList(rs, this.joinString);
    }
}
