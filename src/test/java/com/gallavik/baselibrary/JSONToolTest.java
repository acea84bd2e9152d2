/*
 * Checks JSONTool's readers, which return null or 0 instead of throwing for unparsable text,
 * absent keys or a null object, and its writer, which turns beans, lists and maps into JSON text.
 */
package com.gallavik.baselibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.gallavik.baselibrary.tools.JSONTool;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class JSONToolTest {

    /**
     * Its null String fields are left out of the output, while the int always appears, even as 0.
     */
    static class Bean {
        String name;
        String missing;
        int count;
    }

    @Test
    public void readsAreNullSafeAndNumbersBecomeText() {
        // Text that doesn't parse yields null, and each reader below is then handed that null
        // object.
        JSONObject bad = JSONTool.parseFromJson("not json");
        assertNull(bad);
        assertNull(JSONTool.getJsonString(bad, "result"));
        assertEquals(0, JSONTool.getJsonInt(bad, "n"));
        assertNull(JSONTool.getJsonArry(bad, "list"));
        assertNull(JSONTool.getJsonString(JSONTool.getJsonObj(bad, "a"), "b"));

        JSONObject obj = JSONTool.parseFromJson("{\"result\":1,\"n\":\"7\",\"msg\":4,\"x\":null}");
        // Numbers read as strings come back as their text, and the string "7" reads as the number
        // 7.
        assertEquals("1", JSONTool.getJsonString(obj, "result"));
        assertEquals("4", JSONTool.getJsonObject(obj, "msg"));
        assertEquals(7, JSONTool.getJsonInt(obj, "n"));
        assertEquals(7L, JSONTool.getJsonLong(obj, "n"));
        assertNull(JSONTool.getJsonString(obj, "none"));
        // A JSON null reads as null, the same as an absent key.
        assertNull(JSONTool.getJsonString(obj, "x"));
        assertEquals("0", JSONTool.getJsonString(obj, "none", "0"));
        assertEquals(0, JSONTool.getJsonInt(obj, "none"));
    }

    @Test
    public void toBeanStringWritesBeansListsAndMaps() throws Exception {
        Bean a = new Bean();
        a.name = "猪";
        a.count = 3;
        String list = JSONTool.toBeanString(Arrays.asList(a, new Bean()));
        // Fields appear in declaration order; the second bean, all defaults, keeps only count.
        assertEquals("[{\"name\":\"猪\",\"count\":3},{\"count\":0}]", list);

        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("zhuCll", "5");
        map.put("test", 222);
        // Parsed back instead of compared as text, so the check doesn't depend on key order.
        JSONObject parsed = new JSONObject(JSONTool.toBeanString(map));
        assertEquals("5", parsed.getString("zhuCll"));
        assertEquals(222, parsed.getInt("test"));
    }
}
