/*
 * Loads label definitions and a manager URL from JSON files under the Liferay home, then renders
 * them as JSON for portlet views, merged with portlet preferences. The constructor reads
 * portal.json for managerUrl first and then labels.json, sorting each section by its id into one
 * of five label lists and collecting every group name it meets. Every other method reads these
 * lists, so they return little or nothing when a file failed to load. createVariableLabels and
 * prepareVariables render variables against stored preferences, storeVariables writes a user's
 * selection back, getRcp posts to managerUrl + "/getRcp" and relabels the reply, and the last two
 * methods list and read narrative files.
 */
package ncar.common;

import com.liferay.portal.kernel.json.JSONArray;
import com.liferay.portal.kernel.json.JSONException;
import com.liferay.portal.kernel.json.JSONFactoryUtil;
import com.liferay.portal.kernel.json.JSONObject;
import com.liferay.portal.kernel.util.ParamUtil;
import com.liferay.portal.kernel.util.PropsUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.portlet.ActionRequest;
import javax.portlet.PortletPreferences;
import javax.portlet.ReadOnlyException;
import javax.portlet.ValidatorException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PortletService {
    private static final Logger log = LoggerFactory.getLogger(PortletService.class);
    private final List<PortletLabel> periodLabels = new ArrayList<>();
    private final List<PortletLabel> statLabels = new ArrayList<>();
    private final List<PortletLabel> modelLabels = new ArrayList<>();
    private final List<PortletLabel> rcpLabels = new ArrayList<>();
    /**
     * Distinct group names in first-seen order, gathered from labels of every section and not only
     * from variables.
     */
    private final List<String> groups = new ArrayList<>();
    private String managerUrl;
    /**
     * Resolved once when the class loads; every configuration path below is this value followed by
     * /portalConfig/.
     */
    protected static final String LIFERAY_HOME = PropsUtil.get(Constants.LIFERAY_HOME);
    protected static final String CATALINA_BASE = System.getProperty("catalina.base");
    /**
     * Suffix used both to filter narrative files and to strip names.
     */
    private static final String JSON = ".json";
    private final List<PortletLabel> variablesLabels = new ArrayList<>();
    public PortletService() {
        // Runs first; a failure there is only logged, and labels still load.
        initPortalProperties();
        try {
            String jsonStr = new String(Files.readAllBytes(Paths.get(LIFERAY_HOME + "/portalConfig/labels.json")));
            JSONArray labelsJson = JSONFactoryUtil.createJSONArray(jsonStr);
            for(int i = 0; i < labelsJson.length(); i++) {
                // A fresh throwaway list: a section whose id matches none of the five is still
                // parsed by createLabel, so its groups are recorded, but its labels are discarded.
                List<PortletLabel> labels = new ArrayList<>();
                if(labelsJson.getJSONObject(i).getString(Constants.ID).equals(Constants.VARIABLES)) {
                    labels = variablesLabels;
                } else if(labelsJson.getJSONObject(i).getString(Constants.ID).equals(Constants.PERIOD)) {
                    labels = periodLabels;
                } else if(labelsJson.getJSONObject(i).getString(Constants.ID).equals(Constants.STATISTIC)) {
                    labels = statLabels;
                } else if(labelsJson.getJSONObject(i).getString(Constants.ID).equals(Constants.MODEL)) {
                    labels = modelLabels;
                } else if(labelsJson.getJSONObject(i).getString(Constants.ID).equals(Constants.RCP)) {
                    labels = rcpLabels;
                }
                JSONArray labelsJsonAr = labelsJson.getJSONObject(i).getJSONArray(Constants.LABELS);
                for(int j = 0; j < labelsJsonAr.length(); j++) {
                    JSONObject labelsJsonObj = labelsJsonAr.getJSONObject(j);
                    PortletLabel label = createLabel(labelsJsonObj);
                    labels.add(label);
                }
            }
        } catch (IOException e) {
            // A read or parse failure is only logged; the lists keep whatever was added before it,
            // which is nothing if the file could not be read.
            log.info(e.toString());
            log.error(String.format("Can't read file %s /portalConfig/labels.json", LIFERAY_HOME));
        } catch (JSONException e) {
            log.debug(e.toString());
            log.error(String.format("File %s /portalConfig/labels.json is not proper JSON file", LIFERAY_HOME));
        }
    }
    /**
     * Builds one label with id, label and info always set, palette and unit only when present, and
     * the two ranges as [min, max] pairs; it also adds each group name of the label to the shared
     * groups list.
     */
    private PortletLabel createLabel(JSONObject labelsJsonObj) {
        PortletLabel label = new PortletLabel();
        label.setId(labelsJsonObj.getString(Constants.ID));
        label.setLabel(labelsJsonObj.getString(Constants.LABEL));
        label.setInfo(labelsJsonObj.getString(Constants.INFO));
        if(!labelsJsonObj.isNull(Constants.PALETTE)) {
            label.setPallet(labelsJsonObj.getString(Constants.PALETTE));
        }
        if(!labelsJsonObj.isNull(Constants.UNIT)) {
            label.setUnit(labelsJsonObj.getString(Constants.UNIT));
        }

        if(!labelsJsonObj.isNull("range_annual")) {
            try {
                JSONArray rangeJson = labelsJsonObj.getJSONArray("range_annual");
                // Index 0 is the minimum and 1 the maximum, matching createVariableLabels;
                // "range_annual": [-10, 40] yields min_annual -10 and max_annual 40.
                int[] range = new int[2];
                range[0] = rangeJson.getInt(0);
                range[1] = rangeJson.getInt(1);
                label.setRangeAnnual(range);
            } catch (Exception e) {
                log.error(String.format("Can't initialise range_annual for %s. Set to default", label.getId()));
            }
        }
        if(!labelsJsonObj.isNull("range_month")) {
            try {
                JSONArray rangeJson = labelsJsonObj.getJSONArray("range_month");
                int[] range = new int[2];
                range[0] = rangeJson.getInt(0);
                range[1] = rangeJson.getInt(1);
                label.setRangeMonth(range);
            } catch (Exception e) {
                log.error(String.format("Can't initialise range_month for %s. Set to default", label.getId()));
            }
        }
        JSONArray groupsJson = labelsJsonObj.getJSONArray(Constants.GROUP);
        // A label without a group array gets no groups and so never appears in getAllVariables.
        if(groupsJson != null) {
            for(int k = 0; k < groupsJson.length(); k++) {
                // Called once per group, so a label can belong to several groups and is listed
                // under each of them.
                label.setGroup(groupsJson.getString(k));
                // The contains check keeps the names distinct while preserving first-seen order.
                if(!groups.contains(groupsJson.getString(k))) {
                    groups.add(groupsJson.getString(k));
                }
            }
        }
        return label;
    }
    public String getManagerUrl() {
        return managerUrl;
    }

    protected void initPortalProperties() {
        try {
            String jsonStr = new String(Files.readAllBytes(Paths.get(LIFERAY_HOME + "/portalConfig/portal.json")));
            JSONObject projectJson = JSONFactoryUtil.createJSONObject(jsonStr);
            // managerUrl stays null if the file cannot be read or parsed, and getRcp then builds
            // its URL from it.
            managerUrl = projectJson.getString("managerUrl");
        } catch (IOException e) {
            log.info(e.toString());
            log.error(String.format("Can't read file %s /portalConfig/portal.json", LIFERAY_HOME));
        } catch (JSONException e) {
            log.debug(e.toString());
            log.error(String.format("File %s /portalConfig/portal.json is not proper JSON file", LIFERAY_HOME));
        }
    }

    /**
     * Builds a tree of {item:{value,label,selected:false},
     * children:[{item:{value,label,info,selected:false}}]} per group, using only groups that carry
     * variable labels. Group order follows HashMap iteration and is not fixed; children keep
     * labels.json order.
     */
    private JSONArray getAllVariables() {
        JSONArray result = JSONFactoryUtil.createJSONArray();
        Map<String, List<PortletLabel>> groupToLabel = new HashMap<String,List<PortletLabel>>();
        for(PortletLabel label: variablesLabels) {
            for(String group: label.getGroups()) {
                if(!groupToLabel.containsKey(group)) {
                    groupToLabel.put(group, new ArrayList<PortletLabel>());
                }
                groupToLabel.get(group).add(label);
            }
        }
        for(Map.Entry<String, List<PortletLabel>> entry : groupToLabel.entrySet()) {
            JSONObject item = JSONFactoryUtil.createJSONObject();
            item.put(Constants.VALUE, entry.getKey());
            item.put(Constants.LABEL, entry.getKey());
            item.put(Constants.SELECTED, false);

            JSONObject group = JSONFactoryUtil.createJSONObject();
            group.put(Constants.ITEM, item);

            JSONArray children = JSONFactoryUtil.createJSONArray();
            for(PortletLabel label: entry.getValue()) {
                JSONObject childItem = JSONFactoryUtil.createJSONObject();
                childItem.put(Constants.VALUE, label.getId());
                childItem.put(Constants.LABEL, label.getLabel());
                childItem.put(Constants.INFO, label.getInfo());
                childItem.put(Constants.SELECTED, false);

                JSONObject childItemMain = JSONFactoryUtil.createJSONObject();
                childItemMain.put(Constants.ITEM, childItem);
                children.put(childItemMain);
            }
            group.put(Constants.CHILDREN, children);
            result.put(group);
        }
        return result;
    }

    /**
     * Ids of all variable labels in file order; storeVariables uses them to tell variable ids
     * apart from group names.
     */
    private String[] defaultVariables() {
        List<String> result = new ArrayList<>(variablesLabels.size());
        for(PortletLabel label: variablesLabels) {
            result.add(label.getId());
        }
        return result.toArray(new String[result.size()]);
    }

    private List<String> getGroups() {
        return groups;
    }

    private List<PortletLabel> getVariablesLabels() {
        return variablesLabels;
    }

    protected List<PortletLabel> getPeriodLabels() {
        return periodLabels;
    }

    protected List<PortletLabel> getStatLabels() {
        return statLabels;
    }

    protected List<PortletLabel> getModelLabels() {
        return modelLabels;
    }

    protected List<PortletLabel> getRcpLabels() {
        return rcpLabels;
    }

    /**
     * For each known group in first-seen order, the preference named after the group holds the
     * chosen ids; the result maps that group to its chosen variables in labels.json order.
     * Example: preference groupA = [v1] with default v1 gives {"groupA":[{label, value:"v1",
     * palette, ..., selected:true, info}]}. A group with nothing stored is left out.
     */
    public JSONObject createVariableLabels(PortletPreferences prefs) {
        JSONObject objectResult = JSONFactoryUtil.createJSONObject();
        List<PortletLabel> labelList = getVariablesLabels();
        String defaultVariableValue = prefs.getValue(Constants.DEFAULT_VARIABLE_VALUE,"");

        for(String group: getGroups()) {
            List<String> vars = Arrays.asList(prefs.getValues(group, new String[0]));
            if(!vars.isEmpty()) {
                JSONArray varsArray = JSONFactoryUtil.createJSONArray();
                for (PortletLabel label : labelList) {
                    if (vars.contains(label.getId())) {
                        JSONObject variableObj = JSONFactoryUtil.createJSONObject();
                        variableObj.put(Constants.LABEL, label.getLabel());
                        variableObj.put(Constants.VALUE, label.getId());
                        variableObj.put(Constants.PALETTE, label.getPallet());

                        if (label.getRangeAnnual() != null) {
                            variableObj.put("max_annual", label.getRangeAnnual()[1]);
                            variableObj.put("min_annual", label.getRangeAnnual()[0]);
                        }
                        if (label.getRangeMonth() != null) {
                            variableObj.put("min_month", label.getRangeMonth()[0]);
                            variableObj.put("max_month", label.getRangeMonth()[1]);
                        }
                        if(label.getUnit() != null) {
                            variableObj.put(Constants.UNIT, label.getUnit());
                        }
                        // Only the variable whose id equals the stored default is selected; an
                        // empty default selects none.
                        if(label.getId().equals(defaultVariableValue)) {
                            variableObj.put(Constants.SELECTED, true);
                        } else {
                            variableObj.put(Constants.SELECTED, false);
                        }
                        variableObj.put(Constants.INFO, label.getInfo());
                        varsArray.put(variableObj);
                    }
                }
                objectResult.put(group, varsArray);
            }
        }
        // When no group has a selection, the result is {"N/A":[placeholder]}, so a view always
        // gets at least one option.
        if(objectResult.length() == 0) {
            JSONArray naArray = JSONFactoryUtil.createJSONArray();
            addEmptyObject(naArray);
            objectResult.put(Constants.N_A, naArray);
        }
        return objectResult;
    }

    /**
     * Appends to the caller's array a selected placeholder whose label and value are both N/A.
     */
    public void addEmptyObject(JSONArray jsonArray) {
        JSONObject jsonObject = JSONFactoryUtil.createJSONObject();
        jsonObject.put(Constants.LABEL, Constants.N_A);
        jsonObject.put(Constants.VALUE, Constants.N_A);
        jsonObject.put(Constants.SELECTED, true);
        jsonObject.put(Constants.INFO, "");
        jsonObject.put(Constants.PALETTE, Constants.DEFAULT_PALLET);
        jsonArray.put(jsonObject);
    }
    /**
     * Parses the reply as an array of strings and turns each into {label: value, value, info: "",
     * selected}; an unparseable reply is logged and yields an empty array.
     */
    protected JSONArray getJsonArray(String selectedItem, String jsonResponse) {
        JSONArray result = JSONFactoryUtil.createJSONArray();
        try {
            JSONArray models = JSONFactoryUtil.createJSONArray(jsonResponse);
            for(int i = 0; i<models.length(); i++) {
                addJsonObjectToArray(models.getString(i), selectedItem, result);
            }
        } catch (JSONException e) {
            log.error(e.getMessage());
        }
        return result;
    }

    /**
     * Values that match an rcp label take its label and info; the rest keep the raw value as label
     * and an empty info. An empty result is logged but still returned.
     */
    public JSONArray getRcp(JSONObject jsonRequest, String selectedItem) {
        final JSONArray result;
        String jsonResponse = SendRequest.sendPostWithJson(getManagerUrl() + "/getRcp", jsonRequest.toJSONString());
        result = getJsonArray(selectedItem, jsonResponse);
        if(result.length() == 0) {
            log.error("rcp is null");
        }
        for(int i = 0; i < result.length(); i++) {
            for(PortletLabel portletLabel: getRcpLabels()){
                if(portletLabel.getId().equals(result.getJSONObject(i).getString(Constants.VALUE))) {
                    result.getJSONObject(i).put(Constants.LABEL, portletLabel.getLabel());
                    result.getJSONObject(i).put(Constants.INFO, portletLabel.getInfo());
                    // The first matching label wins.
                    break;
                }
            }
        }
        return result;
    }
    private void addJsonObjectToArray(String value, String selectedItem, JSONArray target) {
        // With no label list, the label equals the value and info is empty.
        addJsonObjectToArray(value, selectedItem, target, null);
    }

    /**
     * The first label whose id equals value supplies label and info. Example: value "x",
     * selectedItem "x" and a null list give {label:"x", value:"x", info:"", selected:true}. value
     * must be non-null, while a null selectedItem simply leaves selected false.
     */
    protected static void addJsonObjectToArray(String value, String selectedItem, JSONArray target, List<PortletLabel> labels) {
        JSONObject jsonObject = JSONFactoryUtil.createJSONObject();
        String label = value;
        String info = "";
        PortletLabel labelObj = null;
        if(labels != null) {
            for(PortletLabel lab: labels) {
                if(lab.getId().equals(value)) {
                    labelObj = lab;
                    break;
                }
            }
        }
        if(labelObj != null) {
            label = labelObj.getLabel();
            info = labelObj.getInfo();
        }
        jsonObject.put(Constants.LABEL, label);
        jsonObject.put(Constants.VALUE, value);
        jsonObject.put(Constants.INFO, info);
        if(value.equals(selectedItem)) {
            jsonObject.put(Constants.SELECTED, true);
        } else {
            jsonObject.put(Constants.SELECTED, false);
        }
        target.put(jsonObject);
    }

    /**
     * Returns {variables: tree from getAllVariables, defaultVariableLabel}. A child is selected
     * when its id is in the preference stored under its group's name. default is true only on the
     * first child, in tree order, whose id equals the stored default, so a variable listed in
     * several groups is marked in just one of them.
     */
    public JSONObject prepareVariables(PortletPreferences prefs) {
        JSONObject result = JSONFactoryUtil.createJSONObject();
        JSONArray variables = getAllVariables();
        String defaultVariableLabel = "";
        String defaultVariablesValue = prefs.getValue(Constants.DEFAULT_VARIABLE_VALUE,"");
        for(int i = 0; i < variables.length(); i++) {
            JSONArray children = variables.getJSONObject(i).getJSONArray(Constants.CHILDREN);
            // getAllVariables sets the group item's label to the group name, so it doubles as the
            // preference key.
            String group = variables.getJSONObject(i).getJSONObject(Constants.ITEM).getString(Constants.LABEL);
            List<String> selectedVariables = Arrays.asList(prefs.getValues(group, new String[0]));
            if(children != null) {
                for(int j = 0; j < children.length(); j++) {
                    JSONObject item = children.getJSONObject(j).getJSONObject(Constants.ITEM);
                    if(selectedVariables.contains(item.getString(Constants.VALUE))) {
                        item.put(Constants.SELECTED, true);
                    } else {
                        item.put(Constants.SELECTED, false);
                    }
                    // Once a default has been found, the non-empty defaultVariableLabel makes
                    // every later match false; if nothing matches, the label stays empty.
                    if(defaultVariableLabel.isEmpty() && defaultVariablesValue.equals(item.getString(Constants.VALUE))) {
                        item.put(Constants.DEFAULT, true);
                        defaultVariableLabel = item.getString(Constants.LABEL);
                    } else {
                        item.put(Constants.DEFAULT, false);
                    }
                }
            } else {
                JSONObject item = variables.getJSONObject(i).getJSONObject(Constants.ITEM);
                if(selectedVariables.contains(item.getString(Constants.VALUE))) {
                    item.put(Constants.SELECTED, true);
                } else {
                    item.put(Constants.SELECTED, false);
                }
                if(defaultVariableLabel.isEmpty() && defaultVariablesValue.equals(item.getString(Constants.VALUE))) {
                    item.put(Constants.DEFAULT, true);
                    defaultVariableLabel = item.getString(Constants.LABEL);
                } else {
                    item.put(Constants.DEFAULT, false);
                }
            }
        }
        result.put(Constants.VARIABLES, variables);
        result.put(Constants.DEFAULT_VARIABLE_LABEL, defaultVariableLabel);
        return result;
    }
    /**
     * The variables parameter is one comma-separated list that mixes group names and variable ids.
     * Any entry that is not a known variable id starts a new group, and the ids after it belong to
     * that group. Example: "groupA,v1,v2,groupB,v3" stores groupA = [v1, v2] and groupB = [v3].
     * The method also stores the default id and the narrative, then calls store().
     */
    public void storeVariables(ActionRequest actionRequest, PortletPreferences prefs) throws InvalidRequestException {
        String selectedVariablesStr = ParamUtil.get(actionRequest, Constants.VARIABLES,"");
        // An empty parameter splits into one empty string, which takes the group-name path.
        String[] selectedVariablesFromRequest = selectedVariablesStr.split(",");
        String[] defaultVariables = defaultVariables();
        String defaultVariableValue = ParamUtil.get(actionRequest, Constants.DEFAULT,"");
        List<String> selectedVariables = new ArrayList<>();
        String group = null;
        for(String gr: getGroups()) {
            try {
                // Every known group is reset first, so groups absent from the request lose their
                // earlier selection.
                prefs.reset(gr);
            } catch (ReadOnlyException e) {
                log.error(String.format("Can't reset group %s", gr));
            }
        }
        // Entries that are not known variable ids are group names; the variables after them belong to that group
        for(String selected: selectedVariablesFromRequest) {
            if (!Arrays.asList(defaultVariables).contains(selected)) {
                // Plus signs, whitespace and colons are stripped only for the check; the
                // unmodified entry becomes the preference key. This check is the only call here
                // that can raise the declared InvalidRequestException, and if it does,
                // prefs.store() is never reached.
                String verified = selected.replaceAll("\\+","")
                        .replaceAll("\\s", "")
                        .replaceAll(":", "");
                Util.verifyParameter(verified);
                // Saves the previous group's list before starting a new one; ids that come before
                // the first group name are never saved under any group.
                if(group != null) {
                    try {
                        prefs.setValues(group, selectedVariables.toArray(new String[selectedVariables.size()]));
                    } catch (ReadOnlyException e) {
                        log.error(String.format("Can't store variables for group %s", group));
                    }
                }
                group = selected;
                selectedVariables = new ArrayList<>();
            } else {
                selectedVariables.add(selected);
            }
        }
        // The last group is saved only here, because no later name triggers it.
        if(group != null) {
            try {
                prefs.setValues(group, selectedVariables.toArray(new String[selectedVariables.size()]));
            } catch (ReadOnlyException e) {
                log.error(String.format("Can't store variables for group %s", group));
            }
        }

        try {
            prefs.setValues(Constants.SELECTED_VARIABLES, selectedVariables.toArray(new String[selectedVariables.size()]));
        } catch (ReadOnlyException e) {
            log.error(String.format("Can't store %s", Constants.SELECTED_VARIABLES));
        }
        try {
            // Stored as received, with no check against known variable ids.
            prefs.setValue(Constants.DEFAULT_VARIABLE_VALUE, defaultVariableValue);
        } catch (ReadOnlyException e) {
            log.error(String.format("Can't store %s %s", Constants.DEFAULT_VARIABLE_VALUE, defaultVariableValue));
        }
        String narrative = ParamUtil.get(actionRequest,Constants.NARRATIVE,"");
        try {
            prefs.setValue(Constants.SELECTED_NARRATIVE, narrative);
        } catch (ReadOnlyException e) {
            log.error(e.getMessage());
        }
        try {
            // Persists every change made above; a failure is only logged.
            prefs.store();
        } catch (IOException | ValidatorException e) {
            log.error(String.format("Can't store preferences %s", e.getMessage()));
        }
    }

    /**
     *
     * Read directory content from liferay.home/portalConfig/narratives
     * @return names of all json files in directory without extension, followed by "None"
     */
    public JSONArray getAvailableFiles() {
        final File configDir = new File(LIFERAY_HOME + Constants.NARRATIVE_PATH);
        // A missing or unreadable directory yields an empty array, without the trailing "None".
        if(!configDir.exists() || !configDir.isDirectory() || !configDir.canRead()) {
            log.error(String.format("Can't read narrative config directory: %s", configDir.getAbsolutePath()));
            return JSONFactoryUtil.createJSONArray();
        }
        // File.list promises no order, so names come back in whatever order the file system gives.
        String[] narrativeFiles = configDir.list(new JsonFileFilter());
        JSONArray result = JSONFactoryUtil.createJSONArray();
        for(String file: narrativeFiles) {
            // replaceAll treats ".json" as a regex in which the dot matches any character, and
            // removes each match; "coast.json" becomes "coast".
            result.put(file.replaceAll(JSON, ""));
        }
        result.put("None");
        return result;
    }

    private class JsonFileFilter implements FilenameFilter {
        @Override
        public boolean accept(File directory, String fileName) {
            // Case-sensitive suffix test; a directory with such a name also passes.
            return fileName.endsWith(JSON);
        }
    }
    /**
     * Read narrative json file specified in configuration, if selectedNarrative is empty or "None" return empty object
     * @param selectedNarrative - file name
     * @return json object if file exists or empty object in other case
     */
    public JSONObject getNarrativeJson(String selectedNarrative) {
        // Stays null whenever the file is skipped or fails to load, and is then replaced by an
        // empty object.
        JSONObject result = null;
        if(!selectedNarrative.isEmpty() && !selectedNarrative.equals("None")) {
            try {
                // Both paths are normalised, so "..", if present, is resolved before startsWith
                // compares whole path components; a name such as "../x" lands outside the
                // directory and is refused with an empty result.
                Path narrativeDir = Paths.get(LIFERAY_HOME + Constants.NARRATIVE_PATH).toAbsolutePath().normalize();
                Path narrativeFile = Paths.get(LIFERAY_HOME + Constants.NARRATIVE_PATH + selectedNarrative + JSON).toAbsolutePath().normalize();
                if(narrativeFile.startsWith(narrativeDir)) {
                    // Bytes are decoded with the platform default charset.
                    String jsonStr = new String(Files.readAllBytes(narrativeFile));
                    result = JSONFactoryUtil.createJSONObject(jsonStr);
                } else {
                    log.error("Narrative file is outside of narrative directory: " + selectedNarrative);
                }
            } catch (IOException e) {
                log.error("Can't read narrative file " + LIFERAY_HOME + Constants.NARRATIVE_PATH + selectedNarrative + JSON);
            } catch (JSONException e) {
                log.error(String.format("JSON file %s %s %s.json is invalid", LIFERAY_HOME, Constants.NARRATIVE_PATH, selectedNarrative));
            }
        }
        if(result == null) {
            result = JSONFactoryUtil.createJSONObject();
        }
        return result;
    }
}
