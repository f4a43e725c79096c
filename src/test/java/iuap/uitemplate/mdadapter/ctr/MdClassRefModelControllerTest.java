/*
 * Exercises the metadata reference picker under /mdref_grid_ctr with JSON POSTs over MockMvc,
 * against a temporary copy of metadata.json published through metadata.file. List answers are
 * parsed with Jackson and reduced to refpk:refcode strings by refs. The context is shared across
 * methods here; the last test shows that the picker reads metadata.file when called, not at
 * startup.
 */
package iuap.uitemplate.mdadapter.ctr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mitazo.App;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.test.context.junit.jupiter.web.SpringJUnitWebConfig;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

/**
 * The metadata reference picker through the configuration App serves.
 */
@SpringJUnitWebConfig(App.class)
class MdClassRefModelControllerTest {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    @Autowired
    private WebApplicationContext context;

    private MockMvc mvc;

    @BeforeEach
    void setUp(@TempDir Path dir) throws Exception {
        Path metadata = dir.resolve("metadata.json");
        Files.copy(getClass().getResourceAsStream("/metadata.json"), metadata);
        System.setProperty("metadata.file", metadata.toString());
        mvc = MockMvcBuilders.webAppContextSetup(context).build();
    }

    private String call(String method, String body) throws Exception {
        // Read as UTF-8, so the Chinese names in answers compare correctly.
        return mvc.perform(post("/mdref_grid_ctr/" + method).contentType(MediaType.APPLICATION_JSON).content(body))
                .andExpect(status().isOk()).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
    }

    /** refpk:refcode of each row of a list answer. */
    private static String refs(JsonNode rows) {
        StringBuilder sb = new StringBuilder();
        for (JsonNode row : rows) {
            sb.append(row.get("refpk").asText()).append(':').append(row.get("refcode").asText()).append(' ');
        }
        // trim drops the trailing separator; an empty list gives "".
        return sb.toString().trim();
    }

    @Test
    void getRefModelInfoNamesTheModel() throws Exception {
        JsonNode model = MAPPER.readTree(call("getRefModelInfo", "{}"));
        assertEquals("元数据", model.get("refName").asText());
        assertEquals("元数据", model.get("rootName").asText());
    }

    @Test
    void blobRefClassSearchHangsEveryComponentUnderTheRoot() throws Exception {
        JsonNode tree = MAPPER.readTree(call("blobRefClassSearch", "{}"));
        // The root comes first with an empty pid, and each component follows with pid root.
        assertEquals("root:metadata c_order:order c_base:base", refs(tree));
        assertEquals("", tree.get(0).get("pid").asText());
        assertEquals("root", tree.get(2).get("pid").asText());
        assertEquals("基础档案", tree.get(2).get("name").asText());
    }

    @Test
    void blobRefSearchPagesTheEntitiesOfTheComponent() throws Exception {
        JsonNode first = MAPPER.readTree(call("blobRefSearch",
                "{\"condition\":\"c_order\",\"content\":\"order\",\"refClientPageInfo\":{\"currPageIndex\":0,\"pageSize\":1}}"));
        assertEquals("e_order:Order", refs(first.get("dataList")));
        assertEquals("销售订单", first.get("dataList").get(0).get("refname").asText());
        assertEquals(2, first.get("refViewModel").get("refClientPageInfo").get("pageCount").asInt());

        JsonNode second = MAPPER.readTree(call("blobRefSearch",
                "{\"condition\":\"c_order\",\"content\":\"order\",\"refClientPageInfo\":{\"currPageIndex\":2,\"pageSize\":1}}"));
        assertEquals("e_orderline:OrderLine", refs(second.get("dataList")));

        JsonNode all = MAPPER.readTree(call("blobRefSearch",
                "{\"condition\":\"c_base\",\"content\":\" \",\"refClientPageInfo\":{\"currPageIndex\":1,\"pageSize\":0}}"));
        assertEquals("e_customer:Customer e_region:Region", refs(all.get("dataList")));
        assertEquals(50, all.get("refViewModel").get("refClientPageInfo").get("pageSize").asInt());

        // A blank condition answers an empty body instead of a list.
        assertEquals("", call("blobRefSearch", "{\"condition\":\" \"}"));
    }

    @Test
    void filterRefJSONMatchesNamesOrAnswersAll() throws Exception {
        // Content is matched against the Chinese names; an empty content answers all four
        // entities.
        assertEquals("e_customer:Customer", refs(MAPPER.readTree(call("filterRefJSON", "{\"content\":\"客\"}"))));
        assertEquals(4, MAPPER.readTree(call("filterRefJSON", "{\"content\":\"\"}")).size());
    }

    @Test
    void matchPKRefJSONAnswersTheNamedEntities() throws Exception {
        // Unknown pks are skipped, and no match at all answers an empty array.
        assertEquals("e_region:Region", refs(MAPPER.readTree(call("matchPKRefJSON", "{\"pk_val\":[\"e_region\",\"zz\"]}"))));
        assertEquals("[]", call("matchPKRefJSON", "{\"pk_val\":[\"zz\"]}"));
    }

    @Test
    void matchBlurRefJSONAnswersEntitiesByTheirId() throws Exception {
        // Matching on the id ignores case: "ORDER" finds e_order and e_orderline.
        assertEquals("e_order:Order e_orderline:OrderLine", refs(MAPPER.readTree(call("matchBlurRefJSON", "{\"content\":\"ORDER\"}"))));
    }

    @Test
    void withoutAMetadataServiceThePickerAnswersEmpty() throws Exception {
        // Without the property, the search and filter calls answer an empty body while the match
        // calls answer an empty array; setUp sets the property again for the next test.
        System.clearProperty("metadata.file");
        assertEquals("", call("blobRefClassSearch", "{}"));
        assertEquals("", call("blobRefSearch", "{\"condition\":\"c_order\"}"));
        assertEquals("", call("filterRefJSON", "{}"));
        assertEquals("[]", call("matchPKRefJSON", "{\"pk_val\":[\"e_order\"]}"));
        assertEquals("[]", call("matchBlurRefJSON", "{}"));
    }
}
