/*
 * Describes a read: SQL text, field names and named parameters. It mirrors Accesser but has no
 * table name and no clearing methods. addField collects names in a list, and getFields turns that
 * list into an array on its first call and caches it. After that, further addField calls do not
 * change the returned array, and setFields replaces it outright.
 */
package com.solnero.db.data;

import com.solnero.busi.element.UniKeyValueObject;

import java.util.ArrayList;
import java.util.List;

public class Queryer {
    private String sql  ="";
    private String[] fields = null;
    private UniKeyValueObject paramUvo=null;
    private List fieldList=null;

    /**
     * @return Returns the sql.
     */
    public String getSql() {
        return sql;
    }
    /**
     * @param sql The sql to set.
     */
    public void setSql(String sql) {
        this.sql = sql;
    }
    /**
     * @return Returns the fields.
     */
    public String[] getFields() {
      if (this.fields!=null) return this.fields;
      // Returns null when no names were ever added or set.
      if (this.fieldList!=null){
          this.fields=new String[fieldList.size()];
          for(int i=0;i<this.fieldList.size();i++){
              this.fields[i]=this.fieldList.get(i).toString();
          }
      }
        return fields;
    }
    /**
     * @param readFields The fields to set.
     */
    public void setFields(String[] readFields) {
        this.fields = readFields;
    }
    /**
     * @return Returns the paramUvo.
     */
    public  UniKeyValueObject getParamUvo() {
        return paramUvo;
    }
    /**
     * @param paramUvo The paramUvo to set.
     */
    public void setParamUvo(UniKeyValueObject paramUvo) {
        this.paramUvo = paramUvo;
    }
    public void addField(String fieldName){
        if (this.fieldList==null) this.fieldList=new ArrayList();
        this.fieldList.add(fieldName);
    }

    public void addParam(String key,Object value){
        // The parameter object is created on first use, so getParamUvo returns null until addParam
        // or setParamUvo has been called.
        if (this.paramUvo==null) this.paramUvo=new UniKeyValueObject();
        this.paramUvo.addVariable(key,value);
    }
}
