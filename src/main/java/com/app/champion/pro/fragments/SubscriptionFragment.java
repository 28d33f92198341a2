/*
 * Shows the subscription offer and works through the activity's BillingManager. onCreateView sets
 * the localized texts and queries the active product. Depending on the ads manager's hasConsent(),
 * it makes the main button either start a purchase or open the store's subscription page. onStart
 * registers this fragment for prices and premium changes and onStop unregisters it, so those
 * callbacks only reach a started fragment. Plan-row taps change weeklySelected and onActiveProduct
 * sets productSku; updateSelection draws the radios from whichever applies. Closing, back and a
 * premium change all leave through the main activity's navigation.
 */
package com.app.champion.pro.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import handlers.BackPressHandler;

import com.app.champion.pro.R;
import com.app.champion.pro.activities.MainActivity;
import com.app.champion.pro.navigation.BaseFragment;
import com.app.champion.pro.navigation.TransitionOptions;

import NorlaRen.BillingManager;

import java.util.HashMap;

public class SubscriptionFragment extends BaseFragment implements BackPressHandler,
        BillingManager.ProductsCallback, BillingManager.PremiumListener, BillingManager.ActiveProductCallback {

    /**
     * Starts false, so the yearly plan is the default; startTrial maps true to the "weekly"
     * product and false to "yearly".
     */
    private boolean weeklySelected = false;
    /**
     * Assigned in onCreateView, which the fragment lifecycle runs before onStart, so onStart and
     * onStop can use it.
     */
    private BillingManager presenter;
    /**
     * Stays empty until onActiveProduct reports a SKU. While empty, updateSelection's hasConsent
     * branch clears both plans, and the store URL carries an empty sku parameter.
     */
    private String productSku = "";

    Button trialButton;
    TextView weekPriceText;
    TextView yearPriceText;
    ImageView closeButton;
    TextView termsText;
    TextView privacyText;
    
    RadioButton weeklyRadio;
    RadioButton yearlyRadio;

    LinearLayout yearlyOption;
    LinearLayout weeklyOption;

    private void selectWeekly(View v) {
        weeklySelected = true;
        // Passes the field itself, so updateSelection's parameter of the same name holds this
        // value.
        updateSelection(weeklySelected, productSku);
    }

    private void startTrial(View v) {
        if (weeklySelected) {
            // "weekly" and "yearly" are the same product keys that onProductsLoaded and
            // updateSelection check.
            presenter.launchPurchaseFlow("weekly");
        } else {
            presenter.launchPurchaseFlow("yearly");
        }
    }

    private void selectYearly(View v) {
        weeklySelected = false;
        updateSelection(weeklySelected, productSku);
    }

    private void openPrivacyPolicy(View v) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse("https://app-site.example/privacy_policy.html"));
        // If no app can view the URI, the exception is only logged and the screen stays open.
        try {
            startActivity(browserIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onBackPressed() {
        closeScreen();
        return true;
    }

    // Non-premium users may be shown the offer screen before returning to the main screen
    private void closeScreen() {
        // Goes to the offer screen only when shouldShowInterstitial() is true and hasConsent() is
        // false; every other combination goes straight to the main screen.
        if (getMainActivity().shouldShowInterstitial() && !getMainActivity().getAdsManager().hasConsent()) {
            getMainActivity().postNavigateToOffer();
        } else {
            getMainActivity().postNavigateToMainScreen();
        }
    }

    // Premium users see their active plan highlighted instead of the current choice
    private void updateSelection(boolean weeklySelected, String activeProductSKU) {
        // When hasConsent() is false the user's current choice is drawn. Otherwise
        // activeProductSKU decides and the weeklySelected argument is ignored.
        if (!getMainActivity().getAdsManager().hasConsent()) {
            if (weeklySelected) {
                yearlyOption.setSelected(false);
                weeklyOption.setSelected(true);
                weeklyRadio.setChecked(true);
                yearlyRadio.setChecked(false);
            } else {
                yearlyOption.setSelected(true);
                weeklyOption.setSelected(false);
                weeklyRadio.setChecked(false);
                yearlyRadio.setChecked(true);
            }
        } else {
            // equals is called on the SKU, so it must not be null. For example, a SKU of "monthly"
            // matches neither name and falls to the last branch.
            if (activeProductSKU.equals("weekly")) {
                yearlyOption.setSelected(false);
                weeklyOption.setSelected(true);
                weeklyRadio.setChecked(true);
                yearlyRadio.setChecked(false);
            } else if (activeProductSKU.equals("yearly")) {
                yearlyOption.setSelected(true);
                weeklyOption.setSelected(false);
                weeklyRadio.setChecked(false);
                yearlyRadio.setChecked(true);
            } else {
                // Any other SKU, including the empty default, clears both rows and both radios.
                yearlyOption.setSelected(false);
                weeklyOption.setSelected(false);
                weeklyRadio.setChecked(false);
                yearlyRadio.setChecked(false);
            }
        }
    }

    private void openSubscriptionSettings(View view) {
        // The SKU and the app's package name are appended unencoded as the sku and package query
        // parameters; for example, "yearly" gives sku=yearly.
        String url = "https://play.google.com/store/account/subscriptions?sku=" + productSku + "&package=" + getMainActivity().getPackageName();
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(url));
        try {
            startActivity(browserIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void onCloseClicked(View view) {
        closeScreen();
    }

    private void openTerms(View v) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse("https://app-site.example/terms_and_conditions.html"));
        try {
            startActivity(browserIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public TransitionOptions createTransitionOptions() {
        return new TransitionOptions(true, false, false, false);
    }

    @Override
    public void onProductsLoaded(HashMap<String, String> products) {
        // Each price is replaced only when its key is present, so a map without "yearly" keeps the
        // yearly text that onCreateView set.
        if (products.containsKey("weekly")) {
            weekPriceText.setText(getLocalizedFormat("offer_week_string", products.get("weekly")));
        }
        if (products.containsKey("yearly")) {
            yearPriceText.setText(getLocalizedFormat("offer_old_price_string", products.get("yearly")));
        }
    }

    @Override
    public void onActiveProduct(String sku) {
        // Only stores the SKU and does not redraw; the change shows on the next updateSelection
        // call, such as a plan-row tap.
        this.productSku = sku;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.subscription_fragment, container, false);
        closeButton = rootView.findViewById(R.id.close_button);
        trialButton = rootView.findViewById(R.id.start_trial_button);
        weeklyOption = rootView.findViewById(R.id.week_plan);
        weekPriceText = rootView.findViewById(R.id.price_weekly);
        yearlyOption = rootView.findViewById(R.id.year_plan);
        yearPriceText = rootView.findViewById(R.id.price_yearly);
        termsText = rootView.findViewById(R.id.terms_text);
        privacyText = rootView.findViewById(R.id.privacy_text);
        weeklyRadio = rootView.findViewById(R.id.selection_weekly);
        yearlyRadio = rootView.findViewById(R.id.selection_yearly);

        TextView unlimitedText = rootView.findViewById(R.id.unlimited_text);
        TextView noAdsText = rootView.findViewById(R.id.no_ads_summary);
        TextView cleanText = rootView.findViewById(R.id.cleaning_summary);
        TextView unlimText = rootView.findViewById(R.id.unlimited_opt_summary);
        TextView discountText = rootView.findViewById(R.id.discount_chip);
        TextView trialYearText = rootView.findViewById(R.id.year_trial_text);
        TextView trialYearDaysText = rootView.findViewById(R.id.year_trial_days);
        TextView trialWeekText = rootView.findViewById(R.id.week_trial_text);
        TextView trialWeekDaysText = rootView.findViewById(R.id.week_trial_days);


        unlimitedText.setText(getLocalizedString("unlimited_access"));
        noAdsText.setText(getLocalizedString("offer_no_ads_string"));
        cleanText.setText(getLocalizedString("offer_clean_string"));
        unlimText.setText(getLocalizedString("offer_unlim_string"));
        discountText.setText(getLocalizedString("discount"));
        trialYearText.setText(getLocalizedString("trial_year"));
        // Both price texts show these strings until onProductsLoaded replaces them with formatted
        // prices.
        yearPriceText.setText(getLocalizedString("offer_year_string"));
        trialYearDaysText.setText(getLocalizedString("days_free_trial"));
        trialWeekText.setText(getLocalizedString("trial_week"));
        weekPriceText.setText(getLocalizedString("offer_week_string"));
        trialWeekDaysText.setText(getLocalizedString("days_free_trial"));
        trialButton.setText(getLocalizedString("start_free_trial"));
        termsText.setText(getLocalizedString("terms_of_use"));
        privacyText.setText(getLocalizedString("privacy_policy"));

        // requireActivity() is cast, so the host activity must be a MainActivity or this throws
        // ClassCastException.
        presenter = ((MainActivity) requireActivity()).getAdPresenter();
        // The updateSelection call that follows uses whatever productSku holds at that moment.
        presenter.queryActiveProduct(this);
        updateSelection(weeklySelected, productSku);
        yearlyOption.setOnClickListener(this::selectYearly);
        weeklyOption.setOnClickListener(this::selectWeekly);
        // With hasConsent() false the button starts a purchase. Otherwise it is restyled as an
        // underlined, transparent link to subscription management.
        if (!getMainActivity().getAdsManager().hasConsent()) {
            trialButton.setOnClickListener(this::startTrial);
        } else {
            updateSelection(weeklySelected, productSku);
            trialButton.setTextSize(12.0F);
            SpannableString content = new SpannableString(getLocalizedString("manage_subscription_string"));
            // Underlines the whole text, from index 0 to its length, with no span flags.
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            trialButton.setText(content);
            // Fully transparent ARGB colour, so only the underlined text shows.
            trialButton.setBackgroundColor(Color.parseColor("#00000000"));
            trialButton.setOnClickListener(this::openSubscriptionSettings);
        }
        termsText.setOnClickListener(this::openTerms);
        privacyText.setOnClickListener(this::openPrivacyPolicy);
        closeButton.setOnClickListener(this::onCloseClicked);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // These registrations are undone in onStop, so the manager refers to this fragment only
        // while it is started.
        presenter.setProductsCallback(this);
        presenter.addPremiumListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Passing null detaches the price callback, and the listener removal matches the single
        // add in onStart.
        presenter.setProductsCallback(null);
        presenter.removePremiumListener(this);
    }

    @Override
    public void onPremiumChanged() {
        // Any premium change reported while the fragment is started sends the user to the main
        // screen, whatever plan is selected.
        getMainActivity().postNavigateToMainScreen();
    }
}
