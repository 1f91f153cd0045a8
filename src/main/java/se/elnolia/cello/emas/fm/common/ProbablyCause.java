/*
 * Wraps a numeric probable-cause code in a value object whose text form is a localized name taken
 * from a table that all instances share. The table is a static map from Short codes to strings. It
 * is filled once during class initialization from a resource bundle, and afterward only toString
 * reads it. Equality and hashing go by the numeric code, while ordering goes by the display text
 * that toString produces, so a sorted collection lists causes alphabetically by name. Codes
 * missing from the table still work everywhere and display as their decimal number.
 */
package se.elnolia.cello.emas.fm.common;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import se.elnolia.cello.support.gui.guilib.infra.GuilibResourceBundle;

/**
 * Implements the raw Comparable, so compareTo receives a plain Object and must check the
 * argument's type itself before comparing.
 */
public class ProbablyCause implements Comparable {
	/**
	 * Keyed by Short, so lookups rely on Short.equals and Short.hashCode, and any Short with the
	 * same value finds the entry. Static initializers run in textual order, so this field must
	 * stay above the static block; if it were moved below, the map would still be null when
	 * generateProbableCauses runs, and class loading would fail.
	 */
	private static Map myProbablyCauses = new HashMap();
	static {
		// Runs once per class loader, when the class is first initialized. If the bundle or any
		// key is missing, getString throws MissingResourceException and class initialization fails
		// with ExceptionInInitializerError. Later uses of the class then raise
		// NoClassDefFoundError.
		generateProbableCauses();
	}

	/**
	 * The wrapped code. It is assigned only in the constructors and never changes afterward, which
	 * keeps hashCode stable while an instance sits in a hash map or set. It is null only when the
	 * Short constructor was given null.
	 */
	private Short myProbablyCause;

	public ProbablyCause(short probablyCause) {
		// Boxes the primitive, so the field is never null on this path. For example, new
		// ProbablyCause((short) 8) and new ProbablyCause(Short.valueOf((short) 8)) are equal and
		// have the same hash code.
		myProbablyCause = new Short(probablyCause);
	}

	public ProbablyCause(Short probablyCause) {
		// Stores the reference as given. A null argument makes toString, equals and hashCode throw
		// NullPointerException, so callers must pass a non-null code.
		myProbablyCause = probablyCause;
	}

	public Short getProbablyCauseShortValue() {
		// Returns the stored Short itself; because Short is immutable, handing it out cannot
		// change this instance.
		return myProbablyCause;
	}

