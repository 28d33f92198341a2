// Stand-in for the simple-stack library (com.zhuinden.simplestack.StateChange), which is not
// served here.
package com.zhuinden.simplestack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One change of the back stack: the keys before and after it (bottom first, top last) and its
 * direction (FORWARD when a key was pushed, BACKWARD when keys were popped, REPLACE otherwise).
 */
public class StateChange {

    public static final int REPLACE = 0;
    public static final int BACKWARD = -1;
    public static final int FORWARD = 1;

    private final List<Object> previousKeys;
    private final List<Object> newKeys;
    private final int direction;

    public StateChange(List<?> previousKeys, List<?> newKeys, int direction) {
        this.previousKeys = Collections.unmodifiableList(
                previousKeys == null ? new ArrayList<>() : new ArrayList<Object>(previousKeys));
        this.newKeys = Collections.unmodifiableList(
                newKeys == null ? new ArrayList<>() : new ArrayList<Object>(newKeys));
        this.direction = direction;
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getPreviousKeys() {
        return (List<T>) previousKeys;
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getNewKeys() {
        return (List<T>) newKeys;
    }

    /** The key on top of the new stack, or null when it is empty. */
    @SuppressWarnings("unchecked")
    public <T> T topNewKey() {
        return newKeys.isEmpty() ? null : (T) newKeys.get(newKeys.size() - 1);
    }

    public int getDirection() {
        return direction;
    }
}
