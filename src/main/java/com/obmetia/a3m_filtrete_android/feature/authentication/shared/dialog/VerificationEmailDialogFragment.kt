/*
 * Shows one of four alert dialogs about verification emails: sent, failed, account not activated,
 * or social account. Each companion factory stores at most one boolean flag in the arguments,
 * optionally sets a target fragment, and shows the dialog under a shared tag. When attached, the
 * dialog takes its listeners from the target fragment or, if there is none, from the host context.
 * When the dialog is built, the flags choose the builder. Only the error and account-inactive
 * dialogs have buttons that call back, through the resend and account-inactive listeners
 * respectively.
 */
package com.obmetia.a3m_filtrete_android.feature.authentication.shared.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.obmetia.a3m_filtrete_android.R

/**
 * Verification Email Dialog Fragment.
 */
class VerificationEmailDialogFragment : DialogFragment() {

    /**
     * Set in onAttach from the same object as the other listener; only the error dialog's
     * try-again button calls it.
     */
    private var resendEmailActionListener: OnResendEmailActionListener? = null
    /**
     * Only the account-inactive dialog's verify button calls it.
     */
    private var accountInactiveActionListener: OnAccountInactiveActionListener? = null

    /**
     * Every factory shows the dialog under the same tag and writes boolean flags that
     * onCreateDialog reads back with a default of false for missing keys.
     */
    companion object {
        private const val FRAGMENT_TAG: String =
            "verification_email"
        private const val ARGUMENT_KEY_SUCCESS: String =
            "ARGUMENT_KEY_SUCCESS"
        private const val ARGUMENT_KEY_ACCOUNT_INACTIVATED: String =
            "ARGUMENT_KEY_ACCOUNT_INACTIVATED"
        private const val ARGUMENT_KEY_FORGOT_PASSWORD: String =
            "ARGUMENT_KEY_FORGOT_PASSWORD"
        private const val ARGUMENT_KEY_SOCIAL_ACCOUNT: String =
            "ARGUMENT_KEY_SOCIAL_ACCOUNT"

        /**
         * Shows a success Verification Email Dialog.
         */
        fun showSuccess(
            fragmentManager: FragmentManager,
            fragment: Fragment? = null
        ): VerificationEmailDialogFragment {
            val dialog = VerificationEmailDialogFragment()
            val args = Bundle()
            args.putBoolean(ARGUMENT_KEY_SUCCESS, true)
            dialog.arguments = args
            // When given, the target fragment becomes the listener source in onAttach instead of
            // the host context.
            fragment?.let {
                dialog.setTargetFragment(it, 0)
            }
            dialog.show(fragmentManager, FRAGMENT_TAG)
            return dialog
        }

        /**
         * Shows an error Verification Email Dialog.
         */
        fun showError(
            fragmentManager: FragmentManager,
            fragment: Fragment? = null
        ): VerificationEmailDialogFragment {
            // No arguments are set, so onCreateDialog finds the arguments null and falls back to
            // the default error dialog.
            val dialog = VerificationEmailDialogFragment()
            fragment?.let {
                dialog.setTargetFragment(it, 0)
            }
            dialog.show(fragmentManager, FRAGMENT_TAG)
            return dialog
        }

        /**
         * Shows an account inactivated Verification Email Dialog.
         */
        fun showAccountInactivated(
            fragmentManager: FragmentManager,
            fragment: Fragment? = null,
            forgotPassword: Boolean = false
        ): VerificationEmailDialogFragment {
            val dialog = VerificationEmailDialogFragment()
            val args = Bundle()
            args.putBoolean(ARGUMENT_KEY_ACCOUNT_INACTIVATED, true)
            // Read only when the inactive flag is set; it swaps the message and the verify button
            // text.
            args.putBoolean(ARGUMENT_KEY_FORGOT_PASSWORD, forgotPassword)
            dialog.arguments = args
            fragment?.let {
                dialog.setTargetFragment(it, 0)
            }
            dialog.show(fragmentManager, FRAGMENT_TAG)
            return dialog
        }

        /**
         * Shows a social account Verification Email Dialog.
         */
        fun showSocialAccount(
            fragmentManager: FragmentManager,
            fragment: Fragment? = null
        ): VerificationEmailDialogFragment {
            val dialog = VerificationEmailDialogFragment()
            val args = Bundle()
            args.putBoolean(ARGUMENT_KEY_SOCIAL_ACCOUNT, true)
            dialog.arguments = args
            fragment?.let {
                dialog.setTargetFragment(it, 0)
            }
            dialog.show(fragmentManager, FRAGMENT_TAG)
            return dialog
        }
    }

