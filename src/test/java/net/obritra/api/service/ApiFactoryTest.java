/*
 * Feeds single controller methods to ApiJsonFactory or ApiViewFactory and checks the entries they
 * add to the shared ApiContainer, read back by parsing the container's JSON array with Jackson.
 * Every test appends to the same singleton, so each one measures what a call added rather than the
 * container's whole contents, which lets tests run in any order. The expected strings spell out
 * the example JSON for the sample types, including the recursion guard and primitive naming.
 */
package net.obritra.api.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import net.obritra.api.handler.api.ApiAnnotationCheckHandler;
import net.obritra.api.sample.PageController;
import net.obritra.api.sample.UserController;

import org.junit.jupiter.api.Test;

class ApiFactoryTest {

    static final ObjectMapper MAPPER = new ObjectMapper();
    /**
     * Expected User example: the static MAX is omitted, primitive long becomes "Long", and the
     * self-referencing parent collapses to "User".
     */
    static final String USER = "{\"id\":\"Long\",\"name\":\"String\",\"tags\":[\"String\"],\"parent\":\"User\"}";
    static final String NESTED = "{\"code\":\"Int\",\"data\":{\"String\":{\"String\":" + USER
            + ",\"key(...)\":\"value(...)\"},\"key(...)\":\"value(...)\"}}";

    static JsonNode all() throws Exception {
        return MAPPER.readTree(ApiContainer.getInstance().toString());
    }

