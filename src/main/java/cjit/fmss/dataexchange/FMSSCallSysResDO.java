/*
 * Holds one result row as three pairs of a column name and its string value, for the key, the id
 * and the name column. All fields are set once by the constructor and only read through getters.
 * It is Serializable with a fixed version id, and XStream turns it into XML.
 */
package cjit.fmss.dataexchange;

import java.io.Serializable;

public class FMSSCallSysResDO implements Serializable{ 

	private static final long serialVersionUID = 2576899841883276569L;
	private String srcKeyField;
	private String srcIDField;
    private String srcNameField;
    private String srcKeyFieldColName;
	private String srcIDFieldColName;
    private String srcNameFieldColName;
    
	public String getSrcKeyField() {
		return srcKeyField;
	}
	
	public String getSrcIDField() {
		return srcIDField;
	}

	public String getSrcKeyFieldColName() {
		return srcKeyFieldColName;
	}

	public String getSrcIDFieldColName() {
		return srcIDFieldColName;
	}

	public String getSrcNameFieldColName() {
		return srcNameFieldColName;
	}

	public String getSrcNameField() {
		return srcNameField;
	}

	/**
	 * Arguments alternate column name then value, in the order the query returns the key, id and
	 * name columns.
	 */
	public FMSSCallSysResDO(String srcKeyFieldColName,String srcKeyField,String srcIDFieldColName, String srcIDField,
	String srcNameFieldColName,String srcNameField) {
		super();
		this.srcKeyFieldColName = srcKeyFieldColName;
		this.srcKeyField = srcKeyField;
		this.srcIDFieldColName = srcIDFieldColName;
		this.srcIDField = srcIDField;
		this.srcNameFieldColName = srcNameFieldColName;
		this.srcNameField = srcNameField;
	}

}
