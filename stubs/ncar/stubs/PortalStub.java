/*
 * Stand-in for the Liferay portal host: its properties (PropsImpl needs a deployed portal web app)
 * and the startup wiring that installs them and Liferay's real JSON factory.
 * Properties are the JVM's system properties, so -Dliferay.home=... sets liferay.home.
 */
package ncar.stubs;

import com.liferay.portal.json.JSONFactoryImpl;
import com.liferay.portal.kernel.configuration.Filter;
import com.liferay.portal.kernel.json.JSONFactoryUtil;
import com.liferay.portal.kernel.util.Props;
import com.liferay.portal.kernel.util.PropsUtil;

import java.util.Properties;

public class PortalStub implements Props {

    /** Does what the portal's startup does before a portlet runs; call it before PortletService is loaded. */
    public static void install() {
        PropsUtil.setProps(new PortalStub());
        new JSONFactoryUtil().setJSONFactory(new JSONFactoryImpl());
    }

    @Override
    public boolean contains(String key) {
        return System.getProperty(key) != null;
    }

    @Override
    public String get(String key) {
        return System.getProperty(key);
    }

    @Override
    public String get(String key, Filter filter) {
        // Ignores the filter, unlike Liferay's PropsImpl, which uses it to pick a variant of the
        // key.
        return get(key);
    }

    @Override
    public String[] getArray(String key) {
        String value = get(key);
        return value == null || value.isEmpty() ? new String[0] : value.split(",");
    }

    @Override
    public String[] getArray(String key, Filter filter) {
        return getArray(key);
    }

    @Override
    public Properties getProperties() {
        return System.getProperties();
    }

    @Override
    public Properties getProperties(String prefix, boolean removePrefix) {
        Properties result = new Properties();
        for (String key : System.getProperties().stringPropertyNames()) {
            if (key.startsWith(prefix)) {
                result.setProperty(removePrefix ? key.substring(prefix.length()) : key, System.getProperty(key));
            }
        }
        return result;
    }
}
