package app.theme;

/**
 * Empty package-private base; OptimizationType extends it without adding members.
 */
abstract class ThemeBase {
}
