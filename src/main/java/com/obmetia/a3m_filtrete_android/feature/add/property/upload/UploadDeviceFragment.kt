/*
 * Runs the upload step of the add-device flow. When its view is created, it reads the launch
 * arguments and picks a path by device type: PurpleAir, another indoor device, or a filter. It
 * hands those values to the presenter, which answers through the View callbacks. Values read at
 * the start are kept in fields, so a retry from any dialog can resend them. On success, the
 * fragment navigates on with its own arguments bundle.
 */
package com.obmetia.a3m_filtrete_android.feature.add.property.upload

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.model.FilterLocation
import com.obmetia.a3m_filtrete_android.data.model.NewFilter
import com.obmetia.a3m_filtrete_android.data.model.enums.IndoorDeviceType
import com.obmetia.a3m_filtrete_android.data.model.network.CheckFilterResponse
import com.obmetia.a3m_filtrete_android.data.model.network.FilterResponse
import com.obmetia.a3m_filtrete_android.feature.add.property.INDOOR_INFO_KEY
import com.obmetia.a3m_filtrete_android.feature.add.property.IndoorInfo
import com.obmetia.a3m_filtrete_android.feature.add.property.PROPERTY_DATA_KEY
import com.obmetia.a3m_filtrete_android.feature.add.property.PropertyData
import com.obmetia.a3m_filtrete_android.feature.add.shared.FlowEntryPoint
import com.obmetia.a3m_filtrete_android.shared.base.BaseFragment
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_CHECK_FILTER_RESPONSE
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_DEVICE_TYPE
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_FILTER_FLOW_ENTRY_POINT
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_FILTER_RESPONSE
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_IS_DELETED_FILTER
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_IS_REPLACEMENT
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_NEW_FILTER
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_OLD_FILTER_ID
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_OLD_FILTER_PERCENTAGE
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_PURPLE_AIR_DEVICE_ID
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_PURPLE_AIR_EMAIL
import com.obmetia.a3m_filtrete_android.shared.extensions.dialNumber
import com.obmetia.a3m_filtrete_android.shared.utils.DeviceType
import com.obmetia.a3m_filtrete_android.shared.utils.toDeviceTypeName
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogExitConfirmation
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogNoConnection
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogPurpleAirAlreadyLinkedToAnotherAccountError
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogSkipFlow
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogSystemError
import com.obmetia.lib.utils.extensions.require
import com.google.android.gms.maps.model.LatLng
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * The old-filter percentage used when checkFilterResponse or its percentRemaining is null.
 */
private const val FILTER_LIFE_REMAINING = 100

