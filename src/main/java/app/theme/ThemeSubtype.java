/*
 * Being package-private, this abstract ThemeBase subtype can be named or extended only from code
 * in app.theme.
 */
package app.theme;

abstract class ThemeSubtype extends ThemeBase {
}
