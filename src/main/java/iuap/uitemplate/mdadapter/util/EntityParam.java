/*
 * Holds the working parameters for a single template field or entity: BO data, a JSON array,
 * display flags, a precision value, and a list of MDAggEntity entries that each pair a metadata
 * component row with its BO aggregate. The lookup methods walk that list and return the first
 * match. getPrimaryBOAggEntity selects the primary entry of the synced component,
 * getBOAggEntityByPk_metadata matches on the BO's metadata id, and addBOAggEntity appends a
 * non-primary entry built from the first one. Enum items are cached per enum id in a map created
 * on first use.
 */
package iuap.uitemplate.mdadapter.util;

import com.yonyou.metadata.spi.EnumItem;

import iuap.uitemplate.base.bo.service.impl.BOQueryServiceImpl;
import iuap.uitemplate.base.entity.BOAggEntity;
import iuap.uitemplate.base.entity.MDAggEntity;
import iuap.uitemplate.base.entity.MDCompoentEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.codehaus.jettison.json.JSONArray;
import org.springframework.beans.BeanUtils;

public class EntityParam {
	private BOAggEntity boAggEntity;
	private BOQueryServiceImpl boQueryServiceImpl;
	private JSONArray array;
	private String id;
	private String pk_metadata; //获取mdEntity id
	private String pk;
	private String entityId; // bo_entity表中标识符
	private String pId;
	private String name;
	private String code;
	private String ctrltype;
	/**
	 * The flags readonly, required and isHidden are "Y"/"N" strings, and each starts as "N" until
	 * a setter changes it.
	 */
	private String readonly = "N";//只读属性，默认非只读
	private String required = "N";//必输项：默认非必輸
	private String isHidden = "N";//是否隐藏，默认否
	private Integer precise = 0;//精度
	private String length;//长度




    /**
     * Expected to be filled before the lookup and add methods run, because addBOAggEntity reads
     * its size without a null check.
     */
    private List<MDAggEntity> mdAggEntityList;// mdentity及平铺entity集合
	
