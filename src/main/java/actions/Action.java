package actions;

/**
 * An action a full-screen ad controller queues (FullScreenCoreImpl); it declares no members.
 */
public interface Action {
}
