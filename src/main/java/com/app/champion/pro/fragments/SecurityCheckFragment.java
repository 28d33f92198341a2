/*
 * Shows an email form and starts a breach check for the address entered. onCreateView builds the
 * view and connects both the Check button and the keyboard Done action to checkEmail. The back
 * arrow and the system back key both return to the main screen. checkEmail reports a check event
 * and validates the text with BreachApiClient.isValidEmail. A valid address goes to the main
 * activity's HACK category in a Bundle; an invalid one shows a toast. The view fields are assigned
 * only in onCreateView, so every handler depends on it having run.
 */
package com.app.champion.pro.fragments;

import app.cleaner.BreachApiClient;
import app.cleaner.OptimizationType;

import app.analytics.TerraSdk;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import handlers.BackPressHandler;

import com.app.champion.pro.R;
import com.app.champion.pro.navigation.BaseFragment;
import com.app.champion.pro.navigation.TransitionOptions;

public class SecurityCheckFragment extends BaseFragment implements BackPressHandler {

    EditText emailInput;
    AppCompatButton checkButton;
    AppCompatImageView backButton;

    private void onBackClicked(View v) {
        getMainActivity().postNavigateToMainScreen();
    }

    @Override
    public String getScreenTitle() {
        return getLocalizedString("security_check");
    }

    private void onCheckClicked(View v) {
        checkEmail();
    }

    private void checkEmail() {
        // The event is sent before validation, so it is reported for invalid addresses too.
        TerraSdk.getInstance().getServiceProvider().sendCheckEvent();
        if (BreachApiClient.isValidEmail(emailInput.getText().toString())) {
            startBreachCheck(emailInput.getText().toString());
        } else {
            Toast.makeText(getContext(), getLocalizedString("please_enter_valid_email"), Toast.LENGTH_LONG).show();
        }
    }

    private void startBreachCheck(String email) {
        Bundle bundle = new Bundle();
        // The address travels under the key "email", which is the only data this screen passes to
        // the HACK category.
        bundle.putString("email", email);
        getMainActivity().startCategory(OptimizationType.HACK, false, bundle);
    }

    private boolean handleEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Done action is consumed. Returning false for any other action, such as Next,
        // leaves it to the editor's default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            checkEmail();
            return true;
        }
        return false;
    }

    @Override
    public TransitionOptions createTransitionOptions() {
        return new TransitionOptions(true, false, true, false);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.security_check_fragment, container, false);
        emailInput = rootView.findViewById(R.id.email_check_field);
        checkButton = rootView.findViewById(R.id.check_button);
        backButton = rootView.findViewById(R.id.back_home_button);

        TextView homeText = rootView.findViewById(R.id.back_home_text);
        TextView hackedText = rootView.findViewById(R.id.hacking_string);
        TextView textDescription = rootView.findViewById(R.id.text_summary);

        homeText.setText(getLocalizedString("back_to_home"));
        hackedText.setText(getLocalizedString("hacking_string"));
        textDescription.setText(getLocalizedString("security_leaks_description"));
        emailInput.setHint(getLocalizedString("enter_your_email"));
        checkButton.setText(getLocalizedString("check_for_breaches"));

        backButton.setOnClickListener(this::onBackClicked);
        checkButton.setOnClickListener(this::onCheckClicked);
        emailInput.setOnEditorActionListener(this::handleEditorAction);

        return rootView;
    }

    @Override
    public boolean onBackPressed() {
        // Returns true to report the key as handled, after the same navigation the back arrow
        // performs.
        getMainActivity().postNavigateToMainScreen();
        return true;
    }
}