    /** Produces one method of a controller and returns the entries it added to the container. */
    static List<JsonNode> produce(Class<?> clazz, String name, boolean view) throws Exception {
        // Array size before producing, used to slice off the new entries afterwards.
        int before = all().size();
        // Every declared method with the given name is produced, so overloads would all
        // contribute.
        for (Method method : clazz.getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                if (view) {
                    ApiViewFactory.getInstance().produce(clazz, method);
                } else {
                    ApiJsonFactory.getInstance().produce(clazz, method);
                }
            }
        }
        List<JsonNode> added = new ArrayList<>();
        all().forEach(added::add);
        // Assumes the container appends new entries at the end of its JSON array; the result is a
        // view over the copied list.
        return added.subList(before, added.size());
    }

    static List<JsonNode> produce(String name) throws Exception {
        return produce(UserController.class, name, false);
    }

    static JsonNode json(String text) throws Exception {
        return MAPPER.readTree(text);
    }

    @Test
    void classPrefixJoinsEachSuffix() throws Exception {
        List<JsonNode> entries = produce("list");
        assertEquals(2, entries.size());
        assertEquals("/user/list", entries.get(0).get("uri").asText());
        assertEquals("/user/all", entries.get(1).get("uri").asText());
        for (JsonNode entry : entries) {
            assertEquals("GET", entry.get("method").asText());
            assertEquals("GET", entry.get("defaultMethod").asText());
            assertEquals(json("{}"), entry.get("requestHeader"));
            // A method with no parameters gets an empty JSON string, not an empty object.
            assertEquals(json("\"\""), entry.get("requestParams"));
            // A List<User> return becomes an array holding one User example.
            assertEquals(json("[" + USER + "]"), entry.get("responseData"));
            assertEquals("json", entry.get("responseDataType").asText());
        }
    }

    @Test
    void requestMappingWithoutMethodsHeadersAndMaps() throws Exception {
        List<JsonNode> entries = produce("any");
        assertEquals(1, entries.size());
        JsonNode entry = entries.get(0);
        // With no method in the mapping, four methods are listed and the default is ALL.
        assertEquals("GET,POST,PUT,DELETE", entry.get("method").asText());
        assertEquals("ALL", entry.get("defaultMethod").asText());
        // The header entry bad has no = and is dropped.
        assertEquals(json("{\"X\":\"1\"}"), entry.get("requestHeader"));
        assertEquals(json("{\"String\":\"Integer\",\"key(...)\":\"value(...)\"}"), entry.get("requestParams"));
        // Map keys show the key's simple class name.
        assertEquals(json("{\"String\":" + USER + "}"), entry.get("responseData"));
    }

    @Test
    void servletAndPathVariableParametersAreLeftOut() throws Exception {
        JsonNode entry = produce("save").get(0);
        assertEquals("/user/{id}", entry.get("uri").asText());
        assertEquals("POST", entry.get("method").asText());
        // Only the @RequestBody user remains once the request object and the path variable are
        // left out.
        assertEquals(json("{\"user\":" + USER + "}"), entry.get("requestParams"));
        assertEquals("String", entry.get("responseData").asText());
        // A String return is documented as text, not JSON.
        assertEquals("text", entry.get("responseDataType").asText());

        // A list body is shown as a bare array.
        assertEquals(json("[\"String\"]"), produce("tags").get(0).get("requestParams"));
    }

    @Test
    void returnTypeFillsTheGenericField() throws Exception {
        JsonNode entry = produce("one").get(0);
        assertEquals(json("\"\""), entry.get("requestParams"));
        // @ReturnType fills Result's generic data field with the named class, while code keeps its
        // own example.
        assertEquals(json("{\"code\":\"Int\",\"data\":" + USER + "}"), entry.get("responseData"));
        assertEquals(json(NESTED), produce("nested").get(0).get("responseData"));
    }

    @Test
    void returnTypeWithFewerValuesThanKeysIsLeftOutWithAWarning() throws Exception {
        List<String> warnings = new ArrayList<>();
        Logger logger = Logger.getLogger(ApiAnnotationCheckHandler.class.getName());
        // Captures messages from the check handler's logger; removing it in finally stops it from
        // collecting messages in other tests.
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                warnings.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        logger.addHandler(handler);
        try {
            // The rejected method adds no entries at all.
            assertEquals(0, produce("broken").size());
        } finally {
            logger.removeHandler(handler);
        }
        // Exactly one warning, and it names the class and the method.
        assertEquals(1, warnings.size());
        assertTrue(warnings.get(0).contains("UserController.broken"));
    }

    @Test
    void uploadsAreMultipart() throws Exception {
        JsonNode single = produce("avatar").get(0);
        assertTrue(single.get("multipart").asBoolean());
        assertEquals("multipart/form-data", single.get("requestContentType").asText());
        // A single upload is keyed by fileName and shows a file-type marker.
        assertEquals(json("{\"avatar\":\"文件类型\"}"), single.get("requestParams"));

        JsonNode multi = produce("files").get(0);
        assertTrue(multi.get("multipart").asBoolean());
        // A multi-file upload shows a prompt string instead of named parameters.
        assertEquals("请上传文件", multi.get("requestParams").asText());
    }

    @Test
    void viewMethodIsAnHtmlPage() throws Exception {
        // Setting view routes the method through ApiViewFactory.
        JsonNode entry = produce(PageController.class, "page", true).get(0);
        assertEquals("/page", entry.get("uri").asText());
        assertEquals(json("{\"name\":\"String\"}"), entry.get("requestParams"));
        assertEquals("HTML页面", entry.get("responseData").asText());
        assertEquals("html", entry.get("responseDataType").asText());
    }

    @Test
    void unmappedMethodsAddNothing() throws Exception {
        int before = all().size();
        for (Method method : UserController.class.getDeclaredMethods()) {
            // Selects helper and any synthetic methods, such as a lambda body, none of which has a
            // mapping.
            if (method.getName().contains("helper") || method.isSynthetic()) {
                ApiJsonFactory.getInstance().produce(UserController.class, method);
            }
        }
        assertEquals(before, all().size());
    }

    @Test
    void containerPrintsValidJson() throws Exception {
        produce("list");
        ApiContainer container = ApiContainer.getInstance();
        for (JsonNode entry : all()) {
            // Every entry, looked up by its id, prints the same JSON as its element in the
            // container's array.
            assertEquals(entry, json(container.get(entry.get("id").asInt()).toString()));
        }
        JsonNode byClass = json(container.toJSON());
        // toJSON groups entries under the controller's simple class name.
        assertTrue(byClass.get("UserController").isArray());
    }
}
