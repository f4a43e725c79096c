/*
 * Drives the metadata adapter end to end through MockMvc over a Spring web context built from App,
 * each test working on its own temporary copy of the metadata.json test resource whose path is
 * published through the metadata.file system property. HTTP answers come through load and are
 * reduced to "code ctrltype" lines or to rows keyed by code. Stored state is checked through
 * BOQueryServiceImpl and the controller's cache methods. DirtiesContext after every method
 * discards the context, so the in-memory BO store and template cache start empty each time. The
 * later tests call the synchronisation and conversion utilities directly.
 */
package iuap.uitemplate.mdadapter.ctr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import iuap.uitemplate.base.bo.service.impl.BOQueryServiceImpl;
import iuap.uitemplate.base.entity.BOAggEntity;
import iuap.uitemplate.base.entity.BOAttributeEntity;
import iuap.uitemplate.base.entity.MDAggEntity;
import iuap.uitemplate.mdadapter.impl.BOAggEntity2DataImpl;
import iuap.uitemplate.mdadapter.impl.MDEntityToBoAttrEntityImpl;
import iuap.uitemplate.mdadapter.impl.MetaDataServiceImpl;
import iuap.uitemplate.mdadapter.util.EntityParam;
import iuap.uitemplate.mdadapter.util.MD2AttrTypeMap;
import iuap.uitemplate.mdadapter.util.MetaDataSynUtil;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jettison.json.JSONArray;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mitazo.App;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.annotation.DirtiesContext;
import org.springframework.test.context.junit.jupiter.web.SpringJUnitWebConfig;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

/**
 * loadBusinessObj, the BO model cache calls and the conversions beneath them, through the
 * configuration App serves, on a metadata file of the tests.
 */
@SpringJUnitWebConfig(App.class)
@DirtiesContext(classMode = DirtiesContext.ClassMode.AFTER_EACH_TEST_METHOD)
class MDAdptorControllerTest {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    @Autowired
    private WebApplicationContext context;

    @Autowired
    private MDAdptorController controller;

    @Autowired
    private BOQueryServiceImpl boQueryServiceImpl;

    private MockMvc mvc;

    private Path metadata;

    @BeforeEach
    void setUp(@TempDir Path dir) throws Exception {
        // A private copy per test lets setOrderVersion and the attribute insertion edit the file
        // without touching the resource or other tests. The system property, however, is JVM-wide
        // and stays set afterwards.
        metadata = dir.resolve("metadata.json");
        Files.copy(getClass().getResourceAsStream("/metadata.json"), metadata);
        System.setProperty("metadata.file", metadata.toString());
        // Built on the context's filters-free dispatcher, so every request runs the real
        // controller mappings of App's configuration.
        mvc = MockMvcBuilders.webAppContextSetup(context).build();
    }

    private String load(String id, String type, String tenant) throws Exception {
        MockHttpServletRequestBuilder request = get("/uitemplate_ctr/mdadptor_ctr/loadBusinessObj").param("id", id);
        // Leaving type or tenant null omits the parameter or header, which the missing-type and
        // no-tenant cases depend on.
        if (type != null) {
            request.param("type", type);
        }
        if (tenant != null) {
            // The tenantid header is what App copies into InvocationInfoProxy for the request
            // thread.
            request.header("tenantid", tenant);
        }
        // Demands HTTP 200 even for empty answers, so "no data" shows up only in the body.
        return mvc.perform(request).andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
    }

    /** The rows by code, each row once. */
    private static Map<String, JsonNode> rowsByCode(String json) throws Exception {
        Map<String, JsonNode> rows = new HashMap<String, JsonNode>();
        for (JsonNode row : MAPPER.readTree(json)) {
            rows.put(row.get("code").asText(), row);
        }
        return rows;
    }

    /**
     * Keeps response order, so list assertions check ordering as well as content.
     */
    private static List<String> codesAndTypes(String json) throws Exception {
        List<String> list = new ArrayList<String>();
        for (JsonNode row : MAPPER.readTree(json)) {
            list.add(row.get("code").asText() + " " + row.get("ctrltype").asText());
        }
        return list;
    }

    private void setOrderVersion(int version) throws Exception {
        // Rewrites only the first number that follows the 订单 displayName, for example turning
        // "displayName":"订单","version":7 into ...:2. It relies on the two keys being adjacent
        // without spaces; when the pattern is absent, the file is written back unchanged.
        String json = Files.readString(metadata).replaceFirst("(\"displayName\":\"订单\",\"version\":)\\d+", "$1" + version);
        Files.writeString(metadata, json);
    }

