/*
 * A checked exception with only the default, no-argument constructor.
 */
package app.error;

public class FetchException extends Exception {}
