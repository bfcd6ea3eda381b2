/*
 * Tests PortletService against config files it writes under liferay.home/portalConfig, a folder
 * all tests share. Each test builds its service through service(), which first rewrites
 * labels.json and portal.json, so a service reflects only the files present when it is built.
 * Label parsing, variable selection and storage, label output, RCP lookup through a stub manager,
 * labelled options and narrative files are checked, including missing, broken and out-of-folder
 * input.
 */
package ncar.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.liferay.portal.kernel.json.JSONArray;
import com.liferay.portal.kernel.json.JSONFactoryUtil;
import com.liferay.portal.kernel.json.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import ncar.stubs.ManagerStub;
import ncar.stubs.PortalStub;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.portlet.MockActionRequest;
import org.springframework.mock.web.portlet.MockPortletPreferences;

public class PortletServiceTest {
    /**
     * Two variables in group Climate and one in Extremes, plus one label of each other kind; only
     * tas has a palette, unit and ranges, so pr shows the fallbacks.
     */
    private static final String LABELS = "[{'id':'variables','labels':["
            + "{'id':'tas','label':'Temperature','info':'t','group':['Climate'],'palette':'pal','unit':'C',"
            + "'range_annual':[1,2],'range_month':[3,4]},"
            + "{'id':'pr','label':'Precipitation','info':'p','group':['Climate']},"
            + "{'id':'txx','label':'Hottest day','info':'h','group':['Extremes']}]},"
            + "{'id':'period','labels':[{'id':'p1','label':'Period','info':''}]},"
            + "{'id':'statistic','labels':[{'id':'s1','label':'Statistic','info':''}]},"
            + "{'id':'model','labels':[{'id':'m1','label':'Model','info':''}]},"
            + "{'id':'rcp','labels':[{'id':'rcp45','label':'RCP 4.5','info':'medium'}]}]";
    /**
     * Set once per class; tests change files in it, so each test writes what it needs instead of
     * relying on another test's files.
     */
    private static Path config;

    @BeforeClass
    public static void installPortal() throws IOException {
        // Must run before any PortletService is created, as the service reads its config through
        // the installed stub.
        PortalStub.install();
        config = Paths.get(System.getProperty(Constants.LIFERAY_HOME), "portalConfig");
        // The narratives folder and drought.json are made once for the whole class;
        // noNarrativesFolderGivesNoFiles moves the folder and must put it back.
        Files.createDirectories(config.resolve(Constants.NARRATIVES));
        write("narratives/drought.json", "{'trends':'drier'}");
    }

