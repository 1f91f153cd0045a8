/*
 * Gives the framework the alarm log viewer's view and controller class names and its resource
 * bundle names. Each bundle name comes from a system property on first request, with a constant
 * from ManagerConstants as the default. The name is then cached in its field. A field that starts
 * empty is read again from the property on each call until it holds a non-empty value.
 */
package se.elnolia.cello.emas.fm.alv;

import se.elnolia.cello.emas.fm.common.ManagerConstants;
import se.elnolia.cello.support.gui.guilib.comp.Log;
import se.elnolia.cello.support.gui.guilib.infra.AbstractApplication;

public class AlarmLogApplication extends AbstractApplication {

    /**
     * Holds the resolved help bundle name; it starts empty and is filled by getHelpBundleName.
     */
    private String helpBundleName = "";

    private String languageBundleName = "";

    private String toolTipBundleName = "";

    private String environmentBundleName = "";

    /**
     * Fully qualified view class name, returned as a string rather than a Class reference.
     */
    public String getApplicationViewClassName() {
	return "se.elnolia.cello.emas.fm.alv.AlarmLogApplicationView";
    }

    public String getApplicationControllerClassName() {
	return "se.elnolia.cello.emas.fm.alv.AlarmLogApplicationController";
    }

    public String getLanguageBundleName() {
	// Only a call that finds the field empty reads the property; later calls return the cached
	// name and only trace it.
	if (languageBundleName.equals("")) {
	    languageBundleName = System.getProperty(ManagerConstants.LANGUAGE_BUNDLE_KEY,
			ManagerConstants.LANGUAGE_BUNDLE_DEFAULT);
	}
	Log.trace("languageBundleName = " + languageBundleName);
	return languageBundleName;
    }

    public String getToolTipBundleName() {
	if (toolTipBundleName.equals("")) {
	    toolTipBundleName = System.getProperty(ManagerConstants.TOOLTIP_BUNDLE_KEY,
			ManagerConstants.TOOLTIP_BUNDLE_DEFAULT);
	}
	Log.trace("bundleName = " + toolTipBundleName);
	return toolTipBundleName;
    }

    public String getHelpBundleName() {
	if (helpBundleName.equals("")) {
	    helpBundleName = System.getProperty(ManagerConstants.HELP_BUNDLE_KEY,
			ManagerConstants.HELP_BUNDLE_DEFAULT);
	}
	Log.trace("bundleName = " + helpBundleName);
	return helpBundleName;
    }

    public String getHelpSetName() {
	return null;
    }

    public String getEnvironmentBundleName() {
	if (environmentBundleName.equals("")) {
	    environmentBundleName = System.getProperty(ManagerConstants.ENVIRONMENT_BUNDLE_KEY,
			ManagerConstants.ENVIRONMENT_BUNDLE_DEFAULT);
	}
	Log.trace("bundleName = " + environmentBundleName);
	return environmentBundleName;
    }

      /**
     * @return true because Fault Management allow only one instance at the time
     */
    public boolean isSingleton() {
        return true;
    }

}
