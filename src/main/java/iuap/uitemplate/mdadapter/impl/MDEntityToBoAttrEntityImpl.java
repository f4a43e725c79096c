/*
 * Converts metadata SPI objects into the template's BO entities. An Entity contributes one
 * BOAttributeEntity per Attribute; any other object is cast to Enumerate and contributes one per
 * EnumItem. translate2Agg pairs that list with a BOEntity header, and translate2MDAgg adds an
 * MDCompoentEntity describing the component. Each built object's tenant id comes from the
 * template's InvocationInfoProxy, or from the iuap context when that one is null.
 */
package iuap.uitemplate.mdadapter.impl;

import com.yonyou.metadata.spi.Attribute;
import com.yonyou.metadata.spi.Entity;
import com.yonyou.metadata.spi.EnumItem;
import com.yonyou.metadata.spi.Enumerate;
import com.yonyou.metadata.spi.ITypeEnum;

import iuap.uitemplate.base.context.InvocationInfoProxy;
import iuap.uitemplate.base.entity.BOAggEntity;
import iuap.uitemplate.base.entity.BOAttributeEntity;
import iuap.uitemplate.base.entity.BOEntity;
import iuap.uitemplate.base.entity.MDAggEntity;
import iuap.uitemplate.base.entity.MDCompoentEntity;
import iuap.uitemplate.mdadapter.IMDEntityToBoAttrEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 元数据 Entity / Enumerate 转换为 BOAttributeEntity
 */
public class MDEntityToBoAttrEntityImpl implements IMDEntityToBoAttrEntity {
	
	/**
	 * 转换 Attribute
	 * @param attr
	 * @return
	 */
	private BOAttributeEntity init(Attribute attr){
		BOAttributeEntity boAttrEntity = new BOAttributeEntity();
		boAttrEntity.setCode(attr.getName());
		boAttrEntity.setColumncode(attr.getFieldName());
		boAttrEntity.setName(attr.getDisplayName());
		boAttrEntity.setFieldtype(attr.getDataType());
		boAttrEntity.setLength(String.valueOf(attr.getLength()));
		boAttrEntity.setDefaultvalue(attr.getDefaultValue());
		boAttrEntity.setDescripsion(attr.getDescription());
		// A missing sequence becomes orderid 0, so orderid is never null here.
		boAttrEntity.setOrderid(attr.getSequence() == null ? 0 : attr.getSequence());
		boAttrEntity.setSqltype(attr.getFieldType());
		boAttrEntity.setColumnlength(attr.getLength() == null ? 0 : Integer.valueOf(attr.getLength()));
		boAttrEntity.setPrecise(attr.getPrecise() == null ? 0 : Integer.valueOf(attr.getPrecise()));
		boAttrEntity.setIshidden(attr.isHide());
		boAttrEntity.setReadonly(attr.isReadOnly());
		// required is the inverse of nullable.
		boAttrEntity.setRequired(!attr.isNullable());
		
		// Reference, list and enum attributes point pk_metadata_attr at the type name, others at
		// the attribute's own id; the enum case is checked against the field type, not the style.
		// List attributes also get sqltype 202, which BOAggEntity2DataImpl treats as LIST_TYPE and
		// expands as a DataTable.
		if (ITypeEnum.STYLE_REF.type.equals(attr.getDataTypeStyle())) {
			boAttrEntity.setPk_metadata_attr(attr.getTypeName());
		} else if (ITypeEnum.STYLE_LIST.type.equals(attr.getDataTypeStyle())) {
			boAttrEntity.setPk_metadata_attr(attr.getTypeName());
			boAttrEntity.setSqltype("202");
		} else if (ITypeEnum.ENUM.type.equals(attr.getFieldType())) {
			boAttrEntity.setPk_metadata_attr(attr.getTypeName());
		} else 
			boAttrEntity.setPk_metadata_attr(attr.getId());
		
		// The template context's tenant wins; the iuap context is consulted only when it has none.
		if(InvocationInfoProxy.getInstance().getTenantId() == null)
			boAttrEntity.setTenantid(com.yonyou.iuap.context.InvocationInfoProxy.getTenantid());
		else
			boAttrEntity.setTenantid(InvocationInfoProxy.getInstance().getTenantId());
		return boAttrEntity;
	}
	
	/**
	 * 转换 EnumItem
	 * @param attr
	 * @return
	 */
	private BOAttributeEntity init(EnumItem attr){
		BOAttributeEntity boAttrEntity = new BOAttributeEntity();
		// An enum item has no field name, so its id serves as both code and column code.
		boAttrEntity.setCode(attr.getId());
		boAttrEntity.setColumncode(attr.getId());
		
		boAttrEntity.setName(attr.getEnumDisplay());
		boAttrEntity.setOrderid(attr.getSequence() == null ? 0 : attr.getSequence());
		// sqltype 203 is the value BOAggEntity2DataImpl renders as a Select, and the enum id
		// stored below is what it uses to fetch the options.
		boAttrEntity.setFieldtype("203");
		boAttrEntity.setDescripsion(attr.getDescription());
		boAttrEntity.setSqltype("203");
		boAttrEntity.setPrecise(0);
		
		boAttrEntity.setPk_metadata_attr(attr.getEnumID());
		
		if(InvocationInfoProxy.getInstance().getTenantId() == null) {
			boAttrEntity.setTenantid(com.yonyou.iuap.context.InvocationInfoProxy.getTenantid());
		}
		else {
			boAttrEntity.setTenantid(InvocationInfoProxy.getInstance().getTenantId());
		}
			
		return boAttrEntity;
	}
	