class UploadDeviceFragment : BaseFragment<UploadDeviceContract.BasePresenter>(),
    UploadDeviceContract.View,
    DialogNoConnection.Listener,
    DialogSystemError.Listener,
    DialogPurpleAirAlreadyLinkedToAnotherAccountError.Listener,
    DialogExitConfirmation.Listener,
    DialogSkipFlow.Listener {

    /**
     * This is null when there are no arguments or the extra is missing. In that case both
     * getExtrasAndStartFlow and tryAgain take the filter path.
     */
    private val deviceType by lazy { arguments?.getParcelable<DeviceType>(EXTRA_DEVICE_TYPE) }

    /**
     * This is null when the NewFilter extra or its sensor is absent. The value is passed to the
     * presenter factory as it is.
     */
    private val smartFilterMacAddress by lazy { arguments?.getParcelable<NewFilter>(EXTRA_NEW_FILTER)?.sensor?.macAddress }

    /**
     * Injection is lazy, so both lazy values are first read when the presenter is first used. The
     * arguments must be set by then.
     */
    override val presenter: UploadDeviceContract.BasePresenter by inject {
        parametersOf(this, deviceType, smartFilterMacAddress)
    }

    /**
     * Both casts run once, on first access. The filter cast is used only for non-indoor types, and
     * the indoor cast only for DeviceType.Indoor. An "as" on the wrong variant throws a
     * ClassCastException.
     */
    private val filterPresenter by lazy { presenter as UploadDeviceContract.FilterPresenter }

    private val indoorPresenter by lazy { presenter as UploadDeviceContract.IndoorPresenter }

    private var checkFilterResponse: CheckFilterResponse? = null

    private var indoorInfo: IndoorInfo? = null

    /**
     * This is set on the PurpleAir path, the indoor path, and the new-filter path. The replace and
     * deleted-filter paths leave it unset, and they never read it.
     */
    private lateinit var propertyData: PropertyData

    private var email: String = ""

    private var deviceId: String = ""

    override val overrideStatusBarColor: Int? = R.color.blue_750

    override val accessibilityScreenTitle: String
        get() = getString(R.string.provisioning_loading_title)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_upload_device, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?, context: Context) {
        super.onViewCreated(view, savedInstanceState, context)

        // Registering with this fragment as the lifecycle owner removes the no-op callback when
        // the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            // Empty callback disables back navigation on this screen
        }

        getExtrasAndStartFlow()
    }

    override fun showIndoorSetupComplete() {
        // The arguments bundle is passed on unchanged, so the success screen sees the same extras.
        safeNavigate(R.id.action_uploadPropertyFragment_to_successPropertyFragment, arguments)
    }

    override fun showIndoorFrustrationFreeSetupComplete() {
        safeNavigate(R.id.action_uploadPropertyFragment_to_successFfsSetupFragment, arguments)
    }

    override fun showFilterSetupComplete(response: FilterResponse) {
        // For example, a percentRemaining of 40 gives 40, and a missing response gives 100. This
        // value is only the default for the getInt below, so an EXTRA_OLD_FILTER_PERCENTAGE
        // already in the arguments takes priority.
        val oldFilterPercentage = checkFilterResponse?.percentRemaining ?: FILTER_LIFE_REMAINING

        // This changes the fragment's own arguments in place before navigation. The entry point is
        // read back and rewritten under the same key. If the arguments are null, nothing is added
        // and navigation receives null.
        arguments?.apply {
            putAll(
                bundleOf(
                    EXTRA_FILTER_RESPONSE to response,
                    EXTRA_FILTER_FLOW_ENTRY_POINT to FlowEntryPoint.fromArguments(this, EXTRA_FILTER_FLOW_ENTRY_POINT),
                    EXTRA_OLD_FILTER_PERCENTAGE to arguments?.getInt(EXTRA_OLD_FILTER_PERCENTAGE, oldFilterPercentage)
                )
            )
        }

        safeNavigate(R.id.action_uploadPropertyFragment_to_successPropertyFragment, arguments)
    }

    override fun showNoInternetConnectionErrorDialog() = showDialogSafely(DialogNoConnection(), this)

    override fun showSkipFlowDialog() = showDialogSafely(DialogSkipFlow(), this)

    override fun showSystemErrorDialog() = showDialogSafely(
        dialogFragment = DialogSystemError(DialogSystemError.NegativeOption.CANCEL),
        dialogListener = this
    )

    override fun showPurpleAirLinkedToAnotherAccountErrorDialog() =
        showDialogSafely(DialogPurpleAirAlreadyLinkedToAnotherAccountError(), this)

    override fun showExitConfirmationDialog() = showDialogSafely(DialogExitConfirmation(), this)

    override fun close() {
        // With inclusive set to false, newDeviceFragment stays on the stack. If it is not on the
        // back stack, popBackStack returns false and the whole activity is finished instead.
        if (!findNavController().popBackStack(R.id.newDeviceFragment, false)) {
            finishActivity()
        }
    }

    override fun callSupport() {
        val supportNumber = getString(R.string.support_phone)
        requireContext().dialNumber(supportNumber)
    }

    override fun goBack() {
        // addRoomFragment is kept on the stack. The result is ignored, so nothing is popped if
        // addRoomFragment is not on the stack.
        findNavController().popBackStack(R.id.addRoomFragment, false)
    }

    override fun onSystemErrorDialogPositiveAction() = tryAgain()

    /**
     * The exit actions pass the device type name, or null when deviceType is missing.
     */
    override fun onSystemErrorDialogNegativeAction() = presenter.onExitSetupAction(deviceType?.toDeviceTypeName())

    override fun onNoConnectionDialogTryAgainAction() = tryAgain()

    override fun onDialogAlreadyLinkedCallSupport() = presenter.onCallSupportAction()

    override fun onDialogAlreadyLinkedExitSetup() = presenter.onExitSetupAction(deviceType?.toDeviceTypeName())

    override fun onDialogAlreadyLinkedTryAgain() = tryAgain()

    override fun onExitConfirmationDialogConfirmExitAction() = presenter.onConfirmExitAction(deviceType?.toDeviceTypeName())

    override fun onExitConfirmationDialogCancelAction() = presenter.onCancelExitAction()

    /**
     * This calls the indoor presenter before finishing the activity with true. Only
     * IndoorPresenter defines onSkipFlow.
     */
    override fun onSkipFlowDialogPositiveAction() {
        indoorPresenter.onSkipFlow(deviceType?.toDeviceTypeName())

        finishActivity(true)
    }

    override fun onSkipFlowDialogNegativeAction() = tryAgain()

    /**
     * Indoor retries resend the cached values. propertyData is already set by then, because
     * getExtrasAndStartFlow ran when the view was created. Filter retries call onTryAgain with no
     * arguments.
     */
    private fun tryAgain() {
        when (val type = deviceType) {
            is DeviceType.Indoor -> indoorPresenter.onTryAgain(type, propertyData, indoorInfo, email, deviceId)
            else -> filterPresenter.onTryAgain()
        }
    }

    /**
     * PURPLE_AIR goes to getPurpleAirExtras, and every other indoor type goes to
     * getIndoorDeviceExtras. Anything else, including a null deviceType, goes to getFilterExtras.
     */
    private fun getExtrasAndStartFlow() {
        when (val type = deviceType) {
            is DeviceType.Indoor -> when (type.type) {
                IndoorDeviceType.PURPLE_AIR -> getPurpleAirExtras()
                else -> getIndoorDeviceExtras()
            }
            else -> getFilterExtras()
        }
    }

    private fun getPurpleAirExtras() {
        // The fields are assigned before the presenter call, so tryAgain can resend the same
        // values later.
        email = arguments?.getString(EXTRA_PURPLE_AIR_EMAIL)
            .require("E-mail should not be null")

        deviceId = arguments?.getString(EXTRA_PURPLE_AIR_DEVICE_ID)
            .require("DeviceId should not be null")

        propertyData = arguments?.getParcelable<PropertyData>(PROPERTY_DATA_KEY)
            .require("Property data should not be null")

        indoorPresenter.registerPurpleAirDevice(propertyData, email, deviceId)
    }

    private fun getIndoorDeviceExtras() {
        indoorInfo = arguments?.getParcelable<IndoorInfo>(INDOOR_INFO_KEY)
            .require("Indoor info should not be null")

        propertyData = arguments?.getParcelable<PropertyData>(PROPERTY_DATA_KEY)
            .require("Property data should not be null")

        indoorPresenter.updateAirPurifierDevice(propertyData, indoorInfo)
    }

    private fun getFilterExtras() {
        // This extra is optional. When it is null, showFilterSetupComplete falls back to
        // FILTER_LIFE_REMAINING.
        checkFilterResponse = arguments?.getParcelable(EXTRA_CHECK_FILTER_RESPONSE)
        val isDeletedFilter = arguments?.getBoolean(EXTRA_IS_DELETED_FILTER, false) ?: false
        val isReplacingFilter = arguments?.getBoolean(EXTRA_IS_REPLACEMENT, false) ?: false

        // This is an empty string when absent, and only replaceFilterDevice uses it.
        val filterId = arguments?.getString(EXTRA_OLD_FILTER_ID) ?: ""
        val newFilter = arguments?.getParcelable<NewFilter>(EXTRA_NEW_FILTER)
            .require("New filter shouldn't be null")

        // Only a brand-new filter reads the property data and copies its label and location onto
        // newFilter. Replacement and re-added deleted filters keep newFilter as it was received.
        if (isDeletedFilter.not() && isReplacingFilter.not()) {
            propertyData = arguments?.getParcelable<PropertyData>(PROPERTY_DATA_KEY)
                .require("Property data should not be null")

            newFilter.name = propertyData.deviceLabel.orEmpty()

            // A missing coordinate becomes 0.0; for example, a null latitude with a longitude of
            // -93.1 gives LatLng(0.0, -93.1). A missing id or zip becomes an empty string.
            newFilter.location = FilterLocation(
                id = propertyData.locationId.orEmpty(),
                latLng = LatLng(propertyData.latitude ?: 0.0, propertyData.longitude ?: 0.0),
                name = propertyData.locationLabel,
                zip = propertyData.zipCode ?: ""
            )
        }

        when {
            // Replacement wins when both flags are true. Only the else branch reads propertyData,
            // which was assigned above exactly when neither flag is set.
            isReplacingFilter -> filterPresenter.replaceFilterDevice(newFilter, filterId, checkFilterResponse)
            isDeletedFilter -> filterPresenter.registerKnownFilterDevice(newFilter, checkFilterResponse)
            else -> filterPresenter.registerNewFilterDevice(propertyData, newFilter, checkFilterResponse)
        }
    }
}
