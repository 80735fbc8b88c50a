/*
 * Declares the Koin module the app starts with. It holds the use cases and helpers as factories
 * and the view model of each screen. Koin fills each constructor parameter from the definitions it
 * has loaded, so a class listed here can take any of these as a parameter. QrCaptureViewModel is
 * the only one built through a creator instead of its constructor.
 */
package lt.belbevio.android.mcard.signing

import lt.belbevio.android.mcard.signing.qr.McardUriDecoder
import lt.belbevio.android.mcard.signing.qr.UriDecoder
import lt.belbevio.android.mcard.signing.ui.viewmodels.AboutViewModel
import lt.belbevio.android.mcard.signing.ui.viewmodels.CanEntryViewModel
import lt.belbevio.android.mcard.signing.ui.viewmodels.CardRegistrationViewModel
import lt.belbevio.android.mcard.signing.ui.viewmodels.CertificateViewModel
import lt.belbevio.android.mcard.signing.ui.viewmodels.ConfirmationViewModel
import lt.belbevio.android.mcard.signing.ui.viewmodels.DownloadViewModel
import lt.belbevio.android.mcard.signing.ui.viewmodels.ErrorViewModel
import lt.belbevio.android.mcard.signing.ui.viewmodels.MainViewModel
import lt.belbevio.android.mcard.signing.ui.viewmodels.PinEntryViewModel
import lt.belbevio.android.mcard.signing.ui.viewmodels.PinUnblockViewModel
import lt.belbevio.android.mcard.signing.ui.viewmodels.PukEntryViewModel
import lt.belbevio.android.mcard.signing.ui.viewmodels.QrCaptureViewModel
import lt.belbevio.android.mcard.signing.ui.viewmodels.SigningViewModel
import lt.belbevio.android.mcard.signing.ui.viewmodels.UploadViewModel
import lt.belbevio.android.mcard.signing.usecases.DeleteCardUseCase
import lt.belbevio.android.mcard.signing.usecases.GetCardRegistrationUseCase
import lt.belbevio.android.mcard.signing.usecases.GetCardsUseCase
import lt.belbevio.android.mcard.signing.usecases.SaveCardRegistrationUseCase
import lt.belbevio.android.mcard.signing.usecases.SaveCardUseCase
import lt.belbevio.android.mcard.signing.utils.AppCompatLanguageService
import lt.belbevio.android.mcard.signing.utils.LanguageService
import lt.belbevio.android.mcard.signing.utils.Sha256VerificationCodeCalculator
import lt.belbevio.android.mcard.signing.utils.VerificationCodeCalculator
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.viewModel
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module

/**
 * The app's definitions: use cases, helpers and the view models of every screen. View models that
 * read a SavedStateHandle get their navigation entry's through get().
 */
fun androidModule() = module {
    // factoryOf builds a new instance on every injection and fills each constructor parameter with
    // get(). A dependency that no loaded module defines fails when the class is first requested,
    // not when the module loads.
    factoryOf(::DeleteCardUseCase)
    factoryOf(::GetCardRegistrationUseCase)
    factoryOf(::GetCardsUseCase)
    factoryOf(::SaveCardRegistrationUseCase)
    factoryOf(::SaveCardUseCase)
    // Only the interface is bound here, so consumers must ask for UriDecoder,
    // VerificationCodeCalculator or LanguageService; the implementation classes have no definition
    // of their own.
    factory<UriDecoder> { McardUriDecoder() }
    factory<VerificationCodeCalculator> { Sha256VerificationCodeCalculator() }
    factory<LanguageService> { AppCompatLanguageService() }

    // viewModelOf keeps one instance per requesting ViewModelStoreOwner, so the instance outlives
    // recreation of its activity or navigation entry.
    viewModelOf(::McardViewModel)
    viewModelOf(::MainViewModel)
    viewModelOf(::AboutViewModel)
    viewModelOf(::CanEntryViewModel)
    viewModelOf(::CertificateViewModel)
    viewModelOf(::CardRegistrationViewModel)
    viewModelOf(::DownloadViewModel)
    viewModelOf(::PinEntryViewModel)
    viewModelOf(::SigningViewModel)
    viewModelOf(::ConfirmationViewModel)
    viewModelOf(::UploadViewModel)
    viewModelOf(::ErrorViewModel)
    viewModelOf(::PukEntryViewModel)
    viewModelOf(::PinUnblockViewModel)
    // The creator is typed as returning ViewModel, so the definition names the class itself.
    viewModel<QrCaptureViewModel> { params -> QrCaptureViewModelCreator()(this, params) as QrCaptureViewModel }
}