    /**
     * The chosen object must implement both listener interfaces, because both are plain as casts
     * that throw ClassCastException otherwise, even when this dialog variant never uses one of
     * them.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // For example, showSuccess(fm, someFragment) makes someFragment the listener source, while
        // showSuccess(fm) falls back to the attaching context, normally the host activity.
        val activity: Any = targetFragment ?: context
        resendEmailActionListener = activity as OnResendEmailActionListener
        accountInactiveActionListener = activity as OnAccountInactiveActionListener
    }

    /**
     * Without an activity the default DialogFragment dialog is returned, and without arguments the
     * error dialog is built.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return activity?.let { activity: FragmentActivity ->
            arguments?.let { arguments: Bundle ->
                val isSuccess: Boolean =
                    arguments.getBoolean(ARGUMENT_KEY_SUCCESS)
                val isAccountInactivated: Boolean =
                    arguments.getBoolean(ARGUMENT_KEY_ACCOUNT_INACTIVATED)
                val isSocialAccount: Boolean =
                    arguments.getBoolean(ARGUMENT_KEY_SOCIAL_ACCOUNT)
                val isFromForgotPassword: Boolean =
                    arguments.getBoolean(ARGUMENT_KEY_FORGOT_PASSWORD)

                // Flags are tested in priority order: success, then account inactivated, then
                // social account, and if none is true the error dialog is built. For example,
                // showAccountInactivated(fm, forgotPassword = true) stores inactivated true and
                // forgot true, so the second branch builds the forgot-password variant.
                when {
                    isSuccess -> createSuccessDialog(activity)
                    isAccountInactivated -> createAccountInactivatedDialog(
                        activity,
                        isFromForgotPassword
                    )
                    isSocialAccount -> createSocialAccountDialog(activity)
                    else -> createDefaultErrorDialog(activity)
                }
            } ?: createDefaultErrorDialog(activity)
        } ?: super.onCreateDialog(savedInstanceState)
    }

    /**
     * It has only an OK button with no callback, which just dismisses the dialog.
     */
    private fun createSuccessDialog(activity: Activity): AlertDialog {
        return AlertDialog.Builder(activity, R.style.DialogBlueTheme)
            .setTitle(R.string.dialog_verification_email_sent_title)
            .setMessage(R.string.dialog_verification_email_sent_message)
            .setPositiveButton(android.R.string.ok, null)
            .create()
    }

    private fun createAccountInactivatedDialog(
        activity: Activity,
        isFromForgotPassword: Boolean
    ): AlertDialog {
        // Destructures a pair of string resource ids: the first is the message and the second is
        // the positive button text.
        val (messageId: Int, buttonVerifyEmailTextId: Int) =
            if (isFromForgotPassword)
                Pair(
                    R.string.dialog_verification_email_account_not_activated_message_forgot_password,
                    R.string.dialog_verification_email_account_not_activated_button_verify_forgot_password_text
                )
            else
                Pair(
                    R.string.dialog_verification_email_account_not_activated_message,
                    R.string.dialog_verification_email_account_not_activated_button_verify_text
                )

        // The verify button calls the account-inactive listener, while cancel only dismisses.
        return AlertDialog.Builder(activity, R.style.DialogBlueTheme)
            .setTitle(R.string.dialog_verification_email_account_not_activated_title)
            .setMessage(messageId)
            .setPositiveButton(buttonVerifyEmailTextId) { _, _ ->
                accountInactiveActionListener?.onAccountInactiveConfirmAction()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    /**
     * Try again calls the resend listener, while cancel only dismisses.
     */
    private fun createDefaultErrorDialog(activity: Activity): AlertDialog {
        return AlertDialog.Builder(activity, R.style.DialogBlueTheme)
            .setTitle(R.string.dialog_verification_email_error_title)
            .setMessage(R.string.dialog_verification_email_error_message)
            .setPositiveButton(R.string.dialog_verification_email_error_button_try_again_text) { _, _ ->
                resendEmailActionListener?.onResendEmailAction()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    /**
     * Like the success dialog, it has only an OK button that dismisses.
     */
    private fun createSocialAccountDialog(activity: Activity): AlertDialog {
        return AlertDialog.Builder(activity, R.style.DialogBlueTheme)
            .setTitle(R.string.dialog_verification_email_social_account_title)
            .setMessage(R.string.dialog_verification_email_social_account_message)
            .setPositiveButton(android.R.string.ok, null)
            .create()
    }

    /**
     * Resend Email Action Listener.
     */
    interface OnResendEmailActionListener {
        /**
         * Sets up an action when resend button is clicked on the dialog.
         */
        fun onResendEmailAction()
    }

    /**
     * Account Inactive Action Listener.
     */
    interface OnAccountInactiveActionListener {
        /**
         * Called when the verify button of the account-inactive dialog is pressed.
         */
        fun onAccountInactiveConfirmAction()
    }
}
