/*
 * Holds an abstract class exposing one static method whose body does nothing.
 */
package androidx.privacysandbox.ads.adservices.measurement;

public abstract class DPmwlR2NqE8SdBsqx2Q0pycouLG {

    public static void IKgOBZ0GeeItm7Q3ryjmUZfjd1aF4() {

    }
}
