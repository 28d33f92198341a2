package handlers;

/**
 * A screen that handles the back press itself. MainActivity asks the fragment on top first.
 */
public interface BackPressHandler {
    /**
     * Returns true when the press was consumed, false to let the activity go back.
     */
    boolean onBackPressed();
}