    @Test
    void loadBusinessObjAnswersTheTemplateOfThePrimaryEntity() throws Exception {
        // A lowercase "md" is accepted as well as "MD".
        String json = load("c_order", "md", null);
        // the reference is followed one level: Customer's own reference stays a leaf
        assertEquals(List.of("Order TableLayout", "Order.code Text", "Order.amount NumberComponent",
                "Order.orderDate DateComponent", "Order.created DateComponent", "Order.deliverTime DateComponent",
                "Order.urgent Select", "Order.status Select",
                "Order.customer Reference", "Order.customer.name Text", "Order.customer.region Reference",
                "Order.customer.ts DateComponent", "Order.customer.dr NumberComponent",
                "Order.lines DataTable", "Order.lines.product Text", "Order.lines.ts DateComponent", "Order.lines.dr NumberComponent",
                "Order.ts DateComponent", "Order.dr NumberComponent"), codesAndTypes(json));
        Map<String, JsonNode> rows = rowsByCode(json);
        // The date format follows each field's metadata type: date only, date with time, or time
        // only.
        assertEquals("YYYY-MM-DD", rows.get("Order.orderDate").get("format").asText());
        assertEquals("YYYY-MM-DD HH:mm:ss", rows.get("Order.created").get("format").asText());
        assertEquals("HH:mm:ss", rows.get("Order.deliverTime").get("format").asText());
        // Decimal places and the required flag come straight from the metadata attributes.
        assertEquals(8, rows.get("Order.amount").get("decimalPlace").asInt());
        assertEquals("Y", rows.get("Order.code").get("required").asText());
        // Enumerate options are rendered as selectKey/selectVal pairs, and a boolean becomes a
        // checkbox with a single "true" key.
        assertEquals("[{\"selectKey\":\"1\",\"selectVal\":\"开立\"},{\"selectKey\":\"2\",\"selectVal\":\"关闭\"}]",
                rows.get("Order.status").get("select_options").toString());
        assertEquals("select", rows.get("Order.status").get("select_type").asText());
        assertEquals("[{\"checkboxKey\":\"true\",\"checkboxVal\":\"加急\"}]", rows.get("Order.urgent").get("select_options").toString());
        assertEquals("checkbox", rows.get("Order.urgent").get("select_type").asText());
        // Child rows point at their parent row through pid, both under a reference and under a
        // child table.
        assertEquals(rows.get("Order.customer").get("id"), rows.get("Order.customer.name").get("pid"));
        assertEquals(rows.get("Order.lines").get("id"), rows.get("Order.lines.product").get("pid"));
        // A reference row's pk carries the referenced entity id, even when that reference is not
        // expanded.
        assertEquals("e_region", rows.get("Order.customer.region").get("pk").asText());
        // The ts column is present but flagged hidden.
        assertEquals("Y", rows.get("Order.ts").get("is_hidden").asText());
    }

    @Test
    void syncSavesOnceThenKeepsTheCacheUntilANewerVersion() throws Exception {
        // The first load synchronises the five aggregates that syn("c_order") yields and fills the
        // template cache.
        String first = load("c_order", "MD", null);
        List<MDAggEntity> stored = boQueryServiceImpl.getMDAggEntityListNew("c_order", null);
        assertEquals(5, stored.size());
        // An unchanged second load is served from the cache, and the unchanged pk_bo map shows
        // nothing was stored again under new keys.
        assertEquals(first, load("c_order", "MD", null));
        assertEquals(pkBos(stored), pkBos(boQueryServiceImpl.getMDAggEntityListNew("c_order", null)));

        setOrderVersion(2);
        // Adds a new attribute ahead of a_product in the order line entity, with the fieldType the
        // mapping is expected to turn into TextArea.
        Files.writeString(metadata, Files.readString(metadata).replace("{\"id\":\"a_product\"",
                "{\"id\":\"a_note\",\"name\":\"note\",\"displayName\":\"备注\",\"sequence\":2,\"fieldType\":\"30\"},{\"id\":\"a_product\""));
        String updated = load("c_order", "MD", null);
        assertNotEquals(first, updated);
        assertTrue(codesAndTypes(updated).contains("Order.lines.note TextArea"));
        List<MDAggEntity> replaced = boQueryServiceImpl.getMDAggEntityListNew("c_order", null);
        // The resync keeps every entity's pk_bo, so saveMD replaces the stored entries in place;
        // e_customer keeps its own version 3.
        assertEquals(pkBos(stored), pkBos(replaced));
        assertEquals("2", versionOf(replaced, "e_order"));
        assertEquals("3", versionOf(replaced, "e_customer"));
        BOAggEntity lines = boQueryServiceImpl.getBOAggEntityByPK_Metadata("e_orderline", null);
        // Two attributes: the inserted note plus the existing product, each tied to the head's
        // pk_bo.
        assertEquals(2, lines.getBoas().length);
        for (BOAttributeEntity attr : lines.getBoas()) {
            assertEquals(lines.getBo().getPk_bo(), attr.getPk_bo());
        }

        // an older version keeps what is stored, and the cache with it
        setOrderVersion(1);
        // Version 1 is below the stored 2, so neither the store nor the cached answer changes.
        assertEquals(updated, load("c_order", "MD", null));
        assertEquals("2", versionOf(boQueryServiceImpl.getMDAggEntityListNew("c_order", null), "e_order"));
    }

