package com.obmetia.a3m_filtrete_android.feature.myprofile.verifyemail

import com.obmetia.a3m_filtrete_android.shared.base.LoginBaseContract

/**
 * Contract for Email Verify functionalities.
 */
interface VerifyEmailContract {
    /**
     * showLoadingState comes from LoginBaseContract.View. The countdown goes from 30 down to 0,
     * and isCountDownOver is true only at 0.
     */
    interface View : LoginBaseContract.View {
        /**
         * Method to inform the UI that will update the resend countdown.
         */
        fun updateResendCountdown(seconds: Long, isCountDownOver: Boolean)

        /**
         * Method to inform the UI that will show the error for invalid code.
         */
        fun showInvalidValidationCodeError()

        /**
         * Method to inform the UI that will show the error for expired code.
         */
        fun showValidationCodeExpiredError()

        /**
         * Method to inform the UI that will show the success screen for Email Verification.
         */
        fun showVerifyEmailSuccess()

        /**
         * Method to inform the UI to finish the current flow.
         */
        fun finishFlowSuccessOrLogin()

        /**
         * Method to inform the UI that will disable the resend code button.
         */
        fun disableResendButton()

        /**
         * Method to inform the UI that will show the no internet screen.
         *
         * @param actionType: ActionType
         */
        fun showNoInternetScreen(actionType: ActionType)

        /**
         * Method to inform the UI to reset screen state.
         */
        fun resetScreenState(shouldDeleteCode: Boolean = false)

        /**
         * Method to inform the UI to show loading state.
         */
        fun showResendLoadingState(show: Boolean)

        /**
         * Method to inform the UI get ready to show loading state for send new code.
         */
        fun showSuccessfullResendState()

        /**
         * Method to inform the UI that will show the default error.
         */
        fun showDefaultError()

        /**
         * Method to inform the UI that will show the previous flow.
         */
        fun finishScreen()

        /**
         * Method to inform the UI to hide the keyboard.
         */
        fun hideKeyboard()
    }

    /**
     * email must be assigned before any action runs, because the presenter reads it in every
     * request. The code given to onCodeSubmitAction must be digits only, since it is parsed with
     * toInt.
     */
    interface Presenter : LoginBaseContract.Presenter {
        /**
         * Observer method when the presenter is restored or initialized.
         */
        fun onCreate()

        /**
         * Method to inform the presenter that the back button was pressed.
         * @param isSignUp flag to determine if the Sign Up flow is called.
         */
        fun onBackAction(isSignUp: Boolean)

        /**
         * Method to inform the presenter that the Code Submit button was pressed.
         * @param code verification code.
         */
        fun onCodeSubmitAction(code: String)

        /**
         * Method to inform the presenter that the Continue button was pressed.
         * @param isSignUp flag to determine if the Sign Up flow is called.
         */
        fun onContinueAction(isSignUp: Boolean)

        /**
         * Method to inform the presenter that the Resend button was pressed.
         */
        fun onResendCodeAction()

        /**
         * Variables to keep current nossed email.
         */
        var email: String

        /**
         * Method to inform the presenter that the Send New Code button was pressed.
         */
        fun onSendNewCodeAction()
    }
}
