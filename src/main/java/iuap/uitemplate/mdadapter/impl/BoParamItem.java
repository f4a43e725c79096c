/*
 * Mutable holder for an attribute array, a base entity object, a key, an item code and a metadata
 * service, exposed through plain getters and setters that do no checks.
 */
package iuap.uitemplate.mdadapter.impl;

import iuap.uitemplate.base.entity.BOAttributeEntity;
import iuap.uitemplate.mdadapter.IMetaDataService;

public class BoParamItem {
	/**
	 * Starts as true until setMain changes it.
	 */
	private boolean main = true;
	private BOAttributeEntity [] boAttrs ;
	/**
	 * Typed as Object, so callers must cast it to use it.
	 */
	private Object baseEntity; //Entity
	private String key;
	private String itemCode; //json  code  参照用 - 
	private IMetaDataService service;
	public boolean isMain() {
		return main;
	}
	public void setMain(boolean main) {
		this.main = main;
	}
	public BOAttributeEntity[] getBoAttrs() {
		return boAttrs;
	}
	public void setBoAttrs(BOAttributeEntity[] boAttrs) {
		this.boAttrs = boAttrs;
	}
	public Object getBaseEntity() {
		return baseEntity;
	}
	public void setBaseEntity(Object baseEntity) {
		this.baseEntity = baseEntity;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getItemCode() {
		return itemCode;
	}
	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}
	public IMetaDataService getService() {
		return service;
	}
	public void setService(IMetaDataService service) {
		this.service = service;
	}
	
	
}
