// Stand-in for the host app's sign-in screen: one field for a member card number and one
// button. The button signs that member in on User (card number and a new session token) and
// finishes with RESULT_OK; without a valid card number it says so and stays open.
package com.velralio.activity.others;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.velralio.myelong.usermanager.User;

import java.util.UUID;

public class LoginActivity extends StandInScreen {
    private EditText cardNoView;

    @Override
    protected String screenTitle() {
        return "Sign in";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cardNoView = new EditText(this);
        cardNoView.setHint("Member card number");
        cardNoView.setInputType(InputType.TYPE_CLASS_NUMBER);
        content.addView(cardNoView);

        Button signIn = new Button(this);
        signIn.setText("Sign in");
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
        content.addView(signIn);
    }

    private void signIn() {
        long cardNo = 0;
        try {
            cardNo = Long.parseLong(cardNoView.getText().toString().trim());
        } catch (NumberFormatException e) {
            cardNo = 0;
        }
        if (cardNo <= 0) {
            cardNoView.setError("Enter a member card number");
            return;
        }
        User user = User.getInstance();
        user.logout();
        user.setCardNo(cardNo);
        user.setSessionToken(UUID.randomUUID().toString().replace("-", ""));
        // Callers read the result's data (the module returns early without it), so hand back an intent.
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }
}
