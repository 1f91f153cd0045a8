package se.elnolia.cello.emas.fm.am;

import se.elnolia.cello.emas.fm.common.ManagerConstants;
import se.elnolia.cello.support.gui.guilib.comp.Log;
import se.elnolia.cello.support.gui.guilib.infra.AbstractApplication;

public class AlarmApplication extends AbstractApplication {

    /**
     * {@link #helpBundleName} contains the name and part of the path for the resource bundle that
     * holds Help resources for AM.
     *
     */
    private String helpBundleName = "";

    /**
     * {@link #languageBundleName} contains the name and part of the path for the resource bundle
     * that holds constants for AM.
     */
    private String languageBundleName = "";

    /**
     * {@link #toolTipBundleName} contains the name and part of the path for the resource bundle
     * that holds ToolTip resources for AM.
     */
    private String toolTipBundleName = "";

    /**
     * {@link #environmentBundleName} contains the name and part of the path for the resource bundle
     * that holds environment parameters for AM.
     */
    private String environmentBundleName = "";

    /**
     * @see se.elnolia.cello.support.gui.guilib.infra.AbstractApplication#getApplicationViewClassName()
     */
    public String getApplicationViewClassName() {
        // Returned as a fully qualified class name rather than a class reference, so renaming or
        // moving the view class must be mirrored in this string.
        return "se.elnolia.cello.emas.fm.am.AlarmApplicationView";
    }

    /**
     * @see se.elnolia.cello.support.gui.guilib.infra.AbstractApplication#getApplicationControllerClassName()
     */
    public String getApplicationControllerClassName() {
        // Fully qualified name of the controller class; it must match the class's actual package
        // and name exactly, as the compiler does not check it.
        return "se.elnolia.cello.emas.fm.am.AlarmApplicationController";
    }

    /**
     * @see se.elnolia.cello.support.gui.guilib.infra.AbstractApplication#getLanguageBundleName()
     */
    public String getLanguageBundleName() {
        // Empty string marks "not yet resolved": the system property is read only on the first
        // call and then cached. If the property is set to an empty value, the field stays empty
        // and the property is re-read on every call until it yields a non-empty name.
        if (languageBundleName.equals("")) {
            languageBundleName = System.getProperty(ManagerConstants.LANGUAGE_BUNDLE_KEY,
                              ManagerConstants.LANGUAGE_BUNDLE_DEFAULT);
        }
        Log.trace("languageBundleName = " + languageBundleName);
        return languageBundleName;
    }

    /**
     * @return {@link #toolTipBundleName}
     * @see se.elnolia.cello.support.gui.guilib.infra.AbstractApplication#getToolTipBundleName()
     */
    public String getToolTipBundleName() {
        // Same lazy lookup as the language bundle, keyed on "emas.fm.tooltip.properties".
        if (toolTipBundleName.equals("")) {
            toolTipBundleName = System.getProperty(ManagerConstants.TOOLTIP_BUNDLE_KEY,
                              ManagerConstants.TOOLTIP_BUNDLE_DEFAULT);

        }
        Log.trace("bundleName = " + toolTipBundleName);
        return toolTipBundleName;
    }
    /**
     * @return {@link #helpBundleName}
     * @see se.elnolia.cello.support.gui.guilib.infra.AbstractApplication#getHelpBundleName()
     */
    public String getHelpBundleName() {
        if (helpBundleName.equals("")) {
            helpBundleName = System.getProperty(ManagerConstants.HELP_BUNDLE_KEY,
                              ManagerConstants.HELP_BUNDLE_DEFAULT);
        }
        Log.trace("bundleName = " + helpBundleName);
        return helpBundleName;
    }
    /**
     * @return <code>null</code>
     * @see se.elnolia.cello.support.gui.guilib.infra.AbstractApplication#getHelpSetName()
     */
    public String getHelpSetName() {
        // No help set is supplied; callers of the base class receive null here.
        return null;
    }

    /**
     * Always true, so the framework is told that only one instance of this application is wanted.
     */
    public boolean isSingleton() {
        return true;
    }

    /**
     * @return {@link #environmentBundleName}
     * @see se.elnolia.cello.support.gui.guilib.infra.AbstractApplication#getEnvironmentBundleName()
     */
    @Override
    public String getEnvironmentBundleName() {

        // The property is read once and cached, so changing "emas.fm.environment.properties" after
        // the first call has no effect on this instance.
        if (environmentBundleName.equals("")) {
            environmentBundleName = System.getProperty(ManagerConstants.ENVIRONMENT_BUNDLE_KEY,
            ManagerConstants.ENVIRONMENT_BUNDLE_DEFAULT);
        }
        Log.trace("bundleName = " + environmentBundleName);
        return environmentBundleName;
    }
}
