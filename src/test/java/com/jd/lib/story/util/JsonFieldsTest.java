/*
 * Runs under Robolectric to check that the manifest's application starts as StoryApplicaiton and
 * that JsonFields reads a parsed reply leniently, handing back defaults where a field is missing,
 * holds JSON null or has the wrong type.
 */
package com.jd.lib.story.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jd.lib.story.StoryApplicaiton;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JsonFieldsTest {

    @Test
    public void theManifestApplicationRuns() {
        // Robolectric builds the application class the manifest names, so this fails if the
        // manifest names any other class.
        assertTrue(RuntimeEnvironment.getApplication() instanceof StoryApplicaiton);
    }

    @Test
    public void missingNullAndWrongTypedFieldsGiveDefaults() throws Exception {
        // Holds the text "null", a non-numeric count, a JSON null and a boolean written as text,
        // one field for each fallback or conversion checked below.
        JSONObject reply = new JSONObject("{\"name\":\"null\",\"count\":\"x\",\"inner\":null,\"flag\":\"true\"}");
        assertEquals("", JsonFields.getString(reply, "name"));
        assertEquals("", JsonFields.getString(reply, "missing"));
        // The unparseable "x" is expected to give -1 rather than 0.
        assertEquals(-1, JsonFields.getInt(reply, "count"));
        assertEquals(0, JsonFields.getJsonObject(reply, "inner").length());
        assertEquals(0, JsonFields.getJsonArray(null, "list").length());
        assertTrue(JsonFields.getBoolean(reply, "flag", false));
    }
}
