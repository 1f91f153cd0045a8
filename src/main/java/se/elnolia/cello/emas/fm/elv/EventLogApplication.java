/*
 * Describes the event log application: names its view and controller classes and the language,
 * tooltip, help and environment bundles. Each bundle getter reads a system property the first time
 * it is called, falling back to a default from ManagerConstants, and keeps the result in a field.
 * It logs the name at trace level on every call. Instances report themselves as singletons, and no
 * help set is named.
 */
package se.elnolia.cello.emas.fm.elv;

import se.elnolia.cello.emas.fm.common.ManagerConstants;
import se.elnolia.cello.support.gui.guilib.comp.Log;
import se.elnolia.cello.support.gui.guilib.infra.AbstractApplication;

/**
 * Application definition for the event log. 
 * 
 */
public class EventLogApplication extends AbstractApplication {

	/**
	 * The empty string marks a bundle name that has not been looked up yet.
	 */
	private String helpBundleName;
	private String languageBundleName;
	private String toolTipBundleName;
	private String environmentBundleName;

	public EventLogApplication () {
		super();
		// Initiate variables
		helpBundleName = "";
		languageBundleName = "";
		toolTipBundleName = "";
		environmentBundleName = "";
	}

	public String getApplicationViewClassName () {
		return "se.elnolia.cello.emas.fm.elv.EventLogApplicationView";
	}


	public String getApplicationControllerClassName () {
		return "se.elnolia.cello.emas.fm.elv.EventLogApplicationController";
	}


	public String getLanguageBundleName () {
		// If the property is set to an empty value, the field stays empty and the lookup repeats
		// on the next call.
		if (languageBundleName.equals ("")) {
			languageBundleName = System.getProperty (ManagerConstants.LANGUAGE_BUNDLE_KEY,
					ManagerConstants.LANGUAGE_BUNDLE_DEFAULT);
		}
		Log.trace ("languageBundleName = " + languageBundleName);
		return languageBundleName;
	}


	public String getToolTipBundleName () {
		if (toolTipBundleName.equals ("")) {
			toolTipBundleName = System.getProperty (ManagerConstants.TOOLTIP_BUNDLE_KEY,
					ManagerConstants.TOOLTIP_BUNDLE_DEFAULT);
		}
		Log.trace ("bundleName = " + toolTipBundleName);
		return toolTipBundleName;
	}


	public String getHelpBundleName () {
		if (helpBundleName.equals ("")) {
			helpBundleName = System.getProperty (ManagerConstants.HELP_BUNDLE_KEY,
					ManagerConstants.HELP_BUNDLE_DEFAULT);
		}
		Log.trace ("bundleName = " + helpBundleName);
		return helpBundleName;
	}


	public String getHelpSetName () {
		return null;
	}


	public String getEnvironmentBundleName () {
		if (environmentBundleName.equals ("")) {
			environmentBundleName = System.getProperty (ManagerConstants.ENVIRONMENT_BUNDLE_KEY,
					ManagerConstants.ENVIRONMENT_BUNDLE_DEFAULT);
		}
		Log.trace ("bundleName = " + environmentBundleName);
		return environmentBundleName;
	}

	public boolean isSingleton () {

		return true;
	}
}
