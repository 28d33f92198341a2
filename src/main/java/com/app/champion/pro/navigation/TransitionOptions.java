/*
 * Holds four navigation flags set by the constructor, plus an id and an end action, all exposed
 * through getters.
 */
package com.app.champion.pro.navigation;

public class TransitionOptions {
    boolean animated;
    boolean addToBackStack;
    boolean popToRoot;
    boolean singleTop;
    int id;
    Runnable endAction;

    public TransitionOptions(
            boolean animated,
            boolean addToBackStack,
            boolean popToRoot,
            boolean singleTop) {
        this.animated = animated;
        this.addToBackStack = addToBackStack;
        this.popToRoot = popToRoot;
        this.singleTop = singleTop;
    }

    public boolean isAnimated() {
        return animated;
    }

    public boolean isAddToBackStack() {
        return addToBackStack;
    }

    /**
     * The constructor does not set id or endAction, so they read 0 and null unless code in the
     * same package assigns the fields.
     */
    public int getId() {
        return id;
    }

    public boolean isPopToRoot() {
        return this.popToRoot;
    }

    public Runnable getEndAction() {
        return this.endAction;
    }

    public boolean isSingleTop() {
        return singleTop;
    }
}
