/*
 * Forwards every metadata query to the service returned by ServiceFinder.findMetadataService(),
 * which it looks up again on each call and never stores, so the class holds no state of its own.
 * Arguments pass through unchanged. Methods whose interface signature takes no tenant or org fill
 * that slot with null, while the others pass the caller's tenant or org along. Lookup failures and
 * service errors reach the caller as the declared exceptions, with nothing caught or translated
 * here.
 */
package iuap.uitemplate.mdadapter.impl;

import com.yonyou.metadata.spi.Component;
import com.yonyou.metadata.spi.Entity;
import com.yonyou.metadata.spi.EnumItem;
import com.yonyou.metadata.spi.Enumerate;
import com.yonyou.metadata.spi.service.MetaDataException;
import com.yonyou.metadata.spi.service.MetadataServiceNotFoundException;
import com.yonyou.metadata.spi.service.ServiceFinder;

import iuap.uitemplate.mdadapter.IMetaDataService;

import java.util.List;
import java.util.Map;

import org.springframework.beans.BeansException;

public class MetaDataServiceImpl implements IMetaDataService {

    /**
     * The service's filter argument is given as null, so the listing is not narrowed by tenant
     * here.
     */
    @Override
    public List<Entity> getAllEntity() throws MetadataServiceNotFoundException, BeansException, MetaDataException {
        return ServiceFinder.findMetadataService().getAllEntity(null);
    }

    /**
     * The two ids go to getEntityByID in the same order, entity id first and org id second.
     */
    @Override
    public Entity getEntityById(String entityId, String orgId) throws MetadataServiceNotFoundException, BeansException, MetaDataException {
        return ServiceFinder.findMetadataService().getEntityByID(entityId,orgId);
    }

    @Override
    public List<Component> getAllComponent() throws MetadataServiceNotFoundException, BeansException, MetaDataException {
        return ServiceFinder.findMetadataService().getComponents(null);
    }

    @Override
    public Component getComponentById(String comId, String tenantId) throws MetadataServiceNotFoundException, BeansException, MetaDataException {
        return ServiceFinder.findMetadataService().getComponentByID(comId,tenantId);
    }

    /**
     * The map holds raw lists, and MetaDataSynUtil.syn reads entities and enumerates from it under
     * the keys QUERY_BY_COMP_ENTITY_KEY and QUERY_BY_COMP_ENUMERATE_KEY.
     */
    @Override
    public Map<String, List> getEntityEnumsByComId(String comId, String tenantId) throws MetadataServiceNotFoundException, BeansException, MetaDataException {
        return ServiceFinder.findMetadataService().getEntitiesAEnumerateByCmpID(comId,tenantId);
    }

    /**
     * One round trip for many ids; syn uses it for referenced and child entities and may pass a
     * null id list when nothing was collected.
     */
    @Override
    public List<Entity> batchGetEntities(List<String> entids, String tenantId) throws MetadataServiceNotFoundException, BeansException, MetaDataException {
        return ServiceFinder.findMetadataService().batchGetEntities(entids,tenantId);
    }

    @Override
    public List<Enumerate> batchGetEnumerates(List<String> enumids) throws MetadataServiceNotFoundException, BeansException, MetaDataException {
        return ServiceFinder.findMetadataService().batchGetEnumerates(enumids,null);
    }

    @Override
    public Entity getEntity(String nameSpace, String entityName) throws MetadataServiceNotFoundException, BeansException, MetaDataException {
        return ServiceFinder.findMetadataService().getEntity(nameSpace,entityName,null);
    }

    @Override
    public List<EnumItem> getEnumItemsByID(String enumId) throws MetadataServiceNotFoundException, BeansException, MetaDataException {
        return ServiceFinder.findMetadataService().getEnumItemsByID(enumId,null);
    }

    @Override
    public String getNameSpace(String compId) throws MetadataServiceNotFoundException, BeansException, MetaDataException {
        return ServiceFinder.findMetadataService().getNameSpaceByCompID(compId,null);
    }

    /**
     * Results are keyed by component id, mapping each id to its version number.
     */
    @Override
    public Map<String, Integer> batchGetCompVersion(List<String> compIds) throws MetadataServiceNotFoundException, BeansException, MetaDataException{
        return ServiceFinder.findMetadataService().batchGetCompVersion(compIds,null);
    }

    /**
     * syn makes a single call here with every component id it gathered, then reads version and
     * display name from the returned map.
     */
    @Override
    public Map<String, Component> batchGetComponent(List<String> compIds) throws MetadataServiceNotFoundException, BeansException, MetaDataException {
        return ServiceFinder.findMetadataService().batchGetComponent(compIds,null);
    }

    /**
     * The paging values go straight to the service, and the total for the same filter comes from
     * getSizeOfEntitiesByBlurEntityName.
     */
    @Override
    public List<Entity> getEntitiesByBlurEntityName(String componentid, String blurEntityName, int pageNum, int pageSize, String tenantID) throws BeansException,MetadataServiceNotFoundException, MetaDataException {
         return ServiceFinder.findMetadataService().getEntitiesByBlurEntityName(componentid,blurEntityName,pageNum,pageSize,tenantID);
    }

    @Override
    public int getSizeOfEntitiesByBlurEntityName(String componentid, String blurEntityName, String tenantID) throws BeansException, MetadataServiceNotFoundException, MetaDataException{
        return ServiceFinder.findMetadataService().getSizeOfEntitiesByBlurEntityName(componentid,blurEntityName,tenantID);
    }
}
