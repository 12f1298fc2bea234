/*
 * Describes a write: SQL text, a table name, field names and named parameters. IWriter.write takes
 * this object. Field names and parameters are added one at a time through addField and addParam,
 * and each backing container is created on first use.
 */
package com.solnero.db.data;

import com.solnero.busi.element.UniKeyValueObject;

import java.util.ArrayList;
import java.util.List;

public class Accesser {
    private String sql  ="";
    private String tableName = "";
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
      // The array is built once from the list and then cached. Names added later by addField are
      // not seen until clearAllFields drops the cache. An array given to setFields also takes
      // precedence over the list.
      if (this.fields!=null) return this.fields;
      // With neither an array nor a list, this returns null.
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
        // getParamUvo returns null until addParam or setParamUvo has been called.
        if (this.paramUvo==null) this.paramUvo=new UniKeyValueObject();
        this.paramUvo.addVariable(key,value);
    }

    public void clearAllParam(){
        // Empties the existing parameter object rather than replacing it, so callers holding it
        // see it emptied.
        if (this.paramUvo!=null) this.paramUvo.clear();
    }

    public void clearAllFields(){
        // Both the list and the cached array must go; otherwise getFields would keep returning the
        // old names.
        if (this.fieldList!=null) this.fieldList.clear();
        if (this.fields!=null){
            this.fields=null;
        }
    }
    /**
     * @return Returns the tableName.
     */
    public String getTableName() {
        return tableName;
    }
    /**
     * @param tableName The tableName to set.
     */
    public void setTableName(String tableName) {
        this.tableName = tableName;
    }
}
