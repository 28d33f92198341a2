package app.theme2;

/**
 * Empty package-private base; OptimizationType extends it without adding members.
 */
abstract class ThemeBase {
}
