/*
 * Shows a limited-time premium offer screen. onCreateView inflates the layout, fills the localized
 * labels, paints the countdown with a gradient, takes the billing manager from the host
 * MainActivity and wires the subscribe and close buttons. Between onStart and onStop the fragment
 * is registered with that manager, so loaded product prices overwrite the price labels and any
 * premium status change returns to the main screen. Closing, back press and premium changes all
 * lead to the same main-screen navigation, and onCreateView must run before onStart because the
 * start and stop hooks use the manager it stores.
 */
package com.app.champion.pro.fragments;

import app.features.OfferTimer;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import handlers.BackPressHandler;

import com.app.champion.pro.R;
import com.app.champion.pro.activities.MainActivity;
import com.app.champion.pro.navigation.BaseFragment;
import com.app.champion.pro.navigation.TransitionOptions;

import NorlaRen.BillingManager;

import java.util.HashMap;

public class PremiumOfferFragment extends BaseFragment implements BackPressHandler
        , BillingManager.PremiumListener
        , BillingManager.ProductsCallback {
    /**
     * Taken from the host activity in onCreateView and null until then, so onStart and onStop
     * depend on that call having run first.
     */
    private BillingManager purchaseManager;

    //Widgets.
    TextView countdownText;
    TextView titleText;
    TextView oneTimeOfferPrice;
    TextView yearlyOldPrice;
    Button subscribeButton;
    ImageView closeButton;


    private void onCloseClicked(View view) {
        getMainActivity().postNavigateToMainScreen();
    }

    private void buyOneTimeOffer(View view) {
        // Uses the product id one_time_offer, the same key onProductsLoaded reads its price from.
        purchaseManager.launchPurchaseFlow("one_time_offer");
    }


    @Override
    public TransitionOptions createTransitionOptions() {
        return new TransitionOptions(true, false, false, false);
    }


    @Override
    public boolean onBackPressed() {
        // Uses the same exit as the close icon, then returns true to mark the back press as
        // handled.
        getMainActivity().postNavigateToMainScreen();

        return true;
    }


    @Override
    public void onProductsLoaded(HashMap details) {
        // Each key is checked on its own, so a map holding only one product updates only that
        // label and the other keeps its earlier text, such as the placeholder set in onCreateView.
        if(details.containsKey("yearly")) {
            yearlyOldPrice.setText(getLocalizedFormat("offer_old_price_string", details.get("yearly")));
        }
        if(details.containsKey("one_time_offer")) {
            oneTimeOfferPrice.setText(getLocalizedFormat("offer_old_price_string", details.get("one_time_offer")));
        }
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.premium_offer_layout, viewGroup, false);

        //Title and timer.
        titleText = view.findViewById(R.id.ads_title_text);
        countdownText = view.findViewById(R.id.countdown_text);

        //Used for price display.
        oneTimeOfferPrice = view.findViewById(R.id.offer_price_text);
        yearlyOldPrice = view.findViewById(R.id.old_price_text);

        //Buttons.
        subscribeButton = view.findViewById(R.id.subscribe_button);
        closeButton = view.findViewById(R.id.close_icon);

        //Labels.
        TextView premiumSubscriptionText = view.findViewById(R.id.premium_subscription_text);
        TextView noAdsText = view.findViewById(R.id.no_ads_text);
        TextView cleanText = view.findViewById(R.id.clean_text);
        TextView unlimText = view.findViewById(R.id.one_time_text);
        TextView oneTimeOfferText = view.findViewById(R.id.one_time_button_text);
        TextView offerDescText = view.findViewById(R.id.subscribe_desc_text);

        //Set up labels.
        titleText.setText(getLocalizedString("offer_string"));
        premiumSubscriptionText.setText(getLocalizedString("premium_subscription"));
        noAdsText.setText(getLocalizedString("offer_no_ads_string"));
        cleanText.setText(getLocalizedString("offer_clean_string"));
        unlimText.setText(getLocalizedString("offer_unlim_string"));
        // Placeholder text that stays until onProductsLoaded replaces it with a formatted yearly
        // price.
        yearlyOldPrice.setText(getLocalizedString("offer_old_price_string"));
        oneTimeOfferText.setText(getLocalizedString("one_time_offer"));
        subscribeButton.setText(getLocalizedString("subscribe"));
        offerDescText.setText(getLocalizedString("offer_desc_string"));

        //Apply colors for timer.
        String sampleTime = "11:59:59";
        // Measuring a full-length time string fixes the gradient span, so the colors stretch
        // across the whole countdown whatever digits are currently shown.
        float width = countdownText.getPaint().measureText(sampleTime);
        int firstColor = Color.parseColor("#E88B00");
        int secondColor = Color.parseColor("#F06313");
        int thirdColor = Color.parseColor("#C8102E");

        // The gradient runs diagonally from the top-left corner to (width, text size); the null
        // positions array spreads the three colors evenly, and CLAMP repeats the end colors past
        // that span.
        Shader textShader = new LinearGradient(0, 0, width, countdownText.getTextSize(),
                new int[]{firstColor, secondColor, thirdColor},
                null, Shader.TileMode.CLAMP);
        // The shader is set on the view's own paint, so it colors every string the timer later
        // writes into this view.
        countdownText.getPaint().setShader(textShader);

        //Get the purchase manager.
        purchaseManager = ((MainActivity) requireActivity()).getAdPresenter();

        //Add strike through the old price.
        yearlyOldPrice.setPaintFlags(yearlyOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        //When the subscribe button is pressed, start payments flow.
        subscribeButton.setOnClickListener((View thisView) -> buyOneTimeOffer(thisView));
        closeButton.setOnClickListener((View thisView) -> onCloseClicked(thisView));

        //Start the timer countdown.
        OfferTimer countdownTimer = new OfferTimer(layoutInflater.getContext());
        // The timer writes into countdownText, and no field keeps a reference to it after this
        // method returns.
        countdownTimer.startCountdown(countdownText, null);

        return view;
    }


    @Override
    public void onStart() {
        super.onStart();

        // Registration lasts only while the fragment is started, and onStop undoes both calls.
        purchaseManager.setProductsCallback(this);
        purchaseManager.addPremiumListener(this);
    }


    @Override
    public void onStop() {
        super.onStop();

        // Clearing the callback and removing the listener keep the manager from calling into a
        // stopped fragment.
        purchaseManager.setProductsCallback(null);
        purchaseManager.removePremiumListener(this);
    }


    @Override
    public void onPremiumChanged() {
        getMainActivity().postNavigateToMainScreen();
    }

}
