package functions;

/**
 * The type of util.preconditions.Preconditions.defaultInstance; it declares no members.
 */
public interface DefaultInstanceType {
}
