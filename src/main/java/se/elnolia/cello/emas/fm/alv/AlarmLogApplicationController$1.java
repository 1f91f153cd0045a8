package se.elnolia.cello.emas.fm.alv;

/**
 * Empty class with no members or behaviour.
 */
class AlarmLogApplicationController$1 {}
