/*
 * Turns a list of row maps into a list of objects of the configured class by delegating to a row
 * processor, with BasicRowProcessor as the default.
 */
package com.veltetix.foundation.common.utils.db.spring.handlers;

import com.veltetix.foundation.common.utils.db.spring.BasicRowProcessor;
import com.veltetix.foundation.common.utils.db.spring.ResultSetHandler;
import com.veltetix.foundation.common.utils.db.spring.RowProcessor;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public class BeanListHandler implements ResultSetHandler {

    private final Class type;
    private final RowProcessor convert;

    public BeanListHandler(Class type) {
        this(type, new BasicRowProcessor());
    }

    public BeanListHandler(Class type, RowProcessor convert) {
        this.type = type;
        this.convert = convert;
    }

    public Object handle(List<Map> rs) throws SQLException {
        // There is no empty check here, so an empty row list goes straight to the processor, which
        // decides the result.
        return this.convert.toBeanList(rs, this.type);
    }
}
