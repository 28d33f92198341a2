/*
 * Holds an abstract class whose single static method has an empty body.
 */
package androidx.privacysandbox.ads.adservices.adselection;

public abstract class C9j0HcLjTXHhawGcMe2wG4mvPE {

    public static void IKgOBZ0GeeItm7Q3ryjmUZfjd1aF4() {

    }
}
