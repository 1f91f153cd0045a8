/*
 * Holds the string constants for the fault management resource bundles: one property key and one
 * default bundle base name for each of language, help, environment and tooltip. The event type
 * classes load their display strings from the bundle named by LANGUAGE_BUNDLE_DEFAULT.
 */
package se.elnolia.cello.emas.fm.common;

/**
 * This class holds the manager constants.
 */
public class ManagerConstants
{
  /**
   * Property keys naming the fault management resource bundles.
   */
  public static final String LANGUAGE_BUNDLE_KEY =
                             "emas.fm.language.properties";
  /**
   * Each key pairs with the default of the same prefix further down.
   */
  public static final String HELP_BUNDLE_KEY =
                             "emas.fm.help.properties";
  public static final String ENVIRONMENT_BUNDLE_KEY =
                             "emas.fm.environment.properties";
  public static final String TOOLTIP_BUNDLE_KEY =
                             "emas.fm.tooltip.properties";
  
  /**
   * Default names of the fault management resource bundles.
   */
  public static final String LANGUAGE_BUNDLE_DEFAULT =
                             "se.elnolia.cello.emas.fm.resources.language.FaultManagementLanguage";
  public static final String HELP_BUNDLE_DEFAULT =
                             "se.elnolia.cello.emas.fm.resources.help.FaultManagementHelp";
  public static final String ENVIRONMENT_BUNDLE_DEFAULT =
                             "se.elnolia.cello.emas.fm.resources.FaultManagementEnvironment";
  public static final String TOOLTIP_BUNDLE_DEFAULT =
                             "se.elnolia.cello.emas.fm.resources.language.FaultManagementToolTip";
  
}
