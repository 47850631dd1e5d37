/*
 * Declares an empty final class with no members, which cannot be subclassed.
 */
package app.nortatia;

public final class Placeholder { }
