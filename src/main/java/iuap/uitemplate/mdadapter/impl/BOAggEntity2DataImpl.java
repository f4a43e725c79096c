/*
 * Flattens a BOAggEntity, and recursively the entities its attributes lead to, into one JSONArray
 * of rows, each linked to its parent row by pid and carrying a dotted code path. AggEntity2Json
 * writes the entity's own row from the EntityParam fields, then one row per attribute, picking a
 * control type and select options from the attribute's sqltype. For ENTITY_TYPE and LIST_TYPE
 * attributes it resolves the child entity, rewrites the shared EntityParam to describe that child
 * and calls itself. The EntityParam must therefore be filled before each call, and afterwards it
 * holds the last child's values.
 */
package iuap.uitemplate.mdadapter.impl;

import com.yonyou.metadata.spi.EnumItem;
import com.yonyou.metadata.spi.service.MetadataServiceNotFoundException;

import iuap.uitemplate.base.context.Platform;
import iuap.uitemplate.base.entity.BOAggEntity;
import iuap.uitemplate.base.entity.BOAttributeEntity;
import iuap.uitemplate.mdadapter.IBOAggEntity2Data;
import iuap.uitemplate.mdadapter.IMetaDataService;
import iuap.uitemplate.mdadapter.util.EntityParam;
import iuap.uitemplate.mdadapter.util.MD2AttrTypeMap;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;

/**
 * 平台 BOAggEntity 生成数据结构
 */
public class BOAggEntity2DataImpl implements IBOAggEntity2Data {
	
	/**
	 * 自定义数据格式参数
	 */
	private static final String ID="id";
	private static final String NAME="name";
	private static final String CODE="code";
	private static final String PID="pid";
	private static final String PK="pk";
	private static final String ENTITYID="entityId";
	//自定义参数
	private static final String CTRLTYPE="ctrltype";
	private static final String SELECT_OPTIONS="select_options";
	private static final String SELECT_TYPE="select_type";
	private static final String READONLY="readonly";
	private static final String REQUIRED="required";
	private static final String IS_HIDDEN="is_hidden";
	private static final String DECIMALPLACE="decimalPlace";
	private static final String LENGTH="length";
	private static final String FORMAT="format";
	/**
	 * sqltype values for which the attribute's pk_metadata_attr is resolved to a nested
	 * BOAggEntity instead of becoming a plain field row.
	 */
	private static final String ENTITY_TYPE="201";
	
	private static final String LIST_TYPE="202";
	
