/*
 * Records one field in an Accesser per call. Each call appends the field name and stores its value
 * under the same name, substituting a default when the text is blank. Values keep their kind: text
 * stays a String, while int and double inputs are boxed.
 */
package com.solnero.db.data;

import com.solnero.common.util.Convert;

public class AccesserUtil {
    private Accesser meta=null;

    public AccesserUtil(Accesser meta){
        this.meta=meta;
    }

    public void fillValue(String fieldName,String fieldValue,String defaultValue){
		this.meta.addField(fieldName);
		// Blank means null or whitespace only. For example, "  " with default "N" is stored as
		// "N".
		if (fieldValue==null||"".equals(fieldValue.trim())) fieldValue=defaultValue;
		this.meta.addParam(fieldName,fieldValue);
    }

    public void fillValue(String fieldName,String fieldValue){
		this.meta.addField(fieldName);
		// This overload uses the empty string as its default.
		if (fieldValue==null||"".equals(fieldValue.trim())) fieldValue="";
		this.meta.addParam(fieldName,fieldValue);
    }

    public void fillIntValue(String fieldName,String fieldValue,int defaultValue){
		this.meta.addField(fieldName);
		int value=0;
		if (fieldValue==null||"".equals(fieldValue.trim())) {
		    value=defaultValue;
		}else {
		    // Non-blank text is passed to Convert.StrToInt with the same default as its fallback.
		    value=Convert.StrToInt(fieldValue,defaultValue);
		}
		this.meta.addParam(fieldName,new Integer(value));
    }

    public void fillDoubleValue(String fieldName,String fieldValue,double defaultValue){
		this.meta.addField(fieldName);
		double value=0;
		if (fieldValue==null||"".equals(fieldValue.trim())) {
		    value=defaultValue;
		}else {
		    value=Convert.StrToDouble(fieldValue,defaultValue);
		}
		this.meta.addParam(fieldName,new Double(value));
    }

    /**
     * The numeric overloads skip the blank check because a primitive cannot be null.
     */
    public void fillValue(String fieldName,int fieldValue){
		this.meta.addField(fieldName);
		this.meta.addParam(fieldName,new Integer(fieldValue));
    }

    public void fillVlaue(String fieldName,double fieldValue){
		this.meta.addField(fieldName);
		this.meta.addParam(fieldName,new Double(fieldValue));
    }
}
