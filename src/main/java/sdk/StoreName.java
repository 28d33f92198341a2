package sdk;

/**
 * Holds the name of the store the app was published to; App hands it in at start, before any ad
 * is loaded.
 */
public class StoreName {

    private static String store;

    public static void init(String storeName) {
        store = storeName;
    }
}
