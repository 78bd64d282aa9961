/*
 * Talks to RentalResumeService and publishes every outcome as a Result in LiveData: rentalResume
 * for the load and saveResult for saves. saveField and setShareRentalResume both go through
 * update. update turns a refusal from the server into FieldValidationException and a refused token
 * into ReloginRequiredException. lastSave keeps the latest field save so that it can be sent
 * again.
 */
package com.drarerio.android.profile.resume

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.drarerio.android.network.Callback
import com.drarerio.android.network.DrarerioNetwork
import com.drarerio.android.network.api.models.RentalResumeUpdateModel
import com.drarerio.android.network.api.models.UserProfileRentalResumeModel
import com.drarerio.android.network.api.services.RentalResumeService
import com.drarerio.android.network.exceptions.AuthFailureException

/**
 * Loads the signed-in user's rental résumé and saves its fields through RentalResumeService. A
 * refused token ends as ReloginRequiredException, a refused value as FieldValidationException.
 */
class RentalResumeFragmentViewModel : ViewModel() {

    private val service = DrarerioNetwork.getService(RentalResumeService::class.java)
    private val mutableRentalResume = MutableLiveData<Result<UserProfileRentalResumeModel>>()
    private val mutableSaveResult = MutableLiveData<Result<RentalResumeSaveData>>()
    /**
     * The last field sent by saveField, kept whether or not it succeeded; null until the first
     * save.
     */
    private var lastSave: RentalResumeSaveData? = null

    val rentalResume: LiveData<Result<UserProfileRentalResumeModel>> = mutableRentalResume
    val saveResult: LiveData<Result<RentalResumeSaveData>> = mutableSaveResult

    fun loadRentalResume() {
        service.getRentalResume().enqueue(object : Callback<UserProfileRentalResumeModel> {
            override fun onResponse(response: UserProfileRentalResumeModel) {
                // LiveData.value may only be set on the main thread, so these callbacks must run
                // there.
                mutableRentalResume.value = Result.success(response)
            }

            override fun onError(throwable: Throwable) {
                mutableRentalResume.value = Result.failure(throwable)
            }

            override fun onAuthErrorRequiringLogin(exception: AuthFailureException) {
                // The AuthFailureException itself is not passed on; observers get a
                // ReloginRequiredException instead.
                mutableRentalResume.value = Result.failure(ReloginRequiredException())
            }
        })
    }

    fun saveField(saveData: RentalResumeSaveData) {
        lastSave = saveData
        // The body has a single entry, the field's name mapped to its value. On success Result.map
        // swaps Unit for saveData, and a failure passes through unchanged.
        update(mapOf(saveData.field.fieldName to saveData.value)) { mutableSaveResult.value = it.map { saveData } }
    }

    fun retryLastSave() {
        // Does nothing before the first saveField. Otherwise it sends the same field and value
        // again and records them once more as lastSave.
        lastSave?.let { saveField(it) }
    }

    fun setShareRentalResume(toShare: Boolean) {
        // The flag is sent as "1" or "0". A success posts nothing; only a failure reaches
        // saveResult.
        update(mapOf("shareRenterResume" to if (toShare) "1" else "0")) { result ->
            result.exceptionOrNull()?.let { mutableSaveResult.value = Result.failure(it) }
        }
    }

    private fun update(body: Map<String, String>, result: (Result<Unit>) -> Unit) {
        service.updateRentalResume(body).enqueue(object : Callback<RentalResumeUpdateModel> {
            override fun onResponse(response: RentalResumeUpdateModel) {
                // isSuccess false means the server refused a value, and a missing errorField
                // becomes "". For example, errorField null and errorMessage "Too long" give
                // FieldError("", "Too long").
                result(if (response.isSuccess) Result.success(Unit) else Result.failure(FieldValidationException(
                    FieldValidationException.FieldError(response.errorField ?: "", response.errorMessage))))
            }

            override fun onError(throwable: Throwable) = result(Result.failure(throwable))

            override fun onAuthErrorRequiringLogin(exception: AuthFailureException) =
                result(Result.failure(ReloginRequiredException()))
        })
    }
}
