/*
 * Stand-in for the metadata server (not the real one): the components, entities and enumerates of one
 * metadata file, as ServiceFinder reads it:
 * {"components": [...], "entities": [...], "enumerates": [...]}, each entity and enumerate naming its
 * componentID. The file holds one tenant, so the tenant and org arguments are not used.
 */

package com.yonyou.metadata.spi.service;

import com.yonyou.metadata.spi.Component;
import com.yonyou.metadata.spi.Entity;
import com.yonyou.metadata.spi.EnumItem;
import com.yonyou.metadata.spi.Enumerate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.apache.commons.lang.StringUtils;

public class MetadataService {

    public static final String QUERY_BY_COMP_ENTITY_KEY = "QUERY_BY_COMP_ENTITY_KEY";

    public static final String QUERY_BY_COMP_ENUMERATE_KEY = "QUERY_BY_COMP_ENUMERATE_KEY";

    private List<Component> components = new ArrayList<Component>();

    private List<Entity> entities = new ArrayList<Entity>();

    private List<Enumerate> enumerates = new ArrayList<Enumerate>();

    public List<Entity> getAllEntity(String tenantId) {
        return entities;
    }

    public Entity getEntityByID(String entityId, String orgId) {
        return first(filter(entities, e -> e.getId().equals(entityId)));
    }

    public List<Component> getComponents(String tenantId) {
        return components;
    }

    public Component getComponentByID(String componentId, String tenantId) {
        return first(filter(components, c -> c.getId().equals(componentId)));
    }

    public Map<String, List> getEntitiesAEnumerateByCmpID(String componentId, String tenantId) {
        Map<String, List> map = new HashMap<String, List>();
        map.put(QUERY_BY_COMP_ENTITY_KEY, filter(entities, e -> e.getComponentID().equals(componentId)));
        map.put(QUERY_BY_COMP_ENUMERATE_KEY, filter(enumerates, e -> e.getComponentID().equals(componentId)));
        return map;
    }

    public List<Entity> batchGetEntities(List<String> entityIds, String tenantId) {
        return filter(entities, e -> entityIds != null && entityIds.contains(e.getId()));
    }

    public List<Enumerate> batchGetEnumerates(List<String> enumIds, String tenantId) {
        return filter(enumerates, e -> enumIds != null && enumIds.contains(e.getId()));
    }

    public Entity getEntity(String namespace, String entityName, String tenantId) {
        return first(filter(entities, e -> e.getName().equals(entityName) && namespace.equals(getNameSpaceByCompID(e.getComponentID(), tenantId))));
    }

    public List<EnumItem> getEnumItemsByID(String enumId, String tenantId) {
        Enumerate enumerate = first(filter(enumerates, e -> e.getId().equals(enumId)));
        return enumerate == null ? null : enumerate.getEnumitemlist().getEnumItems();
    }

    public String getNameSpaceByCompID(String componentId, String tenantId) {
        Component component = getComponentByID(componentId, tenantId);
        return component == null ? null : component.getName();
    }

    public Map<String, Integer> batchGetCompVersion(List<String> componentIds, String tenantId) {
        Map<String, Integer> map = new HashMap<String, Integer>();
        for (Component component : filter(components, c -> componentIds.contains(c.getId()))) {
            map.put(component.getId(), component.getVersion());
        }
        return map;
    }

    public Map<String, Component> batchGetComponent(List<String> componentIds, String tenantId) {
        Map<String, Component> map = new HashMap<String, Component>();
        for (Component component : filter(components, c -> componentIds.contains(c.getId()))) {
            map.put(component.getId(), component);
        }
        return map;
    }

    /**
     * Entities whose name or display name holds entityName, ignoring case; a null componentId,
     * entityName or namespace leaves that filter out. pageIndex is 1-based.
     */
    public List<Entity> getEntitiesByBlurEntityName(String componentId, String entityName, int pageIndex, int pageSize, String namespace) {
        List<Entity> found = blur(componentId, entityName, namespace);
        int from = Math.min((pageIndex - 1) * pageSize, found.size());
        return found.subList(from, Math.min(from + pageSize, found.size()));
    }

    public int getSizeOfEntitiesByBlurEntityName(String componentId, String entityName, String namespace) {
        return blur(componentId, entityName, namespace).size();
    }

    private List<Entity> blur(String componentId, String entityName, String namespace) {
        return filter(entities, e -> (componentId == null || componentId.equals(e.getComponentID()))
                && (entityName == null || StringUtils.containsIgnoreCase(e.getName(), entityName) || StringUtils.containsIgnoreCase(e.getDisplayName(), entityName))
                && (namespace == null || namespace.equals(getNameSpaceByCompID(e.getComponentID(), null))));
    }

    private static <T> List<T> filter(List<T> list, Predicate<T> condition) {
        List<T> found = new ArrayList<T>();
        for (T item : list) {
            if (condition.test(item)) {
                found.add(item);
            }
        }
        return found;
    }

    private static <T> T first(List<T> list) {
        return list.isEmpty() ? null : list.get(0);
    }
}
