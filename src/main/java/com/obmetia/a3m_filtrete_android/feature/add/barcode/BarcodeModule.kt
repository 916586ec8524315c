/*
 * Registers Koin factories that build a presenter for each screen of the barcode-add flow. Each
 * factory takes the screen's view as a parameter passed at injection time and resolves any other
 * collaborators from the container. Because these are factories rather than singles, every request
 * yields a fresh presenter bound to the given view. Each result is cast to its contract interface
 * so that lookups by the Presenter interface type resolve.
 */
package com.obmetia.a3m_filtrete_android.feature.add.barcode

import com.obmetia.a3m_filtrete_android.data.api.FilterService
import com.obmetia.a3m_filtrete_android.data.manager.AppPropertiesManager
import com.obmetia.a3m_filtrete_android.feature.add.barcode.hvac.timer.HvacTimerContract
import com.obmetia.a3m_filtrete_android.feature.add.barcode.hvac.timer.HvacTimerPresenter
import com.obmetia.a3m_filtrete_android.feature.add.barcode.intro.ScanBarcodeIntroContract
import com.obmetia.a3m_filtrete_android.feature.add.barcode.intro.ScanBarcodeIntroPresenter
import com.obmetia.a3m_filtrete_android.feature.add.barcode.rap.timer.RapTimerContract
import com.obmetia.a3m_filtrete_android.feature.add.barcode.rap.timer.RapTimerPresenter
import com.obmetia.a3m_filtrete_android.feature.add.barcode.scan.ScanBarcodeContract
import com.obmetia.a3m_filtrete_android.feature.add.barcode.scan.ScanBarcodePresenter
import com.obmetia.a3m_filtrete_android.feature.add.barcode.scan.success.ScanSuccessContract
import com.obmetia.a3m_filtrete_android.feature.add.barcode.scan.success.ScanSuccessPresenter
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import org.koin.core.module.Module
import org.koin.dsl.module

val barcodeModule: Module = module {
    // Presenters that depend only on their view need nothing from the container.
    factory { (view: ScanSuccessContract.View) -> ScanSuccessPresenter(view) as ScanSuccessContract.Presenter }
    factory { (view: HvacTimerContract.View) -> HvacTimerPresenter(view) as HvacTimerContract.Presenter }
    factory { (view: ScanBarcodeIntroContract.View) -> ScanBarcodeIntroPresenter(view, get<AnalyticsTrigger>()) as ScanBarcodeIntroContract.Presenter }
    factory { (view: RapTimerContract.View) -> RapTimerPresenter(view, get<AppPropertiesManager>()) as RapTimerContract.Presenter }
    // Resolves FilterService and AnalyticsTrigger with get(), so both must be registered in a
    // loaded module or creating this presenter fails.
    factory { (view: ScanBarcodeContract.View) -> ScanBarcodePresenter(view, get<FilterService>(), get<AnalyticsTrigger>()) as ScanBarcodeContract.Presenter }
}
