package app.flags;

/**
 * The type FlagHolder.sentinelOf returns (always null); it declares no members.
 */
public abstract class ReceiverBase {
}
