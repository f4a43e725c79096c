/*
 * Turns one metadata component into the MDAggEntity rows a template needs. syn loads the
 * component, its entities and its enumerates, then adds outside entities referenced by the primary
 * entity and, in a second single pass, outside entities reached through reference or list
 * attributes of everything gathered so far. The enumerates are appended last. The components
 * owning all these items are fetched in one batch, then each item is translated and stamped with
 * component id, relation component, version, display name and tenant. All the helpers are private
 * static scans over the gathered list.
 */
package iuap.uitemplate.mdadapter.util;

import com.yonyou.metadata.spi.Attribute;
import com.yonyou.metadata.spi.Component;
import com.yonyou.metadata.spi.Entity;
import com.yonyou.metadata.spi.Enumerate;
import com.yonyou.metadata.spi.ITypeEnum;
import com.yonyou.metadata.spi.service.MetaDataException;
import com.yonyou.metadata.spi.service.MetadataServiceNotFoundException;

import iuap.uitemplate.base.context.InvocationInfoProxy;
import iuap.uitemplate.base.entity.MDAggEntity;
import iuap.uitemplate.mdadapter.IMDEntityToBoAttrEntity;
import iuap.uitemplate.mdadapter.IMetaDataService;
import iuap.uitemplate.mdadapter.impl.MDEntityToBoAttrEntityImpl;
import iuap.uitemplate.mdadapter.impl.MetaDataServiceImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.BeansException;

public class MetaDataSynUtil {

    /**
     * Returns null when the component does not exist, and an empty list when the service returns
     * no entity/enumerate map; the service is queried with null tenant, and the context tenant is
     * only stamped onto results.
     */
    public static List<MDAggEntity> syn(String compId) throws Exception {

        //租户id
        String tenantId = InvocationInfoProxy.getInstance().getTenantId();
        //元数据服务
        IMetaDataService metaDataService = new MetaDataServiceImpl();

        //根据组件id获取组件信息
        Component comp = metaDataService.getComponentById(compId, null);
        if (comp == null) {
            return null;
        }
        // compIds and comps start with the synced component; comps keeps this single entry only
        // when nothing was gathered, because getRelationComponents otherwise replaces it.
        List<String> compIds = new ArrayList<String>();
        compIds.add(compId);
        Map<String, Component> comps = new HashMap<String, Component>();
        comps.put(compId, comp);

        //获取实体集合和枚举集合
        Map<String, List> resultMap = metaDataService.getEntityEnumsByComId(compId, null);
        List<Object> allList = new ArrayList<Object>();

        if (resultMap != null) {
            //实体集合
            List entityList = resultMap.get("QUERY_BY_COMP_ENTITY_KEY");
            //枚举集合
            List enumsList = resultMap.get("QUERY_BY_COMP_ENUMERATE_KEY");

            //根据实体集合中的参照类型，取得该参照中的实体id集合
            List<String> extList = getRefEntityIds(entityList, null);
            //根据实体id集合，批量取得实体集合
            List<Entity> extEntityList = metaDataService.batchGetEntities(extList, null);

            allList.addAll(entityList);
            if (extEntityList != null && extEntityList.size() > 0) {
                allList.addAll(extEntityList);
            }
            //根据实体集合中的参照以及子表，取得该引用实体以及实体中父子关系中的实体的id集合

            if (allList != null && allList.size() > 0) {
                List<String> secondEntityList = new ArrayList<String>();
                for (Object entity : allList) {
                    if (entity instanceof Entity) {
                        List<Attribute> attrList = ((Entity) entity).getAttributeList().getAttributes();

                        for (Attribute attr : attrList) {
                            if (ITypeEnum.STYLE_REF.type.equals(attr.getDataTypeStyle()) || ITypeEnum.STYLE_LIST.type.equals(attr.getDataTypeStyle())) {
                                if (isContain(attr.getTypeName(), allList)) {
                                    if (!secondEntityList.contains(attr.getTypeName())) {
                                        secondEntityList.add(attr.getTypeName());
                                    }
                                }
                            }
                        }
                    }
                }
                // Entities fetched in this pass are not scanned themselves, so references go at
                // most two levels out.
                List<Entity> secondExtEntityList = metaDataService.batchGetEntities(secondEntityList, null);
                if (secondExtEntityList != null) {
                    allList.addAll(secondExtEntityList);
                }
            }

            // Appended last so the casts in isContain above never meet an enumerate.
            allList.addAll(enumsList);
        }

        IMDEntityToBoAttrEntity mde2bao = new MDEntityToBoAttrEntityImpl();
        List<MDAggEntity> mdAggEntitys = new ArrayList<MDAggEntity>(allList.size());
        //取得所有关联组件信息
        comps = getRelationComponents(allList, comps, metaDataService, compIds);

        if (allList != null && allList.size() > 0)
            for (Object o : allList) {
            if (o == null)
                continue;
            MDAggEntity mdAggEntity = mde2bao.translate2MDAgg(o);

                // When the translated row has no component id, it is treated as part of the synced
                // component and gets its tenant as well.
                if (mdAggEntity.getMdComponent().getMd_component_id() == null) {
                    //设置组件id
                    mdAggEntity.getMdComponent().setMd_component_id(compId);
                    //设置租户id
                    mdAggEntity.getMdComponent().setTenant_id(tenantId);
                }

                // Every row records the synced component as its relation, which
                // EntityParam.getPrimaryBOAggEntity compares against to find the primary entry.
                mdAggEntity.getMdComponent().setRelation_component_id(compId);

                //设置实体版本及组件名称
                Component relationComp = getComponentByCompId(mdAggEntity.getMdComponent().getMd_component_id(), comps);
                // When the owning component is missing from the map, the version, display name and
                // tenant from translation stay as they are.
                if (relationComp != null) {
                    mdAggEntity.getMdComponent().setVersiontype(relationComp.getVersion().toString());
                    mdAggEntity.getMdComponent().setDisplayname(relationComp.getDisplayName());
                    mdAggEntity.getMdComponent().setTenant_id(tenantId);
                }
                mdAggEntitys.add(mdAggEntity);

            }
        return mdAggEntitys;
    }