    /**
     * Maps md_entity_id to pk_bo, so two loads can be compared key by key regardless of list
     * order.
     */
    private static Map<String, String> pkBos(List<MDAggEntity> list) {
        Map<String, String> pkBos = new HashMap<String, String>();
        for (MDAggEntity agg : list) {
            pkBos.put(agg.getMdComponent().getMd_entity_id(), agg.getBoAggentity().getBo().getPk_bo());
        }
        return pkBos;
    }

    /**
     * Answers null for an absent entity, so the assertion fails with a mismatch rather than an
     * exception.
     */
    private static String versionOf(List<MDAggEntity> list, String entityId) {
        for (MDAggEntity agg : list) {
            if (agg.getMdComponent().getMd_entity_id().equals(entityId)) {
                return agg.getMdComponent().getVersiontype();
            }
        }
        return null;
    }

    @Test
    void eachTenantIsStoredAndCachedApart() throws Exception {
        String t1 = load("c_order", "MD", "t1");
        // Records synchronised under t1 are visible only under t1, and the no-tenant query stays
        // empty until a request without the header arrives.
        assertEquals(5, boQueryServiceImpl.getMDAggEntityListNew("c_order", "t1").size());
        assertTrue(boQueryServiceImpl.getMDAggEntityListNew("c_order", null).isEmpty());
        assertNotEquals(t1, load("c_order", "MD", null));
        assertEquals(5, boQueryServiceImpl.getMDAggEntityListNew("c_order", null).size());
        // A tenant's cache key is the component id, an underscore and the tenant; without a tenant
        // the bare id is used, as the next tests show.
        assertEquals(t1, controller.getBoModel("c_order_t1"));
    }

    @Test
    void unknownComponentAndOtherTypesAnswerEmpty() throws Exception {
        // An unknown component answers an empty JSON array, while an unsupported or missing type
        // answers an empty body.
        assertEquals("[]", load("nope", "MD", null));
        assertEquals("", load("c_order", "XX", null));
        assertEquals("", load("c_order", null, null));
    }

    @Test
    void boModelCallsReadAndWriteTheTemplateCache() throws Exception {
        String json = load("c_order", "MD", null);
        assertEquals(json, controller.getBoModel("c_order"));
        // load returns whatever sits in the cache under the key, without checking it against
        // metadata.
        controller.putBoModel("c_order", "[\"put\"]");
        assertEquals("[\"put\"]", load("c_order", "MD", null));
    }

    @Test
    void extTypeMinusOneLeavesTsAndDrOut() throws Exception {
        // With ext_type -1 the ts and dr rows of Order, its customer and its lines disappear: 19
        // rows minus 6 leaves 13. The property is JVM-wide, hence the clearing in finally.
        System.setProperty("ext_type", "-1");
        try {
            List<String> rows = codesAndTypes(load("c_order", "MD", null));
            assertEquals(13, rows.size());
            assertTrue(rows.stream().noneMatch(row -> row.contains(".ts ") || row.contains(".dr ")));
        } finally {
            System.clearProperty("ext_type");
        }
    }

