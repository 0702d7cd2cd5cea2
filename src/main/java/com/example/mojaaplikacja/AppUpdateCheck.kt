package com.example.mojaaplikacja

import androidx.compose.runtime.MutableState
import com.example.mojaaplikacja.api.ApiClient
import kotlinx.coroutines.CoroutineScope

/**
 * The update check launched from the options screen: asks `api/version` and fills the dialog's
 * states; the dialog opens with the result or with the error.
 */
internal fun appUpdateCheck(
    apkUrl: MutableState<String?>,
    message: MutableState<String?>,
    showDialog: MutableState<Boolean>
): suspend CoroutineScope.() -> Unit = {
    try {
        val response = ApiClient.service.getAppVersion()
        val version = response.body()
        if (response.isSuccessful && version != null) {
            message.value = "Najnowsza wersja aplikacji: ${version.version}"
            apkUrl.value = version.apkUrl
        } else {
            message.value = "Nie udało się sprawdzić aktualizacji"
            apkUrl.value = null
        }
    } catch (e: Exception) {
        message.value = "Błąd połączenia"
        apkUrl.value = null
    }
    showDialog.value = true
}
