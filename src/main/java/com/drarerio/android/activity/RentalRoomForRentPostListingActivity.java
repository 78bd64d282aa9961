package com.drarerio.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.drarerio.android.R;
import com.drarerio.android.activity.base.BaseActivity;
import com.drarerio.android.errors.ErrorDialogHelper;
import com.drarerio.android.network.api.models.PostListingResponse;
import com.drarerio.android.network.api.params.PostListingParams;
import com.drarerio.android.network.api.services.RentalListingService;
import com.drarerio.android.response.ResponseCallback;
import com.drarerio.android.response.error.ApiError;

import com.drarerio.core.user.UserManager;

/**
 * An activity for verifying the user has the ability to post a 'Room for
 * Rent' listing.
 */

public class RentalRoomForRentPostListingActivity extends BaseActivity {

    private boolean mListingCheckStarted;

    /**
     *  Build the appropriate login intent and launch it
     */
    private void launchLogin() {
        // Request code 8022 links the login result back to onActivityResult.
        Intent loginIntent = LoginActivity.createIntent(this, LoginActivity.LoginSource.POST_LISTING);
        startActivityForResult(loginIntent, 8022);
    }

    /**
     * Call the API to determine if we can post a listing
     */
    public void postListing() {
        PostListingParams params = new PostListingParams();
        params.setAction("postListing");

        // Every check goes through the API, even when the user is already known to be logged in.
        RentalListingService.request(params).enqueue(new ResponseCallback<PostListingResponse>() {
            @Override
            public void onApiError(ApiError error) {
               // Any API error is treated as needing a login.
               launchLogin();
            }

            @Override
            public void onSuccess(PostListingResponse response) {
                // Code 2001 means not logged in and triggers login. Code 0 opens the returned URL
                // in the web view. A null status or any other code does nothing.
                if (response.getStatus() != null) {
                    // User not logged in
                    if (response.getStatus().getCode() == 2001) {
                        launchLogin();
                    }
                    // Success
                    else if (response.getStatus().getCode() == 0) {
                        final Intent intent = RoomForRentWebViewActivity.createIntent(RentalRoomForRentPostListingActivity.this, response.getUrl(), "Post a Room");
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                new ErrorDialogHelper(RentalRoomForRentPostListingActivity.this).show(R.string.general_error);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results for the login request are handled. RESULT_OK repeats the check; any other
        // result closes the activity without animation.
        if (requestCode == 8022) {
            // If login was successful. Let's do another API call to see if you can post.
            if(resultCode == Activity.RESULT_OK) {
                postListing();
            }
            // You must be logged in to post.
            else {
                finish();
                overridePendingTransition(0, 0);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rental_room_for_rent);
        mListingCheckStarted = savedInstanceState != null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs only on the first start, so returning from the web view or login does not repeat
        // the login check or the post check.
        if (!mListingCheckStarted) {
            mListingCheckStarted = true;
            if (!UserManager.getInstance().isLoggedIn()) {
                launchLogin();
            } else {
                postListing();
            }
        }
    }

    @Override
    protected void setupActivity() {
    }
}
