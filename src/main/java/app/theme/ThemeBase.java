package app.theme;

/**
 * Empty package-private base; ThemeSubtype extends it without adding members.
 */
abstract class ThemeBase {
}
