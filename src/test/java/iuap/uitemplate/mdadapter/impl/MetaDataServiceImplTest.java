/*
 * Runs one end-to-end check of MetaDataServiceImpl against a metadata JSON fixture. The fixture is
 * copied into a temporary directory, and the system property metadata.file is pointed at the copy
 * before the first lookup. Each IMetaDataService lookup is then asserted in turn: single and
 * missing ids, components, batches, namespaces, enum items, versions and paged fuzzy name
 * searches.
 */
package iuap.uitemplate.mdadapter.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.yonyou.metadata.spi.Entity;
import com.yonyou.metadata.spi.EnumItem;

import iuap.uitemplate.mdadapter.IMetaDataService;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Every lookup of IMetaDataService through MetaDataServiceImpl answers from the metadata file.
 */
class MetaDataServiceImplTest {

    /**
     * Joins entity ids with single spaces in list order, so one string comparison checks both
     * which entities came back and their order.
     */
    private static String ids(List<Entity> entities) {
        return entities.stream().map(Entity::getId).collect(Collectors.joining(" "));
    }

    @Test
    void everyLookupAnswersFromTheMetadataFile(@TempDir Path dir) throws Exception {
        Path metadata = dir.resolve("metadata.json");
        // The fixture is copied to a real path because ServiceFinder opens the property's value as
        // a File, which a classpath resource packed in a jar cannot be.
        Files.copy(getClass().getResourceAsStream("/metadata.json"), metadata);
        System.setProperty("metadata.file", metadata.toString());
        IMetaDataService service = new MetaDataServiceImpl();

        assertEquals("e_order e_orderline e_customer e_region", ids(service.getAllEntity()));
        assertEquals("Customer", service.getEntityById("e_customer", null).getName());
        assertNull(service.getEntityById("zz", null));
        assertEquals(2, service.getAllComponent().size());
        assertEquals("基础档案", service.getComponentById("c_base", null).getDisplayName());
        Map<String, List> byComponent = service.getEntityEnumsByComId("c_order", null);
        assertEquals("e_order e_orderline", ids(byComponent.get("QUERY_BY_COMP_ENTITY_KEY")));
        assertEquals(1, byComponent.get("QUERY_BY_COMP_ENUMERATE_KEY").size());
        // Results follow the file's order, not the request's order, and the unknown id zz is
        // dropped rather than yielding a null entry.
        assertEquals("e_order e_region", ids(service.batchGetEntities(List.of("e_region", "e_order", "zz"), null)));
        assertEquals("OrderStatus", service.batchGetEnumerates(List.of("enum_status")).get(0).getName());
        assertEquals("e_region", service.getEntity("base", "Region").getId());
        assertNull(service.getEntity("order", "Region"));
        List<EnumItem> items = service.getEnumItemsByID("enum_status");
        assertEquals("2", items.get(1).getEnumValue());
        assertEquals("order", service.getNameSpace("c_order"));
        assertEquals(Map.of("c_order", 1, "c_base", 3), service.batchGetCompVersion(List.of("c_order", "c_base")));
        assertEquals("c_base", service.batchGetComponent(List.of("c_base")).get("c_base").getId());
        // Page 2 of size 1 starts at index (2-1)*1 = 1, so only the second entity whose name holds
        // order, ignoring case, is returned.
        assertEquals("e_orderline", ids(service.getEntitiesByBlurEntityName(null, "order", 2, 1, null)));
        assertEquals("e_customer e_region", ids(service.getEntitiesByBlurEntityName(null, null, 1, 10, "base")));
        // The count ignores paging and covers every matching entity of the component.
        assertEquals(2, service.getSizeOfEntitiesByBlurEntityName("c_order", "订单", null));
        assertEquals(0, service.getSizeOfEntitiesByBlurEntityName("c_base", "order", null));
    }
}
