package app.cleaner;

/**
 * Abstract with no members, so it cannot be instantiated and requires nothing of subclasses.
 */
public abstract class BaseComponent {
}
