/*
 * Exposes the headless repository's additional-info flow, narrowed to QR code details.
 */
package io.primer.checkout.internal.domain.usecase

import io.primer.android.qrcode.QrCodeCheckoutAdditionalInfo
import io.primer.checkout.internal.domain.repositories.HeadlessRepository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance

internal class ObserveAdditionalInfoUseCase(
    private val headlessRepository: HeadlessRepository
) {

    /**
     * filterIsInstance drops every other subtype, so this flow emits only QR code info.
     */
    fun qrCodeInfo(): Flow<QrCodeCheckoutAdditionalInfo> = headlessRepository.additionalInfo
        .filterIsInstance<QrCodeCheckoutAdditionalInfo>()
}