    @Test
    void typeMapPutAndClearChangeTheControlTypes() throws Exception {
        Map<Integer, String> defaults = new HashMap<Integer, String>();
        // MD2AttrTypeMap is static and survives DirtiesContext, so its entries are snapshotted by
        // probing type codes 0 to 299 and restored in finally.
        for (int type = 0; type < 300; type++) {
            if (MD2AttrTypeMap.getAttrType(type) != null) {
                defaults.put(type, MD2AttrTypeMap.getAttrType(type));
            }
        }
        try {
            MD2AttrTypeMap.put(1, MD2AttrTypeMap.BO_ATTR_TEXTAREA);
            // The tenants "put" and "clear" are only there to give each load its own cache key, so
            // neither answer comes from an earlier cached one.
            assertEquals("TextArea", rowsByCode(load("c_order", "MD", "put")).get("Order.code").get("ctrltype").asText());
            MD2AttrTypeMap.clear();
            Map<String, JsonNode> rows = rowsByCode(load("c_order", "MD", "clear"));
            // Once the map is cleared, unmapped types fall back to Text without a format, while
            // enumerates still become Select, so they do not go through the map.
            assertEquals("Text", rows.get("Order.amount").get("ctrltype").asText());
            assertNull(rows.get("Order.orderDate").get("format"));
            assertEquals("Select", rows.get("Order.status").get("ctrltype").asText());
        } finally {
            defaults.forEach(MD2AttrTypeMap::put);
        }
    }

    @Test
    void synFollowsReferencesTwoLevelsAndTiesAllToTheComponent() throws Exception {
        // Order is the primary entity, then its child entity, then the reference, then the
        // reference's own reference two levels down, then the enumerate.
        List<MDAggEntity> aggs = MetaDataSynUtil.syn("c_order");
        assertEquals("[e_order, e_orderline, e_customer, e_region, enum_status]",
                aggs.stream().map(agg -> agg.getMdComponent().getMd_entity_id()).toList().toString());
        assertTrue(aggs.stream().allMatch(agg -> "c_order".equals(agg.getMdComponent().getRelation_component_id())));
        assertEquals("3", versionOf(aggs, "e_region"));
        // An unknown component yields null, not an empty list.
        assertNull(MetaDataSynUtil.syn("nope"));
    }

    @Test
    void anEnumerateTranslatesToItsItems() throws Exception {
        // The enumerate turns into a non-primary aggregate whose head takes the enumerate's code
        // and which has one attribute per item.
        MDAggEntity agg = new MDEntityToBoAttrEntityImpl().translate2MDAgg(
                new MetaDataServiceImpl().batchGetEnumerates(List.of("enum_status")).get(0));
        assertEquals("OrderStatus", agg.getBoAggentity().getBo().getBo_code());
        assertEquals("0", agg.getMdComponent().getIsprimary());
        BOAttributeEntity[] items = agg.getBoAggentity().getBoas();
        assertEquals(2, items.length);
        assertEquals("closed", items[1].getCode());
        assertEquals("关闭", items[1].getName());
        assertEquals("203", items[1].getSqltype());
        assertEquals("enum_status", items[1].getPk_metadata_attr());
    }

    @Test
    void anAddedAggregateLeavesThePrimaryEntryAsItIs() throws Exception {
        EntityParam param = new EntityParam();
        param.setMdAggEntityList(MetaDataSynUtil.syn("c_order"));
        // The aggregate has no equals of its own, so the later comparison checks that the very
        // same object is still primary.
        BOAggEntity primary = param.getPrimaryBOAggEntity();
        // The appended aggregate goes after the existing ones, leaving e_order at the head of the
        // list.
        param.addBOAggEntity(new MDEntityToBoAttrEntityImpl().translate2Agg(new MetaDataServiceImpl().getEntityById("e_region", null)));
        assertEquals(primary, param.getPrimaryBOAggEntity());
        assertEquals("e_order", param.getMdAggEntityList().get(0).getMdComponent().getMd_entity_id());
    }

    @Test
    void attributesWithoutAnOrderidComeLast() throws Exception {
        BOAttributeEntity ordered = new BOAttributeEntity();
        ordered.setCode("ordered");
        ordered.setSqltype("1");
        ordered.setOrderid(1);
        BOAttributeEntity unordered = new BOAttributeEntity();
        unordered.setCode("unordered");
        unordered.setSqltype("1");
        // A hand-built aggregate with no head or metadata, converted directly; row 0 is the
        // aggregate's own row, so the attributes start at index 1, prefixed with the code "bo".
        BOAggEntity agg = new BOAggEntity();
        agg.setBoas(new BOAttributeEntity[] {ordered, unordered});
        EntityParam param = new EntityParam();
        param.setBoAggEntity(agg);
        param.setArray(new JSONArray());
        param.setCode("bo");
        JSONArray rows = new BOAggEntity2DataImpl().AggEntity2Json(param, 3);
        // The array already lists the ordered attribute first, so this shows that a null orderid
        // is accepted and kept after it.
        assertEquals("bo.ordered", rows.getJSONObject(1).getString("code"));
        assertEquals("bo.unordered", rows.getJSONObject(2).getString("code"));
    }
}
