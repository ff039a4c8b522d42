/*
 * Keeps the feedback submit button in step with the text box. After every edit it stores the
 * trimmed text in the activity and enables the button only when that text is non-empty. The
 * background switches between the gray shape and the deep orange selector to match.
 */
package cn.com.beltano.logistics.driver;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class FeedbackTextWatcher implements TextWatcher {
    final FeedbackActivity activity;

    FeedbackTextWatcher(FeedbackActivity feedbackActivity) {
        this.activity = feedbackActivity;
    }


    @Override
    public void afterTextChanged(Editable s) {
        // Because of the trim, input made only of spaces or newlines counts as empty and leaves
        // the button disabled.
        activity.feedbackContent = activity.contentEdit.getText().toString().trim();
        if(TextUtils.isEmpty(activity.feedbackContent)){
            activity.submitButton.setEnabled(false);
            activity.submitButton.setBackgroundResource(R.drawable.btn_gray_shape);


        }else{
            activity.submitButton.setEnabled(true);
            activity.submitButton.setBackgroundResource(R.drawable.background_deep_orange_selector_corner);
        }


    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
