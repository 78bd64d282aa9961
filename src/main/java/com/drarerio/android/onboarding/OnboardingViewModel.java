/*
 * Holds the number of completed onboarding steps in LiveData so observers see each change. It has
 * no value until setStepsCompleted first runs.
 */
package com.drarerio.android.onboarding;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class OnboardingViewModel extends ViewModel {

   private final MutableLiveData<Integer> mutableStepsCompleted;

   public OnboardingViewModel() {
      this.mutableStepsCompleted = new MutableLiveData<>();
   }

   /**
    * Returns the same holder that setStepsCompleted writes, typed as LiveData.
    */
   public final LiveData<Integer> getStepsCompleted() {
      return this.mutableStepsCompleted;
   }

   /**
    * This uses setValue, so it must be called on the main thread.
    */
   public final void setStepsCompleted(int steps) {
      this.mutableStepsCompleted.setValue(steps);
   }
}