    private static void write(String file, String json) throws IOException {
        // Every single quote becomes a double quote, so fixtures can be written in Java strings
        // without escaping.
        Files.write(config.resolve(file), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
    }

    private static PortletService service(String labels, String portal) throws IOException {
        // Deleting first means a null argument leaves the file absent instead of left over from an
        // earlier test.
        Files.deleteIfExists(config.resolve("labels.json"));
        Files.deleteIfExists(config.resolve("portal.json"));
        if (labels != null) {
            write("labels.json", labels);
        }
        if (portal != null) {
            write("portal.json", portal);
        }
        return new PortletService();
    }

    @Test
    public void loadsEachKindOfLabelAndTheManagerUrl() throws IOException {
        PortletService service = service(LABELS, "{'managerUrl':'http://localhost:1/manager'}");
        assertEquals("http://localhost:1/manager", service.getManagerUrl());
        assertEquals("p1", service.getPeriodLabels().get(0).getId());
        assertEquals("s1", service.getStatLabels().get(0).getId());
        assertEquals("m1", service.getModelLabels().get(0).getId());
        assertEquals("RCP 4.5", service.getRcpLabels().get(0).getLabel());
        // Expects 2 groups: Climate (tas, pr) and Extremes (txx).
        assertEquals(2, service.prepareVariables(new MockPortletPreferences()).getJSONArray(Constants.VARIABLES).length());
    }

    @Test
    public void missingOrBrokenFilesStillMakeTheService() throws IOException {
        // Covers both no files at all and truncated JSON in both files; either way the constructor
        // must not throw and the service comes up empty.
        for (PortletService service : Arrays.asList(service(null, null), service("[{'id':", "{'managerUrl'"))) {
            assertNull(service.getManagerUrl());
            assertTrue(service.getRcpLabels().isEmpty());
            assertEquals(0, service.prepareVariables(new MockPortletPreferences()).getJSONArray(Constants.VARIABLES).length());
        }
    }

    @Test
    public void prepareVariablesMarksSelectedAndDefault() throws Exception {
        MockPortletPreferences prefs = new MockPortletPreferences();
        prefs.setValues("Climate", new String[] {"tas"});
        prefs.setValue(Constants.DEFAULT_VARIABLE_VALUE, "pr");
        JSONObject result = service(LABELS, null).prepareVariables(prefs);
        assertEquals("Precipitation", result.getString(Constants.DEFAULT_VARIABLE_LABEL));
        JSONArray groups = result.getJSONArray(Constants.VARIABLES);
        for (int i = 0; i < groups.length(); i++) {
            JSONArray children = groups.getJSONObject(i).getJSONArray(Constants.CHILDREN);
            for (int j = 0; j < children.length(); j++) {
                JSONObject item = children.getJSONObject(j).getJSONObject(Constants.ITEM);
                String id = item.getString(Constants.VALUE);
                // The id is the failure message, so a wrong flag names its item; only tas is in
                // the Climate preference and only pr is the default.
                assertEquals(id, id.equals("tas"), item.getBoolean(Constants.SELECTED));
                assertEquals(id, id.equals("pr"), item.getBoolean(Constants.DEFAULT));
            }
        }
    }

    @Test
    public void storeVariablesStoresEachGroupTheDefaultAndTheNarrative() throws Exception {
        MockActionRequest request = new MockActionRequest();
        // A flat comma list that the test expects to be split into Climate=[tas, pr] and
        // Extremes=[txx].
        request.addParameter(Constants.VARIABLES, "Climate,tas,pr,Extremes,txx");
        request.addParameter(Constants.DEFAULT, "pr");
        request.addParameter(Constants.NARRATIVE, "drought");
        MockPortletPreferences prefs = new MockPortletPreferences();
        service(LABELS, null).storeVariables(request, prefs);
        assertEquals(Arrays.asList("tas", "pr"), Arrays.asList(prefs.getValues("Climate", null)));
        assertEquals(Arrays.asList("txx"), Arrays.asList(prefs.getValues("Extremes", null)));
        assertEquals("pr", prefs.getValue(Constants.DEFAULT_VARIABLE_VALUE, null));
        assertEquals("drought", prefs.getValue(Constants.SELECTED_NARRATIVE, null));
    }

    @Test(expected = InvalidRequestException.class)
    public void storeVariablesRejectsAnUnsafeGroupName() throws Exception {
        MockActionRequest request = new MockActionRequest();
        // The angle brackets in the group name must make storeVariables throw before anything is
        // stored.
        request.addParameter(Constants.VARIABLES, "Cli<ma>,tas");
        service(LABELS, null).storeVariables(request, new MockPortletPreferences());
    }

    @Test
    public void createVariableLabelsGivesWhatLabelsHoldOrNA() throws Exception {
        PortletService service = service(LABELS, null);
        MockPortletPreferences prefs = new MockPortletPreferences();
        // With nothing stored, the result holds a single N_A key whose first entry's value is N_A.
        assertEquals(Constants.N_A, service.createVariableLabels(prefs).getJSONArray(Constants.N_A)
                .getJSONObject(0).getString(Constants.VALUE));

        prefs.setValues("Climate", new String[] {"tas", "pr"});
        prefs.setValue(Constants.DEFAULT_VARIABLE_VALUE, "pr");
        JSONArray climate = service.createVariableLabels(prefs).getJSONArray("Climate");
        JSONObject tas = climate.getJSONObject(0);
        assertEquals("pal", tas.getString(Constants.PALETTE));
        assertEquals("C", tas.getString(Constants.UNIT));
        assertEquals(1, tas.getInt("min_annual"));
        assertEquals(2, tas.getInt("max_annual"));
        assertEquals(3, tas.getInt("min_month"));
        assertEquals(4, tas.getInt("max_month"));
        // tas is in the Climate preference yet is not selected here; selected follows the default
        // value, which is pr.
        assertFalse(tas.getBoolean(Constants.SELECTED));
        JSONObject pr = climate.getJSONObject(1);
        assertEquals(Constants.DEFAULT_PALLET, pr.getString(Constants.PALETTE));
        // pr has no unit or ranges in LABELS, so those keys are left out rather than set to null,
        // and its palette is the default.
        assertFalse(pr.has(Constants.UNIT) || pr.has("min_annual") || pr.has("min_month"));
        assertTrue(pr.getBoolean(Constants.SELECTED));
    }

    @Test
    public void getRcpLabelsTheManagersAnswerOrGivesNothing() throws Exception {
        // The stub answers the distinct rcp values of the datasets whose variable matches, so tas
        // gives rcp45 then rcp85.
        write("datasets.json", "[{'variable':'tas','rcp':'rcp45'},{'variable':'tas','rcp':'rcp85'},{'variable':'pr','rcp':'rcp26'}]");
        HttpServer manager = ManagerStub.start(0, config.resolve("datasets.json").toString());
        // Port 0 let the system pick a free port, so the manager URL is built from the port the
        // stub actually got.
        PortletService service = service(LABELS, "{'managerUrl':'http://localhost:" + manager.getAddress().getPort() + "'}");
        JSONObject request = JSONFactoryUtil.createJSONObject();
        request.put(Constants.VARIABLE, "tas");
        JSONArray rcp;
        try {
            rcp = service.getRcp(request, "rcp85");
        } finally {
            manager.stop(0);
        }
        // Two answers: rcp45 takes its label and info from LABELS, while rcp85 has no label, keeps
        // its own value and is selected as the one passed in.
        assertEquals(2, rcp.length());
        assertEquals("RCP 4.5", rcp.getJSONObject(0).getString(Constants.LABEL));
        assertEquals("medium", rcp.getJSONObject(0).getString(Constants.INFO));
        assertFalse(rcp.getJSONObject(0).getBoolean(Constants.SELECTED));
        assertEquals("rcp85", rcp.getJSONObject(1).getString(Constants.LABEL));
        assertTrue(rcp.getJSONObject(1).getBoolean(Constants.SELECTED));

        // The stub is stopped by now, so the same request fails and getRcp gives an empty array
        // instead of throwing.
        assertEquals(0, service.getRcp(request, "rcp85").length());
    }

    @Test
    public void labelledOptionsTakeKnownLabelsAndKeepUnknownValues() throws IOException {
        PortletService service = service(LABELS, null);
        JSONArray options = JSONFactoryUtil.createJSONArray();
        PortletService.addJsonObjectToArray("m1", "m1", options, service.getModelLabels());
        // m2 is not among the model labels, so its option keeps "m2" as label with empty info, and
        // it is not selected because the selected value is m1.
        PortletService.addJsonObjectToArray("m2", "m1", options, service.getModelLabels());
        assertEquals("Model", options.getJSONObject(0).getString(Constants.LABEL));
        assertTrue(options.getJSONObject(0).getBoolean(Constants.SELECTED));
        assertEquals("m2", options.getJSONObject(1).getString(Constants.LABEL));
        assertEquals("", options.getJSONObject(1).getString(Constants.INFO));
        assertFalse(options.getJSONObject(1).getBoolean(Constants.SELECTED));

        // A JSON array of plain strings becomes options whose value is each string; "b" matches
        // the selected argument.
        JSONArray fromResponse = service.getJsonArray("b", "[\"a\",\"b\"]");
        assertEquals("a", fromResponse.getJSONObject(0).getString(Constants.VALUE));
        assertTrue(fromResponse.getJSONObject(1).getBoolean(Constants.SELECTED));
    }

    @Test
    public void narrativesAreListedAndReadOnlyInsideTheirFolder() throws IOException {
        PortletService service = service(LABELS, null);
        // drought.json is listed without its extension, followed by "None".
        assertEquals("[\"drought\",\"None\"]", service.getAvailableFiles().toString());
        assertEquals("drier", service.getNarrativeJson("drought").getString("trends"));
        assertEquals(0, service.getNarrativeJson("None").length());
        // Both "None" and a name leading out of the folder give an empty object rather than a
        // file's contents.
        assertEquals(0, service.getNarrativeJson("../labels").length());
    }

    @Test
    public void noNarrativesFolderGivesNoFiles() throws IOException {
        File narratives = config.resolve(Constants.NARRATIVES).toFile();
        File moved = config.resolve("moved").toFile();
        // assertTrue checks that the rename took effect, so the later assertion really runs with
        // no folder present.
        assertTrue(narratives.renameTo(moved));
        try {
            assertEquals(0, service(LABELS, null).getAvailableFiles().length());
        } finally {
            // Restored in finally so tests that run after this one still find drought.json.
            assertTrue(moved.renameTo(narratives));
        }
    }
}
