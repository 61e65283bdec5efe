package com.veltetix.foundation.common.utils.db.spring;

import com.veltetix.foundation.common.utils.db.annotation.DatabaseField;

import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <code>BeanProcessor</code> matches column names to the names given in
 * <code>DatabaseField</code> annotations and sets the row values on the
 * corresponding bean properties.
 */
public class BeanProcessor {


	/**
	 * Allocates a new object and initializes all of its properties to
	 * the values from the first row.
	 * @param rs List of row maps.
	 * @param type The class of bean to create
	 * @return An initialized object, or null if there are no rows.
	 * @throws SQLException if bean instantiation or property setting fails.
	 */
	public Object toBean(List<Map> rs, Class type) throws SQLException {
		// Only the first row is used; further rows are ignored, and an empty list gives null.
		if(rs.size() > 0) {
			Map entity = rs.get(0);
			return createBean(entity, type);
		}

		return null;
	}


	/**
	 * Allocates and initializes a <code>List</code> of beans.  Returns the
	 * created <code>List</code>.
	 * @param rs List of row maps that supplies the bean data
	 * @param type The class of bean to create
	 * @return A List of beans with the given type in the order
	 * of the rows.
	 * @throws SQLException if bean instantiation or property setting fails.
	 */
	public List toBeanList(List<Map> rs, Class type) throws SQLException {
		List results = new ArrayList();

		// No rows gives an empty list; beans keep the row order.
		for (int i = 0; i < rs.size(); i++) {
			Map entity = rs.get(i);
			 results.add(createBean(entity, type));
		}
		return results;
	}

	/**
     * Creates a new object and initializes its fields from the row.
     * @param entity Map which contains a result.
     * @param _class The class to instantiate.
     * @return The new, initialized bean.
     * @throws SQLException if bean instantiation or property setting fails.
     */
    private Object createBean(Map entity, Class _class) throws SQLException {
    	Object bean = this.newInstance(_class);
    	try {
    		// Annotations are read from public methods, including inherited ones; the annotated
    		// method is expected to be a getter whose setter takes the mapped type.
    		Method[] method = _class.getMethods();
    		Set<Method> set = new HashSet<Method>();
    		for (int i = 0; i < method.length; i++){
    			boolean flag = method[i].isAnnotationPresent(DatabaseField.class);
    			if (flag){
    	    		set.add(method[i]);
    	    	}
    		}

    		// A HashSet gives no fixed order, so setters must not rely on being called in any
    		// sequence.
    		for (Method m :set){
    			DatabaseField df = m.getAnnotation(DatabaseField.class);
    			String name = df.name();
    			if (!entity.containsKey(name)){
    				continue;
    			}
    			Object v = entity.get(name);
    			// Missing columns and null values leave the property at whatever the constructor
    			// set.
    			if(v == null){
    				continue;
    			}
    			Class[] cargs = new Class[1];
    			String type = df.type();
    			Object[] para = new Object[1];
    			if("Integer".equals(type)){
    				cargs[0] = Integer.class;
    				// Text is trimmed before parsing, so " 42 " becomes 42; non-numeric text fails
    				// the whole bean.
    				para[0] = new Integer(v.toString().trim());
    			}
    			else if("String".equals(type)){
    				cargs[0] = String.class;
    				para[0] = v.toString();
    			}
    			else if("Date".equals(type)){
    				cargs[0] = java.util.Date.class;
    				// Passed unconverted, so the column value must already be a java.util.Date or
    				// a subclass.
    				para[0] = v;
    			}
    			// Only a leading "get" is replaced: getUserName maps to setUserName.
    			String setMethod = m.getName().replaceFirst("^get", "set");
    			Method _m = _class.getMethod(setMethod, cargs);
    			_m.invoke(bean, para);
    		}
    		return bean;
		} catch (Exception e) {
			// Reflective and parse failures alike surface as SQLException carrying the original
			// message.
			throw new SQLException(e.getMessage());
		}


    }

    /**
     * Calls the no-arg constructor on <code>c</code>.
     * @param c The Class to instantiate.
     * @return the new instance
     * @throws SQLException if the class cannot be instantiated or has no accessible no-arg constructor
     */
    protected Object newInstance(Class c) throws SQLException {
        try {
            return c.newInstance();

        } catch (InstantiationException e) {
            throw new SQLException("Cannot create " + c.getName() + ": " + e.getMessage());

        } catch (IllegalAccessException e) {
            throw new SQLException("Cannot create " + c.getName() + ": " + e.getMessage());
        }
    }
}
