package se.elnolia.cello.emas.fm.common;

/**
 * Empty class in the same package, with no members.
 */
class DetailsController$1
{
}