	/**
	 * Appends the rows for param's entity to param's array and returns that same array; count is
	 * the segment count of a dotted code at which nested entities stop being expanded. Example:
	 * with count 3 and a top-level code "a", an entity child "a.b" (2 segments) is expanded, but
	 * its own entity child "a.b.c" (3 segments) becomes a single Reference row.
	 */
	@Override
	public JSONArray AggEntity2Json(EntityParam param,int count) throws Exception {
		JSONObject tmpJson = new JSONObject();
		
		JSONArray array = param.getArray();
		BOAggEntity boAggEntity = param.getBoAggEntity();
		String name = param.getName();
		String id = param.getId();
		String code = param.getCode();
		String pId = param.getpId();
		String entityId = param.getEntityId();
		String pk = param.getPk();
		
		tmpJson.put(ID, id);
		tmpJson.put(NAME, name);
		tmpJson.put(CODE, code);
		tmpJson.put(PID, pId);
		tmpJson.put(ENTITYID, entityId);
		tmpJson.put(PK, pk);
		//增加所在行
		tmpJson.put(CTRLTYPE, param.getCtrltype());
		tmpJson.put(READONLY, param.getReadonly());
		tmpJson.put(REQUIRED, param.getRequired());
		tmpJson.put(IS_HIDDEN, param.getIsHidden());
		tmpJson.put(DECIMALPLACE, param.getPrecise());
		tmpJson.put(LENGTH, param.getLength());
		
		// The entity's own row goes in first so its children, appended below, follow it;
		// param.getArray() is the same array held in the local array.
		param.getArray().put(tmpJson);

		BOAttributeEntity[] attrEntitys = boAggEntity.getBoas();
		if (attrEntitys != null) {
			// Attributes are ordered by orderid ascending, those without one last, so rows follow
			// the metadata sequence.
			Arrays.sort(attrEntitys, 0, attrEntitys.length, new Comparator<BOAttributeEntity>() {
				@Override
				public int compare(BOAttributeEntity o1, BOAttributeEntity o2) {
					if (o1.getOrderid() != null && o2.getOrderid() != null)
						return (o1.getOrderid().intValue() - o2.getOrderid().intValue());
					// Example: orderids 3, null, 1 sort to 1, 3, null.
					return o1.getOrderid() == null ? (o2.getOrderid() == null ? 0 : 1) : -1;
				}
			});
		}

		if (attrEntitys != null && attrEntitys.length > 0) {
			 for (BOAttributeEntity attr : attrEntitys) {
				// Plain attributes become one row under this entity, with pid set to this row's id
				// and the code extended by the attribute code, e.g. "order" and "amount" give
				// "order.amount".
				if (!ENTITY_TYPE.equals(attr.getSqltype())&&!LIST_TYPE.equals(attr.getSqltype())) {
					tmpJson = new JSONObject();
					tmpJson.put(ID, getUID());
					tmpJson.put(NAME, attr.getName());
					tmpJson.put(CODE, code + "." + attr.getCode());
					tmpJson.put(PID, id);
					tmpJson.put(PK, attr.getPk_metadata_attr());
					tmpJson.put(READONLY, attr.isReadonly()? "Y" : "N");
					tmpJson.put(REQUIRED, attr.isRequired()? "Y" : "N");
					tmpJson.put(IS_HIDDEN, attr.isIshidden()? "Y" : "N");
					// getPrecise turns a missing precision into 2 and caps anything above 8 at 8.
					tmpJson.put(DECIMALPLACE, getPrecise(attr.getPrecise()));
					tmpJson.put(LENGTH, attr.getLength());
					
					// A non-numeric sqltype makes Integer.valueOf throw NumberFormatException,
					// which leaves the method.
					int type = Integer.valueOf(attr.getSqltype());
					String ctrlType = MD2AttrTypeMap.getAttrType(type);
					// Types the map does not know fall back to a Text control.
					if(ctrlType == null)
						ctrlType = "Text";
					// Date, DateTime and Time share one DateComponent control and differ only in
					// the format string written beside it.
					if("Date".equals(ctrlType)){
						ctrlType = "DateComponent";
						tmpJson.put(FORMAT, "YYYY-MM-DD");
					}else if("DateTime".equals(ctrlType)){
						ctrlType = "DateComponent";
						tmpJson.put(FORMAT, "YYYY-MM-DD HH:mm:ss");
					}else if("Time".equals(ctrlType)){
						ctrlType = "DateComponent";
						tmpJson.put(FORMAT, "HH:mm:ss");
					}
					tmpJson.put(CTRLTYPE, ctrlType);
					
					// sqltype 203 overrides the control type set above with a Select whose options
					// are the enum items keyed by pk_metadata_attr.
					if("203".equals(attr.getSqltype())){
						String enumId = attr.getPk_metadata_attr();
						JSONArray selectArray = new JSONArray();
						IMetaDataService service = new MetaDataServiceImpl();
						try {
							// A null from param's cache means the items are not loaded yet; they
							// are then fetched from the service and stored on param for later
							// attributes of the same enum.
							List<EnumItem> items = param.getEnumItemList(enumId);
							if(items == null){
								items = service.getEnumItemsByID(enumId);
								param.addEnumItemList(items, enumId);
							}
							if (items != null && items.size()>0) {
								for(int index = 0 ; index < items.size() ; index ++) {
									EnumItem item = items.get(index);
									String value = item.getEnumValue().toString();
									String display = item.getEnumDisplay();
									JSONObject enumJson = new JSONObject();
									enumJson.put("selectKey", value);
									enumJson.put("selectVal", display);
									// Options keep the enum's item order, with the enum value as
									// string key and the display text as label.
									selectArray.put(index,enumJson);
								}
							}
						} catch (MetadataServiceNotFoundException e) {
							// A missing metadata service is only logged, and the row still becomes
							// a Select, with an empty option list.
							Platform.getUITemplatLogger().error(e.getMessage(), e);
						}
						tmpJson.put(CTRLTYPE, "Select");
						tmpJson.put(SELECT_OPTIONS, selectArray);
						tmpJson.put(SELECT_TYPE, "select");
					}else if("32".equals(attr.getSqltype())){
						tmpJson.put(CTRLTYPE, "Select");
						JSONArray checkBoxArray = new JSONArray();
						JSONObject enumJson = new JSONObject();
						enumJson.put("checkboxKey", "true");
						enumJson.put("checkboxVal", attr.getName());
						checkBoxArray.put(enumJson);
						tmpJson.put(SELECT_OPTIONS, checkBoxArray);
						tmpJson.put(SELECT_TYPE, "checkbox");
					}
					array.put(tmpJson);
				}else {
					// The target entity is looked up by pk_metadata_attr first in param's cache
					// and then through the query service, and a freshly loaded one is cached on
					// param.
					String pk_metadata = attr.getPk_metadata_attr();
					boAggEntity = param.getBOAggEntityByPk_metadata(pk_metadata, null);
					if (boAggEntity == null) {
						boAggEntity = param.getBoQueryServiceImpl().getBOAggEntityByPK_Metadata(pk_metadata, null);
						// When no entity is found the attribute becomes a leaf Reference row whose
						// pk is the attribute's pk_attribute, and the loop moves on.
						if (boAggEntity == null) {
							tmpJson = new JSONObject();
							String curId = attr.getPk_attribute();
							tmpJson.put(ID, getUID());
							tmpJson.put(NAME, attr.getName());
							tmpJson.put(CODE, code + "." + attr.getCode());
							tmpJson.put(PID, id);
							tmpJson.put(PK, curId);
							tmpJson.put(CTRLTYPE, "Reference");
							tmpJson.put(READONLY, attr.isReadonly()? "Y" : "N");
							tmpJson.put(REQUIRED, attr.isRequired()? "Y" : "N");
							tmpJson.put(IS_HIDDEN, attr.isIshidden()? "Y" : "N");
							tmpJson.put(DECIMALPLACE, getPrecise(attr.getPrecise()));
							tmpJson.put(LENGTH, attr.getLength());
							array.put(tmpJson);
							continue;
						}
						param.addBOAggEntity(boAggEntity);
					}
					// param is overwritten before recursing because the recursive call builds its
					// own row from it; this loop keeps using the locals id and code read at the
					// top, so later siblings still get this entity's values.
					param.setBoAggEntity(boAggEntity);
					param.setArray(array);
					param.setpId(id);
					param.setId(getUID());
					param.setEntityId(boAggEntity.getBo().getPk_metadata());
					param.setPk(boAggEntity.getBo().getPk_metadata());
					param.setName(attr.getName());
					param.setCode(code + "." + attr.getCode());
					param.setReadonly(attr.isReadonly()? "Y" : "N");
					param.setRequired(attr.isRequired()? "Y" : "N");
					param.setIsHidden(attr.isIshidden()? "Y" : "N");
					param.setLength(attr.getLength());
					param.setPrecise(getPrecise(attr.getPrecise()));
					String paramCode = param.getCode();
					// len is the number of segments in the child's code, e.g. "a.b" gives 2.
					String[] codes = paramCode.split("\\.");
					int len = codes.length;
					param.setCtrltype("Reference");
					// A list child is expanded as a DataTable only while len is below count; a
					// list at or past the limit adds no row. A list whose code has two segments
					// raises count to 4, and because count is this call's parameter the raised
					// limit also holds for later siblings.
					if(LIST_TYPE.equals(attr.getSqltype())&&len<count){
						if(len==2){
							count=4;
						}
						param.setCtrltype("DataTable");
						array = this.AggEntity2Json(param,count);
					}else if(ENTITY_TYPE.equals(attr.getSqltype())){
						if(len<count){
							array = this.AggEntity2Json(param,count);
						}else{
							tmpJson = new JSONObject();
							tmpJson.put(ID, getUID());
							tmpJson.put(NAME, param.getName());
							tmpJson.put(CODE, param.getCode());
							tmpJson.put(PID, param.getpId());
							tmpJson.put(PK, param.getPk());
							tmpJson.put(CTRLTYPE, param.getCtrltype());
							tmpJson.put(READONLY, param.getReadonly());
							tmpJson.put(REQUIRED, param.getRequired());
							tmpJson.put(IS_HIDDEN, param.getIsHidden());
							tmpJson.put(DECIMALPLACE, getPrecise(attr.getPrecise()));
							tmpJson.put(LENGTH, attr.getLength());
							
							array.put(tmpJson);
						}
					}
				}
			}
			// Unless the platform ext type is "-1", hidden ts and dr rows follow all attributes,
			// both using the first sorted attribute's pk_metadata_attr as pk; they appear only
			// when the entity has at least one attribute.
			if(!"-1".equals(Platform.getExt_type())) {
				//关联ts，dr
				String pk_metadata_attr = attrEntitys[0].getPk_metadata_attr();
				// ts
				tmpJson = new JSONObject();
				tmpJson.put(ID, getUID());
				tmpJson.put(NAME, "ts");
				tmpJson.put(CODE, code + "." + "ts");
				tmpJson.put(PID, id);
				tmpJson.put(PK, pk_metadata_attr);
				tmpJson.put(READONLY, "N");
				tmpJson.put(REQUIRED, "N");
				tmpJson.put(IS_HIDDEN, "Y");
				tmpJson.put(DECIMALPLACE, getPrecise(null));
				tmpJson.put(FORMAT, "YYYY-MM-DD HH:mm:ss");
				tmpJson.put(CTRLTYPE, "DateComponent");
				array.put(tmpJson);
				// dr
				tmpJson = new JSONObject();
				tmpJson.put(ID, getUID());
				tmpJson.put(NAME, "dr");
				tmpJson.put(CODE, code + "." + "dr");
				tmpJson.put(PID, id);
				tmpJson.put(PK, pk_metadata_attr);
				tmpJson.put(READONLY, "N");
				tmpJson.put(REQUIRED, "N");
				tmpJson.put(IS_HIDDEN, "Y");
				tmpJson.put(DECIMALPLACE, getPrecise(null));
				tmpJson.put(CTRLTYPE, "NumberComponent");
				array.put(tmpJson);
			}
		} 
		// Recursive calls append into this same array, so it holds this entity's rows and every
		// nested entity's rows in depth-first order.
		return array;
	}
	/**
	 * 获取精度
	 * @param precise
	 * @return
	 */
	private Integer getPrecise(Integer precise){
		// Example: null gives 2, 10 gives 8, and 4 stays 4; values below zero pass through
		// unchanged.
		if(precise == null){
			return 2;
		}
		/*
		 * 将精度大于8的改为8
		 */
		return precise > 8 ? 8: precise;
	}
	
	/**
	 * 获取UUID
	 */
	private String getUID()  {
		// Each call yields a new random UUID, so row ids change on every conversion and pid links
		// hold only within one output.
		return UUID.randomUUID().toString();
	}
}
