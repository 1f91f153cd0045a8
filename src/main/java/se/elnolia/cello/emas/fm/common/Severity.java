package se.elnolia.cello.emas.fm.common;

import java.util.ResourceBundle;

import se.elnolia.cello.support.gui.guilib.comp.Log;
import se.elnolia.cello.support.gui.guilib.infra.GuilibResourceBundle;

/**
 * class representing a severity
 */
public class Severity implements Comparable { // NO_UCD

	/**
	 * Declared before the constants so it is already null when their constructors run; the first
	 * constructor call loads the bundle and the later ones reuse it.
	 */
	private static ResourceBundle myBundle = null;
	public static Severity		CriticalSeverity		= new Severity(
																(short) 2);
	public static Severity		MajorSeverity			= new Severity(
																(short) 3);
	public static Severity		WarningSeverity			= new Severity(
																(short) 5);
	public static Severity		ClearedSeverity			= new Severity(
																(short) 6);

	public static Severity		MinorSeverity			= new Severity(
																(short) 4);
	public static Severity		IndeterminateSeverity	= new Severity(
																(short) 1);
	private Short				mySeverityState;
	private String				myPresentationString	= "";

	/**
	 * Severity constructor declared as private to disable new instances.
	 * Severity objects should instead be obtained with the method getSeverity.
	 */
	private Severity(short severityState) {
		if (myBundle == null) {
			String languageKey = ManagerConstants.LANGUAGE_BUNDLE_DEFAULT;
			myBundle = GuilibResourceBundle.getBundle(languageKey,
					getClass().getClassLoader());
		}
		// An unknown code still builds an object with this value, but its presentation string
		// stays empty.
		mySeverityState = new Short(severityState);
		switch (severityState) {
		case 1:
			myPresentationString = myBundle
					.getString("PS_INDETERMINATE_STRING");
			break;
		case 2:
			myPresentationString = myBundle.getString("PS_CRITICAL_STRING");
			break;
		case 3:
			myPresentationString = myBundle.getString("PS_MAJOR_STRING");
			break;
		case 4:
			myPresentationString = myBundle.getString("PS_MINOR_STRING");
			break;
		case 5:
			myPresentationString = myBundle.getString("PS_WARNING_STRING");
			break;
		case 6:
			myPresentationString = myBundle.getString("PS_CLEARED_STRING");
			break;

		default:
			Log.logError("Can't create a Severity object");
		}
	}

	/**
	 * A null argument throws NullPointerException when it is unboxed.
	 */
	public static Severity getSeverity(Short severityState) {
		return getSeverity(severityState.shortValue());
	}

	/**
	 * Every lookup returns one of the six shared constants, so callers may compare results with
	 * ==. Codes outside 1 to 6 log an error and return null.
	 */
	public static Severity getSeverity(short severityState) {
		Severity tmpSev = null;
		switch (severityState) {
		case 1:
			tmpSev = IndeterminateSeverity;
			break;
		case 2:
			tmpSev = CriticalSeverity;
			break;
		case 3:
			tmpSev = MajorSeverity;
			break;
		case 4:
			tmpSev = MinorSeverity;
			break;
		case 5:
			tmpSev = WarningSeverity;
			break;
		case 6:
			tmpSev = ClearedSeverity;
			break;

		default:
			Log.logError("Can't find a Severity object");
		}

		return tmpSev;
	}

	public Short getSeverityShortValue() {
		return mySeverityState;
	}

	/**
	 * Is able to compare two severities by their codes: indeterminate, critical, major, minor,
	 * warning, cleared.
	 * 
	 * @param obj
	 * @return int, negative integer, zero, or a positive integer as the this
	 *         Object is less than, equal to, or greater than the specified
	 *         Object.
	 */
	public int compareTo(Object obj) {
		if (obj instanceof Severity) {
			return mySeverityState.compareTo(((Severity) obj).getSeverityShortValue());
		}
		throw new ClassCastException();
	}

	public String toString() {
		return myPresentationString;
	}

	/**
	 * Equality and hashCode depend only on the numeric code, so they agree with each other even
	 * when two severities share the same text.
	 */
	public boolean equals(Object obj) {
		boolean returnValue = false;

		if (obj instanceof Severity) {
			Short shortobj = ((Severity) obj).getSeverityShortValue();
			returnValue = mySeverityState.equals(shortobj);
		}

		return returnValue;
	}

	public int hashCode() {
		return mySeverityState.hashCode();
	}
}
