/*
 * Command-line driver that installs the portal stub, starts a stub manager server, builds one
 * action request from name=value arguments and then calls the service jobs in turn on a single
 * shared preferences object, printing each result. storeVariables fills the preferences that the
 * later calls read, so it must come first; a rejected request is printed and the run goes on. The
 * stub server is stopped whatever fails.
 */
package ncar.common;

import com.liferay.portal.kernel.json.JSONFactoryUtil;
import com.liferay.portal.kernel.json.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.net.URL;
import java.util.Arrays;
import java.util.Map;

import javax.portlet.PortletPreferences;

import ncar.stubs.ManagerStub;
import ncar.stubs.PortalStub;

import org.springframework.mock.web.portlet.MockActionRequest;
import org.springframework.mock.web.portlet.MockPortletPreferences;

/**
 * Runs the jobs of PortletService in the order a portlet does, on the files under liferay.home/portalConfig.
 * Arguments are the action request's parameters as name=value,
 * e.g. variables=Climate,tas,pr default=pr narrative=drought rcp=rcp45
 */
public class PortletExample {
    public static void main(String[] args) throws Exception {
        // Installed before the service is constructed on the next line, so the service sees the
        // stub properties and JSON factory.
        PortalStub.install();
        PortletService service = new PortletService();
        // The stub listens on the port taken from the service's own manager URL, so the service's
        // requests reach it.
        HttpServer manager = ManagerStub.start(new URL(service.getManagerUrl()).getPort(), "stubs/datasets.json");
        try {
            MockActionRequest request = new MockActionRequest();
            for (String arg : args) {
                // Limit 2 keeps later '=' in the value: "a=b=c" gives name "a" and value "b=c"; an
                // argument without '=' gets an empty value.
                String[] nameValue = arg.split("=", 2);
                request.addParameter(nameValue[0], nameValue.length > 1 ? nameValue[1] : "");
            }
            PortletPreferences prefs = new MockPortletPreferences();
            // The catch only prints the message, so the calls after it still run.
            try {
                service.storeVariables(request, prefs);
                for (Map.Entry<String, String[]> pref : prefs.getMap().entrySet()) {
                    System.out.println("storeVariables: " + pref.getKey() + "=" + Arrays.toString(pref.getValue()));
                }
            } catch (InvalidRequestException e) {
                System.out.println("storeVariables: " + e.getMessage());
            }
            System.out.println("prepareVariables: " + service.prepareVariables(prefs));
            System.out.println("createVariableLabels: " + service.createVariableLabels(prefs));
            JSONObject rcpRequest = JSONFactoryUtil.createJSONObject();
            // The RCP lookup is asked about the stored default variable, or about "" if none was
            // stored.
            rcpRequest.put(Constants.VARIABLE, prefs.getValue(Constants.DEFAULT_VARIABLE_VALUE, ""));
            System.out.println("getRcp: " + service.getRcp(rcpRequest, request.getParameter(Constants.RCP)));
            System.out.println("getAvailableFiles: " + service.getAvailableFiles());
            System.out.println("getNarrativeJson: "
                    + service.getNarrativeJson(prefs.getValue(Constants.SELECTED_NARRATIVE, "")));
        } finally {
            // Zero delay stops the stub at once; being in finally, it runs even when a call
            // throws, which frees the port.
            manager.stop(0);
        }
    }
}