    /**
     * A linear scan over the keys that gives the same result as comps.get(compId); compId must not
     * be null, because equals is called on it.
     */
    private static Component getComponentByCompId(String compId, Map<String, Component> comps) {
        if (comps != null && comps.size() > 0) {
            Set<String> keys = comps.keySet();
            for (String key : keys) {
                if (compId.equals(key)) {
                    return comps.get(key);
                }
            }
        }
        return null;
    }

    /**
     * Adds each item's component id to the caller's compIds list without duplicates, then makes
     * one batch call; for example, entities of components A and B plus an enumerate of B give [A,
     * B]. An object that is neither an entity nor an enumerate adds null once.
     */
    private static Map<String, Component> getRelationComponents(List<Object> allList, Map<String, Component> comps, IMetaDataService metaDataService, List<String> compIds) throws BeansException, MetadataServiceNotFoundException, MetaDataException {
        if (allList != null && allList.size() > 0) {
            for (Object obj : allList) {

                String compId = null;
                if (obj instanceof Entity) {
                    compId = ((Entity) obj).getComponentID();
                } else if (obj instanceof Enumerate) {
                    compId = ((Enumerate) obj).getComponentID();
                }

                if (compIds.contains(compId))
                    continue;
                compIds.add(compId);
            }
            comps = metaDataService.batchGetComponent(compIds);
        }
        return comps;
    }


    /**
     * Returns the first entity flagged primary, or null when none is, skipping non-entity
     * elements.
     */
    private static Entity getPrimaryEntity(List entityList) {
        for (int i = 0; i < entityList.size(); i++) {
            Object obj = entityList.get(i);
            if (obj instanceof Entity) {
                if (((Entity) (obj)).isPrimary()) {
                    return ((Entity) (obj));
                }
            }
        }
        return null;
    }

    /**
     * The list argument may be null and is created only when a first qualifying id turns up;
     * duplicate type names are added once.
     */
    private static List<String> getRefEntityIds(List entityList, List<String> list) {
        Entity entity = getPrimaryEntity(entityList);
        if (entity != null) {
            List<Attribute> attrList = entity.getAttributeList().getAttributes();
            for (Attribute attr : attrList) {
                if (ITypeEnum.STYLE_REF.type.equals(attr.getDataTypeStyle())) {
                    if (isContain(attr.getTypeName(), entityList)) {
                        if (list == null) {
                            list = new ArrayList<String>();
                        }
                        if (list.contains(attr.getTypeName()))
                            continue;
                        list.add(attr.getTypeName());
                    }
                }
            }
        }
        return list;
    }

    // 返回true表示typeName不在实体集合中
    private static boolean isContain(String typeName, List entityList) {
        // Starts true, so a null or empty list counts as not containing the type name.
        boolean add = true;
        if (entityList != null && entityList.size() > 0) {
            for (int i = 0; i < entityList.size(); i++) {
                Entity entity = (Entity) entityList.get(i);
                if (entity != null) {
                        if (entity.getId().equals(typeName)) {
                            add = false;
                            break;
                        }
                }
            }
        }
        return add;
    }
}