	public BOAggEntity getBoAggEntity() {
		return boAggEntity;
	}
	public void setBoAggEntity(BOAggEntity boAggEntity) {
		this.boAggEntity = boAggEntity;
	}
	public BOQueryServiceImpl getBoQueryServiceImpl() {
		return boQueryServiceImpl;
	}
	public void setBoQueryServiceImpl(BOQueryServiceImpl boQueryServiceImpl) {
		this.boQueryServiceImpl = boQueryServiceImpl;
	}
	public JSONArray getArray() {
		return array;
	}
	public void setArray(JSONArray array) {
		this.array = array;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPk_metadata() {
		return pk_metadata;
	}
	public void setPk_metadata(String pk_metadata) {
		this.pk_metadata = pk_metadata;
	}
	public String getPk() {
		return pk;
	}

	public void setPk(String pk) {
		this.pk = pk;
	}

	public String getEntityId() {
		return entityId;
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	/**
	 * Callers get an empty string in place of null, so string concatenation or comparison never
	 * sees null.
	 */
	public String getpId() {
		return pId==null?"":pId;
	}

	public void setpId(String pId) {
		this.pId = pId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCtrltype() {
		return ctrltype;
	}

	public void setCtrltype(String ctrltype) {
		this.ctrltype = ctrltype;
	}

	public List<MDAggEntity> getMdAggEntityList() {
		return mdAggEntityList;
	}

	public void setMdAggEntityList(List<MDAggEntity> mdAggEntityList) {
		this.mdAggEntityList = mdAggEntityList;
	}

	public String getReadonly() {
		return readonly;
	}

	public void setReadonly(String readonly) {
		this.readonly = readonly;
	}

	public String getRequired() {
		return required;
	}

	public void setRequired(String required) {
		this.required = required;
	}

	public String getIsHidden() {
		return isHidden;
	}

	public void setIsHidden(String isHidden) {
		this.isHidden = isHidden;
	}

	/**
	 * Precision is capped at 8 on read: a stored 10 comes back as 8, a stored 3 as 3, and negative
	 * values pass through unchanged.
	 */
	public Integer getPrecise() {
		return precise.intValue()>8?8:precise.intValue();
	}

	public void setPrecise(Integer precise) {
		this.precise = precise;
	}

	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
	}

	/**
	 * An entry counts as primary only when isprimary is "1" and its component id equals its
	 * relation component id, meaning it belongs to the component being synced, because syn sets
	 * relation_component_id to that component for every entry; null is returned for a null or
	 * empty list or when nothing matches.
	 */
	public BOAggEntity getPrimaryBOAggEntity(){
		BOAggEntity boAggEntity = null;
		if(this.mdAggEntityList!=null&&this.mdAggEntityList.size()>0) {
			for (MDAggEntity mdentity : this.mdAggEntityList) {
				if (PRIMARY.equals(mdentity.getMdComponent().getIsprimary())) {
					if(mdentity.getMdComponent().getMd_component_id().equals(mdentity.getMdComponent().getRelation_component_id())) {
						boAggEntity = mdentity.getBoAggentity();
						break;
					}
				}
			}
		}
		return boAggEntity;
	}

	/**
	 * A null pk_metadata never matches, so the result is null; otherwise the first entry whose BO
	 * has the same metadata id wins.
	 */
	public BOAggEntity getBOAggEntityByPk_metadata(String pk_metadata,String pk_bo){
		BOAggEntity boAggEntity = null;
		if(this.mdAggEntityList!=null&&this.mdAggEntityList.size()>0) {
			for (MDAggEntity mdentity : this.mdAggEntityList) {
					if(pk_metadata!=null&&pk_metadata.equals(mdentity.getBoAggentity().getBo().getPk_metadata())) {
						boAggEntity = mdentity.getBoAggentity();
						break;
					}
			}
		}
		return boAggEntity;
	}

	/**
	 * An empty list is left unchanged, because the new entry takes its component fields from the
	 * first entry.
	 */
	public void addBOAggEntity(BOAggEntity boAggEntity){
		if(this.mdAggEntityList.size()>0){
			MDAggEntity mdAggEntity = new MDAggEntity();
			MDCompoentEntity mdComponent = new MDCompoentEntity();
			// A copy of the first entry's component, so the setters below leave that entry as it is.
			BeanUtils.copyProperties(this.mdAggEntityList.get(0).getMdComponent(), mdComponent);
			// The entity id is taken from the BO, isprimary is set to "0" so getPrimaryBOAggEntity
			// skips this entry, and a random UUID gives the row its own id.
			mdComponent.setMd_entity_id(boAggEntity.getBo().getPk_metadata());
			mdComponent.setPk_bo(boAggEntity.getBo().getPk_bo());
			mdComponent.setIsprimary("0");
			mdComponent.setId(UUID.randomUUID().toString());
			mdAggEntity.setBoAggentity(boAggEntity);
			mdAggEntity.setMdComponent(mdComponent);
			this.mdAggEntityList.add(mdAggEntity);
		}
	}

	/**
	 * Value of the isprimary flag that marks a primary component row.
	 */
	private static final String PRIMARY = "1";

	private Map<String,List<EnumItem>> enumItemListMap;

	/**
	 * A second call with the same enumId replaces the earlier list.
	 */
	public void addEnumItemList(List<EnumItem> items,String enumId){
		if(this.enumItemListMap==null){
			this.enumItemListMap = new HashMap<>();
		}
		this.enumItemListMap.put(enumId,items);
	}

	/**
	 * Returns null for an enum id that was never added; the map is created here too, so later adds
	 * share it.
	 */
	public List<EnumItem> getEnumItemList(String enumId){
		if(this.enumItemListMap==null){
			this.enumItemListMap = new HashMap<>();
		}
		return this.enumItemListMap.get(enumId);
	}
}
