/*
 * Builds a QrCaptureViewModel from a UriDecoder, a SessionRepository and a GetCardsUseCase taken
 * from the given Koin scope, in the function shape that Koin uses for definitions.
 */
package lt.belbevio.android.mcard.signing

import androidx.lifecycle.ViewModel
import lt.belbevio.android.mcard.signing.qr.UriDecoder
import lt.belbevio.android.mcard.signing.ui.viewmodels.QrCaptureViewModel
import lt.belbevio.android.mcard.signing.usecases.GetCardsUseCase
import lt.belbevio.mcard.common.domain.session.repository.SessionRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class QrCaptureViewModelCreator : (Scope, ParametersHolder) -> ViewModel
{
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ViewModel
    {
        // Koin's get throws if the scope has no definition for the type, so all three types must
        // be registered; parametersHolder is not read.
        val decoder = scope.get<UriDecoder>()
        val repository = scope.get<SessionRepository>()
        val getCardsUseCase = scope.get<GetCardsUseCase>()
        return QrCaptureViewModel(decoder, repository, getCardsUseCase)
    }
}