	/**
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	public int compareTo(Object obj) {
		// Orders by display text, not by code: String.valueOf calls the argument's toString, so
		// both sides go through the same table lookup. Mapped causes sort alphabetically by their
		// localized names, and unmapped codes compare as decimal strings. For example, code 1000
		// (text "1000") sorts before code 126 (text "126") because '0' precedes '2'. A null
		// argument or any other type fails the instanceof check and throws ClassCastException.
		if (obj instanceof ProbablyCause)
			return this.toString().compareTo(String.valueOf(obj));
		else
			throw new ClassCastException();
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// The boxed key finds its entry by numeric value, not by identity, so a freshly boxed
		// Short matches the entry stored during initialization.
		Object ret = myProbablyCauses.get(myProbablyCause);
		// Fallback for codes the table lacks. For example, 126 sits in a gap between 125 and 127
		// and so displays as "126". Negative codes display with their sign, such as "-1".
		if (null == ret) {
			return myProbablyCause.toString();
		} else {
			// The cast holds because generateProbableCauses stores only values returned by
			// getString.
			return (String) ret;
		}
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
		// instanceof is false for null, so equals(null) returns false without dereferencing
		// anything.
		if (obj instanceof ProbablyCause) {
			Short shortValue = ((ProbablyCause) obj).getProbablyCauseShortValue();
			// Short.equals compares numeric values, so two separately built instances with the
			// same code are equal; their display texts play no part here.
			return myProbablyCause.equals(shortValue);
		} else {
			return false;
		}
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		// Short.hashCode is the code's int value, so 301 hashes to 301. This agrees with equals,
		// which also looks only at the code.
		return myProbablyCause.hashCode();
	}

	/**
	 * Maps each probable cause code to its localized display text.
	 */
	private static void generateProbableCauses() {
		// Only this one language key is read, so the table holds text from that bundle alone.
		// Because the map is filled once, the texts stay fixed for the life of the loaded class
		// and do not follow later locale changes.
		String languageKey = ManagerConstants.LANGUAGE_BUNDLE_DEFAULT;
		// The bundle is requested through ProbablyCause's own class loader.
		ResourceBundle myBundle = GuilibResourceBundle.getBundle(languageKey, ProbablyCause.class.getClassLoader());
		// Codes fall into blocks: 0 to 16, 51 to 69, 101 to 133, 151 to 156, 301 to 357 and 501 to
		// 574, with gaps inside some blocks. Each put stores the text for one code, and a repeated
		// code would replace the earlier text. Every cast fits, since the largest code, 574, is
		// far below Short.MAX_VALUE of 32767.
		myProbablyCauses.put(new Short((short) 0), myBundle.getString("PC_INDETERMINATE_STRING"));
		myProbablyCauses.put(new Short((short) 1), myBundle.getString("PC_ALARM_INDICATION_SIGNAL_STRING"));
		myProbablyCauses.put(new Short((short) 2), myBundle.getString("PC_CALL_SETUP_FAILURE_STRING"));
		myProbablyCauses.put(new Short((short) 3), myBundle.getString("PC_DEGRADED_SIGNAL_M3100_STRING"));
		myProbablyCauses.put(new Short((short) 4), myBundle.getString("PC_FAR_END_RECEIVER_FAILURE_STRING"));
		myProbablyCauses.put(new Short((short) 5), myBundle.getString("PC_FRAMING_ERROR_M3100_STRING"));
		myProbablyCauses.put(new Short((short) 6), myBundle.getString("PC_LOSS_OF_FRAME_STRING"));
		myProbablyCauses.put(new Short((short) 7), myBundle.getString("PC_LOSS_OF_POINTER_STRING"));
		myProbablyCauses.put(new Short((short) 8), myBundle.getString("PC_LOSS_OF_SIGNAL_STRING"));
		myProbablyCauses.put(new Short((short) 9), myBundle.getString("PC_PAYLOAD_TYPE_MISMATCH_STRING"));
		myProbablyCauses.put(new Short((short) 10), myBundle.getString("PC_TRANSMISSION_ERROR_STRING"));
		myProbablyCauses.put(new Short((short) 11), myBundle.getString("PC_REMOTE_ALARM_INTERFACE_STRING"));
		myProbablyCauses.put(new Short((short) 12), myBundle.getString("PC_EXCESSIVE_BIT_ERROR_RATE_STRING"));
		myProbablyCauses.put(new Short((short) 13), myBundle.getString("PC_PATH_TRACE_MISMATCH_STRING"));
		myProbablyCauses.put(new Short((short) 14), myBundle.getString("PC_UNAVAILABLE_STRING"));
		myProbablyCauses.put(new Short((short) 15), myBundle.getString("PC_SIGNAL_LABEL_MISMATCH_STRING"));
		myProbablyCauses.put(new Short((short) 16), myBundle.getString("PC_LOSS_OF_MULTI_FRAME_STRING"));
		// Second block, running without gaps from 51 to 69.
		myProbablyCauses.put(new Short((short) 51), myBundle.getString("PC_BACK_PLANE_FAILURE_STRING"));
		myProbablyCauses.put(new Short((short) 52), myBundle.getString("PC_DATA_SET_PROBLEM_STRING"));
		myProbablyCauses.put(new Short((short) 53), myBundle.getString("PC_EQUIPMENT_IDENTIFIER_DUPLICATION_STRING"));
		myProbablyCauses.put(new Short((short) 54), myBundle.getString("PC_EXTERNAL_DEVICE_PROBLEM_STRING"));
		myProbablyCauses.put(new Short((short) 55), myBundle.getString("PC_LINE_CARD_PROBLEM_STRING"));
		myProbablyCauses.put(new Short((short) 56), myBundle.getString("PC_MULTIPLEXER_PROBLEM_M3100_STRING"));
		myProbablyCauses.put(new Short((short) 57), myBundle.getString("PC_NE_IDENTIFIER_DUPLICATION_STRING"));
		myProbablyCauses.put(new Short((short) 58), myBundle.getString("PC_POWER_PROBLEM_M3100_STRING"));
		myProbablyCauses.put(new Short((short) 59), myBundle.getString("PC_PROCESSOR_PROBLEM_M3100_STRING"));
		myProbablyCauses.put(new Short((short) 60), myBundle.getString("PC_PROTECTION_PATH_FAILURE_STRING"));
		myProbablyCauses.put(new Short((short) 61), myBundle.getString("PC_RECEIVER_FAILURE_M3100_STRING"));
		myProbablyCauses.put(new Short((short) 62), myBundle.getString("PC_REPLACEABLE_UNIT_MISSING_STRING"));
		myProbablyCauses.put(new Short((short) 63), myBundle.getString("PC_REPLACEABLE_UNIT_TYPE_MISMATCH_STRING"));
		myProbablyCauses.put(new Short((short) 64), myBundle.getString("PC_SYNCHRONISATION_SOURCE_MISMATCH_STRING"));
		myProbablyCauses.put(new Short((short) 65), myBundle.getString("PC_TERMINAL_PROBLEM_STRING"));
		myProbablyCauses.put(new Short((short) 66), myBundle.getString("PC_TIMING_PROBLEM_M3100_STRING"));
		myProbablyCauses.put(new Short((short) 67), myBundle.getString("PC_TRANSMITTER_FAILURE_M3100_STRING"));
		myProbablyCauses.put(new Short((short) 68), myBundle.getString("PC_TRUNK_CARD_PROBLEM_STRING"));
		myProbablyCauses.put(new Short((short) 69), myBundle.getString("PC_REPLACEABLE_UNIT_PROBLEM_STRING"));
		// The block from 101 to 133 skips 126, so that code falls back to its number in toString.
		myProbablyCauses.put(new Short((short) 101), myBundle.getString("PC_AIR_COMPRESSOR_FAILURE_STRING"));
		myProbablyCauses.put(new Short((short) 102), myBundle.getString("PC_AIR_CONDITIONING_FAILURE_STRING"));
		myProbablyCauses.put(new Short((short) 103), myBundle.getString("PC_AIR_DRYER_FAILURE_STRING"));
		myProbablyCauses.put(new Short((short) 104), myBundle.getString("PC_BATTERY_DISCHARGING_STRING"));
		myProbablyCauses.put(new Short((short) 105), myBundle.getString("PC_BATTERY_FAILURE_STRING"));
		myProbablyCauses.put(new Short((short) 106), myBundle.getString("PC_COMMERICAL_POWER_FAILURE_STRING"));
		myProbablyCauses.put(new Short((short) 107), myBundle.getString("PC_COOLING_FAN_FAILURE_STRING"));
		myProbablyCauses.put(new Short((short) 108), myBundle.getString("PC_ENGINE_FAILURE_STRING"));
		myProbablyCauses.put(new Short((short) 109), myBundle.getString("PC_FIRE_DETECTOR_FAILURE_STRING"));
		myProbablyCauses.put(new Short((short) 110), myBundle.getString("PC_FUSE_FAILURE_STRING"));
		myProbablyCauses.put(new Short((short) 111), myBundle.getString("PC_GENERATOR_FAILURE_STRING"));
		myProbablyCauses.put(new Short((short) 112), myBundle.getString("PC_LOW_BATTERY_THRESHOLD_STRING"));
		myProbablyCauses.put(new Short((short) 113), myBundle.getString("PC_PUMP_FAILURE_M3100_STRING"));
		myProbablyCauses.put(new Short((short) 114), myBundle.getString("PC_RECTIFIER_FAILURE_STRING"));
		myProbablyCauses.put(new Short((short) 115), myBundle.getString("PC_RECTIFIER_HIGH_VOLTAGE_STRING"));
		myProbablyCauses.put(new Short((short) 116), myBundle.getString("PC_RECTIFIER_LOW_F_VOLTAGE_STRING"));
		myProbablyCauses.put(new Short((short) 117), myBundle.getString("PC_VENTILATION_SYSTEM_FAILURE_STRING"));
		myProbablyCauses.put(new Short((short) 118), myBundle.getString("PC_ENCLOSURE_DOOR_OPEN_M3100_STRING"));
		myProbablyCauses.put(new Short((short) 119), myBundle.getString("PC_EXPLOSIVE_GAS_STRING"));
		myProbablyCauses.put(new Short((short) 120), myBundle.getString("PC_FIRE_STRING"));
		myProbablyCauses.put(new Short((short) 121), myBundle.getString("PC_FLOOD_STRING"));
		myProbablyCauses.put(new Short((short) 122), myBundle.getString("PC_HIGH_HUMIDITY_STRING"));
		myProbablyCauses.put(new Short((short) 123), myBundle.getString("PC_HIGH_TEMPERATURE_STRING"));
		myProbablyCauses.put(new Short((short) 124), myBundle.getString("PC_HIGH_WIND_STRING"));
		myProbablyCauses.put(new Short((short) 125), myBundle.getString("PC_ICE_BUILD_UP_STRING"));
		// 127 follows 125 directly; nothing is registered for 126.
		myProbablyCauses.put(new Short((short) 127), myBundle.getString("PC_LOW_FUEL_STRING"));
		myProbablyCauses.put(new Short((short) 128), myBundle.getString("PC_LOW_HUMIDITY_STRING"));
		myProbablyCauses.put(new Short((short) 129), myBundle.getString("PC_LOW_CABLE_PRESSURE_STRING"));
		myProbablyCauses.put(new Short((short) 130), myBundle.getString("PC_LOW_TEMPERATURE_STRING"));
		myProbablyCauses.put(new Short((short) 131), myBundle.getString("PC_LOW_WATER_STRING"));
		myProbablyCauses.put(new Short((short) 132), myBundle.getString("PC_SMOKE_STRING"));
		myProbablyCauses.put(new Short((short) 133), myBundle.getString("PC_TOXIC_GAS_STRING"));
		// Short block from 151 to 156 with no gaps.
		myProbablyCauses.put(new Short((short) 151), myBundle.getString("PC_STORAGE_CAPACITY_PROBLEM_M3100_STRING"));
		myProbablyCauses.put(new Short((short) 152), myBundle.getString("PC_MEMORY_MISMATCH_STRING"));
		myProbablyCauses.put(new Short((short) 153), myBundle.getString("PC_CORRUPT_DATA_M3100_STRING"));
		myProbablyCauses.put(new Short((short) 154), myBundle.getString("PC_OUT_OF_CPU_CYCLES_STRING"));
		myProbablyCauses.put(new Short((short) 155), myBundle.getString("PC_SOFTWARE_ENVIRONMENT_PROBLEM_STRING"));
		myProbablyCauses.put(new Short((short) 156), myBundle.getString("PC_SOFTWARE_DOWNLOAD_FAILURE_STRING"));
		// The block from 301 to 357 leaves several numbers unassigned, among them 304, 309, 312,
		// 314, 318 to 320, 328 and 329; any such code displays as its decimal value.
		myProbablyCauses.put(new Short((short) 301), myBundle.getString("PC_ADAPTER_ERROR_STRING"));
		myProbablyCauses.put(new Short((short) 302), myBundle.getString("PC_APPLICATION_SUBSYSTEM_FAILURE_STRING"));
		myProbablyCauses.put(new Short((short) 303), myBundle.getString("PC_BANDWIDTH_REDUCTION_STRING"));
		myProbablyCauses.put(new Short((short) 305), myBundle.getString("PC_COMMUNICATION_PROTOCOL_ERROR_STRING"));
		myProbablyCauses.put(new Short((short) 306), myBundle.getString("PC_COMMUNICATION_SUBSYSTEM_FAILURE_STRING"));
		myProbablyCauses.put(new Short((short) 307), myBundle
				.getString("PC_CONFIGURATION_OR_CUSTOMIZING_ERROR_STRING"));
		myProbablyCauses.put(new Short((short) 308), myBundle.getString("PC_CONGESTION_STRING"));
		myProbablyCauses.put(new Short((short) 310), myBundle.getString("PC_CPU_CYCLES_LIMIT_EXCEEDED_STRING"));
		myProbablyCauses.put(new Short((short) 311), myBundle.getString("PC_DATA_SET_OR_MODEM_ERROR_STRING"));
		myProbablyCauses.put(new Short((short) 313), myBundle.getString("PC_DTE_DCE_INTERFACE_ERROR_STRING"));
		myProbablyCauses.put(new Short((short) 315), myBundle.getString("PC_EQUIPMENT_MALFUNCTION_STRING"));
		myProbablyCauses.put(new Short((short) 316), myBundle.getString("PC_EXCESSIVE_VIBRATION_STRING"));
		myProbablyCauses.put(new Short((short) 317), myBundle.getString("PC_FILE_ERROR_STRING"));
		myProbablyCauses
				.put(new Short((short) 321), myBundle
						.getString("PC_HEATING_OR_VENTILATION_OR_COOLING_SYSTEM_PROBLEM_STRING"));
		myProbablyCauses.put(new Short((short) 322), myBundle.getString("PC_HUMIDITY_UNACCEPTABLE_STRING"));
		myProbablyCauses.put(new Short((short) 323), myBundle.getString("PC_INPUT_OUTPUT_DEVICE_ERROR_STRING"));
		myProbablyCauses.put(new Short((short) 324), myBundle.getString("PC_INPUT_DEVICE_ERROR_STRING"));
		myProbablyCauses.put(new Short((short) 325), myBundle.getString("PC_LAN_ERROR_STRING"));
		myProbablyCauses.put(new Short((short) 326), myBundle.getString("PC_LEAK_DETECTION_STRING"));
		myProbablyCauses.put(new Short((short) 327), myBundle.getString("PC_LOCAL_NODE_TRANSMISSION_ERROR_STRING"));
		myProbablyCauses.put(new Short((short) 330), myBundle.getString("PC_MATERIAL_SUPPLY_EXHAUSTED_STRING"));
		myProbablyCauses.put(new Short((short) 332), myBundle.getString("PC_OUT_OF_MEMORY_STRING"));
		myProbablyCauses.put(new Short((short) 333), myBundle.getString("PC_OUTPUT_DEVICE_ERROR_STRING"));
		myProbablyCauses.put(new Short((short) 334), myBundle.getString("PC_PERFORMANCE_DEGRADED_STRING"));
		myProbablyCauses.put(new Short((short) 336), myBundle.getString("PC_PRESSURE_UNACCEPTABLE_STRING"));
		myProbablyCauses.put(new Short((short) 339), myBundle.getString("PC_QUEUE_SIZE_EXCEEDED_STRING"));
		myProbablyCauses.put(new Short((short) 340), myBundle.getString("PC_RECEIVE_FAILURE_STRING"));
		myProbablyCauses.put(new Short((short) 342), myBundle.getString("PC_REMOTE_NODE_TRANSMISSION_ERROR_STRING"));
		myProbablyCauses.put(new Short((short) 343), myBundle.getString("PC_RESOURCE_AT_OR_NEARING_CAPACITY_STRING"));
		myProbablyCauses.put(new Short((short) 344), myBundle.getString("PC_RESPONSE_TIME_EXCESSIVE_STRING"));
		myProbablyCauses.put(new Short((short) 345), myBundle.getString("PC_RETRANSMISSION_RATE_EXCESSIVE_STRING"));
		myProbablyCauses.put(new Short((short) 346), myBundle.getString("PC_SOFTWARE_ERROR_STRING"));
		myProbablyCauses.put(new Short((short) 347), myBundle
				.getString("PC_SOFTWARE_PROGRAM_ABNORMALLY_TERMINATED_STRING"));
		myProbablyCauses.put(new Short((short) 348), myBundle.getString("PC_SOFTWARE_PROGRAM_ERROR_STRING"));
		myProbablyCauses.put(new Short((short) 350), myBundle.getString("PC_TEMPERATURE_UNACCEPTABLE_STRING"));
		myProbablyCauses.put(new Short((short) 351), myBundle.getString("PC_THRESHOLD_CROSSED_STRING"));
		myProbablyCauses.put(new Short((short) 353), myBundle.getString("PC_TOXIC_LEAK_DETECTED_STRING"));
		myProbablyCauses.put(new Short((short) 354), myBundle.getString("PC_TRANSMIT_FAILURE_STRING"));
		myProbablyCauses.put(new Short((short) 356), myBundle.getString("PC_UNDERLYING_RESOURCE_UNAVAILABLE_STRING"));
		myProbablyCauses.put(new Short((short) 357), myBundle.getString("PC_VERSION_MISMATCH_STRING"));
		// The block from 501 to 552 skips 509, 524 and 534.
		myProbablyCauses.put(new Short((short) 501), myBundle.getString("PC_A_BIS_TO_BTS_INTERFACE_FAILURE_STRING"));
		myProbablyCauses.put(new Short((short) 502), myBundle.getString("PC_A_BIS_TO_TRX_INTERFACE_FAILURE_STRING"));
		myProbablyCauses.put(new Short((short) 503), myBundle.getString("PC_ANTENNA_PROBLEM_STRING"));
		myProbablyCauses.put(new Short((short) 504), myBundle.getString("PC_BATTERY_BREAKDOWN_STRING"));
		myProbablyCauses.put(new Short((short) 505), myBundle.getString("PC_BATTERY_CHARGING_FAULT_STRING"));
		myProbablyCauses.put(new Short((short) 506), myBundle.getString("PC_CLOCK_SYNCHRONISATION_PROBLEM_STRING"));
		myProbablyCauses.put(new Short((short) 507), myBundle.getString("PC_COMBINER_PROBLEM_STRING"));
		myProbablyCauses.put(new Short((short) 508), myBundle.getString("PC_DISK_PROBLEM_STRING"));
		myProbablyCauses.put(new Short((short) 510), myBundle.getString("PC_EXCESSIVE_RECEIVER_TEMPERATURE_STRING"));
		myProbablyCauses.put(new Short((short) 511), myBundle
				.getString("PC_EXCESSIVE_TRANSMITTER_OUTPUT_POWER_STRING"));
		myProbablyCauses.put(new Short((short) 512), myBundle.getString("PC_EXCESSIVE_TRANSMITTER_TEMPERATURE_STRING"));
		myProbablyCauses.put(new Short((short) 513), myBundle.getString("PC_FREQUENCY_HOPPING_DEGRADED_STRING"));
		myProbablyCauses.put(new Short((short) 514), myBundle.getString("PC_FREQUENCY_HOPPING_FAILURE_STRING"));
		myProbablyCauses.put(new Short((short) 515), myBundle.getString("PC_FREQUENCY_REDEFINITION_FAILED_STRING"));
		myProbablyCauses.put(new Short((short) 516), myBundle.getString("PC_LINE_INTERFACE_FAILURE_STRING"));
		myProbablyCauses.put(new Short((short) 517), myBundle.getString("PC_LINK_FAILURE_STRING"));
		myProbablyCauses.put(new Short((short) 518), myBundle.getString("PC_LOSS_OF_SYNCHRONISATION_STRING"));
		myProbablyCauses.put(new Short((short) 519), myBundle.getString("PC_LOST_REDUNDANCY_STRING"));
		myProbablyCauses.put(new Short((short) 520), myBundle.getString("PC_MAINS_BREAKDOWN_WITH_BATTERY_BACKUP_STRING"));
		myProbablyCauses.put(new Short((short) 521), myBundle
				.getString("PC_MAINS_BREAKDOWN_WITHOUT_BATTERY_BACKUP_STRING"));
		myProbablyCauses.put(new Short((short) 522), myBundle.getString("PC_POWER_SUPPLY_FAILURE_STRING"));
		myProbablyCauses.put(new Short((short) 523), myBundle.getString("PC_RECEIVER_ANTENNA_FAULT_STRING"));
		myProbablyCauses.put(new Short((short) 525), myBundle.getString("PC_RECEIVER_MULTICOUPLER_FAILURE_STRING"));
		myProbablyCauses.put(new Short((short) 526), myBundle.getString("PC_REDUCED_TRANSMITTER_OUTPUT_POWER_STRING"));
		myProbablyCauses.put(new Short((short) 527), myBundle.getString("PC_SIGNAL_QUALITY_EVALUATION_FAULT_STRING"));
		myProbablyCauses.put(new Short((short) 528), myBundle.getString("PC_TIMESLOT_HARDWARE_FAILURE_STRING"));
		myProbablyCauses.put(new Short((short) 529), myBundle.getString("PC_TRANSCEIVER_PROBLEM_STRING"));
		myProbablyCauses.put(new Short((short) 530), myBundle.getString("PC_TRANSCODER_PROBLEM_STRING"));
		myProbablyCauses.put(new Short((short) 531), myBundle.getString("PC_TRANSCODER_OR_RATE_ADAPTER_PROBLEM_STRING"));
		myProbablyCauses.put(new Short((short) 532), myBundle.getString("PC_TRANSMITTER_ANTENNA_FAILURE_STRING"));
		myProbablyCauses.put(new Short((short) 533), myBundle.getString("PC_TRANSMITTER_ANTENNA_NOT_ADJUSTED_STRING"));
		myProbablyCauses.put(new Short((short) 535), myBundle
				.getString("PC_TRANSMITTER_LOW_VOLTAGE_OR_CURRENT_STRING"));
		myProbablyCauses.put(new Short((short) 536), myBundle.getString("PC_TRANSMITTER_OFF_FREQUENCY_STRING"));
		myProbablyCauses.put(new Short((short) 537), myBundle.getString("PC_DATABASE_INCONSISTENCY_STRING"));
		myProbablyCauses.put(new Short((short) 538), myBundle.getString("PC_FILE_SYSTEM_CALL_UNSUCCESSFUL_STRING"));
		myProbablyCauses.put(new Short((short) 539), myBundle.getString("PC_INPUT_PARAMETER_OUT_OF_RANGE_STRING"));
		myProbablyCauses.put(new Short((short) 540), myBundle.getString("PC_INVALID_PARAMETER_STRING"));
		myProbablyCauses.put(new Short((short) 541), myBundle.getString("PC_INVALID_POINTER_STRING"));
		myProbablyCauses.put(new Short((short) 542), myBundle.getString("PC_MESSAGE_NOT_EXPECTED_STRING"));
		myProbablyCauses.put(new Short((short) 543), myBundle.getString("PC_MESSAGE_NOT_INITIALISED_STRING"));
		myProbablyCauses.put(new Short((short) 544), myBundle.getString("PC_MESSAGE_OUT_OF_SEQUENCE_STRING"));
		myProbablyCauses.put(new Short((short) 545), myBundle.getString("PC_SYSTEM_CALL_UNSUCCESSFUL_STRING"));
		myProbablyCauses.put(new Short((short) 546), myBundle.getString("PC_TIMEOUT_EXPIRED_STRING"));
		myProbablyCauses.put(new Short((short) 547), myBundle.getString("PC_VARIABLE_OUT_OF_RANGE_STRING"));
		myProbablyCauses.put(new Short((short) 548), myBundle.getString("PC_WATCH_DOG_TIMER_EXPIRED_STRING"));
		myProbablyCauses.put(new Short((short) 549), myBundle.getString("PC_COOLING_SYSTEM_FAILURE_STRING"));
		myProbablyCauses.put(new Short((short) 550), myBundle.getString("PC_EXTERNAL_EQUIPMENT_FAILURE_STRING"));
		myProbablyCauses.put(new Short((short) 551), myBundle.getString("PC_EXTERNAL_POWER_SUPPLY_FAILURE_STRING"));
		myProbablyCauses.put(new Short((short) 552), myBundle
				.getString("PC_EXTERNAL_TRANSMISSION_DEVICE_FAILURE_STRING"));
		// Numbering resumes at 561, leaving 553 to 560 without an entry, and runs without gaps to
		// 574.
		myProbablyCauses.put(new Short((short) 561), myBundle.getString("PC_REDUCED_ALARM_REPORTING_STRING"));
		myProbablyCauses.put(new Short((short) 562), myBundle.getString("PC_REDUCED_EVENT_REPORTING_STRING"));
		myProbablyCauses.put(new Short((short) 563), myBundle.getString("PC_RECUCED_LOGGING_CAPABILITY_STRING"));
		myProbablyCauses.put(new Short((short) 564), myBundle.getString("PC_SYSTEM_RESOURCES_OVERLOAD_STRING"));
		myProbablyCauses.put(new Short((short) 565), myBundle.getString("PC_BROADCAST_CHANNEL_FAILURE_STRING"));
		myProbablyCauses.put(new Short((short) 566), myBundle.getString("PC_CALL_ESTABLISHMENT_ERROR_STRING"));
		myProbablyCauses.put(new Short((short) 567), myBundle.getString("PC_INVALID_MESSAGE_RECEIVED_STRING"));
		myProbablyCauses.put(new Short((short) 568), myBundle.getString("PC_INVALID_MSU_RECEIVED_STRING"));
		myProbablyCauses.put(new Short((short) 569), myBundle.getString("PC_LAPD_LINK_PROTOCOL_FAILURE_STRING"));
		myProbablyCauses.put(new Short((short) 570), myBundle.getString("PC_LOCAL_ALARM_INDICATION_STRING"));
		myProbablyCauses.put(new Short((short) 571), myBundle.getString("PC_REMOTE_ALARM_INDICATION_STRING"));
		myProbablyCauses.put(new Short((short) 572), myBundle.getString("PC_ROUTING_FAILURE_STRING"));
		myProbablyCauses.put(new Short((short) 573), myBundle.getString("PC_SS7_PROTOCOL_FAILURE_STRING"));
		// Last entry. Nothing else in the class writes to the map, so it holds exactly what this
		// method stored once initialization finishes.
		myProbablyCauses.put(new Short((short) 574), myBundle.getString("PC_TRANSMISSION_FAILURE_STRING"));
	}

}
