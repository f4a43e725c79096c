/*
 * Keeps one static table, shared across the whole JVM, that maps numeric metadata data-type codes
 * to UI control type names; the static block fills it when the class loads. getAttrType returns
 * null for any code not in the table. clear and put change the table for every caller, and
 * clearing is not undone, because the static block does not run again.
 */
package iuap.uitemplate.mdadapter.util;

import java.util.HashMap;
import java.util.Map;

public class MD2AttrTypeMap {
	public final static String BO_ATTR_TEXT = "Text";
	public final static String BO_ATTR_TEXTAREA = "TextArea";
	public final static String BO_ATTR_DATECOMPONENT = "DateComponent";
	public final static String BO_ATTR_DATE = "Date";
	public final static String BO_ATTR_DATETIME = "DateTime";
	public final static String BO_ATTR_TIME = "Time";
	public final static String BO_ATTR_CHECKBOX = "CheckBox";
	public final static String BO_ATTR_SELECT = "Select";
	public final static String BO_ATTR_MONEY = "Money";
	public final static String BO_ATTR_NUMBERCOMPONENT = "NumberComponent";
	public final static String BO_ATTR_REFERENCE = "Reference";
	public final static String BO_ATTR_IMAGECOMPONENT = "ImageComponent";
	/**
	 * TableLayout, DataTable and DateComponent are never put in the table by the static block, so
	 * getAttrType never returns them unless put adds them.
	 */
	public final static String BO_ATT_TABLELAYOUT = "TableLayout";
	public final static String BO_ATT_DATATABLE = "DataTable";
	private static Map<Integer, String> typeMap = new HashMap<Integer, String>();
	
	static{
		typeMap.put(1, BO_ATTR_TEXT);
		// Several codes share one control, so the mapping cannot be reversed.
		typeMap.put(4, BO_ATTR_NUMBERCOMPONENT);
		typeMap.put(15, BO_ATTR_NUMBERCOMPONENT);
		typeMap.put(30, BO_ATTR_TEXTAREA);
		typeMap.put(31, BO_ATTR_NUMBERCOMPONENT);
		typeMap.put(32, BO_ATTR_CHECKBOX);
		typeMap.put(33, BO_ATTR_DATE);
		typeMap.put(34, BO_ATTR_DATETIME);
		typeMap.put(36, BO_ATTR_TIME);
		typeMap.put(40, BO_ATTR_NUMBERCOMPONENT);
		typeMap.put(52, BO_ATTR_MONEY);
		typeMap.put(55, BO_ATTR_IMAGECOMPONENT);
		typeMap.put(201, BO_ATTR_REFERENCE);
		typeMap.put(203, BO_ATTR_SELECT);
	}
	
	public static String getAttrType(int type){
		return typeMap.get(type);		
	}
	
	/**
	 * After this call every lookup returns null until put refills the table.
	 */
	public static  void clear(){
		typeMap.clear();
	}

    public static  void put(int type,String attr_style){
		typeMap.put(type, attr_style);
	}
}
