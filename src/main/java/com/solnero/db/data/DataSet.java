/*
 * Holds query results as UniKeyValueObject records, together with a cursor, a success flag and an
 * accumulated error message. addRecord appends a row and keeps lastIndex at size minus one. The
 * move methods set index and load that row into curRecord, which getString and getInt read. The
 * cursor starts before the first row, so a move must succeed before any column is read.
 */
package com.solnero.db.data;

import com.solnero.busi.element.UniKeyValueObject;

import java.util.ArrayList;
import java.util.List;

public class DataSet {
    /**
     * Cursor position; -1 means the cursor is before the first record.
     */
    private int index = -1;
    // -1 when empty
    private int lastIndex = -1;
    /**
     * Set by the producer through setFlag. getFirstRecord returns null while it is false.
     */
    private boolean flag=false;
    private String errMsg="";
    
    private List records=new ArrayList();
    private UniKeyValueObject curRecord=null;

    public UniKeyValueObject getFirstRecord(){
        // Gated by the success flag and by record count, so an empty result gives null.
        if (flag==false || this.lastIndex==-1) return null;
        return (UniKeyValueObject)this.records.get(0);
    }
    public List getResultList(){
        return this.records;
    }
    public int getCount(){
        // With 3 records lastIndex is 2, so this returns 3. It returns 0 when empty.
        return this.lastIndex+1;
    }
    /**
     * Requires a prior successful move, because until then curRecord is null.
     */
    public String getString(String columnName){
        return this.curRecord.getValue(columnName);
    }
    public int getInt(String columnName){
        return this.curRecord.getIntValue(columnName);
    }
    public boolean next(){
        // With 2 records, index goes from -1 to 0 to 1, and the third call returns false.
        if (this.index<this.lastIndex){
            index++;
            this.getCurrentRecord();
            return true;
        }
        return false;
    }
    public boolean absolutePosition(int location){
    	// Accepts 0 through lastIndex. Out-of-range positions leave the cursor unchanged.
    	if(location>-1 && location <=lastIndex){
    		index=location;
    		this.getCurrentRecord();
    		return true;
    	}
    	return false;
    }
    public int getPosition(){
        return this.index;
    }
    public boolean moveFirst(){
        // Returns false while the cursor is at -1, as in a fresh set or after reset, whatever the
        // record count.
        if (this.index==-1) return false;
        this.index=0;
        this.getCurrentRecord();
        return true;
    }
    public void reset(){
        // Only the index is reset; curRecord still holds the last row loaded.
        this.index=-1;
    }
    public boolean moveLast(){
        if (this.lastIndex==-1) return false;
        this.index=this.lastIndex;
        this.getCurrentRecord();
        return true;
    }
    public void addRecord(UniKeyValueObject record){
    	this.records.add(record);
        this.lastIndex++;
    }
    public void setFlag(boolean flag){
    	this.flag=flag;
    }
    public boolean isNoError(){
        return this.flag;
    }
    public void getCurrentRecord(){
        this.curRecord=(UniKeyValueObject)this.records.get(this.index);
    }

    public void addErrMsg(String err){
        // Messages are appended with no separator between them.
        this.errMsg=this.errMsg+err;
    }
    public String getErrMsg(){
        return this.errMsg;
    }

    /**
     * Restores the fresh state so the same instance can be refilled.
     */
    public void clear(){
        this.records.clear();
        this.index=-1;
        this.lastIndex=-1;
        this.flag=false;
        this.errMsg="";
        this.curRecord=null;
    }
}