	/**
	 * init BOEntity
	 * @param entity
	 * @return
	 */
	private BOEntity init(Object entity){
		BOEntity boEntity = new BOEntity();
		// Any object that is not an Entity is cast to Enumerate, so another type throws
		// ClassCastException; an enumeration's full class name goes into the table name slot.
		if(entity instanceof Entity) {
			boEntity.setPk_metadata(((Entity) entity).getId());
			boEntity.setBo_code(((Entity) entity).getName());
			boEntity.setBo_name(((Entity) entity).getDisplayName());
			boEntity.setBo_tablename(((Entity) entity).getTableName());
		} else {
			boEntity.setPk_metadata(((Enumerate) entity).getId());
			boEntity.setBo_code(((Enumerate) entity).getName());
			boEntity.setBo_name(((Enumerate) entity).getDisplayName());
			boEntity.setBo_tablename(((Enumerate) entity).getFullClassName());
		}
		
		if(InvocationInfoProxy.getInstance().getTenantId() == null)
			boEntity.setTenantid(com.yonyou.iuap.context.InvocationInfoProxy.getTenantid());
		else
			boEntity.setTenantid(InvocationInfoProxy.getInstance().getTenantId());
		return boEntity;
	}
	
	/**
	 * init MD Component
	 * @param entity
	 * @return
	 */
	private MDCompoentEntity initMD(Object entity){
		MDCompoentEntity mdComponentEntity = new MDCompoentEntity();
		if(entity instanceof Entity) {
			mdComponentEntity.setMd_component_id(((Entity) entity).getComponentID());
			mdComponentEntity.setMd_entity_id(((Entity) entity).getId());
			mdComponentEntity.setMd_entity_name(((Entity) entity).getName());
			// isprimary is stored as the string "1" or "0"; enumerations always get "0".
			String isPrimary = ((Entity) entity).isPrimary() ? "1" : "0";
			
			mdComponentEntity.setIsprimary(isPrimary);
			mdComponentEntity.setVersiontype(((Entity) entity).getVersionType().toString());
		} else {
			mdComponentEntity.setMd_component_id(((Enumerate) entity).getComponentID());
			mdComponentEntity.setMd_entity_id(((Enumerate) entity).getId());
			mdComponentEntity.setMd_entity_name(((Enumerate) entity).getName());
			mdComponentEntity.setIsprimary("0");
			mdComponentEntity.setVersiontype(((Enumerate) entity).getVersionType().toString());
		}
		return mdComponentEntity;
	}
	
	/**
	 * Returns a new list, empty when the entity has no attribute list or the enumeration no item
	 * list; items keep the order the metadata gives them.
	 */
	@Override
	public List<BOAttributeEntity> translate(Object entity) {
		List<BOAttributeEntity> boAttrEntityList = new ArrayList<BOAttributeEntity>();
		if(entity instanceof Entity) {
			if (((Entity) entity).getAttributeList() != null) {
				List<Attribute> attrs = ((Entity) entity).getAttributeList().getAttributes();
				 for (Attribute attr : attrs) {
					BOAttributeEntity boAttrEntity = init(attr);
					boAttrEntityList.add(boAttrEntity);
				}
			} 
		} else {
			if(((Enumerate) entity).getEnumitemlist() != null) {
				List<EnumItem> attrs = ((Enumerate) entity).getEnumitemlist().getEnumItems();
				 for (EnumItem attr : attrs) {
					 BOAttributeEntity boAttrEntity = init(attr);
					 boAttrEntityList.add(boAttrEntity);
				}
			}
			
		}
		return boAttrEntityList;
	}

	@Override
	public BOAggEntity translate2Agg(Object obj) {
		BOAggEntity aggEntity = new BOAggEntity();
		BOEntity boEntity = init(obj);
		// An object without attributes yields an empty, non-null boas array.
		BOAttributeEntity[] boas = translate(obj).toArray(new BOAttributeEntity[0]);
		aggEntity.setBo(boEntity);
		aggEntity.setBoas(boas);
		return aggEntity;
	}

	/**
	 * 转换为 MDAggEntity
	 */
	@Override
	public MDAggEntity translate2MDAgg(Object obj) {
		MDAggEntity mdAggEntity = new MDAggEntity();
		//构造 BOAggEntity
		mdAggEntity.setBoAggentity(translate2Agg(obj));
		
		//构造MDComponentEntity
		mdAggEntity.setMdComponent(initMD(obj));
		return mdAggEntity;
	}

}
