package iuap.uitemplate.mdadapter;

import com.yonyou.metadata.spi.Component;
import com.yonyou.metadata.spi.Entity;
import com.yonyou.metadata.spi.EnumItem;
import com.yonyou.metadata.spi.Enumerate;
import com.yonyou.metadata.spi.service.MetaDataException;
import com.yonyou.metadata.spi.service.MetadataServiceNotFoundException;

import java.util.List;
import java.util.Map;

import org.springframework.beans.BeansException;

/**
 * Read-only lookups against the metadata service. Every method can fail with
 * MetadataServiceNotFoundException, BeansException or MetaDataException, and callers must handle
 * all three.
 */
public interface IMetaDataService {

    /**
     * 查询全部元数据
     *
     * @return
     * @throws MetadataServiceNotFoundException
     * @throws BeansException
     * @throws MetaDataException
     */
    public List<Entity> getAllEntity() throws MetadataServiceNotFoundException, BeansException, MetaDataException;

    /**
     * 根据entityID（元数据id）查询元数据
     *
     * @param entityId
     * @param componentID
     * @return
     * @throws MetadataServiceNotFoundException
     * @throws BeansException
     * @throws MetaDataException
     */
    public Entity getEntityById(String entityId, String componentID) throws MetadataServiceNotFoundException, BeansException, MetaDataException;

    /**
     * 查询全部组件
     *
     * @return
     * @throws MetadataServiceNotFoundException
     * @throws BeansException
     * @throws MetaDataException
     */
    public List<Component> getAllComponent() throws MetadataServiceNotFoundException, BeansException, MetaDataException;

    /**
     * 根据组件Id查询组件
     *
     * @param componentId
     * @return
     * @throws MetadataServiceNotFoundException
     * @throws BeansException
     * @throws MetaDataException
     */
    public Component getComponentById(String componentId, String namespace) throws MetadataServiceNotFoundException, BeansException, MetaDataException;

    /**
     * 根据组件Id实体枚举
     *
     * @param componentId
     * @return
     * @throws MetadataServiceNotFoundException
     * @throws BeansException
     * @throws MetaDataException
     */
    public Map<String, List> getEntityEnumsByComId(String componentId, String namespace) throws MetadataServiceNotFoundException, BeansException, MetaDataException;

    /**
     * 根据ID批量查询元数据
     *
     * @param entityIds
     * @return
     * @throws MetadataServiceNotFoundException
     * @throws BeansException
     * @throws MetaDataException
     */
    public List<Entity> batchGetEntities(List<String> entityIds, String namespace) throws MetadataServiceNotFoundException, BeansException, MetaDataException;

    /**
     * 根据枚举id批量查询枚举
     *
     * @param enumIds
     * @return
     * @throws MetadataServiceNotFoundException
     * @throws BeansException
     * @throws MetaDataException
     */
    public List<Enumerate> batchGetEnumerates(List<String> enumIds) throws MetadataServiceNotFoundException, BeansException, MetaDataException;

    /**
     * 按组件和实体名称查询元数据实体
     *
     * @param componentName
     * @param entityName
     * @return
     * @throws MetadataServiceNotFoundException
     * @throws BeansException
     * @throws MetaDataException
     */
    public Entity getEntity(String componentName, String entityName) throws MetadataServiceNotFoundException, BeansException, MetaDataException;

    /**
     * 根据枚举ID查询枚举内容项
     *
     * @param enumId
     * @return
     * @throws MetadataServiceNotFoundException
     * @throws BeansException
     * @throws MetaDataException
     */
    public List<EnumItem> getEnumItemsByID(String enumId) throws MetadataServiceNotFoundException, BeansException, MetaDataException;

    /**
     * 根据compoentId获取namespace对象
     * @param componentId 组件ID
     * @return 组件NameSpace
     * @throws MetadataServiceNotFoundException
     * @throws BeansException
     * @throws MetaDataException
     */
    public String getNameSpace(String componentId)throws MetadataServiceNotFoundException, BeansException, MetaDataException;

    /**
     * 批量获取组件版本号信息
     * @param comIdList 组件id列表
     * @return 版本信息map，key为组件id
     *
     * @throws MetadataServiceNotFoundException
     * @throws BeansException
     * @throws MetaDataException
     */
    public Map<String, Integer> batchGetCompVersion(List<String> comIdList)throws MetadataServiceNotFoundException, BeansException, MetaDataException;


    /**
     * Batch component lookup for the given component ids. The shape of the returned map's keys is
     * set by the implementation.
     */
    public Map<String,Component> batchGetComponent(List<String> comIdList)  throws MetadataServiceNotFoundException, BeansException, MetaDataException;

    /**
     * Paged fuzzy search of entities by name. The reference controller passes null for the
     * component id, the name or the namespace to leave that filter out. It passes a 1-based
     * pageIndex: it clamps values below 1 to 1.
     */
    public List<Entity> getEntitiesByBlurEntityName(String componentId, String entityName, int pageIndex, int pageSize, String ns) throws BeansException, MetadataServiceNotFoundException, MetaDataException;


    /**
     * Total match count for the same filter as the paged search. The reference controller stores
     * it as the page count.
     */
    public int getSizeOfEntitiesByBlurEntityName(String componentId, String entityName, String ns) throws BeansException, MetadataServiceNotFoundException, MetaDataException;

}
