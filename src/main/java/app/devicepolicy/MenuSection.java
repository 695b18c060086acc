/*
 * Three named menu sections with no data or behaviour of their own.
 */
package app.devicepolicy;

public enum MenuSection {
    ICON,
    HOME,
    OTHER
}
