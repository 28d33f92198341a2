package app.cleaner;

import android.util.Patterns;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import io.reactivex.Single;
import leaks.Leak;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Client of the breach-check service: asks it in which breaches an email address was found.
 * The service answers GET breachedaccount/{email} with the list of breaches, or 404 when the
 * address is in none. Its address can be replaced with the "champion.breach.url" setting (the
 * tests and the start command point it at the stand-in service).
 */
public class BreachApiClient {
    private static final String BASE_URL = "https://breach-check.example/api/v3/";
    private static final Type LEAKS_TYPE = new TypeToken<ArrayList<Leak>>() {}.getType();

    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * The breaches the address was found in; an empty list when none. Runs the request when
     * subscribed, on the subscriber's thread.
     */
    public Single<ArrayList<Leak>> checkBreaches(String email) {
        return Single.fromCallable(() -> {
            HttpUrl url = HttpUrl.get(System.getProperty("champion.breach.url", BASE_URL)).newBuilder()
                    .addPathSegment("breachedaccount")
                    .addPathSegment(email)
                    .build();
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                if (response.code() == 404) {
                    return new ArrayList<>();
                }
                if (!response.isSuccessful()) {
                    throw new IOException("Breach check failed: HTTP " + response.code());
                }
                return gson.fromJson(response.body().charStream(), LEAKS_TYPE);
            }
        });
    }
}
