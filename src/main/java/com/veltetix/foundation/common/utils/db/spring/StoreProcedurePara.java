/*
 * Collects stored-procedure input values in call order, under keys made of a DateType tag followed
 * by a running position.
 */
package com.veltetix.foundation.common.utils.db.spring;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class StoreProcedurePara {
	private Map parameters = null;
	private int index = 1;
	
	public StoreProcedurePara() {
		parameters = new LinkedHashMap();
	}

	public void setInteger(Integer val){
		// Calling setString and then setInteger gives the keys String1 and Integer2, and the
		// insertion-ordered map keeps that binding order.
		parameters.put(DateType.INTEGER+index, val);
		index++;
	}
	
	public void setFloat(Float val){
		parameters.put(DateType.FLOAT+index, val);
		index++;
	}
	
	public void setString(String val){
		parameters.put(DateType.STRING+index, val);
		index++;
	}
	
	public void setDate(Date val){
		parameters.put(DateType.DATE+index, val);
		index++;
	}

	public Map getParameters() {
		return parameters;
	}
	
	
}
